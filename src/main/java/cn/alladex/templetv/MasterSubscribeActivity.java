/*
 * Shows a paged grid of masters fetched over HTTP and lets the user subscribe to or unsubscribe
 * from each one. onCreate reads the saved subscription list from preferences, starts the master
 * request and shows a progress dialog. MasterHandler receives the JSON reply, dismisses the dialog
 * and builds ViewPager pages through setUI. Each toggle rewrites the whole subscription list as
 * JSON under the current user id, and back navigation returns RESULT_OK if any toggle happened.
 */
package cn.alladex.templetv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.alladex.templetv.entity.Master;
import cn.alladex.templetv.util.AnimationUtil;
import cn.alladex.templetv.util.HttpConnector;
import cn.alladex.templetv.util.PreferencesUtil;
import cn.alladex.templetv.view.ProgressDialogFragment;
import cn.alladex.templetv.view.ViewPagerAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class MasterSubscribeActivity extends Activity implements OnClickListener, OnFocusChangeListener, OnPageChangeListener {

	/**
	 * Every master received so far; replies are appended here, not replaced.
	 */
	private List<Master> masters;
	private Context context;
	private Handler handler;
	private ViewPager viewPager;
	private List<View> views;
	private ViewPagerAdapter adapter;
	private TextView tvPage;
	private TextView tvTitle;
	/**
	 * Last view that gained focus, restored in onResume so focus returns to the same cell.
	 */
	private View currentFocusView;
	private ProgressDialogFragment progressDialogFragment;
	/**
	 * Masters the current user has subscribed to, matched against masters by getID rather than by
	 * object identity.
	 */
	private List<Master> masterSubscribes;

	/**
	 * Cells per page; with page_line rows, each row holds page_count / page_line = 4 cells.
	 */
	private int page_count = 8;
	private int page_line = 2;

	private final int GET_MASTERS = 1;

	/**
	 * isRequesting blocks a second request while one is pending, and isLast stops requests once
	 * the server answers "empty".
	 */
	private boolean isRequesting = false;
	private boolean isLast = false;
	/**
	 * Set by any subscribe toggle, so onBackPressed can tell the caller to refresh.
	 */
	private boolean hasSubscribe = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		context = this;
		AppTempleTV.setImageCacheConfig(this);
		setContentView(R.layout.notification_activity);
		findViews();
		init();
		getMasterSubscribes();
		getMasters();

		// The dialog is dismissed in MasterHandler when the reply arrives; the isAdded check
		// avoids showing the same fragment twice.
		if (!progressDialogFragment.isAdded()) {
			progressDialogFragment.show(getFragmentManager(), "progressDialogFragment");
		}
	}

	private void findViews() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvPage = (TextView) findViewById(R.id.tvPage);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
	}

	private void init() {
		masters = new ArrayList<Master>();
		handler = new MasterHandler();

		views = new ArrayList<View>();
		adapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);

		tvTitle.setText(R.string.master_subscribe_title);
		progressDialogFragment = new ProgressDialogFragment();
	}

	private void getMasterSubscribes() {
		// The stored value is a JSON array of Master objects saved under the user id by onClick.
		String masterSubscribeStr = PreferencesUtil.getMasterSubscribe(this,AppTempleTV.getUserId(this));
		try {
			masterSubscribes = new Gson().fromJson(masterSubscribeStr, new TypeToken<List<Master>>() {}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

		// Gson yields null for a missing or empty string, and a parse failure leaves the field
		// unset, so both cases fall back to an empty list.
		if (masterSubscribes == null) {
			masterSubscribes = new ArrayList<Master>();
		}
	}

	private void getMasters() {

		if (!isRequesting && !isLast) {
			isRequesting = true;
			// The message is filled and sent back to handler by HttpConnector, with the response
			// string in obj.
			Message message = handler.obtainMessage();
			message.what = GET_MASTERS;
			try {
				HttpConnector.getInstance().getMasters(handler, message);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		setCurrentFocus();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (hasSubscribe) {
			// Set before super.onBackPressed, which finishes the activity, so the result reaches
			// the caller.
			setResult(RESULT_OK);
		}
		super.onBackPressed();
	}

	public void setCurrentFocus() {
		if (currentFocusView != null) {
			currentFocusView.requestFocus();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ivMaster:
			Intent intent = new Intent(MasterSubscribeActivity.this, NotificationActivity.class);
			// The view tag holds the Master set in setUI, passed on as a Serializable extra.
			intent.putExtra("master", (Serializable) view.getTag());
			startActivity(intent);
			break;
		case R.id.tvSubscribe:
			hasSubscribe = true;
			Master master = (Master) view.getTag();
			TextView tvSubscribe = (TextView) view;
			if (isSubscribe(master)) {
				removeFromSubscribeMaster(master);
				tvSubscribe.setBackgroundResource(R.drawable.master_subscribe_add);
				tvSubscribe.setText(getString(R.string.master_subscribe_add));
				Toast.makeText(this, R.string.master_subscribe_cancel_tips, Toast.LENGTH_SHORT).show();
			} else {
				masterSubscribes.add(master);
				tvSubscribe.setBackgroundResource(R.drawable.master_subscribe_cancel);
				tvSubscribe.setText(getString(R.string.master_subscribe_cancel));
				Toast.makeText(this, R.string.master_subscribe_add_tips, Toast.LENGTH_SHORT).show();
			}
			// The full list is saved after every toggle, so preferences always match what the
			// buttons show.
			PreferencesUtil.setMasterSubscribe(this,AppTempleTV.getUserId(this),  new Gson().toJson(masterSubscribes));
			break;
		default:
			break;
		}
	}

	private void removeFromSubscribeMaster(Master master) {
		for (Master masterSubscribe : masterSubscribes) {
			if (masterSubscribe.getID() == master.getID()) {
				masterSubscribes.remove(masterSubscribe);
				// Stopping right after remove keeps the for-each iterator from advancing over a
				// changed list, which would throw ConcurrentModificationException.
				break;
			}
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			// The focused cell is enlarged and the one losing focus shrinks back.
			AnimationUtil.getAnimationUtil().zoomOut(view);
			this.currentFocusView = view;
		} else {
			AnimationUtil.getAnimationUtil().zoomIn(view);
		}
	}

	private void setUI(List<Master> masters) {
		// Page count rounds up: for 10 masters, 10 / 8 = 1 with remainder 2, giving 2 pages. An
		// empty list gives no pages.
		int size = masters.size() / page_count;
		int rem = masters.size() % page_count;
		if (rem > 0) {
			size++;
		}

		for (int i = 0; i < size; i++) {
			LinearLayout page = new LinearLayout(this);
			LinearLayout.LayoutParams pageP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			page.setLayoutParams(pageP);
			page.setOrientation(LinearLayout.VERTICAL);

			for (int j = 0; j < page_line; j++) {
				LinearLayout line = new LinearLayout(this);
				LinearLayout.LayoutParams lineP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
				lineP.weight = 1f;
				line.setLayoutParams(lineP);
				line.setOrientation(LinearLayout.HORIZONTAL);
				page.addView(line);
				for (int k = 0; k < page_count / page_line; k++) {
					View item = View.inflate(this, R.layout.master_subscribe_item, null);
					LinearLayout.LayoutParams itemP = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
					itemP.weight = 1f;
					item.setLayoutParams(itemP);
					line.addView(item);

					// index of the master shown in this cell: page, then line, then column
					int p = page_count * i + page_count * j / page_line + k;
					if (p < masters.size()) {
						Master master = masters.get(p);
						ImageView ivMaster = (ImageView) item.findViewById(R.id.ivMaster);
						String image = master.getMasterPhoto();
						ivMaster.setTag(master);
						ivMaster.setOnClickListener(this);
						ivMaster.setOnFocusChangeListener(this);
						if (!TextUtils.isEmpty(image)) {
							// Only the file name comes from the Master; the host path is fixed
							// here.
							ImageLoader.getInstance().displayImage("http://media-host.example/Images/Apps/" + image, ivMaster, AppTempleTV.getImageOptions(), AppTempleTV.getImageLoadingListener());
						}

						TextView tvName = (TextView) item.findViewById(R.id.tvName);
						tvName.setText(master.getMasterName());

						TextView tvSubscribe = (TextView) item.findViewById(R.id.tvSubscribe);
						tvSubscribe.setTag(master);
						tvSubscribe.setOnClickListener(this);

						// The button reflects the saved list at build time; onClick updates it
						// afterwards.
						if (isSubscribe(master)) {
							tvSubscribe.setBackgroundResource(R.drawable.master_subscribe_cancel);
							tvSubscribe.setText(getString(R.string.master_subscribe_cancel));
						} else {
							tvSubscribe.setBackgroundResource(R.drawable.master_subscribe_add);
							tvSubscribe.setText(getString(R.string.master_subscribe_add));
						}

					} else {
						// Unused cells on the last page stay invisible rather than gone, so the
						// weights keep the remaining cells at the same size as on full pages.
						item.setVisibility(View.INVISIBLE);
					}
				}
			}
			views.add(page);
		}
	}

	private boolean isSubscribe(Master master) {
		for (Master masterSubscribe : masterSubscribes) {
			if (masterSubscribe.getID() == master.getID()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Shown as a 1-based position over the total number of pages.
		tvPage.setText((position + 1) + "/" + adapter.getCount());
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	private class MasterHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_MASTERS:
				// Cleared first so a later getMasters call can run whatever the reply contains.
				isRequesting = false;
				progressDialogFragment.dismiss();
				String data = (String) msg.obj;
				// The string "empty" marks that no further masters exist.
				if (!data.equals("empty")) {
					try {
						Gson gson = new Gson();
						List<Master> newMasters = gson.fromJson(data, new TypeToken<List<Master>>() {}.getType());
						if (newMasters != null) {
							masters.addAll(newMasters);
							setUI(masters);
							adapter.notifyDataSetChanged();
							// onPageSelected does not fire for the page already shown, so the
							// counter is set here after the adapter learns of the new pages.
							tvPage.setText((viewPager.getCurrentItem() + 1) + "/" + adapter.getCount());
						}
					} catch (JsonSyntaxException e) {
						// A reply that is not valid JSON is reported to the user as a network
						// error.
						Toast.makeText(context, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				} else {
					isLast = true;
				}
				break;
			}
			super.handleMessage(msg);
		}
	}
}
