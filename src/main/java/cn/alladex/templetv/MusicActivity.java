/*
 * Drives a TV music screen that controls a separate MusicService through intents and mirrors that
 * service's state. The service is started once with an init request. Later commands go out as
 * broadcasts, and the service's replies come back through MusicReceiver to update the play button,
 * song labels, seek bar and lyrics. Two side dialogs list the local songs, from the service's
 * static musicsLocal, and an online catalogue, the static onlineMusics, which is fetched on a
 * background thread and filled on the main thread. Tapping an online song hands it to a download
 * pool; progress broadcasts then update its row, and at 100% the song moves from onlineMusics to
 * the front of musicsLocal.
 */
package cn.alladex.templetv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.alladex.templetv.adapter.LocalMusicAdapter;
import cn.alladex.templetv.adapter.OnlineMusicAdapter;
import cn.alladex.templetv.constant.Constant;
import cn.alladex.templetv.constant.MusicDownloadThread;
import cn.alladex.templetv.constant.MusicDownloadThreadPool;
import cn.alladex.templetv.entity.Music;
import cn.alladex.templetv.entity.User;
import cn.alladex.templetv.net.HttpConnector;
import cn.alladex.templetv.util.FileManager;
import cn.alladex.templetv.view.LyricView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Both receivers are registered in onPostCreate and unregistered in onDestroy, so broadcasts keep
 * updating these views for the whole life of the activity, even while it is paused.
 */
@SuppressLint("HandlerLeak")
public class MusicActivity extends Activity implements View.OnClickListener{
	private TextView tvCurrentMusic, tvNextMusic, tvPosition, tvDuration, tvPrevious, tvStartPause, tvNext, tvLoop, tvOnline, tvLocal, tvBack;
	private SeekBar sbPlayer;

	private static int playPause;
	private static final int play=1, pause=2;
	private RelativeLayout rlLyric;
	private LyricView lyricView;//歌词播放界面

	/**
	 * Created on the main thread in onCreate, so it is bound to the main looper. Work posted to it
	 * from the fetch thread therefore runs where views may be touched.
	 */
	private MyHandler mHandler;
	
	private Context context;
	
	/**
	 * Each dialog is built on first use and then kept. The local one gets a fresh adapter every
	 * time it is fetched.
	 */
	private Dialog localDialog, onlineDialog;
	private	LinearLayout llLocalMusic, llOnlineMusic;
	
	ListView localMusicListView, onlineMusicListView;
	LocalMusicAdapter localMusicAdapter;
	OnlineMusicAdapter onlineMusicAdapter;

	/**
	 * Message codes for MyHandler. UPDATE_LYRIC carries the service's progress intent as msg.obj.
	 */
	private final int UPDATE_LYRIC = 5;
	private final int ERROR = 1;

	private MusicReceiver musicReceiver;
	private DownloadReceiver downloadReceiver;
	
	/**
	 * Counts downloads started from this screen that have not yet reported 100%. It only decides
	 * whether a newly started row shows the wait text.
	 */
	private int downloadCount = 0;

	/**
	 * True while the local list is in delete mode. A long press toggles it, and while it is set a
	 * tap deletes a song instead of playing it.
	 */
	private boolean isChecked = false;
	/**
	 * requesting blocks a second fetch while one is running. hasRequest stays true once a
	 * catalogue has been parsed, so getOnlineMusics does nothing for the rest of this activity's
	 * life.
	 */
	private boolean requesting = false;
	private boolean hasRequest = false;
	private boolean isHomeKey = false;
	
