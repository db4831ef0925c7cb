/*
 * Shows server-supplied innerword items in a ViewPager, loading them one page of results at a
 * time. Each onStart starts a background thread that fetches the current page number through
 * HttpConnector and parses the JSON list with Gson. The thread hands the list to InnerwordsHandler
 * on the main thread, which appends it and builds or refreshes the adapter. The requesting flag
 * blocks a new fetch while one runs, and hasRequest stops refetching until the user reaches the
 * last loaded item, which asks for the next page. Left and right D-pad keys and the two buttons
 * move one item at a time, and a progress dialog stays up until the first page or an error
 * arrives.
 */
package cn.alladex.templetv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.alladex.templetv.adapter.InnerwordPagerAdapter;
import cn.alladex.templetv.entity.Innerword;
import cn.alladex.templetv.net.HttpConnector;
import cn.alladex.templetv.util.ScrollerUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class InnerwordActivity extends Activity implements View.OnClickListener {

	private Context context;

	private ViewPager vpInnerword;
	private TextView tvPageNum;
	private ImageButton btnPrevious;
	private ImageButton btnNext;

	/**
	 * Message codes sent from the fetch thread to InnerwordsHandler.
	 */
	private static final int GET_INNERWORDS = 0;
	private static final int ERROR = 1;

	public static final String INNERWORD_FOLDER = "Innerword";

	private InnerwordsHandler handler;

	/**
	 * itemIndex is the shown item; pageIndex is the next server page to ask for, starting at 1.
	 */
	private int itemIndex = 0;
	private int pageIndex = 1;
	/**
	 * hasRequest is set after a non-empty page arrives and cleared only when the last item is
	 * reached, so later onStart calls do not fetch again.
	 */
	private boolean requesting = false;
	private boolean hasRequest = false;

	private List<Innerword> innerwords;
	private InnerwordPagerAdapter viewPagerAdapter;

	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_innerword);
		initDatas();
		findViews();
		initViews();
	}

	private void initDatas() {
		context = this;
	}

	private void findViews() {
		vpInnerword = (ViewPager) findViewById(R.id.vpInnerword);
		tvPageNum = (TextView) findViewById(R.id.tvPageNum);
		btnPrevious = (ImageButton) findViewById(R.id.btnPrevious);
		btnNext = (ImageButton) findViewById(R.id.btnNext);
	}

	private void initViews() {
		tvPageNum.setTypeface(AppTempleTV.typeFace);
		btnPrevious.setOnClickListener(this);
		btnNext.setOnClickListener(this);

		handler = new InnerwordsHandler();
		innerwords = new ArrayList<Innerword>();

		pd = new ProgressDialog(context);
		pd.setMessage(getString(R.string.dialog_content));
		pd.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Left and right are consumed here and move the pager; other keys go to the default
		// handling.
		boolean ret = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			showLeft();
			System.out.println("showLeft");
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			showRight();
			System.out.println("showRight");
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}

		return ret;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every start, but getInnerwords skips the fetch while one is running or after a
		// page has loaded.
		getInnerwords();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
	}

	private void getInnerwords() {
		if (!requesting && !hasRequest) {
			requesting = true;

			GetInnerwordsThread thread = new GetInnerwordsThread();
			thread.start();
		}
	}

	private void addInnerwords() {
		// The first page creates the adapter, hooks the page listener and dismisses the dialog;
		// later pages only notify the adapter of the longer list.
		if (viewPagerAdapter == null) {
			vpInnerword.setOnPageChangeListener(new MyOnPageChangeListener());

			viewPagerAdapter = new InnerwordPagerAdapter(context, innerwords,
					vpInnerword.getMeasuredWidth());
			vpInnerword.setAdapter(viewPagerAdapter);

			ScrollerUtil.setTime(context, vpInnerword);

			pd.dismiss();
		} else {
			viewPagerAdapter.notifyDataSetChanged();
		}

		// E.g. the third of ten items shows 3/10.
		tvPageNum.setText((itemIndex + 1) + "/" + innerwords.size());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPrevious:
			showLeft();
			break;
		case R.id.btnNext:
			showRight();
			break;

		default:
			break;
		}
	}

	private void showLeft() {
		if (itemIndex > 0) {
			itemIndex--;
			vpInnerword.setCurrentItem(itemIndex);
		}
	}

	private void showRight() {
		// With an empty list size minus one is -1, so nothing moves.
		if (innerwords.size() - 1 > itemIndex) {
			itemIndex++;
			vpInnerword.setCurrentItem(itemIndex);
		}
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps itemIndex in step with swipes as well as with key and button moves.
			itemIndex = position;
			tvPageNum.setText((itemIndex + 1) + "/" + innerwords.size());

			// load the next page once the last item is shown
			if (itemIndex == innerwords.size() - 1) {
				hasRequest = false;
				getInnerwords();
			}
		}
	}

	private class GetInnerwordsThread extends Thread {

		@Override
		public void run() {
			String result = HttpConnector.getInnerwords(String
					.valueOf(pageIndex));

			// HttpConnector signals failure with the string error; that shows a toast and skips
			// parsing.
			if (result.equals("error")) {
				handler.sendEmptyMessage(ERROR);
			}
			if (!result.equals("error")) {
				try {
					List<Innerword> innerwords = new Gson().fromJson(result,
							new TypeToken<List<Innerword>>() {
							}.getType());

					// Only a non-empty page advances pageIndex and sets hasRequest; an empty or
					// null result sends no message and leaves the list as it is.
					if (innerwords != null && !innerwords.isEmpty()) {
						pageIndex++;
						hasRequest = true;

						Message message = new Message();
						message.what = GET_INNERWORDS;
						message.obj = innerwords;
						handler.sendMessage(message);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(ERROR);
				}
			}
			// Cleared whatever the outcome, so the next trigger can fetch again.
			requesting = false;
		}
	}

	private class InnerwordsHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_INNERWORDS:
				// the page joins the list here, on the main thread, as the pager is told of it
				innerwords.addAll((List<Innerword>) msg.obj);
				addInnerwords();
				break;
			case ERROR:
				Toast.makeText(context,
						getString(R.string.incantition_error),
						Toast.LENGTH_SHORT).show();
				// Dismissed here too, so the dialog does not stay up when the first fetch fails.
				pd.dismiss();
			default:
				break;
			}
		}
	}
}
