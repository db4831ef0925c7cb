/*
 * A full-screen, left-anchored dialog lets the user step from music genres to albums to songs
 * across three ViewPager pages, then starts playback by broadcasting the chosen song to the music
 * service. init loads the genres over HTTP. onItemClick fetches each next level through
 * MusicListDialogFragDao, fills the next adapter and moves the pager forward, while the first
 * page's header row opens a local "收藏" list instead. Stored first and second IDs from
 * PreferencesUtil replay the last path on first open, and firstTime, itemClick and viewPageStatus
 * keep onPageSelected from loading the same level twice. Long presses on songs add or cancel a
 * collection entry both in sqlDal and on the server. onCreateDialog must run before
 * onActivityCreated, because findViews there sets the viewPager that init uses.
 */
package cn.alladex.templetv.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.alladex.templetv.AppTempleTV;
import cn.alladex.templetv.MusicService;
import cn.alladex.templetv.R;
import cn.alladex.templetv.adapter.MusicListAdapter;
import cn.alladex.templetv.adapter.PlayMusicAdapter;
import cn.alladex.templetv.api.ApiHttpResponseHandler;
import cn.alladex.templetv.constant.Constant;
import cn.alladex.templetv.dal.MusicPlayDal;
import cn.alladex.templetv.dao.MusicListDialogFragDao;
import cn.alladex.templetv.entity.Music;
import cn.alladex.templetv.model.MusicDbModel;
import cn.alladex.templetv.model.MusicListModel;
import cn.alladex.templetv.model.ResponseModel;
import cn.alladex.templetv.util.DataCleanManager;
import cn.alladex.templetv.util.DownloadThread;
import cn.alladex.templetv.util.ExecutorServiceManager;
import cn.alladex.templetv.util.FileManager;
import cn.alladex.templetv.util.LogUtils;
import cn.alladex.templetv.util.PreferencesUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 歌曲列表
 */
public class MusicListDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, ViewPager.OnPageChangeListener, DialogInterface.OnKeyListener {

	/**
	 * The three pages of viewPager are, in order, lvMusicLocal (MusicGenres behind a header row),
	 * lvMusicOnline (MusicAlbums) and lvMusicList (MusicSongs). A click on one page fills the next and
	 * moves to it.
	 */
	private final int GET_MUSICS = 0x00;
	private final int GET_RECOMMEND_MUSICS = 0x01;

	/**
	 * Null until the genre request in init succeeds.
	 */
	public List<MusicListModel> MusicGenres;
	/**
	 * Holds either the albums of the clicked genre or the one-entry "收藏" list from getMylist;
	 * isMyList tells which.
	 */
	public List<MusicListModel> MusicAlbums;
	/**
	 * Songs on the third page, replaced on every load from the server collection, the local
	 * database or an album; when a song is played it also becomes MusicService.musicsLocal.
	 */
	public List<Music> MusicSongs;
	public List<MusicListModel> MyMusic;

	public MusicListAdapter MusicGenresAdapter;
	public MusicListAdapter MusicAlbumsAdapter;
	public PlayMusicAdapter MusicSongsAdapter;

	/**
	 * When true, MusicLocalAdapter shows delete icons; onKey clears it on Back.
	 */
	public boolean isEditState = false;
	/**
	 * True after the header row is clicked; it switches clicks and long presses on the second and
	 * third pages to collection behaviour.
	 */
	private boolean isMyList = false;
	/**
	 * Set at the start of onItemClick and cleared when the load chain finishes, so onPageSelected
	 * can tell a page change caused by a click from a plain swipe.
	 */
	private boolean itemClick = false;
	/**
	 * Rows last focused by D-pad selection on the first and second lists, used by onPageSelected
	 * to open a row when the user pages forward without clicking.
	 */
	private int onePosition = 0;
	private int twoPosition = 0;

	private Context mContext;

	private ViewPager viewPager;
	private ListView lvMusicLocal;
	private ListView lvMusicOnline;
	private ListView lvMusicList;

	private TextView tvLocal;
	private TextView tvOnline;
	private TextView tvDeleteTips;