	/**
	 * Static, so the catalogue outlives this activity when it is closed and reopened. initViews
	 * only fetches again when the list is empty.
	 */
	public static List<Music> onlineMusics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music);
		
		context = this;
		
		// Data comes first so that mHandler and onlineMusics exist before initViews can start the
		// fetch thread that uses them.
		initDatas();
		findViews();
		initViews();
	}

	private void initDatas() {
		playPause = play;
		mHandler = new MyHandler();
		
		if (onlineMusics == null) {
			onlineMusics = new ArrayList<Music>();
		}
	}

	private void findViews() {
		rlLyric = (RelativeLayout)findViewById(R.id.rlLyric);
		tvCurrentMusic = (TextView)findViewById(R.id.tvCurrentMusic);
		tvNextMusic = (TextView)findViewById(R.id.tvNextMusic);
		sbPlayer = (SeekBar)findViewById(R.id.sbPlayer);
		tvPosition = (TextView)findViewById(R.id.tvReadLen);
		tvDuration = (TextView)findViewById(R.id.tvDuration);
		tvBack = (TextView)findViewById(R.id.tvBack);
		tvPrevious = (TextView)findViewById(R.id.tvPrevious);
		tvStartPause = (TextView)findViewById(R.id.tvStartPause);
		tvNext = (TextView)findViewById(R.id.tvNext);
		tvLoop = (TextView)findViewById(R.id.tvLoop);
		tvOnline = (TextView)findViewById(R.id.tvOnline);
		tvLocal = (TextView)findViewById(R.id.tvLocal);
	}

	private void initViews() {
		tvCurrentMusic.setTypeface(AppTempleTV.typeFace);
		tvNextMusic.setTypeface(AppTempleTV.typeFace);
		tvPosition.setTypeface(AppTempleTV.typeFace);
		tvDuration.setTypeface(AppTempleTV.typeFace);
		tvBack.setOnClickListener(this);
		tvBack.setTypeface(AppTempleTV.typeFace);
		tvPrevious.setOnClickListener(this);
		tvPrevious.setTypeface(AppTempleTV.typeFace);
		tvStartPause.setOnClickListener(this);
		tvStartPause.setTypeface(AppTempleTV.typeFace);
		tvStartPause.requestFocus();
		tvNext.setOnClickListener(this);
		tvNext.setTypeface(AppTempleTV.typeFace);
		tvLoop.setOnClickListener(this);
		tvLoop.setTypeface(AppTempleTV.typeFace);
		tvLocal.setOnClickListener(this);
		tvLocal.setTypeface(AppTempleTV.typeFace);
		tvOnline.setOnClickListener(this);
		tvOnline.setTypeface(AppTempleTV.typeFace);
		
		// The lyric view is created in code and fills the rlLyric container.
		lyricView = new LyricView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lyricView.setLayoutParams(params);
		rlLyric.addView(lyricView);
		
		// The init request starts the service, which also creates it if it is not running. Every
		// other request below is a broadcast instead, so it only reaches a receiver listening on
		// that action.
		requestInit();
		// Fetches only when the static catalogue is empty, for example on first entry.
		if (onlineMusics.isEmpty()) {
			getOnlineMusics();			
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		switch (keyCode) {

		// The menu key toggles the online catalogue dialog, the same as clicking tvOnline.
		case KeyEvent.KEYCODE_MENU:
			showHideDialog(R.id.tvOnline);
			handled = true;
			break;

		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}

		return handled;
	}

	@Override
	public void onBackPressed() {
		// The result is set before super, because super finishes the activity.
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (downloadReceiver != null) {
			// Both receivers are created in onPostCreate. The null checks cover the case where
			// that never ran.
			unregisterReceiver(downloadReceiver);
		}
		
		if(musicReceiver != null){
			unregisterReceiver(musicReceiver);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		downloadReceiver = new DownloadReceiver();
		// Download progress arrives on this action, carrying a row tag and a 0 to 100 percent
		// value.
		IntentFilter downloadFilter = new IntentFilter("cn.alladex.templetv.MusicActivity.DownloadReceiver");
		registerReceiver(downloadReceiver, downloadFilter);
		
		musicReceiver = new MusicReceiver();
		IntentFilter musicFilter = new IntentFilter(Constant.ACTION_MUSIC_PLAY_RECEIVER);
		registerReceiver(musicReceiver, musicFilter);
		// Shows the icon for the loop mode already stored in the static MusicService.loop, which
		// persists across activity instances.
		setLoop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvBack:
			onBackPressed();
			break;
		case R.id.tvPrevious:
			requestPrevious();	
			// Redraws the lyric view at once. The new song's lyric is only loaded later, when
			// RESPONSE_START arrives.
			lyricView.postInvalidate();
			break;
		case R.id.tvStartPause:
			// player state: 2 = playing, 1 = paused
			if(MusicService.state == MusicService.STATE_START){
				requestPause();
			}else if(MusicService.state == MusicService.STATE_PAUSE){
				requestRestart();
			}else{
				requestStart(null);
			}
			break;
		case R.id.tvNext:
			requestNext();
			lyricView.postInvalidate();
			break;
		case R.id.tvLoop:
			// loop mode: 0 = list, 1 = single, 2 = order
			if(MusicService.loop == MusicService.LOOP_LIST){
				MusicService.loop = MusicService.LOOP_SINGLE;
			}else if(MusicService.loop == MusicService.LOOP_SINGLE){
				MusicService.loop = MusicService.LOOP_ORDER;
			}else if(MusicService.loop == MusicService.LOOP_ORDER){
				MusicService.loop = MusicService.LOOP_LIST;
			}
			
			// The next-song label depends on the loop mode, so it is recomputed along with the
			// button icon.
			setCurrentNext();
			setLoop();
			break;
		case R.id.tvLocal:
			showHideDialog(R.id.tvLocal);
			break;
		case R.id.tvOnline:
			showHideDialog(R.id.tvOnline);
			break;
		}
	}

	private void requestInit() {
		Intent intent = new Intent(context, MusicService.class);
		intent.putExtra(MusicService.REQUEST, MusicService.REQUEST_INIT);
		context.startService(intent);
	}
	
	/**
	 * A null music is still put as the extra, so the receiver gets a start request with no song
	 * attached.
	 */
	public void requestStart(Music music) {
		Intent intent = new Intent(Constant.ACTION_MUSIC_SERVICE_RECEIVER);
		intent.putExtra(MusicService.REQUEST, MusicService.REQUEST_START);
		intent.putExtra("current_music", music);
		context.sendBroadcast(intent);
	}

	private void requestRestart() {
		Intent intent = new Intent(Constant.ACTION_MUSIC_SERVICE_RECEIVER);
		intent.putExtra(MusicService.REQUEST, MusicService.REQUEST_RESTART);
		context.sendBroadcast(intent);
	}

	private void requestPause() {
		Intent intent = new Intent(Constant.ACTION_MUSIC_SERVICE_RECEIVER);
		intent.putExtra(MusicService.REQUEST, MusicService.REQUEST_PAUSE);
		context.sendBroadcast(intent);
	}

	private void requestPrevious() {
		Intent intent = new Intent(Constant.ACTION_MUSIC_SERVICE_RECEIVER);
		intent.putExtra(MusicService.REQUEST, MusicService.REQUEST_PREVIOUS);
		context.sendBroadcast(intent);
	}
	
	private void requestNext() {
		Intent intent = new Intent(Constant.ACTION_MUSIC_SERVICE_RECEIVER);
		intent.putExtra(MusicService.REQUEST, MusicService.REQUEST_NEXT);
		context.sendBroadcast(intent);
	}

	/**
	 * Shows the current song's name and passes its lyric value to the lyric view. It does nothing
	 * when no song is current.
	 */
	private void readLyric() {
		if(MusicService.currentMusic != null){
			String name = MusicService.currentMusic.getName();
			String lyr = MusicService.currentMusic.getLyric();
			tvCurrentMusic.setText(name);
			lyricView.read(lyr);
		}
	}
	
	/**
	 * Runs for start and restart responses. The button now offers pause, and the song labels are
	 * refreshed.
	 */
	private void restartMusic() {
		Drawable drawable = getResources().getDrawable(R.drawable.common_pause);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		tvStartPause.setCompoundDrawables(null, drawable, null, null);
		tvStartPause.setText(getString(R.string.pause));
		
		setCurrentNext();
	}
	
	/**
	 * Runs for pause responses. The button now offers play again.
	 */
	private void pauseMusic() {
		Drawable drawable = getResources().getDrawable(R.drawable.common_play);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		tvStartPause.setCompoundDrawables(null, drawable, null, null);
		tvStartPause.setText(getString(R.string.start));
		
		setCurrentNext();
	}
	
	/**
	 * Finds the current song's index in musicsLocal by name, then fills the next-song label by
	 * loop mode. Single repeats the current name, order shows the following song or the complete
	 * message at the end, and list wraps to the first song. If no song matches, index stays -1.
	 * With three local songs, order and list then both name the song at index 0. With no local
	 * songs, -1 equals size minus 1, so order shows the complete message and list shows the
	 * no-local text.
	 */
	private void setCurrentNext(){
		int index = -1;
		Music currentMusic = null;
		String currentName = null;
		
		// There is no break, so when names repeat the last match sets the index.
		for (int i = 0; i < MusicService.musicsLocal.size(); i++) {
			if(MusicService.currentMusic != null && MusicService.musicsLocal.get(i).getName().equals(MusicService.currentMusic.getName())){
				index = i;
			}
		}
		
		if (MusicService.currentMusic != null && MusicService.currentMusic.getName() != null) {
			currentName = MusicService.currentMusic.getName();
			tvCurrentMusic.setText(currentName);
		}
		
		if(MusicService.loop == MusicService.LOOP_SINGLE){
			tvNextMusic.setText(getString(R.string.music_next) + ": " +currentName);
		}else{
			if(MusicService.loop == MusicService.LOOP_ORDER){
				if(index == MusicService.musicsLocal.size() - 1){
					tvNextMusic.setText(getString(R.string.music_play_complete));
				}else{
					currentMusic = MusicService.musicsLocal.get(index + 1);
					tvNextMusic.setText(getString(R.string.music_next) + ": " + currentMusic.getName());
				}
			}else if(MusicService.loop == MusicService.LOOP_LIST){
				if(index == MusicService.musicsLocal.size() - 1){
					if (MusicService.musicsLocal.size() == 0) {
						tvNextMusic.setText(getString(R.string.music_next) + ": " + getString(R.string.music_no_local));
					}else{
						currentMusic = MusicService.musicsLocal.get(0);
						tvNextMusic.setText(getString(R.string.music_next) + ": " + currentMusic.getName());
					}
				}else{
					currentMusic = MusicService.musicsLocal.get(index + 1);
					tvNextMusic.setText(getString(R.string.music_next) + ": " + currentMusic.getName());
				}
			}
		}
	}
	
	/**
	 * Picks an icon and label for each of the three loop modes. Any other value leaves the button
	 * unchanged.
	 */
	private void setLoop() {
		if(MusicService.loop == MusicService.LOOP_LIST){
			Drawable drawable = getResources().getDrawable(R.drawable.common_loop_list);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			tvLoop.setCompoundDrawables(null, drawable, null, null);
			tvLoop.setText(getString(R.string.music_loop_list));
		}else if(MusicService.loop == MusicService.LOOP_SINGLE){
			Drawable drawable = getResources().getDrawable(R.drawable.common_loop_single);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			tvLoop.setCompoundDrawables(null, drawable, null, null);
			tvLoop.setText(getString(R.string.music_loop_single));
		}else if(MusicService.loop == MusicService.LOOP_ORDER){
			Drawable drawable = getResources().getDrawable(R.drawable.common_loop_order);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			tvLoop.setCompoundDrawables(null, drawable, null, null);
			tvLoop.setText(getString(R.string.music_loop_order));
		}
	}

	/**
	 * Turns milliseconds into an mm:ss string.
	 */
	private String showTime(int time) {
		time /= 1000;
		int minute = time / 60;
		int second = time % 60;
		// Minutes wrap at 60, so hours are dropped. For example, 3,725,000 ms gives 3725 s, which
		// is 62 min 5 s and prints as 02:05.
		minute %= 60;
		return String.format("%02d:%02d", minute, second);
	}
	
	private void showHideDialog(int viewID) {
		switch (viewID) {
		case R.id.tvLocal:
			Dialog localDialog = getLocalDialog();
			
			// The same control both opens and closes the dialog.
			if(localDialog.isShowing()){
				localDialog.dismiss();
			}else{
				localDialog.show();
				// Opening always leaves delete mode. getChildCount covers only the rows currently
				// laid out, so only those rows are reset.
				isChecked = false;
				for (int i = 0; i < localMusicListView.getChildCount(); i++) {
					LocalMusicAdapter.ViewHolder holder = (LocalMusicAdapter.ViewHolder)localMusicListView.getChildAt(i).getTag();
					holder.tvControl.setVisibility(View.VISIBLE);
					holder.tvDelete.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.tvOnline:
			Dialog onlineDialog = getOnlineDialog();
			
			if(onlineDialog.isShowing()){
				onlineDialog.dismiss();
			}else {
				onlineDialog.show();
			}
			break;
		}
	}
	
	//获取本地点播歌曲列表
	private Dialog getLocalDialog() {
		// Built once as a right-side dialog that closes on an outside touch.
		if(localDialog == null){
			View view = View.inflate(context, R.layout.music_local, null);
			llLocalMusic = (LinearLayout) view.findViewById(R.id.llLocalMusic);
			
			localDialog = new Dialog(context, R.style.rightDialog);
			localDialog.setCanceledOnTouchOutside(true);
			localDialog.setContentView(view);
			Window window = localDialog.getWindow();
			WindowManager.LayoutParams windowParams = window.getAttributes();
			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			// The window is offset by the full screen width in x and sized to two fifths of the
			// width by the full height. On a 1920 by 1080 screen that is 768 by 1080.
			windowParams.x = displayMetrics.widthPixels;
			windowParams.y = 0;
			window.setAttributes(windowParams);
			window.setLayout(displayMetrics.widthPixels * 2 / 5, displayMetrics.heightPixels);
			
			addLocalMusicList();
		}else{
			// Rebuilt on every fetch, so the list reflects musicsLocal after downloads or
			// deletions.
			addLocalMusicList();
		}
		
		return localDialog;
	}
	
	//添加本地歌曲到点播列表里面
	private void addLocalMusicList() {
		// On each call, new listeners and a new adapter over the static musicsLocal are attached
		// to the list view from the dialog's layout.
		localMusicListView = (ListView)llLocalMusic.findViewById(R.id.localMusicList);
		localMusicListView.setOnItemClickListener(new LocalMusicOnClickListener());
		localMusicListView.setOnItemLongClickListener(new LocalMusicOnLongClickListener());
		localMusicAdapter = new LocalMusicAdapter(context, MusicService.musicsLocal);
		localMusicListView.setAdapter(localMusicAdapter);
		localMusicListView.setDivider(null);
	}

	@SuppressLint("NewApi")
	private void setMusicPlayPic(int position) {
		for (int i = 0; i < localMusicListView.getCount(); i++) {
			if (i == position) {
				View view = localMusicListView.getChildAt(i);
				LocalMusicAdapter.ViewHolder holder = (LocalMusicAdapter.ViewHolder)view.getTag();
				holder.tvControl.setBackground(getResources().getDrawable(R.drawable.btn_pause));
			}else{
				View view = localMusicListView.getChildAt(i);
				LocalMusicAdapter.ViewHolder holder = (LocalMusicAdapter.ViewHolder)view.getTag();
				holder.tvControl.setBackground(getResources().getDrawable(R.drawable.local_play));
			}
		}
	}
	
	//获取在线曲库列表
	private Dialog getOnlineDialog() {
		if(onlineDialog == null){
			View view = View.inflate(context, R.layout.music_online, null);
			llOnlineMusic = (LinearLayout) view.findViewById(R.id.llOnlineMusic);
			
			onlineDialog = new Dialog(context, R.style.rightDialog);
			onlineDialog.setCanceledOnTouchOutside(true);
			onlineDialog.setContentView(view);
			Window window = onlineDialog.getWindow();
			WindowManager.LayoutParams windowParams = window.getAttributes();
			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			windowParams.x = displayMetrics.widthPixels;
			windowParams.y = 0;
			window.setAttributes(windowParams);
			window.setLayout(displayMetrics.widthPixels * 2 / 5, displayMetrics.heightPixels);
			
			addOnlineMusicList();
		}else{
			addOnlineMusicList();
		}
		
		return onlineDialog;
	}
	
	private void getOnlineMusics() {
		// Both flags are plain fields. The fetch thread writes them and this method reads them on
		// the main thread.
		if (requesting || hasRequest) {
			return;
		}
		
		requesting = true;
		GetOnlineMusicsThread thread = new GetOnlineMusicsThread();
		thread.start();
	}
	
	//添加曲库歌曲到点播列表里面
	private void addOnlineMusicList() {
		// The list view and adapter are created once, over onlineMusics. Later calls only tell the
		// adapter that the list may have changed.
		if (onlineMusicListView == null) {
			onlineMusicListView = (ListView)llOnlineMusic.findViewById(R.id.musicList);
			onlineMusicListView.setOnItemClickListener(new OnlineMusicOnClickListener());
			onlineMusicAdapter = new OnlineMusicAdapter(context, onlineMusics);
			onlineMusicListView.setAdapter(onlineMusicAdapter);
			onlineMusicListView.setDivider(null);
		}else {
			onlineMusicAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Matches by name only. A null entry ends the scan, so songs after it are not compared.
	 */
	private boolean localContains(Music music){
		boolean isLocalMusic = false;
		for (Music m : MusicService.musicsLocal) {
			if (m == null) {
				break;
			}
			
			if (m.getName().equals(music.getName())) {
				isLocalMusic = true;
				break;
			}
		}
		
		return isLocalMusic;
	}
	
	/**
	 * Redraws the lyric view. It is posted after each progress update, so the draw comes after
	 * lyricView.update.
	 */
	Runnable lyricRunnable = new Runnable() {

		@Override
		public void run() {
			lyricView.invalidate();
		}
	};

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case ERROR:
				// Shown when the catalogue fetch reports an error.
				Toast.makeText(context, context.getString(R.string.music_error), Toast.LENGTH_SHORT).show();
				break;
			case UPDATE_LYRIC:
				// msg.obj is the broadcast intent forwarded by MusicReceiver. Duration and
				// position are in milliseconds, as showTime expects, and default to 0.
				Intent intent = (Intent)msg.obj;
				int duration = intent.getIntExtra("duration", 0);
				int position = intent.getIntExtra("position", 0);
				// The max is set before the progress so the new position is not clamped to an
				// older, smaller max.
				sbPlayer.setMax(duration);
				sbPlayer.setProgress(position);
				tvPosition.setText(showTime(position));
				tvDuration.setText(showTime(duration));
				lyricView.update(position);
				mHandler.post(lyricRunnable);
				break;
			}
		}
	}
	
	private class LocalMusicOnClickListener implements AdapterView.OnItemClickListener {

		@SuppressLint("NewApi")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(MusicActivity.this.isChecked){
				LocalMusicAdapter.ViewHolder holder = (LocalMusicAdapter.ViewHolder)view.getTag();
				// In delete mode the song leaves the local list and goes back into the online
				// catalogue, so it can be downloaded again. Its audio, lyric and data files are
				// removed from their three folders.
				MusicService.musicsLocal.remove(holder.music);
				onlineMusics.add(holder.music);
				FileManager.deleteFile(context, "Music", holder.music.getMusic());
				FileManager.deleteFile(context, "Music/Lyric", holder.music.getLyric());
				FileManager.deleteFile(context, "Music/Data", holder.music.getName() + ".txt");
				
				// The online adapter only exists once its dialog has been opened.
				if(onlineMusicListView != null){
					onlineMusicAdapter.notifyDataSetChanged();
				}
				localMusicAdapter.notifyDataSetChanged();
				setCurrentNext();
			}else{
				// The tapped position indexes MusicService.musicsLocal directly, the same list the
				// adapter was built from.
				Music music = MusicService.musicsLocal.get(position);
				HashMap<String, String> musicPlayInfo = new HashMap<>();
				
				User user = AppTempleTV.getUser(context);
				// The analytics event carries the user id only when a user is signed in.
				if (user != null) {
					musicPlayInfo.put("u_id", user.getID()+"");
				}
				musicPlayInfo.put("m_id", music.getID()+"");
				musicPlayInfo.put("m_name", music.getName());
				MobclickAgent.onEvent(context, "play_music", musicPlayInfo);
				
				requestStart(music);
			}
		}
	}
	
	private class LocalMusicOnLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
			// Entering delete mode swaps each visible row's play control for a delete mark, and a
			// second long press swaps them back. Returning true consumes the press, so no item
			// click follows it.
			if(!isChecked){
				isChecked = true;
				for (int i = 0; i < parent.getChildCount(); i++) {
					LocalMusicAdapter.ViewHolder holder = (LocalMusicAdapter.ViewHolder)parent.getChildAt(i).getTag();
					holder.tvControl.setVisibility(View.GONE);
					holder.tvDelete.setVisibility(View.VISIBLE);
					setCurrentNext();
				}
				return true;
			}else{
				isChecked = false;
				for (int i = 0; i < parent.getChildCount(); i++) {
					LocalMusicAdapter.ViewHolder holder = (LocalMusicAdapter.ViewHolder)parent.getChildAt(i).getTag();
					holder.tvControl.setVisibility(View.VISIBLE);
					holder.tvDelete.setVisibility(View.GONE);
				}
				
				return true;
			}
		}
		
	}
	
		private class OnlineMusicOnClickListener implements AdapterView.OnItemClickListener {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				TextView tvDownload = (TextView)v.findViewById(R.id.tvDownload);
				// Only rows that still show the download label start a download. The label is
				// hidden at once, so a second click on the same row does nothing.
				if(tvDownload.getVisibility() == View.VISIBLE){
					tvDownload.setVisibility(View.GONE);
					TextView tvProgress = (TextView)v.findViewById(R.id.tvProgress);
					tvProgress.setVisibility(View.VISIBLE);
					downloadCount++;
					// From the fourth running download on, the row shows the wait text until its
					// first progress broadcast replaces it with a percent.
					if (downloadCount > 3) {
						tvProgress.setText(getString(R.string.wait));
					}
					OnlineMusicAdapter.ViewHolder holder = (OnlineMusicAdapter.ViewHolder)v.getTag();
					MusicDownloadThread thread = new MusicDownloadThread(context, holder.music);
					MusicDownloadThreadPool.getPool().execute(thread);
					
					HashMap<String, String> musicInfo = new HashMap<>();
					User user = AppTempleTV.getUser(context);
					
					if (user != null) {
						int u_id = user.getID();
						musicInfo.put("u_id", u_id+"");
					}
					musicInfo.put("m_id", holder.music.getID()+"");
					musicInfo.put("m_name", holder.music.getName());
					MobclickAgent.onEvent(context, "download_music", musicInfo);
				}
			}
			
		}
	
	private class DownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().toString().equals("cn.alladex.templetv.MusicActivity.DownloadReceiver")){
				int progress = intent.getIntExtra("download_progress", 0);
				String tag = intent.getStringExtra("download_view_tag");
				
				if(onlineMusicListView != null){
					// The row is found by the tag sent with the broadcast. A row that is not on
					// screen gives null, and then only the data update below runs.
					View v = onlineMusicListView.findViewWithTag(tag);
					if(v != null){
						TextView tvProgress = (TextView)v.findViewById(R.id.tvProgress);
						TextView tvDownload = (TextView)v.findViewById(R.id.tvDownload);
						tvDownload.setVisibility(View.GONE);
						tvProgress.setText(progress + "%");
					}
				}
				
				if(progress == 100){
					// Locks onlineMusics while the finished song is found by checking whether the
					// tag contains its music value.
					synchronized (onlineMusics) {
						for (Music music : onlineMusics) {
							if(tag.contains(music.getMusic())){
								MusicDownloadThreadPool.getPool().threadMap.remove(tag);
								// Breaking right after the remove keeps the for-each from moving
								// on through a list it has just changed. The song goes to the
								// front of musicsLocal, and if it is now the only local song,
								// playback starts with it.
								onlineMusics.remove(music);
								MusicService.musicsLocal.add(0, music);

								if(MusicService.musicsLocal.size() == 1){
									requestStart(music);
								}
								break;
							}
						}
						
						// The count is kept at zero or above.
						if(downloadCount > 0){
							downloadCount--;
						}
						
						if(onlineMusicAdapter != null){
							onlineMusicAdapter.notifyDataSetChanged();
						}
						if(localMusicAdapter != null){
							localMusicAdapter.notifyDataSetChanged();
						}
						setCurrentNext();
					}
				}
			}
		}
		
	}
	
	private class MusicReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Constant.ACTION_MUSIC_PLAY_RECEIVER)) {
				int response = intent.getIntExtra("response", -1);
				
				// responses: 0 = init, 1 = start, 2 = restart, 3 = pause, 6 = progress update
				switch (response) {
				case MusicService.RESPONSE_INIT:
					// On init, a song already current in the service gets its lyric and title
					// shown and is resumed with a restart request. With no current song, nothing
					// happens.
					if(MusicService.currentMusic != null){
						readLyric();
						tvCurrentMusic.setText(MusicService.currentMusic.getName());
						requestRestart();						
					}
					break;
				case MusicService.RESPONSE_START:
					readLyric();
					restartMusic();		
					break;			
				case MusicService.RESPONSE_RESTART:
					restartMusic();				
					break;			
				case MusicService.RESPONSE_PAUSE:
					pauseMusic();				
					break;			
				case MusicService.RESPONSE_LYRIC:
					// The whole progress intent is handed to mHandler, which reads duration and
					// position from it.
					Message message = mHandler.obtainMessage();
					message.what = UPDATE_LYRIC;
					message.obj = intent;
					mHandler.sendMessage(message);
					break;
				}
			}
		}
		
	}
	
	private class GetOnlineMusicsThread extends Thread{

		@Override
		public void run() {
			super.run();
			String strMusics = HttpConnector.getMusics();
			
			// HttpConnector signals failure with the string "error", which leads to the toast
			// through the ERROR message.
			if (!strMusics.equals("error")) {
				try {
					// Gson parses the JSON array into Music objects. A syntax error is only
					// printed, which leaves the list unchanged and hasRequest false.
					List<Music> musics = new Gson().fromJson(strMusics, new TypeToken<List<Music>>(){}.getType());
					
					if (musics != null) {
						// Set on the fetch thread before the list is filled on the main thread.
						hasRequest = true;
						
						// The list is changed on the main thread, where its adapter is told.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
						// Songs already downloaded, matched by name, are left out of the
						// catalogue.
						for (Music music : musics) {
							if (!localContains(music)) {
								onlineMusics.add(music);								
							}
						}
								if (onlineMusicAdapter != null) {
									onlineMusicAdapter.notifyDataSetChanged();
								}
							}
						});
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}else {
				Message msg = mHandler.obtainMessage();
				msg.what = ERROR;
				mHandler.sendMessage(msg);
			}
			
			// Cleared after success, server error and parse failure alike, so a later
			// getOnlineMusics can run again unless hasRequest was set.
			requesting = false;
		}
		
	}
}
