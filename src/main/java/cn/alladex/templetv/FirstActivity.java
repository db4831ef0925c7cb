/*
 * Shows a splash screen of paged Innerword cards, then opens MainActivity after a five-second
 * timed message or when Enter or the D-pad center key is pressed. Cards come first from JSON
 * cached in shared preferences, then from one network request. Its reply arrives as a
 * GET_INNERWORD message on InnerwordHandler, which replaces the list, refreshes MyPagerAdapter and
 * rewrites the cache. Each card shown is reported as read through HttpConnector. On start it also
 * chains three requests to pick a first track for MusicService, and on first run for a user and
 * app pair it copies the bundled assets through FileManager on a background thread.
 */
package cn.alladex.templetv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.alladex.templetv.api.ApiHttpResponseHandler;
import cn.alladex.templetv.constant.ObjectType;
import cn.alladex.templetv.dao.MusicListDialogFragDao;
import cn.alladex.templetv.entity.Innerword;
import cn.alladex.templetv.entity.Music;
import cn.alladex.templetv.model.MusicListModel;
import cn.alladex.templetv.util.FileManager;
import cn.alladex.templetv.util.HttpConnector;
import cn.alladex.templetv.util.LogUtils;
import cn.alladex.templetv.util.PreferencesUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class FirstActivity extends Activity {
	private Activity mContext;
	private ViewPager viewPager;
	private TextView tvTips;
	private MyPagerAdapter adapter;
	private final int DELAY_TIME = 5000;
	/**
	 * requesting and hasRequest together allow only one innerword request per activity instance.
	 * requesting blocks a second call while one is pending, and hasRequest, set once the reply is
	 * handled, blocks any later call; neither is ever reset.
	 */
	private boolean requesting = false;
	private boolean hasRequest = false;
	
	/**
	 * Set in init when the UMENG_CHANNEL meta-data equals one fixed channel name; it decides
	 * whether each card shows the logo view or keeps it invisible while it still takes up space.
	 */
	private boolean xiaoMiLogoVisible = false;
	private final int GET_INNERWORD = 1;
	private final int GOTO_MAIN_ACTIVITY = 2;
	private final String INNERWORD_DATA = "innerword_data";
	
	private List<Innerword> innerwords;
	/**
	 * Holds the parsed reply of the first request in getFirstMusicList and is then overwritten by
	 * the second; only element 0 of each is used.
	 */
	private List<MusicListModel> MusicGN;
	
	private InnerwordHandler handler;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		AppTempleTV.setImageCacheConfig(this);
		setContentView(R.layout.first_activity);
		
		findViews();
		init();
		
	}
	
	
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			// Drop the pending timed message first, otherwise the handler would start MainActivity
			// a second time after this one is already finishing.
			handler.removeMessages(GOTO_MAIN_ACTIVITY);
			Intent intent = new Intent(mContext, MainActivity.class);
			startActivity(intent);
			finish();
		}
		// Every key, including the two handled above, still goes on to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	private void findViews() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		tvTips = (TextView) findViewById(R.id.tvTips);
		
		
	}

	private void init() {
		String channel = AppTempleTV.getMetaData(this, "UMENG_CHANNEL");
		if(channel != null && channel.equals("XiaoMi")) {
			xiaoMiLogoVisible = true;
		}
		handler = new InnerwordHandler();
		
		innerwords = new ArrayList<Innerword>();
		adapter = new MyPagerAdapter();
		
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new OnFirstPageChangeListener());
		// The cached list fills the pager at once; getInnerwords then replaces it if the network
		// returns a non-empty list.
		getCacheInnerwords();
		getInnerwords();
		
		// The timer starts whether or not any card has loaded, so the splash lasts at most
		// DELAY_TIME (5000 ms) unless the activity is stopped.
		Message message = handler.obtainMessage();
		message.what = GOTO_MAIN_ACTIVITY;
		handler.sendMessageDelayed(message, DELAY_TIME);

		// The flag is keyed by user id and app id, for example "12/3" for user 12 and app 3. It is
		// set only after the copy returns, so a copy that does not finish leaves it unset and is
		// repeated on a later launch.
		if(!PreferencesUtil.hasCopiedAssets(this, AppTempleTV.getUserId(mContext) +"/" +AppTempleTV.getAppId(mContext))) {
			Thread thread = new Thread() {
				@Override
				public void run() {
					FileManager.copyAssets2SDCard(FirstActivity.this, getAssets());
					PreferencesUtil.setCopiedAssets(mContext, AppTempleTV.getUserId(mContext) +"/" +AppTempleTV.getAppId(mContext), true);
				}
			};
			thread.start();
		}
	}
	
	private void getCacheInnerwords() {
		SharedPreferences sharedPreferences = PreferencesUtil.getPreferences(mContext);
		// The key is INNERWORD_DATA followed by user id, "/" and app id, the same form the handler
		// writes under; a missing key returns "" and leaves the empty list.
		String result = sharedPreferences.getString(INNERWORD_DATA  +AppTempleTV.getUserId(mContext) +"/" +AppTempleTV.getAppId(mContext), "");
		if(!TextUtils.isEmpty(result)) {
			try {
				Gson gson = new Gson();
				
				innerwords = gson.fromJson(result, (new TypeToken<List<Innerword>>(){}).getType());
				adapter.notifyDataSetChanged();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	private class InnerwordHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_INNERWORD:	
				requesting = false;
				hasRequest = true;
				String data = (String) msg.obj;
				// The string "empty" in msg.obj means no data. That reply is skipped and the
				// cached cards stay, but hasRequest is already true, so no retry happens.
				if(!data.equals("empty")) {
					try {
						Gson gson = new Gson();
						List<Innerword> newInnerwords = gson.fromJson(data, (new TypeToken<List<Innerword>>(){}).getType());
						// A null or empty parsed list keeps the current cards and the cache
						// unchanged.
						if(newInnerwords != null && ! newInnerwords.isEmpty()) {
							
							innerwords = newInnerwords;
							adapter.notifyDataSetChanged();
							SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
							sharedPreferences.edit().putString(INNERWORD_DATA  +AppTempleTV.getUserId(mContext) +"/" +AppTempleTV.getAppId(mContext), gson.toJson(newInnerwords)).commit();
							try {
								// ViewPager does not call onPageSelected for the page shown first,
								// so the read of item 0 is reported here after each new list.
								HttpConnector.getInstance().addRead(null, null, "" + AppTempleTV.getUserId(mContext), "" + innerwords.get(0).getID(), ObjectType.INNERWORD);
							} catch (Exception e) {
								e.printStackTrace();
								MobclickAgent.reportError(mContext, e);
							}
						}
					} catch (JsonSyntaxException e) {
						// A reply that is not valid JSON shows a network error toast and keeps the
						// current cards.
						Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
				break;
			case GOTO_MAIN_ACTIVITY:
				// Reached DELAY_TIME after init or onRestart unless a key press or onStop removed
				// the message.
				Intent intent = new Intent(mContext, MainActivity.class);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		}
	}
	
	private class MyPagerAdapter  extends PagerAdapter {
		/**
		 * Caches one view per position and is never cleared, so destroyItem only detaches a view
		 * and instantiateItem reattaches the same one with fresh data.
		 */
		Map<Integer, View> pageViews = new HashMap<Integer, View>();
		
		public int getCount() {
			return innerwords.size();
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		public int getItemPosition(Object object) {
			// The default PagerAdapter result is POSITION_UNCHANGED, so notifyDataSetChanged keeps
			// pages already created and only updates the count.
			return super.getItemPosition(object);
		}
		
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pageViews.get(position));
		}
		
		@SuppressLint("InflateParams")
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = pageViews.get(position);
			final ViewHolder viewHolder;
			if(view == null) {
				view = View.inflate(mContext, R.layout.first_item, null);
				viewHolder = new ViewHolder();
				viewHolder.ivAttitude = (ImageView) view.findViewById(R.id.ivMakeAttitude);
				viewHolder.ivXiaomiLogo = (ImageView) view.findViewById(R.id.ivXiaomiLogo);
				viewHolder.tvName = (TextView) view.findViewById(R.id.tvName);
				viewHolder.tvDay = (TextView) view.findViewById(R.id.tvDay);
				viewHolder.tvYearMonth = (TextView) view.findViewById(R.id.tvYearMonth);
				viewHolder.tvContent = (TextView) view.findViewById(R.id.tvContent);
				view.setTag(viewHolder);
				pageViews.put(position, view);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			
			// once laid out, size the image to a 3:5 width-to-height ratio
			viewHolder.ivAttitude.post(new Runnable() {
				@Override
				public void run() {
					int height = viewHolder.ivAttitude.getHeight();
					// Integer arithmetic truncates: a height of 500 gives width 300, and 499 gives
					// 299.
					int width = height * 3 / 5;

					viewHolder.ivAttitude.setLayoutParams(new LinearLayout.LayoutParams(width, height));
				}
				
			});
			Innerword innerword = innerwords.get(position);
			if(!TextUtils.isEmpty(innerword.getImgBig1())) {
				// Only the file name is stored on the item, and the base URL is put in front of
				// it; an empty name leaves the reused view's image as it was.
				ImageLoader.getInstance().displayImage("http://media.example/Images/Apps/" + innerword.getImgBig1(), viewHolder.ivAttitude, AppTempleTV.getImageOptions());
			}
			
			if(xiaoMiLogoVisible) {
				viewHolder.ivXiaomiLogo.setVisibility(View.VISIBLE);
			} else {
				viewHolder.ivXiaomiLogo.setVisibility(View.INVISIBLE);
			}
			
			viewHolder.tvName.setText(innerword.getMaster() + ":");
			// A date with exactly three '-' parts sets the day to the third part and the
			// year-month line to "first.second."; any other shape leaves both text views as they
			// were.
			String[] ymd = innerword.getDate().split("-");
			if(ymd.length == 3) {
				viewHolder.tvDay.setText(ymd[2]);
				viewHolder.tvYearMonth.setText(ymd[0] +"." + ymd[1] +".");
			}
			viewHolder.tvContent.setText(innerword.getContent());
			container.addView(view);
			
			return view;
		}
		
	}
	
	private class OnFirstPageChangeListener implements ViewPager.OnPageChangeListener {
		
		public void onPageScrollStateChanged(int state) {

		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		public void onPageSelected(int position) {
			try {
				// Reports a read for each newly selected card; any failure, including a position
				// outside the list, is logged and sent to analytics instead of crashing.
				HttpConnector.getInstance().addRead(null, null, "" + AppTempleTV.getUserId(mContext), "" + innerwords.get(position).getID(), ObjectType.INNERWORD);
			} catch (Exception e) {
				e.printStackTrace();
				MobclickAgent.reportError(mContext, e);
			}
		}
	}
	
	
	private class ViewHolder {
		ImageView ivAttitude;
		ImageView ivXiaomiLogo;
		TextView tvName;
		TextView tvDay;
		TextView tvYearMonth;
		TextView tvContent;
	}
	
	
	private void getInnerwords() {
		if(!requesting && !hasRequest) {
			requesting = true;
			// The handler expects the reply text as a String in msg.obj of this message, delivered
			// with what set to GET_INNERWORD.
			Message msg = handler.obtainMessage();
			msg.what = GET_INNERWORD;
			try {
				HttpConnector.getInstance().getInnerwords(handler, msg, "1");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void getFirstMusicList(){
		 final MusicListDialogFragDao mDao=new MusicListDialogFragDao();
		 // Three requests run in sequence, each started from the previous success: genre news,
		 // then getAlbumMusicList for the first entry's ID, then page 1 of getMusicList for that
		 // result's first ID and the current user. Each step reads element 0, so each needs a
		 // non-empty list. The last sets MusicService.musicsLocal and makes its first track
		 // currentMusic.
		 mDao.getAlbumGenreNews(new ApiHttpResponseHandler() {
			public void onSuccessEvent(int statusCode, Header[] headers,
					String result) {
				Gson gson=new Gson();
				MusicGN=gson.fromJson(result, new TypeToken<List<MusicListModel>>() {
				}.getType());
				 mDao.getAlbumMusicList(MusicGN.get(0).ID, new ApiHttpResponseHandler() {
					 public void onSuccessEvent(int statusCode, Header[] headers,
								String result) {
					 MusicGN=gson.fromJson(result, new TypeToken<List<MusicListModel>>() {
							}.getType());	
					 mDao.getMusicList(MusicGN.get(0).ID,AppTempleTV.getUserId(mContext),1, new ApiHttpResponseHandler() {
						public void onSuccessEvent(int statusCode, Header[] headers, String result) {
							LogUtils.i("result-->"+result);
							MusicService.musicsLocal = gson.fromJson(result,
									new TypeToken<List<Music>>() {
									}.getType());
							LogUtils.i("musicsLocal-->"+MusicService.musicsLocal.get(0).Name);
							MusicService.currentMusic=MusicService.musicsLocal.get(0);
						}
					});					
					 }
				});
			}
		});
		// These positions are written straight after the first request is issued, whether or not
		// any of the callbacks succeed.
		PreferencesUtil.setFirstPosition(mContext, 1);
		PreferencesUtil.setSecondPosition(mContext, 0);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// The timed switch to the main screen waits while the splash is not shown.
		handler.removeMessages(GOTO_MAIN_ACTIVITY);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-arms the full DELAY_TIME rather than the time left when the activity was stopped.
		handler.sendEmptyMessageDelayed(GOTO_MAIN_ACTIVITY, DELAY_TIME);
	}

	@Override
	protected void onStart() {
		// Runs on every start, including after onRestart, so the track chain is requested and the
		// positions are reset each time the splash becomes visible again.
		getFirstMusicList();
		super.onStart();
	}
}
