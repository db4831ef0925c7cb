/*
 * Shows a text book as two-page spreads in a ViewPager, can play the book's cloud music track, and
 * remembers reading progress and playback position per user and title. At startup it reuses cached
 * pages if the saved font size and row match the current ones. Otherwise BookLoadingThread splits
 * the text into pages off the UI thread, caches them and posts them to BookLoadingHandler, which
 * calls finishLoadBook to build the adapter and restore the page. Selecting a page saves progress
 * as JSON, and font changes from the menu dialog redo the pagination. Audio is prepared on a
 * worker thread, toggled with the Enter key and paused on onPause or the home key.
 */
package cn.alladex.templetv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.alladex.templetv.constant.Constant;
import cn.alladex.templetv.entity.Book;
import cn.alladex.templetv.entity.BookReadingInfo;
import cn.alladex.templetv.util.BookPageUtil;
import cn.alladex.templetv.util.FileManager;
import cn.alladex.templetv.util.HttpConnector;
import cn.alladex.templetv.util.PreferencesUtil;
import cn.alladex.templetv.view.BookPageView;
import cn.alladex.templetv.view.ProgressDialogFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookReadActivity extends Activity implements MediaPlayer.OnPreparedListener {

    private Book book;
    private Context mContext;
    private Dialog fontSetDialog;
    private ViewPager vpBook;
    private TextView tvName, tvPage;
    private BookPagerAdapter adapter;
    private MediaPlayer mediaPlayer;
    /**
     * One inner list of text lines per page; BookPagerAdapter shows two entries of this list on
     * each spread, so the spread count is about half its size.
     */
    private List<List<String>> pages;
    private BookReadingInfo bookReadingInfo;
    private BookLoadingHandler bookLoadingHandler;
    private ProgressDialogFragment progressDialogFragment;
    private BookPageUtil bookPageUtil;
    private String cloudMusic;

    /**
     * Saved beside the font size as part of the cache check in init; the adapter itself hard-codes
     * two pages per spread and never reads this field.
     */
    private final int row = 2;
    private HomeKeyEventBroadCastReceiver receiver;
    private final int STATE_STOP = 0;
    private final int STATE_START = 1;
    private final int STATE_PAUSE = 2;
    public static final int STATE_PREPARING = 3;
    public static final int STATE_PREPARED = 4;

    /**
     * Written from the preparation thread as well as the UI thread; onKeyDown reads it to ignore
     * Enter while the source is still preparing.
     */
    private int state = STATE_STOP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a book extra the activity finishes at once and init never runs, so receiver and
        // mediaPlayer stay null; onDestroy checks both for null for this reason.
        Serializable book = getIntent().getSerializableExtra("book");
        if (book != null) {
            this.book = (Book) book;
            setContentView(R.layout.book_read_activity);
            mContext = this;
            findViews();
            init();
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Pausing first fixes the position that is then saved, so prepareMusic can seek back to it
        // the next time this book opens.
        pauseMusic();
        if (cloudMusic != null) {
            int position = mediaPlayer.getCurrentPosition();
            PreferencesUtil.setBookPlayPosition(this, AppTempleTV.getUserId(this),
                    cloudMusic, position);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the player is released stops a late home-key broadcast from calling
        // pauseMusic on a released player.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    private void findViews() {
        vpBook = (ViewPager) findViewById(R.id.vpBookContent);
        tvName = (TextView) findViewById(R.id.tvName);
        tvPage = (TextView) findViewById(R.id.tvPage);
    }

    private void init() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        cloudMusic = book.getCloudMusic();
        if (!TextUtils.isEmpty(cloudMusic)) {
            // Asks the app's MusicService to pause before the book's own track is prepared, so the
            // two don't play at once.
            Intent intentMusic = new Intent(Constant.ACTION_MUSIC_SERVICE_RECEIVER);
            intentMusic.putExtra(MusicService.REQUEST, MusicService.REQUEST_PAUSE);
            sendBroadcast(intentMusic);
            prepareMusic();
        }

        // homeKey监听
        receiver = new HomeKeyEventBroadCastReceiver();
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        bookLoadingHandler = new BookLoadingHandler();

        // Two pages sit side by side and each gets a margin on its left and right, so each page
        // gets half the screen width minus two margins. The height loses the top margins and the
        // bottom bar.
        int width = getResources().getDisplayMetrics().widthPixels / 2
                - getResources().getDimensionPixelSize(R.dimen.view_group_margin) * 2;
        int height = getResources().getDisplayMetrics().heightPixels
                - getResources().getDimensionPixelSize(R.dimen.view_group_margin) * 3
                - getResources().getDimensionPixelSize(R.dimen.book_read_bottom);

        bookPageUtil = BookPageUtil.getInstance(mContext, width, height);

        progressDialogFragment = new ProgressDialogFragment();
        tvName.setText(book.getTitle());

        boolean bookNeed2Load = false;
        String bookReadingInfoStr = PreferencesUtil.getBookReadingInfo(mContext,
                AppTempleTV.getUserId(this), book.getTitle());
        if (!TextUtils.isEmpty(bookReadingInfoStr)) {
            try {
                bookReadingInfo = new Gson().fromJson(bookReadingInfoStr, BookReadingInfo.class);
                // Cached pages are used only when they were made with the same font size and row;
                // if either differs, the info gets the current values and the book is split into
                // pages again.
                if (bookReadingInfo.getTextSize() == bookPageUtil.contentFontSize
                        && bookReadingInfo.getRow() == row) {
                    String dataString = FileManager.getData(mContext, "Book", book.getTitle()
                            + ".pages");
                    if (!TextUtils.isEmpty(dataString)) {
                        pages = new Gson().fromJson(dataString,
                                new TypeToken<List<List<String>>>() {
                                }.getType());
                        finishLoadBook();
                    } else {
                        bookNeed2Load = true;
                    }
                } else {
                    bookReadingInfo.setTextSize(bookPageUtil.contentFontSize);
                    bookReadingInfo.setRow(row);
                    bookNeed2Load = true;
                }
            } catch (Exception e) {
                bookNeed2Load = true;
                e.printStackTrace();
                MobclickAgent.reportError(this, e);
            }
        } else {
            bookNeed2Load = true;
        }
        if (bookNeed2Load) {
            loadBook();
        }
    }

    private void loadBook() {
        BookLoadingThread bookLoadingThread = new BookLoadingThread();
        bookLoadingThread.start();
        if (!progressDialogFragment.isAdded()) {
            progressDialogFragment.show(getFragmentManager(), "progressDialogFragment");
        }
    }

    private void finishLoadBook() {
        adapter = new BookPagerAdapter();
        vpBook.setAdapter(adapter);
        vpBook.setOnPageChangeListener(new OnBookPageChangeListener());
        int readingIndex = 0;
        if (bookReadingInfo != null) {
            // Progress is stored as position / (count - 1). With 10 spreads, leaving spread 4
            // stores 4/9 ≈ 0.444, and 0.444 × 10 = 4.44 gives index 4 again. Progress 1.0 gives
            // 10, which ViewPager clamps to the last item, 9.
            readingIndex = (int) (bookReadingInfo.getProgress() * adapter.getCount());
            vpBook.setCurrentItem(readingIndex, false);
        } else {
            bookReadingInfo = new BookReadingInfo();
            bookReadingInfo.setTextSize(bookPageUtil.contentFontSize);
        }
        // A jump to a nonzero item fires onPageSelected, which updates the counter and saves.
        // Staying on item 0 fires nothing, so this branch sets the counter and saves by itself.
        if (readingIndex == 0) {
            tvPage.setText(((int) (bookReadingInfo.getProgress() * adapter.getCount())) + 1 + "/"
                    + adapter.getCount());
            PreferencesUtil.setBookReadingInfo(mContext, AppTempleTV.getUserId(this),
                    book.getTitle(), new Gson().toJson(bookReadingInfo));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both cases still fall through to super.onKeyDown, so the system's default handling of
        // these keys also runs.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                showDialog();
                break;
            case KeyEvent.KEYCODE_ENTER:
                // Ignoring Enter while preparing keeps start() from being called on a player that
                // has not finished prepare().
                if (state != STATE_PREPARING) {
                    if (mediaPlayer.isPlaying()) {
                        pauseMusic();

                    } else {
                        playMusic();
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private Dialog showDialog() {
        // The dialog is built once and reused, so each menu press only switches it between shown
        // and hidden.
        if (fontSetDialog == null) {
            View view = View.inflate(mContext, R.layout.font_set_dialog, null);
            TextView tvPlus = (TextView) view.findViewById(R.id.plus);
            TextView tvMinus = (TextView) view.findViewById(R.id.minus);
            FontSetListener fontSetListener = new FontSetListener();
            tvPlus.setOnClickListener(fontSetListener);
            tvMinus.setOnClickListener(fontSetListener);
            fontSetDialog = new Dialog(mContext, R.style.rightDialog);
            fontSetDialog.setContentView(view);
            Window window = fontSetDialog.getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // x is set to the full screen width, and the window is one eighth of the screen wide
            // and full height.
            windowParams.x = displayMetrics.widthPixels;
            windowParams.y = 0;
            window.setAttributes(windowParams);
            window.setLayout(displayMetrics.widthPixels * 1 / 8, displayMetrics.heightPixels);
        }

        if (fontSetDialog.isShowing()) {
            fontSetDialog.dismiss();
        } else {
            fontSetDialog.show();
        }
        return fontSetDialog;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts playback as soon as the source is ready; no key press is needed for the first
        // play.
        state = STATE_PREPARED;
        playMusic();

    }

    /**
     * reset() clears any earlier source before setDataSource. Only the reset and the thread start
     * run under the lock; the thread body runs later without it.
     */
    private synchronized void prepareMusic() {
        mediaPlayer.reset();
        new Thread() {
            @Override
            public void run() {
                try {
                    state = STATE_PREPARING;
                    mediaPlayer.setDataSource(cloudMusic);
                    mediaPlayer.prepare();
                    int position = PreferencesUtil.getBookPlayPosition(mContext,
                            cloudMusic, AppTempleTV.getUserId(mContext));
                    // A stored position is used only if it falls inside the track; zero or a value
                    // past the duration leaves playback at the start.
                    if (position > 0 && position < mediaPlayer.getDuration()) {
                        mediaPlayer.seekTo(position);
                    }
                } catch (Exception e) {
                    // On any failure the state goes back to STATE_STOP, so Enter is no longer
                    // blocked by STATE_PREPARING.
                    state = STATE_STOP;
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }

            }
        }.start();
    }

    private synchronized void playMusic() {
        // The isPlaying checks here and in pauseMusic make repeated calls harmless, so onPause,
        // the home key and Enter can each call them freely.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            state = STATE_START;
        }

    }

    private synchronized void pauseMusic() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            state = STATE_PAUSE;
        }

    }

    private class FontSetListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.plus:
                    enlargeTextSize();
                    break;
                case R.id.minus:
                    reduceTextSize();
                    break;
            }
        }
    }

    public void reduceTextSize() {
        // One step is 3 scaled pixels. At scaledDensity 2.0, a size of 40 becomes 40 − 6 = 34, and
        // the step is refused with a toast if 34 is below minContentFontSize.
        int targetSize = (int) (bookPageUtil.contentFontSize - 3
                * getResources().getDisplayMetrics().scaledDensity);

        if (targetSize >= bookPageUtil.minContentFontSize) {
            fontSizeChanged(targetSize);
        } else {
            Toast.makeText(mContext, R.string.book_min_font_size_limit, Toast.LENGTH_SHORT).show();
        }
    }

    public void enlargeTextSize() {
        // Same step upward: at scaledDensity 2.0, 40 becomes 46 and is refused if above
        // maxContentFontSize.
        int targetSize = (int) (bookPageUtil.contentFontSize + 3
                * getResources().getDisplayMetrics().scaledDensity);

        if (targetSize <= bookPageUtil.maxContentFontSize) {
            fontSizeChanged(targetSize);
        } else {
            Toast.makeText(mContext, R.string.book_max_font_size_limit, Toast.LENGTH_SHORT).show();
        }
    }

    private void fontSizeChanged(int targetSize) {
        // The new size goes into the shared BookPageUtil before pagination, so the loading thread
        // splits the text with it. It also goes into the reading info, so the cache check in init
        // matches next time.
        bookPageUtil.contentFontSize = targetSize;
        bookReadingInfo.setTextSize(targetSize);
        PreferencesUtil.setBookTextSize(mContext, AppTempleTV.getUserId(this), targetSize);
        bookPageUtil.fontSizeChanged();
        // The progress dialog is shown only if it is not already added, so a second font change
        // during a load doesn't show it twice.
        if (!progressDialogFragment.isAdded()) {
            progressDialogFragment.show(getFragmentManager(), "progressDialogFragment");
        }
        BookLoadingThread bookLoadingThread = new BookLoadingThread();
        bookLoadingThread.start();
    }

    private class BookPagerAdapter extends PagerAdapter {

        /**
         * Spreads built once stay here by position; destroyItem only detaches them, so scrolling
         * back reuses them. A new adapter after each load starts with an empty map.
         */
        private Map<Integer, ViewGroup> views = new HashMap<Integer, ViewGroup>();

        @Override
        public int getCount() {
            // Rounds up so that an odd last page gets a spread of its own: 5 pages give 2 + 1 = 3
            // spreads, and the last holds one page.
            int count = pages.size() / 2;
            if (pages.size() % 2 != 0) {
                count += 1;
            }
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewGroup view = views.get(position);
            if (view == null) {

                view = new LinearLayout(mContext);
                for (int i = 0; i < 2; i++) {
                    // Spread p holds pages 2p and 2p + 1; the index check leaves out the missing
                    // second page on the last spread when the page count is odd.
                    int index = position * 2 + i;
                    if (index < pages.size()) {
                        List<String> lines = pages.get(index);
                        View v = new BookPageView(mContext, bookPageUtil, lines);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                        // Width 0 with weight 1 makes the two pages of a spread share the width
                        // equally.
                        params.weight = 1;
                        int margin = getResources().getDimensionPixelSize(
                                R.dimen.view_group_margin);
                        params.setMargins(margin, margin, margin, 0);
                        view.addView(v, params);
                    }
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(params);
                views.put(position, view);
            }
            container.addView(view);
            return view;
        }
    }

    private class OnBookPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The fraction runs from 0 on the first spread to 1 on the last and is what
            // finishLoadBook multiplies back by the spread count.
            float progress = position * 1.0f / (adapter.getCount() - 1);
            bookReadingInfo.setProgress(progress);
            tvPage.setText(position + 1 + "/" + adapter.getCount());
            PreferencesUtil.setBookReadingInfo(mContext, AppTempleTV.getUserId(mContext),
                    book.getTitle(), new Gson().toJson(bookReadingInfo));
            // Each time the last spread is selected, HttpConnector.addRead is called with the user
            // id, the book id and the fixed value "3".
            if (position == adapter.getCount() - 1) {
                try {
                    HttpConnector.getInstance().addRead(null, null,
                            AppTempleTV.getUserId(mContext) + "", book.getID() + "", "3");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {
        static final String SYSTEM_REASON = "reason";
        static final String SYSTEM_HOME_KEY = "homekey";
        static final String SYSTEM_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The system sends this action when the user leaves for the home screen or recent
            // apps. The reason extra tells them apart, and only the home key pauses audio.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (reason != null) {
                    if (reason.equals(SYSTEM_HOME_KEY)) {
                        pauseMusic();
                    } else if (reason.equals(SYSTEM_RECENT_APPS)) {
                    }
                }
            }
        }
    }

    private class BookLoadingThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Pagination runs off the UI thread. The result is cached under the book title so
            // later opens with the same font size and row can skip this step; the shown adapter
            // keeps its pages until the handler sets the new ones.
            List<List<String>> pages = bookPageUtil.readBook(book.getTxtFile());
            FileManager.saveData(mContext, new Gson().toJson(pages), "Book", book.getTitle()
                    + ".pages");
            // Sending the result through the handler moves the adapter rebuild back onto the UI
            // thread.
            bookLoadingHandler.obtainMessage(0, pages).sendToTarget();
        }
    }

    @SuppressLint("HandlerLeak")
    private class BookLoadingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dismiss is skipped once the activity is destroyed; the pages are still set and
            // finishLoadBook still runs.
            if (progressDialogFragment != null && !isDestroyed()) {
                progressDialogFragment.dismiss();
            }
            pages = (List<List<String>>) msg.obj;
            finishLoadBook();
        }
    }
}