	/**
	 * onKey refreshes this adapter only when it is non-null.
	 */
	public MusicLocalAdapter musicLocalAdapter;

	private GroupListAdapter adapter;

	private MusicListDialogFragDao musicListDialogFragDao;

	/**
	 * Stays true until the first album or collection list arrives, so a stored second ID is
	 * replayed only once; onDestroy sets it back to true.
	 */
	private boolean firstTime = true;

	private List<View> adapterViews;

	/**
	 * Page last handled by onPageSelected (0, 1 or 2), used to detect a forward move from 0 to 1
	 * or from 1 to 2.
	 */
	private int viewPageStatus = 0;

	/**
	 * Local database of collected songs; onDestroy closes it and sets it to null, so later
	 * callbacks check it for null first.
	 */
	private MusicPlayDal sqlDal;

	private List<Music> recommendMusics;

	private List<Music> musicsOnline;
	private TextView musicList;

	private List<String> musicTags;

	/**
	 * Rows of GroupListAdapter; entries whose name is in musicTags are drawn as section headings.
	 */
	private List<Music> allMusics;// 所有播放列表

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		mContext = getActivity();
		View view = View.inflate(mContext, R.layout.music_list_dialog_fragment, null);
		Dialog dialog = new Dialog(mContext, R.style.leftDialog);
		dialog.setOnKeyListener(this);
		dialog.setContentView(view);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams windowParams = window.getAttributes();// 可以拿到属性的值了
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		windowParams.x = 0;
		windowParams.y = 0;
		windowParams.gravity = Gravity.LEFT;
		window.setAttributes(windowParams);
		// Width and height come from the display metrics, so a 1920x1080 screen gives a 1920x1080
		// dialog.
		window.setLayout(displayMetrics.widthPixels, displayMetrics.heightPixels);

