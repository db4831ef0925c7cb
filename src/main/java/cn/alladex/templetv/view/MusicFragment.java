/*
 * Runs the music player screen: it starts MusicService with an init request, turns button clicks
 * into request broadcasts to the service, and redraws title, album art, lyrics, disc animation and
 * favorite icon when MusicReceiver gets the service's response broadcasts. Playback state is
 * shared through static fields on MusicService (currentMusic, state, loop), which this class reads
 * directly and, for loop, also writes. Favorites are toggled in the local database only when no
 * user is logged in; for a logged-in user a remote request is sent as well and the song's HasLove
 * flag is updated. mainActivity must be set in onActivityCreated before init() runs, because
 * init() uses it to start the service and register the receiver. onDestroy unregisters that
 * receiver, closes the database and stops the service.
 */
package cn.alladex.templetv.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.alladex.templetv.AppTempleTV;
import cn.alladex.templetv.MainActivity;
import cn.alladex.templetv.MusicService;
import cn.alladex.templetv.R;
import cn.alladex.templetv.api.ApiHttpResponseHandler;
import cn.alladex.templetv.constant.Constant;
import cn.alladex.templetv.dal.MusicPlayDal;
import cn.alladex.templetv.dao.MusicListDialogFragDao;
import cn.alladex.templetv.entity.Music;
import cn.alladex.templetv.model.MusicDbModel;
import cn.alladex.templetv.util.BlurImageLoaderListener;
import cn.alladex.templetv.util.LogUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class MusicFragment extends WallpaperFragment implements View.OnClickListener, View.OnFocusChangeListener {

	/** 歌词控件 */
	private LyricView lyricView;
	/** 界面元素 */
	private ImageButton ibList, ibPer, ibStartPause, ibNext, ibLoop, ibShare, ibCollect;

	/**
	 * Shows the song name, with the singer added in parentheses unless the name already contains
	 * it (see readLyric).
	 */
	private TextView tvName;
	/** 演唱歌手 */
	private TextView tvSinger;
	/** 专辑图片 */
	private ImageView ivMusicPic;
	/** 当前焦点按钮 */
	private View currentFocusView;
	/** 留声机 */
	private ImageView ivGramophone;
	/** 唱针 */
	private ImageView ivNeedle;
	/**
	 * Label under the list button: brown while that button has focus, khaki otherwise.
	 */
	private TextView tvMusicList;
	private TextView tvShare;
	/** 音乐广播 */
	private MusicReceiver musicReceiver;
	/** View */
	private View view;
	/** 是否是隐藏状态 */
	private boolean isHidden = false;
	/**
	 * Host activity, set in onActivityCreated and used for the service, broadcasts, receiver
	 * registration and dialogs; it is null before then.
	 */
	private MainActivity mainActivity;
	/** 弹出列表 */
	private MusicListDialogFragment musicListDialogFragment;
	/** 分享二维码 */
	private MusicShareDialogFragment musicShareDialogFragment;
	/** 数据库操作 */
	private MusicPlayDal sqlDal;
	/**
	 * Created in onCreate; sends the remote add and cancel favorite requests for logged-in users.
	 */
	private MusicListDialogFragDao musicListDialogFragDao;

	@Override
	public void onAttach(Activity activity) {
		Log.d(getClass().getName(), "onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtils.i("onCreate");
		super.onCreate(savedInstanceState);
		musicListDialogFragDao = new MusicListDialogFragDao();
		// Restores the hidden state written by onSaveInstanceState, so a fragment that was hidden
		// before recreation stays hidden.
		if (savedInstanceState != null && savedInstanceState.getBoolean("isHidden")) {
			getFragmentManager().beginTransaction().hide(this).commit();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(getClass().getName(), "onCreateView");
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.music_fragment, container, false);

		ibList = (ImageButton) view.findViewById(R.id.ibList);
		ibShare = (ImageButton) view.findViewById(R.id.ibShare);
		ibStartPause = (ImageButton) view.findViewById(R.id.ibStartPause);
		ibPer = (ImageButton) view.findViewById(R.id.ibPer);
		ibNext = (ImageButton) view.findViewById(R.id.ibNext);
		ibLoop = (ImageButton) view.findViewById(R.id.ibLoop);
		ibCollect = (ImageButton) view.findViewById(R.id.collect);
		ivMusicPic = (ImageView) view.findViewById(R.id.ivMusicPic);
		tvMusicList = (TextView) view.findViewById(R.id.tvMusicList);
		tvShare = (TextView) view.findViewById(R.id.tvShare);
		tvName = (TextView) view.findViewById(R.id.tvName);
		tvSinger = (TextView) view.findViewById(R.id.tvSinger);
		lyricView = (LyricView) view.findViewById(R.id.lyricView);
		ivGramophone = (ImageView) view.findViewById(R.id.ivGramophone);
		ivNeedle = (ImageView) view.findViewById(R.id.ivNeedle);

		// Slide-in runs for 1500 ms on the whole view, and the center block gets its own
		// animation; onHiddenChanged clears both when the fragment is hidden.
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_in);
		animation.setDuration(1500);
		view.startAnimation(animation);

		view.findViewById(R.id.llCenter).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.music_show));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(getClass().getName(), "onActivityCreated");
		// The cast requires the host to be MainActivity, and it must come before init(), which
		// dereferences mainActivity.
		mainActivity = (MainActivity) getActivity();
		init();
		super.onActivityCreated(savedInstanceState);
	}

	private void init() {
		// The init request goes through startService so the service exists before any of the later
		// request broadcasts are sent.
		requestInit();
		ibList.setOnClickListener(this);
		ibList.setOnFocusChangeListener(this);
		ibShare.setOnClickListener(this);
		ibShare.setOnFocusChangeListener(this);
		ibStartPause.setOnClickListener(this);
		ibStartPause.setOnFocusChangeListener(this);
		// Play/pause takes the initial focus.
		ibStartPause.requestFocus();
		ibNext.setOnClickListener(this);
		ibNext.setOnFocusChangeListener(this);
		ibPer.setOnClickListener(this);
		ibPer.setOnFocusChangeListener(this);
		ibLoop.setOnClickListener(this);
		ibLoop.setOnFocusChangeListener(this);
		ibCollect.setOnClickListener(this);
		ibCollect.setOnFocusChangeListener(this);

		// The receiver object is reused if one already exists, but it is registered again on every
		// call to init().
		if (musicReceiver == null) {
			musicReceiver = new MusicReceiver();
		}
		// The filter also accepts the download action, although onReceive only acts on the play
		// action.
		IntentFilter musicFilter = new IntentFilter(Constant.ACTION_MUSIC_PLAY_RECEIVER);
		musicFilter.addAction(Constant.ACTION_MUSIC_DOWNLOAD_RECEIVER);
		mainActivity.registerReceiver(musicReceiver, musicFilter);

		// Opened here and closed in onDestroy; the favorite code checks for null so it does
		// nothing with the database once it is closed.
		sqlDal = new MusicPlayDal(getActivity());

	}

	@Override
	public void onStart() {
		LogUtils.i(getClass().getName() + "onStart");
		super.onStart();
	}

	@Override
	public void onResume() {
		LogUtils.i(getClass().getName() + "onResume");
		super.onResume();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		LogUtils.i(getClass().getName() + "onHiddenChanged");
		// The field copies the hidden flag so onFocusChange can ignore focus events while the
		// fragment is hidden.
		isHidden = hidden;
		if (!hidden) {
			// When the fragment is shown again, focus goes back to the last button that was
			// highlighted.
			setCurrentFocus();
		} else {
			view.clearAnimation();
			view.findViewById(R.id.llCenter).clearAnimation();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		LogUtils.i(getClass().getName() + "onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		LogUtils.i(getClass().getName() + "onHiddenChanged");
		Log.d(getClass().getName(), "onStop");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		LogUtils.i(getClass().getName() + "onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		try {
			// The reference is cleared after closing so that later showCollect or saveLocalDB
			// calls skip the database.
			if (sqlDal != null) {
				sqlDal.close();
				sqlDal = null;
				LogUtils.i("数据库资源释放完毕...");
			}
		} catch (NullPointerException e) {
			LogUtils.i("空指针异常...");
		}

		LogUtils.i(getClass().getName() + "onDestroy");
		// Balances the registration made in init().
		if (musicReceiver != null) {
			mainActivity.unregisterReceiver(musicReceiver);
		}
		// Destroying this screen also stops the music service, so playback ends with it.
		Intent intent = new Intent(mainActivity, MusicService.class);
		mainActivity.stopService(intent);
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		LogUtils.i(getClass().getName() + "onDetach");
		super.onDetach();
	}

	/** 保存数据 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Uses the fragment's own isHidden(), not the field; onCreate reads this key back.
		outState.putBoolean("isHidden", isHidden());
		super.onSaveInstanceState(outState);
	}

	/**
	 * Does nothing until a button has gained focus while a song was loaded and the fragment was
	 * visible, because only then is currentFocusView set.
	 */
	public void setCurrentFocus() {
		if (currentFocusView != null) {
			currentFocusView.requestFocus();
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// With no song loaded, or while hidden, focus moves neither update the labels nor record
		// currentFocusView.
		if (MusicService.currentMusic == null || isHidden)
			return;
		if (hasFocus) {
			currentFocusView = view;
			// Both labels and the favorite icon are reset first, then only the focused control is
			// highlighted. For example, moving from the list button to next turns the list label
			// back to khaki.
			tvMusicList.setTextColor(getResources().getColor(R.color.khaki));
			tvShare.setTextColor(getResources().getColor(R.color.khaki));
			showCollect();
			if (view == ibList) {
				tvMusicList.setTextColor(getResources().getColor(R.color.brown));
			} else if (view == ibShare) {
				tvShare.setTextColor(getResources().getColor(R.color.brown));
			} else if (view == ibCollect) {
				ibCollect.setImageResource(R.drawable.dafan_music_collect_focus);
			} else if (view == ibNext) {
				
			} else if (view == ibPer) {
				
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ibList:
			// 播放列表
			if (musicListDialogFragment == null) {
				musicListDialogFragment = new MusicListDialogFragment();
			}
			if (!musicListDialogFragment.isAdded()) {
				musicListDialogFragment.show(mainActivity.getFragmentManager(), "musicListDialogFragment");
			}
			MobclickAgent.onEvent(getActivity(), "open_music_list");
			break;
		case R.id.ibShare:
			// 分享
			// 将二维码放在页面上
			if (MusicService.currentMusic != null) {
				if (musicShareDialogFragment == null) {
					musicShareDialogFragment = new MusicShareDialogFragment();
				}
				if (!musicShareDialogFragment.isAdded()) {
					musicShareDialogFragment.show(mainActivity.getFragmentManager(), "musicShareDialogFragment");
					Map<String, String> map = new HashMap<String, String>();
					// The analytics event carries the song's id and name, and it is sent only when
					// the dialog is actually shown.
					map.put("id", MusicService.currentMusic.getID() + "");
					map.put("name", MusicService.currentMusic.getName());
					MobclickAgent.onEvent(getActivity(), "share_music",map);
					
				}
			}
			break;
		case R.id.ibPer:
			LogUtils.i("上一首歌曲");
			if (MusicService.currentMusic != null) {
				requestPrevious();
			}
			break;
		case R.id.ibStartPause:
			if (MusicService.currentMusic != null) {
				// While playing, a tap pauses. In any state other than pause or prepared, the
				// current song is started from the beginning. From pause or prepared, playback
				// resumes; for example, a paused song sends REQUEST_RESTART.
				if (MusicService.state == MusicService.STATE_START) {
					// 请求暂停
					requestPause();
					MobclickAgent.onEvent(getActivity(), "pause_music");
				} else if (MusicService.state != MusicService.STATE_PAUSE && MusicService.state != MusicService.STATE_PREPARED) {
					// 请求播放当前音乐
					requestStart(MusicService.currentMusic);
					if (MusicService.currentMusic != null) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("m_id" ,MusicService.currentMusic.getID() +"");
						map.put("m_name" , MusicService.currentMusic.getName());
						MobclickAgent.onEvent(getActivity(), "play_music",map);
					}
				} else {
					// 请求恢复播放
					requestRestart();
					MobclickAgent.onEvent(getActivity(), "play_music");
				}
			}
			break;
		case R.id.ibNext:
			LogUtils.i("下一首歌曲");
			if (MusicService.currentMusic != null) {
				requestNext();
				MobclickAgent.onEvent(getActivity(), "play_next_music");
			}
			break;
		case R.id.ibLoop:
			if (MusicService.currentMusic != null) {
				// Loop mode cycles LIST → SINGLE → ORDER → RANDOM → LIST by writing the service's
				// static field; any other value is left unchanged. setLoop then updates the icon.
				if (MusicService.loop == MusicService.LOOP_LIST) {
					MusicService.loop = MusicService.LOOP_SINGLE;
					Toast.makeText(mainActivity, R.string.music_loop_single, Toast.LENGTH_SHORT).show();
				} else if (MusicService.loop == MusicService.LOOP_SINGLE) {
					MusicService.loop = MusicService.LOOP_ORDER;
					Toast.makeText(mainActivity, R.string.music_loop_order, Toast.LENGTH_SHORT).show();
				} else if (MusicService.loop == MusicService.LOOP_ORDER) {
					MusicService.loop = MusicService.LOOP_RANDOM;
					Toast.makeText(mainActivity, R.string.music_loop_random, Toast.LENGTH_SHORT).show();
				} else if (MusicService.loop == MusicService.LOOP_RANDOM) {
					MusicService.loop = MusicService.LOOP_LIST;
					Toast.makeText(mainActivity, R.string.music_loop_list, Toast.LENGTH_SHORT).show();
				}
				setLoop();
				MobclickAgent.onEvent(getActivity(), "change_music_loop");
			}
			break;
		case R.id.collect:
			LogUtils.i("点击收藏按钮");
			if (MusicService.currentMusic != null) {
				// Without a login the local database row is toggled. With a login, the HasLove
				// flag decides between the remote-and-local add and cancel.
				if (!AppTempleTV.isLogin(getActivity())) {
					saveLocalDB();
				} else {
					saveNetAndLocal();
				}
			}
			break;
		}

	}

	/** 初始化音乐服务 */
	private void requestInit() {
		// This is the only request sent with startService; the others are broadcasts.
		Intent intent = new Intent(mainActivity, MusicService.class);
		intent.putExtra(MusicService.REQUEST, MusicService.REQUEST_INIT);
		mainActivity.startService(intent);
	}

	/**
	 * Passes the song as an Intent extra under "current_music", which requires Music to be
	 * Serializable or Parcelable.
	 */
	public void requestStart(Music music) {
		// A broadcast on the service action, so it arrives only if a receiver is registered for
		// that action.
		Intent intent = new Intent(Constant.ACTION_MUSIC_SERVICE_RECEIVER);
		intent.putExtra(MusicService.REQUEST, MusicService.REQUEST_START);
		intent.putExtra("current_music", music);
		mainActivity.sendBroadcast(intent);
	}

	/** 请求音乐恢复播放 */
	private void requestRestart() {
		Intent intent = new Intent(Constant.ACTION_MUSIC_SERVICE_RECEIVER);
		intent.putExtra(MusicService.REQUEST, MusicService.REQUEST_RESTART);
		mainActivity.sendBroadcast(intent);
	}

	/** 请求音乐暂停 */
	public void requestPause() {
		Intent intent = new Intent(Constant.ACTION_MUSIC_SERVICE_RECEIVER);
		intent.putExtra(MusicService.REQUEST, MusicService.REQUEST_PAUSE);
		mainActivity.sendBroadcast(intent);
	}

	private void requestPrevious() {
		Intent intent = new Intent(Constant.ACTION_MUSIC_SERVICE_RECEIVER);
		intent.putExtra(MusicService.REQUEST, MusicService.REQUEST_PREVIOUS);
		mainActivity.sendBroadcast(intent);

	}

	private void requestNext() {
		Intent intent = new Intent(Constant.ACTION_MUSIC_SERVICE_RECEIVER);
		intent.putExtra(MusicService.REQUEST, MusicService.REQUEST_NEXT);
		mainActivity.sendBroadcast(intent);
	}

	/** 读取歌词 */
	private void readLyric() {
		// Does nothing when no song is current.
		if (MusicService.currentMusic != null) {
			String name = MusicService.currentMusic.getName();
			String singer = MusicService.currentMusic.getSinger();
			String lyr = MusicService.currentMusic.getLyric();
			// UI文字显示
			if(!TextUtils.isEmpty(singer) && !name.contains(singer)){
				tvName.setText(name+"("+singer+")");
			}else{
				tvName.setText(name);
			}
			// 专辑图片 
			String musicArtImg = MusicService.currentMusic.getMusicArtImg();
			// Art is loaded only when the path is non-empty, so otherwise the previous picture
			// stays; the path is appended to a fixed base URL.
			if(!TextUtils.isEmpty(musicArtImg)){
				ImageLoader.getInstance().displayImage("http://img.music.example/Album/" + musicArtImg, ivMusicPic, AppTempleTV.getImageOptions(), new BlurImageLoaderListener());
			}

			lyricView.read(lyr);
			// The lyric view is hidden when reading yields no lyric lines.
			if (lyricView.isLyricEmpty()) {
				lyricView.setVisibility(View.GONE);
			} else {
				lyricView.setVisibility(View.VISIBLE);
			}
			// A new song may have a different favorite state, so the icon is refreshed.
			showCollect();
		}
	}

	/** 播放音乐 */
	private void restartMusic() {
		// While playing, the button shows the pause icon.
		ibStartPause.setImageResource(R.drawable.music_pause);
		// 旋转
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(5000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setInterpolator(new LinearInterpolator());

		ivGramophone.startAnimation(rotateAnimation);
		ivNeedle.startAnimation(AnimationUtils.loadAnimation(mainActivity, R.anim.music_needle_start));
	}

	/** 暂停音乐 */
	private void pauseMusic() {
		ibStartPause.setImageResource(R.drawable.music_start);
		// clearAnimation stops the spin and returns the disc to its unrotated position.
		ivGramophone.clearAnimation();
		ivNeedle.startAnimation(AnimationUtils.loadAnimation(mainActivity, R.anim.music_needle_pause));
	}

	/** 切换播放模式 */
	private void setLoop() {
		// Sets the icon that matches the loop mode; an unknown value leaves the icon as it is.
		if (MusicService.loop == MusicService.LOOP_LIST) {
			ibLoop.setImageResource(R.drawable.music_loop_list);
		} else if (MusicService.loop == MusicService.LOOP_SINGLE) {
			ibLoop.setImageResource(R.drawable.music_loop_single);
		} else if (MusicService.loop == MusicService.LOOP_ORDER) {
			ibLoop.setImageResource(R.drawable.music_loop_order);
		} else if (MusicService.loop == MusicService.LOOP_RANDOM) {
			ibLoop.setImageResource(R.drawable.music_loop_random);
		}
	}

	/** 获取当前音乐是否被收藏 */
	private boolean isMusicCollect() {
		if (MusicService.currentMusic != null) {
			// "1" marks a favorite; addCollect and CancelCollect set this flag to "1" and "0".
			return MusicService.currentMusic.HasLove.equals("1");
		}
		return false;
	}

	private boolean isExistInDb() {
		if (MusicService.currentMusic != null) {
			// The lookup is by song name, so two songs with the same name share one local favorite
			// entry.
			return sqlDal.selectMusicByParameter(MusicDbModel.Name, MusicService.currentMusic.getName());
		}
		return false;
	}

	/** 初始化收藏按钮 */
	private void showCollect() {
		// For a logged-in user the icon follows the HasLove flag; otherwise it follows the local
		// database, and it is left unchanged if the database is closed.
		if (AppTempleTV.isLogin(getActivity())) {
			if (isMusicCollect()) {
				ibCollect.setImageResource(R.drawable.dafan_collect_red);
			} else {
				ibCollect.setImageResource(R.drawable.dafan_music_collect_normal);
			}
		} else {
			// 看本地数据库
			if (sqlDal != null) {
				if (isExistInDb()) {
					ibCollect.setImageResource(R.drawable.dafan_collect_red);
				} else {
					ibCollect.setImageResource(R.drawable.dafan_music_collect_normal);
				}
			}
		}
	}

	/** 取消收藏(同时从本地数据库删除) */
	private boolean CancelCollect() {
		// The remote cancel is sent without waiting, and its success is only logged; the return
		// value and the icon depend only on the local delete.
		musicListDialogFragDao.CancelCollectMusic(AppTempleTV.getUserId(getActivity()),
				MusicService.currentMusic.ObjectID, new ApiHttpResponseHandler() {
					@Override
					public void onSuccessEvent(int statusCode, Header[] headers, String result) {
						LogUtils.i("取消收藏成功");
					}
				});
		if (sqlDal != null) {
			boolean result = sqlDal.delete(MusicService.currentMusic.Name);
			if (result) {
				ibCollect.setImageResource(R.drawable.dafan_music_collect_normal);
				MusicService.currentMusic.HasLove = "0";
				return true;
			}
		}
		return false;
	}

	/** 添加到收藏夹(同时存到本地数据库) */
	private boolean addCollect() {
		// As with cancel, the remote add is not awaited; only a successful local insert changes
		// the icon and HasLove and returns true.
		musicListDialogFragDao.addCollectMusic(AppTempleTV.getUserId(getActivity()), MusicService.currentMusic.ObjectID,
				new ApiHttpResponseHandler() {

					@Override
					public void onSuccessEvent(int statusCode, Header[] headers, String result) {
						LogUtils.i("收藏成功");
					}
				});
		if (sqlDal != null) {
			// The user id is stored as a string next to the song.
			boolean result = sqlDal.insertValue(MusicService.currentMusic, AppTempleTV.getUserId(getActivity()) + "");
			if (result) {
				ibCollect.setImageResource(R.drawable.dafan_collect_red);
				MusicService.currentMusic.HasLove = "1";
				return true;
			}
		}
		return false;
	}

	/** 只保存在本地 */
	private void saveLocalDB() {
		if (sqlDal != null) {
			// Toggles the row: an existing row is deleted, otherwise one is inserted. The HasLove
			// flag is not touched on this path.
			if (isExistInDb()) {
				boolean result = sqlDal.delete(MusicService.currentMusic.Name);
				if (result) {
					ibCollect.setImageResource(R.drawable.dafan_music_collect_normal);
					// 弹出对话框提示用户
					Toast.makeText(getActivity(), "取消收藏成功!", Toast.LENGTH_SHORT).show();
				}
			} else {
				boolean result = sqlDal.insertValue(MusicService.currentMusic, AppTempleTV.getUserId(getActivity()) + "");
				if (result) {
					ibCollect.setImageResource(R.drawable.dafan_collect_red);
					Toast.makeText(getActivity(), "收藏成功!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/** 既保存在本地，又保存在网络 */
	private void saveNetAndLocal() {
		// The choice follows the in-memory HasLove flag, not the local database.
		if (isMusicCollect()) {
			// 取消收藏
			if (CancelCollect())
				Toast.makeText(getActivity(), "取消收藏成功!", Toast.LENGTH_SHORT).show();
		} else {
			// 添加收藏
			if (addCollect())
				Toast.makeText(getActivity(), "收藏成功!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A non-static inner receiver, so it updates this fragment's views directly; it is registered
	 * in init() and unregistered in onDestroy.
	 */
	private class MusicReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Constant.ACTION_MUSIC_PLAY_RECEIVER)) {
				// A missing response extra gives -1, which matches no case and is ignored.
				int response = intent.getIntExtra("response", -1);
				switch (response) {
				case MusicService.RESPONSE_START:
					// A new song starts: title, art and lyrics are refreshed first, then the disc
					// and needle animations start.
					readLyric();
					restartMusic();
					break;
				case MusicService.RESPONSE_INIT:
					// Song details are reloaded only when the service already holds a current
					// song.
					if (MusicService.currentMusic != null) {
						readLyric();
					}
					break;
				case MusicService.RESPONSE_RESTART:
					restartMusic();
					break;
				case MusicService.RESPONSE_PAUSE:
					pauseMusic();
					break;
				case MusicService.RESPONSE_LYRIC:
					// Position defaults to 0 if absent; invalidate makes the lyric view redraw at
					// the new line.
					int position = intent.getIntExtra("position", 0);
					lyricView.update(position);
					lyricView.invalidate();
					break;
				case MusicService.RESPONSE_COLLECT:
					showCollect();
					break;
				}
			}
		}
	}
}