		findViews(view);
		return dialog;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The DAO must exist before init, because init's genre request goes through it.
		musicListDialogFragDao = new MusicListDialogFragDao();
		init();
		// A stored ID of -1 means there is nothing to replay.
		LogUtils.i("first->" + PreferencesUtil.getFirstID(mContext));
		LogUtils.i("second->" + PreferencesUtil.getSecondID(mContext));

	}

	/**
	 * musicList is the third page's title, and tvDeleteTips shows the long-press hint on that
	 * page.
	 */
	private void findViews(View view) {
		tvLocal = (TextView) view.findViewById(R.id.tvLocal);
		tvOnline = (TextView) view.findViewById(R.id.tvOnline);
		tvDeleteTips = (TextView) view.findViewById(R.id.tvDeleteTips);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		musicList = (TextView) view.findViewById(R.id.musicList);
	}

	/**
	 * Builds the three ListViews in code, starts the genre request and attaches them to the pager.
	 */
	private void init() {
		sqlDal = new MusicPlayDal(mContext);
		lvMusicLocal = new ListView(mContext);
		lvMusicLocal.setDivider(mContext.getResources().getDrawable(R.drawable.music_list_split));
		lvMusicLocal.setSelector(R.drawable.music_list_selector);
		lvMusicLocal.setCacheColorHint(mContext.getResources().getColor(R.color.transparent));
		lvMusicLocal.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		lvMusicLocal.setOnItemClickListener(this);
		lvMusicLocal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				onePosition = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// All three adapters start with null data and are refilled through notifyData.
		MusicGenresAdapter = new MusicListAdapter(null);
		MusicAlbumsAdapter = new MusicListAdapter(null);
		MusicSongsAdapter = new PlayMusicAdapter(mContext, null);

		String uri = "http://music-service.example/Service/SumbitMsg.aspx?appt=AlbumGenreNews&PageSize=-1";
		// lvMusicLocal has no adapter until this callback runs, so the first page stays empty
		// until the genre JSON array is parsed.
		musicListDialogFragDao.getAlbumGenreNews(new ApiHttpResponseHandler(mContext, uri) {
			@Override
			public void onSuccessEvent(int statusCode, Header[] headers, String result) {
				LogUtils.i("result-->" + result);
				Gson gson = new Gson();
				MusicGenres = gson.fromJson(result, new TypeToken<List<MusicListModel>>() {
				}.getType());
				MusicGenresAdapter.notifyData(MusicGenres);

				View v = View.inflate(mContext, R.layout.music_local_item, null);
				// addHeaderView is called before setAdapter, which older ListView versions
				// require. The header takes row 0, so data row n maps to MusicGenres index n - 1.
				lvMusicLocal.addHeaderView(v);
				lvMusicLocal.setAdapter(MusicGenresAdapter);

				{
					// 这里添加第一次监听是否有播放记录
					if (PreferencesUtil.getFirstID(mContext) != -1) {
						// Replays the stored first ID as a click position: 0 opens the collection,
						// and 3 opens the genre at MusicGenres index 2.
						onItemClick(lvMusicLocal, null, PreferencesUtil.getFirstID(mContext), 0);
					}
				}
			}
		});

		lvMusicOnline = new ListView(mContext);
		lvMusicOnline.setDivider(mContext.getResources().getDrawable(R.drawable.music_list_split));
		lvMusicOnline.setSelector(R.drawable.music_list_selector);
		lvMusicOnline.setCacheColorHint(mContext.getResources().getColor(R.color.transparent));
		lvMusicOnline.setOnItemClickListener(this);
		// A long press on this list only logs, and only in my-list mode.
		lvMusicOnline.setOnItemLongClickListener(this);
		lvMusicOnline.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		lvMusicOnline.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				twoPosition = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		lvMusicList = new ListView(mContext);
		lvMusicList.setDivider(mContext.getResources().getDrawable(R.drawable.music_list_split));
		lvMusicList.setSelector(R.drawable.music_list_selector);
		lvMusicList.setCacheColorHint(mContext.getResources().getColor(R.color.transparent));
		lvMusicList.setOnItemClickListener(this);
		lvMusicList.setOnItemLongClickListener(this);
		lvMusicList.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// These two lists get their adapters now, while lvMusicLocal waits for the genre callback.
		lvMusicOnline.setAdapter(MusicAlbumsAdapter);
		lvMusicList.setAdapter(MusicSongsAdapter);

		// Stores the list's scroll offsets each time scrolling comes to rest.
		lvMusicList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					scrolledX = lvMusicList.getScrollX();
					scrolledY = lvMusicList.getScrollY();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		// Page indexes 0, 1 and 2 follow the order of this list; setCurrentItem in onItemClick and
		// the checks in onPageSelected depend on it.
		adapterViews = new ArrayList<View>();
		adapterViews.add(lvMusicLocal);
		adapterViews.add(lvMusicOnline);
		adapterViews.add(lvMusicList);

		viewPager.setAdapter(new ViewPagerAdapter(adapterViews));
		viewPager.setOnPageChangeListener(this);

	}

	@Override
	public void onDestroy() {
		try {
			if (sqlDal != null) {
				sqlDal.close();
				sqlDal = null;
				LogUtils.i("数据库资源释放完毕...");
			}
		} catch (NullPointerException e) {
			LogUtils.i("空指针异常...");
		}
		firstTime = true;
		viewPageStatus = 0;
		super.onDestroy();
	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
		boolean result = false;

		if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && isEditState && musicLocalAdapter != null) {
			isEditState = false;
			musicLocalAdapter.notifyDataSetChanged();
			result = true;
		}

		return result;
	}

	/**
	 * Lists the play queue MusicService.musicsLocal, reporting no rows while nothing is playing.
	 */
	public class MusicLocalAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (MusicService.currentMusic != null) {
				return MusicService.musicsLocal.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (MusicService.currentMusic != null) {
				return MusicService.musicsLocal.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(parent.getContext(), R.layout.music_local_item, null);
				convertView.setTag(holder);

				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				holder.ivDelete = (ImageView) convertView.findViewById(R.id.ivDelete);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Music music = MusicService.musicsLocal.get(position);
			holder.music = music;

			String name = music.getName();
			String singer = music.getSinger();
			// Name "A" with singer "B" shows "A(B)"; if the singer is empty or already part of the
			// name, only the name is shown.
			if (!TextUtils.isEmpty(singer) && !name.contains(singer)) {
				holder.tvName.setText(name + "(" + singer + ")");
			} else {
				holder.tvName.setText(name);
			}

			// The icon carries its holder as tag, which gives access to the row's Music.
			holder.ivDelete.setTag(holder);

			if (isEditState) {
				holder.ivDelete.setVisibility(View.VISIBLE);
			} else {
				holder.ivDelete.setVisibility(View.GONE);
			}

			return convertView;
		}

		public class ViewHolder {
			public TextView tvName;
			public ImageView ivDelete;
			public Music music;
		}

	}

	/**
	 * Linear scan with equals, called on each element, so the list must be non-null and hold no
	 * nulls; a null item simply yields false.
	 */
	private boolean contains(List<String> list, String item) {
		for (String string : list) {
			if (string.equals(item)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * When sqlDal is already closed, the previous MusicSongs is returned unchanged.
	 */
	private List<Music> getMusicDb() {
		if (sqlDal != null) {
			MusicSongs = sqlDal.getMusicList();
		}
		return MusicSongs;
	}

	/**
	 * Replaces MusicAlbums with a single entry named "收藏"; the second-page click handler matches
	 * on that exact name.
	 */
	private List<MusicListModel> getMylist() {
		MusicAlbums = new ArrayList<MusicListModel>();
		MusicListModel ml = new MusicListModel();
		ml.Name = "收藏";
		MusicAlbums.add(ml);
		return MusicAlbums;
	}

	/**
	 * Rows actually clicked on the first and second pages, written to preferences when a song
	 * starts playing; unlike onePosition and twoPosition they are not updated by focus.
	 */
	private int onePoint = 0, twoPoint = 0;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		itemClick = true;
		if (parent == lvMusicLocal) {
			onePoint = position;
			// Row 0 is the header, so it opens the local collection without a request and switches
			// to page 1 at once.
			if (position == 0) {
				isMyList = true;
				MusicAlbumsAdapter.notifyData(getMylist());
				viewPager.setCurrentItem(1);
				// 我的 收藏
				if (firstTime) {
					// 这里添加第二次监听是否有播放记录
					if (PreferencesUtil.getSecondID(mContext) != -1) {
						// Replays the stored second ID against the one-entry collection list.
						onItemClick(lvMusicOnline, null, PreferencesUtil.getSecondID(mContext), 0);
					}
				}
				// Cleared after the first pass, so later clicks on the header do not replay again.
				firstTime = false;
				itemClick = false;
			} else {
				isMyList = false;
				// The header shift applies here: row 3 uses MusicGenres index 2.
				final String uri = "http://music-service.example/Service/SumbitMsg.aspx?appt=AlbumNews&MGID="
						+ MusicGenres.get(position - 1).ID + "&PageSize=100&PageIndex=1";
				// On success the albums replace page 1's data and the pager moves there; the
				// replay of the stored second ID happens only on this first load.
				musicListDialogFragDao.getAlbumMusicList(MusicGenres.get(position - 1).ID,
						new ApiHttpResponseHandler(mContext, uri) {
							@Override
							public void onSuccessEvent(int statusCode, Header[] headers, String result) {
								Gson gson = new Gson();
								MusicAlbums = gson.fromJson(result, new TypeToken<List<MusicListModel>>() {
								}.getType());
								MusicAlbumsAdapter.notifyData(MusicAlbums);
								viewPager.setCurrentItem(1);
								{
									LogUtils.i("######################################################" + firstTime);
									// 这里添加第二次监听是否有播放记录
									int secondID = PreferencesUtil.getSecondID(mContext);
									// lvMusicOnline has no header, so a stored second ID of 4
									// opens album index 4 directly; without a replay the click
									// chain ends here and itemClick is cleared.
									if (firstTime && secondID != -1) {
										LogUtils.i("进" + secondID);
										onItemClick(lvMusicOnline, null, secondID, 0);
									} else {
										itemClick = false;
									}
								}
								firstTime = false;

							}

						});

			}
		} else if (parent == lvMusicOnline) {
			twoPoint = position;
			// In my-list mode only the "收藏" entry does anything.
			if (isMyList) {
				if (MusicAlbums.get(position).Name.equals("收藏")) {
					tvDeleteTips.setText("长按OK可以取消收藏");

					// Logged-in users get the server collection from ResponseModel's info, and
					// others get the local database list through getMusicDb.
					if (AppTempleTV.isLogin(mContext)) {
						musicListDialogFragDao.getCollectMusicList(AppTempleTV.getUserId(mContext),
								new ApiHttpResponseHandler() {
									@Override
									public void onSuccessEvent(int statusCode, Header[] headers, String result) {
										Gson gson = new Gson();
										ResponseModel responseModel = gson.fromJson(result, ResponseModel.class);
										MusicSongs = responseModel.getInfo();
										MusicSongsAdapter.notifyData(sqlDal, MusicSongs);
										viewPager.setCurrentItem(2);
										itemClick = false;
									}

								});
					} else {

						MusicSongsAdapter.notifyData(sqlDal, getMusicDb());
						viewPager.setCurrentItem(2);
						itemClick = false;
					}

				}
			} else {

				LogUtils.i("++++++++++++++++++++++++++++++++++" + position);

				tvDeleteTips.setText("长按OK可以收藏");
				// The album ID of the clicked row and the current user ID go into the song-list
				// request.
				final String ID = MusicAlbums.get(position).ID;
				int userID = AppTempleTV.getUserId(mContext);
				final int PageIndex = 1;
				final String uri = "http://music-service.example/Service/SumbitMsg.aspx?appt=AlbumMusicList&ID=" + ID
						+ "&UID=" + userID + "&PageSize=10000&PageIndex=" + PageIndex;

				musicListDialogFragDao.getMusicList(ID, userID, PageIndex, new ApiHttpResponseHandler(mContext, uri) {
					@Override
					public void onSuccessEvent(int statusCode, Header[] headers, String result) {
						Gson gson = new Gson();
						MusicSongs = gson.fromJson(result, new TypeToken<List<Music>>() {
						}.getType());
						MusicSongsAdapter.notifyData(sqlDal, MusicSongs);
						viewPager.setCurrentItem(2);
						itemClick = false;
						// Exceptions from the cache-size log are swallowed, so a failing size
						// lookup cannot stop the rest of this callback.
						try {
							LogUtils.i("缓存大小...."
									+ DataCleanManager.getTotalCacheSize(MusicListDialogFragment.this.mContext)
									+ "播放位置。。。。" + getCurrentMusicPosition());
						} catch (Exception e) {
						}
						// If the loaded list starts with the same ObjectID as the play queue, it
						// is taken to be the playing list and scrolled to the current song, for
						// example row 7 when the seventh-index song is playing.
						if (MusicService.musicsLocal != null && !MusicService.musicsLocal.isEmpty()
								&& MusicSongs != null && !MusicSongs.isEmpty()
								&& MusicSongs.get(0).getObjectID().equals(MusicService.musicsLocal.get(0).getObjectID())) {
							lvMusicList.setSelection(getCurrentMusicPosition());
						}
					}
				});
			}
		} else if (parent == lvMusicList) {// 播放列表
			// Lyrics are fetched only when the lyric field is a bare file name, so a value with a
			// directory part is not used to build the download URL or the save path.
			if (!TextUtils.isEmpty(MusicSongs.get(position).getLyric())
					&& isPlainFileName(MusicSongs.get(position).getLyric())) {
				try {
					// UTF-8 is a charset every Java platform must support, so the catch only logs.
					String lrcDownloadUrl = "http://music-service.example/Lyric/"
							+ URLEncoder.encode(MusicSongs.get(position).getLyric(), "UTF-8");
					String lrcFilePath = FileManager.getFile(mContext, "Music/Lyric", //
							MusicSongs.get(position).getLyric()).getPath();
					DownloadThread lrcDownloadThread = new DownloadThread(mContext, lrcDownloadUrl, lrcFilePath,
							new Intent());
					// The download runs on the shared executor and does not delay the play
					// broadcast below.
					ExecutorServiceManager.getDownloadExecutorService().submit(lrcDownloadThread);
					LogUtils.i("歌词(---" + MusicSongs.get(position).getLyric() + "---)地址-->" + //
							lrcDownloadUrl + "保存地址-->" + lrcFilePath);
				} catch (UnsupportedEncodingException e) {
					LogUtils.i("歌词地址编码转换异常...");
				}
			}
			// The play request carries REQUEST_START_URL and the Music object under "cloud_music".
			Intent intent = new Intent(Constant.ACTION_MUSIC_SERVICE_RECEIVER);
			intent.putExtra(MusicService.REQUEST, MusicService.REQUEST_START_URL);
			LogUtils.i("我的里面播放歌曲---" + MusicSongs.get(position).Name + "\n" + //
					MusicSongs.get(position).Name);
			intent.putExtra("cloud_music", MusicSongs.get(position));
			// musicsLocal now refers to the same list object as MusicSongs, so later changes to
			// MusicSongs, such as removals, also reach the play queue.
			MusicService.musicsLocal = MusicSongs;
			mContext.sendBroadcast(intent);
			// The clicked first and second rows are saved only once a song is actually started.
			PreferencesUtil.setFirstPosition(mContext, onePoint);
			PreferencesUtil.setSecondPosition(mContext, twoPoint);
			itemClick = false;
		}
	}

	private int scrolledX = 0, scrolledY = 0;

	/**
	 * "a.lrc" passes; "x/a.lrc" fails because getName returns "a.lrc"; "." and ".." fail
	 * explicitly.
	 */
	private static boolean isPlainFileName(String name) {
		return name.equals(new File(name).getName()) && !".".equals(name) && !"..".equals(name);
	}

	/**
	 * Linear search by ObjectID; it returns 0 when nothing is playing or no match is found, the
	 * same value as a match on the first row.
	 */
	private int getCurrentMusicPosition() {
		if (MusicService.currentMusic != null && MusicService.musicsLocal != null) {
			for (int i = 0; i < MusicService.musicsLocal.size(); i++) {
				if (MusicService.currentMusic.getObjectID().equals(MusicService.musicsLocal.get(i).getObjectID())) {
					return i;
				}
			}
		}
		return 0;
	}

	/**
	 * Lets receivers of the play action reread currentMusic.HasLove after it changed here.
	 */
	private void requestCollectChange() {
		Intent intent = new Intent(Constant.ACTION_MUSIC_PLAY_RECEIVER);
		intent.putExtra(MusicService.RESPONSE, MusicService.RESPONSE_COLLECT);
		mContext.sendBroadcast(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

		if (MusicService.currentMusic != null) {
			if (parent == lvMusicList) {
				LogUtils.i("长按了");
				if (isMyList) {

					// The remote cancel is fired without waiting; the local delete below is keyed
					// by song Name.
					musicListDialogFragDao.CancelCollectMusic(AppTempleTV.getUserId(mContext),
							MusicSongs.get(position).ObjectID, new ApiHttpResponseHandler() {
								@Override
								public void onSuccessEvent(int statusCode, Header[] headers, String result) {
									LogUtils.i("取消收藏成功");
								}
							});

					boolean result = sqlDal.delete(MusicSongs.get(position).Name);
					if (result) {
						Toast.makeText(mContext, "取消收藏(-" + MusicSongs.get(position).Name + "-)成功!", Toast.LENGTH_SHORT)
								.show();
						// If the removed song is the one playing, its HasLove goes to "0" and the
						// play screen is told.
						if (MusicSongs.get(position).getObjectID().equals(MusicService.currentMusic.getObjectID())) {
							MusicService.currentMusic.HasLove = "0";
							requestCollectChange();
						}
						// The row is removed only after the toast and the comparison above,
						// because both read the entry at position.
						MusicSongs.remove(position);
						MusicSongsAdapter.notifyDataSetChanged();

					}
				} else {// 当前列表

					// HasLove "1" marks a song that is already collected; otherwise the local
					// database is checked by Name before inserting with the user ID as a string.
					if (MusicSongs.get(position).HasLove.equals("1")) {
						Toast.makeText(mContext, "该歌曲你已经收藏过了!~", Toast.LENGTH_SHORT).show();
					} else {
						if (sqlDal != null) {
							boolean isExst = sqlDal.selectMusicByParameter(MusicDbModel.Name,
									MusicSongs.get(position).Name);
							if (isExst) {
								Toast.makeText(mContext, "该歌曲你已经收藏过了!~", Toast.LENGTH_SHORT).show();
							} else {
								boolean result = sqlDal.insertValue(MusicSongs.get(position), //
										AppTempleTV.getUserId(mContext) + "");
								if (result) {
									Toast.makeText(mContext, "收藏(-" + MusicSongs.get(position).Name + "-)成功!",
											Toast.LENGTH_SHORT).show();
									MusicSongs.get(position).HasLove = "1";
									MusicSongsAdapter.notifyDataSetChanged();
									if (MusicSongs.get(position).getObjectID().equals(
											MusicService.currentMusic.getObjectID())) {
										MusicService.currentMusic.HasLove = "1";
										requestCollectChange();
									}
								}
							}
						}

						// The remote add is sent whether the local insert succeeded, was skipped
						// as a duplicate or was skipped because sqlDal was closed.
						musicListDialogFragDao.addCollectMusic(AppTempleTV.getUserId(mContext),
								MusicSongs.get(position).ObjectID, new ApiHttpResponseHandler() {
									@Override
									public void onSuccessEvent(int statusCode, Header[] headers, String result) {
										LogUtils.i("收藏成功");
									}
								});
					}
				}
			} else if (parent == lvMusicOnline) {
				if (isMyList) {
					LogUtils.i("长按了我的里面的歌曲");
				}
			}
		}

		return true;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int page) {
		LogUtils.i("加载-------------------------------------------------------------------" + viewPageStatus);
		// 第几页
		PreferencesUtil.setCurrentPage(mContext, page);

		if (page == 0) {

			// Back on page 0 the status resets, so the next forward swipe to page 1 can trigger a
			// load again.
			viewPageStatus = page;
			setModel(tvLocal, false);
		} else if (page == 1) {
			LogUtils.i("第二节页面加载。。。" + viewPageStatus + "----itemClick----" + itemClick);
			setModel(tvOnline, false);

			if (itemClick == false && viewPageStatus == 0) {
				viewPageStatus = page;
				// 第一次加载，听上次停留的歌曲
				LogUtils.i("自动加载1");
				onItemClick(lvMusicLocal, null, onePosition, 0);
			}
			viewPageStatus = page;

		} else if (page == 2) {
			// Only the song page shows the long-press hint.
			setModel(musicList, true);
			LogUtils.i("最后页面加载。。。" + viewPageStatus + "----itemClick----" + itemClick);
			if (itemClick == false && viewPageStatus == 1) {
				viewPageStatus = page;
				// 第一次加载，听上次停留的歌曲
				LogUtils.i("自动加载2");
				onItemClick(lvMusicOnline, null, twoPosition, 0);
			}
			viewPageStatus = page;

		}

	}

	/**
	 * Resets all three titles to golden and hides the hint, then marks v brown; style true shows
	 * the hint again.
	 */
	private void setModel(TextView v, boolean style) {
		for (int index = 0; index < 3; index++) {

			tvLocal.setTextColor(mContext.getResources().getColor(R.color.golden));
			tvOnline.setTextColor(mContext.getResources().getColor(R.color.golden));
			musicList.setTextColor(mContext.getResources().getColor(R.color.golden));
			tvDeleteTips.setVisibility(View.INVISIBLE);
		}

		v.setTextColor(mContext.getResources().getColor(R.color.brown));
		if (style) {
			tvDeleteTips.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Row views for GroupListAdapter's song rows.
	 */
	public class ViewHolder {
		public ImageView ivDownload;
		public LinearLayout llTag;
		public TextView tvName;
		public TextView tvProgress;
	}

	/**
	 * Rows come from allMusics, not from ArrayAdapter's own storage, since getItem and getCount
	 * are overridden; names found in musicTags become disabled bold headings, and the rest become
	 * song rows with download state.
	 */
	private class GroupListAdapter extends ArrayAdapter<String> {

		public GroupListAdapter(Context context) {
			super(context, 0);
		}

		@Override
		public String getItem(int position) {
			return allMusics.get(position).getName();
		}

		@Override
		public int getCount() {
			return allMusics.size();
		}

		@Override
		public boolean isEnabled(int position) {
			// Heading rows are disabled so they cannot be clicked.
			return contains(musicTags, getItem(position)) ? false : super.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (contains(musicTags, getItem(position))) {
				// 是tag
				TextView textView = new TextView(mContext);
				textView.setText(getItem(position));

				int padding = getResources().getDimensionPixelOffset(R.dimen.view_item_padding2);
				// setTextSize takes sp, so the pixel dimension is divided by scaledDensity: 36px
				// at 1.5 gives 24sp, which draws as 36px again.
				textView.setTextSize(getResources().getDimension(R.dimen.text_size_large)
						/ getResources().getDisplayMetrics().scaledDensity);
				textView.setPadding(padding, padding, padding, padding);
				textView.getPaint().setFakeBoldText(true);
				textView.setTextColor(MusicListDialogFragment.this.getResources().getColor(R.color.brown));
				textView.setEnabled(false);
				textView.setFocusable(false);

				view = textView;
			} else {
				// 不是tag
				view = LayoutInflater.from(getContext()).inflate(R.layout.music_online_item, null);

				// 设置tag 以及 显示数据
				final ViewHolder holder = new ViewHolder();
				view.setTag(holder);

				holder.llTag = (LinearLayout) view.findViewById(R.id.llTag);
				holder.tvName = (TextView) view.findViewById(R.id.tvName);
				holder.ivDownload = (ImageView) view.findViewById(R.id.ivDownload);
				holder.tvProgress = (TextView) view.findViewById(R.id.tvProgress);

				// ---------------显示数据 start-----------------
				Music music = allMusics.get(position);
				String name = music.getName();
				String singer = music.getSinger();
				if (!TextUtils.isEmpty(singer) && !name.contains(singer)) {
					// 数据包含歌手 并且 歌名中不包含歌手名
					holder.tvName.setText(name + "(" + singer + ")");
				} else {
					holder.tvName.setText(name);
				}

				// The download URL is the key into DownloadThread.threadMap; an entry means the
				// song is queued or downloading, with progress 0 showing the wait text and, for
				// example, 42 showing "42%".
				String tag = MusicService.getDownloadUrl(music);
				DownloadThread downloadThread = DownloadThread.threadMap.get(tag);
				if (downloadThread != null) {
					// 线程没有销毁，可能是在下载或者排队 显示进度条旁的排队
					int progress = downloadThread.getProgress();
					holder.tvProgress.setVisibility(View.VISIBLE);
					if (progress == 0) {
						holder.tvProgress.setText(parent.getResources().getString(R.string.music_download_wait));
					} else {
						holder.tvProgress.setText(progress + "%");
					}
					holder.ivDownload.setVisibility(View.GONE);
				} else {
					// 线程已销毁，不在下载 也不在排队
					holder.tvProgress.setVisibility(View.GONE);
					holder.tvProgress.setText(parent.getResources().getString(R.string.music_download_wait));

					// localMusics contains music 包含 还是不包含
					if (MusicService.localContains(music)) {
						holder.ivDownload.setVisibility(View.GONE);
					} else {
						holder.ivDownload.setVisibility(View.VISIBLE);
					}
				}
				// ---------------显示数据 end-----------------

				holder.llTag.setTag(tag);
			}
			return view;
		}
	}
}
