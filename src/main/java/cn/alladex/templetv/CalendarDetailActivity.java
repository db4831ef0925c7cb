/*
 * Shows one calendar idiom entry that is passed in through Intent extras: bindDayInfo packs a
 * MyCalendar into extras and getDayInfo rebuilds it in onCreate, finishing with a toast when the
 * entry is flagged empty. After the views are set up, showDayInfo starts a background thread that
 * loads the entry image and hands it to ImageHandler on the main thread. It also registers a
 * one-shot layout listener that, once the third body container has been measured, builds a
 * PageUtil sized to that container and shows the first page. D-pad left/right and the two image
 * buttons page backward and forward through three text views. setPageInfo updates the counter and
 * shows the image in place of the first body column on page 1.
 */
package cn.alladex.templetv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.alladex.templetv.entity.MyCalendar;
import cn.alladex.templetv.util.BitmapUtil;
import cn.alladex.templetv.util.ImageLoader;
import cn.alladex.templetv.util.PageUtil;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Vector;

/**
 * 描述: 成语天天見详情页面
 */
public class CalendarDetailActivity extends Activity implements View.OnClickListener {

    /**
     * The global layout listener fires on every layout pass, including those caused by setting
     * page text, so this flag lets the pager be built and the first page shown just once.
     */
    private boolean hasChanged = false;// 防止布局改变后，多次执行；

    /**
     * Text sizes go to the single-argument TextView.setTextSize, so they are in sp; the body size
     * is also given to the pager so its line breaking matches the views.
     */
    private final int BOOK_TITLE_TEXT_SIZE = 28;
    private final int BOOK_BODY_TEXT_SIZE = 26;
    /**
     * Passed only to the pager together with the body text size.
     */
    private final float TEXT_Y_SCALE = 0.9f;
    /**
     * Used as the line spacing multiplier both on the body TextViews and in the pager, so the
     * lines per page the pager computes match what the views render.
     */
    private final float LINE_SPACE = 1.5f;

    /**
     * Writes each field under the same keys getDayInfo reads, so both must change together. It
     * returns the same intent so callers can chain it into startActivity.
     */
    public static Intent bindDayInfo(Intent intent, MyCalendar calendar) {

        intent.putExtra("isEmpty", calendar.isEmpty);
        intent.putExtra("AppID", calendar.getAppID());
        intent.putExtra("CalendarImg", calendar.getCalendarImg());
        intent.putExtra("Content", calendar.getContent());
        intent.putExtra("Count", calendar.getCount());
        intent.putExtra("Date", calendar.getDate());
        intent.putExtra("Explain", calendar.getExplain());
        intent.putExtra("ID", calendar.getID());
        intent.putExtra("Title", calendar.getTitle());
        return intent;

    }

    private ImageView iv_calendetail;

    private TextView tv_calendetail_title;
    private TextView tv_calendetail_body1;
    private TextView tv_calendetail_body2;
    private TextView tv_calendetail_body3;
    private TextView tvPage;
    private ImageButton ibNextpage;
    private ImageButton ibPerpage;

    private RelativeLayout rl_calendetail_body2;
    private RelativeLayout rl_calendetail_body3;

    /**
     * Rebuilt from the launching intent in onCreate and read by showDayInfo and the layout
     * callback.
     */
    private MyCalendar calendar;// 成语实体

    /**
     * Assigned in showBodyDetail once the container size is known; the paging methods and
     * setPageInfo read it.
     */
    private PageUtil pagerView;// 书籍分页工具;

    /**
     * True from onStop until the next onStart or onRestart; showBodyDetail checks it to skip
     * building the pager after the screen has stopped.
     */
    private boolean isOnStop = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendetail);

        calendar = getDayInfo();

        // getDayInfo defaults isEmpty to true, so an intent that did not go through bindDayInfo
        // ends here.
        if (calendar.isEmpty) {
            Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            prepare();
            showDayInfo();
        }

    }

    /**
     * 获取成语实体
     *
     * @return
     */
    private MyCalendar getDayInfo() {

        Intent intent = getIntent();
        MyCalendar calendar = new MyCalendar();
        // A missing "isEmpty" extra counts as empty, and the other fields are then left unset.
        calendar.isEmpty = intent.getBooleanExtra("isEmpty", true);
        if (!calendar.isEmpty) {
            // Numeric fields fall back to -1 when their extra is absent.
            calendar.setAppID(intent.getIntExtra("AppID", -1));
            calendar.setCalendarImg(intent.getStringExtra("CalendarImg"));
            calendar.setContent(intent.getStringExtra("Content"));
            calendar.setCount(intent.getIntExtra("Count", -1));
            calendar.setDate(intent.getStringExtra("Date"));
            calendar.setExplain(intent.getStringExtra("Explain"));
            calendar.setID(intent.getIntExtra("ID", -1));
            calendar.setTitle(intent.getStringExtra("Title"));
        }
        return calendar;
    }

    /**
     * 初始化资源
     */
    private void prepare() {

        iv_calendetail = (ImageView) findViewById(R.id.iv_calendetail);
        tv_calendetail_title = (TextView) findViewById(R.id.tv_calendetail_title);
        tv_calendetail_body1 = (TextView) findViewById(R.id.tv_calendetail_body1);
        tv_calendetail_body2 = (TextView) findViewById(R.id.tv_calendetail_body2);
        tv_calendetail_body3 = (TextView) findViewById(R.id.tv_calendetail_body3);
        tvPage = (TextView) findViewById(R.id.tv_calendetail_page);
        rl_calendetail_body2 = (RelativeLayout) findViewById(R.id.rl_calendetail_body2);
        rl_calendetail_body3 = (RelativeLayout) findViewById(R.id.rl_calendetail_body3);

        tv_calendetail_title.setTypeface(AppTempleTV.typeFace);
        tv_calendetail_body1.setTypeface(AppTempleTV.typeFace);
        tv_calendetail_body2.setTypeface(AppTempleTV.typeFace);
        tv_calendetail_body3.setTypeface(AppTempleTV.typeFace);

        // setTextSize(float) takes sp, so the title is 28 sp and the body columns 26 sp.
        tv_calendetail_title.setTextSize(BOOK_TITLE_TEXT_SIZE);

        tv_calendetail_body1.setTextSize(BOOK_BODY_TEXT_SIZE);
        // Adds no extra space and multiplies the line height by LINE_SPACE; PageUtil gets the same
        // value at setLineSpace.
        tv_calendetail_body1.setLineSpacing(0, LINE_SPACE);

        tv_calendetail_body2.setTextSize(BOOK_BODY_TEXT_SIZE);
        tv_calendetail_body2.setLineSpacing(0, LINE_SPACE);

        tv_calendetail_body3.setTextSize(BOOK_BODY_TEXT_SIZE);
        tv_calendetail_body3.setLineSpacing(0, LINE_SPACE);

        tvPage.setTypeface(AppTempleTV.typeFace);

        ibPerpage = (ImageButton) findViewById(R.id.ib_knowledge_perpage);
        ibNextpage = (ImageButton) findViewById(R.id.ib_knowledge_nextpage);

        // Both buttons go to onClick, which dispatches on the view id.
        ibPerpage.setOnClickListener(this);
        ibNextpage.setOnClickListener(this);
    }

    /*
     * 显示成语的相关信息
     */
    private void showDayInfo() {
        String imgUrl = calendar.getCalendarImg();
        // Handler's no-argument constructor binds to the calling thread's Looper, so creating it
        // here in onCreate makes handleMessage run on the main thread.
        ImageHandler handler = new ImageHandler(iv_calendetail);
        ImageThread thread = new ImageThread(handler, imgUrl);
        thread.start();

        // The pager needs the real size of the third body container, which is known only after
        // layout. The listener is never removed; hasChanged makes later passes do nothing.
        rl_calendetail_body3.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (!hasChanged) {
                    hasChanged = true;
                    showBodyDetail(calendar);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        isOnStop = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isOnStop = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);//umeng中相关
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//umeng中相关
    }

    @Override
    protected void onStop() {
        super.onStop();
        isOnStop = true;
    }

    /*
     * 显示成语的详情
     */
    private synchronized void showBodyDetail(MyCalendar calendar) {
        String title = calendar.getTitle();

        tv_calendetail_title.setText(title);

        try {
            try {
                // Pauses the calling thread for 200 ms before reading the container's measured
                // size.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            int mWidth = rl_calendetail_body3.getMeasuredWidth();
            int mHeight = rl_calendetail_body3.getMeasuredHeight();
            // A container with no size yet, or one wider than tall while the activity is still
            // running, gets one more 200 ms wait. For example, 0x0 or 800x400 waits again and
            // 400x800 does not.
            if (mWidth <= 0 || mHeight <= 0 || (mWidth > mHeight && !isOnStop)) {
                mWidth = rl_calendetail_body3.getMeasuredWidth();
                mHeight = rl_calendetail_body3.getMeasuredHeight();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // If the activity stopped during the waits, no pager is built. Because hasChanged is
            // already true, later layout passes do not try again.
            if (isOnStop) {
                return;
            }


            // The size is read again here, after the waits, so the pager uses whatever the
            // container measures at this point.
            pagerView = new PageUtil(this, rl_calendetail_body3.getMeasuredWidth(), rl_calendetail_body3.getMeasuredHeight());
            pagerView.setLineSpace(LINE_SPACE);
            pagerView.setTextSize(BOOK_BODY_TEXT_SIZE, TEXT_Y_SCALE);
            pagerView.setTypeFace(AppTempleTV.typeFace);
            pagerView.setUnite(3, 2);
            // An IOException from openbook or the first page ends the method without showing any
            // body text.
            pagerView.openbook(calendar.getContent());
            // Nothing is shown yet, so the first call to nextPages yields the first page and sets
            // the counter.
            showNextPage();

        } catch (IOException e) {
        }
    }

    /**
     * Left and right are consumed, returning true, and page through the content; every other key
     * goes to the superclass, so back and the rest behave normally.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                showPrepage();

                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                showNextPage();

                break;

            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /*
     * 显示上一页面
     */
    public synchronized void showPrepage() {
        try {
            Vector<String>[] lines = pagerView.prePages();
            if (lines[0] == null && lines[1] == null && lines[2] == null) {

                Toast.makeText(this, getResources().getString(R.string.knowledge_first_page), Toast.LENGTH_SHORT).show();
                return;

            } else {
                setText(tv_calendetail_body1, lines[0]);
                setText(tv_calendetail_body2, lines[1]);
                setText(tv_calendetail_body3, lines[2]);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        setPageInfo();
    }

    /*
     * 显示下一页面
     */
    public synchronized void showNextPage() {
        try {
            Vector<String>[] lines = pagerView.nextPages();
            if (lines[0] == null && lines[1] == null && lines[2] == null) {
                return;
            } else {

                setText(tv_calendetail_body1, lines[0]);
                setText(tv_calendetail_body2, lines[1]);
                setText(tv_calendetail_body3, lines[2]);
            }
        } catch (IOException e) {

        }
        setPageInfo();

    }

    /*
     * 显示页码信息
     */
    private void setPageInfo() {
        int maxPage = pagerView.getMaxPageNum();
        int indexPage = pagerView.getPositionPage();

        String pageInfo = indexPage + "/" + maxPage;
        tvPage.setText(pageInfo);
        if (indexPage == 1) {
            iv_calendetail.setVisibility(View.VISIBLE);
            tv_calendetail_body1.setVisibility(View.GONE);
            rl_calendetail_body2.setVisibility(View.GONE);

        } else {
            iv_calendetail.setVisibility(View.GONE);
            tv_calendetail_body1.setVisibility(View.VISIBLE);
            rl_calendetail_body2.setVisibility(View.VISIBLE);
        }

    }

    /*
     * 设置内容
     */
    private synchronized void setText(TextView textView, Vector<String> lines) {
        String text = "";
        if (lines != null) {
            for (String line : lines) {
                text += line;
                text += "\n";
            }
        } else {
            text = "";
        }
        textView.setText(text);
    }

    /*
     * 判断是否为第一页
     */
    private boolean isFirstPage() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ib_knowledge_perpage:
                showPrepage();
                break;

            case R.id.ib_knowledge_nextpage:
                showNextPage();
                break;
        }

    }

    /**
     * 启动线程获取网络图片
     */
    private class ImageThread extends Thread {

        private ImageHandler handler;
        private String url;

        public ImageThread(ImageHandler handler, String url) {
            super();
            this.handler = handler;
            this.url = url;
        }

        @Override
        public void run() {

            Bitmap bitmap = ImageLoader.getBitmap(url);
            if (bitmap != null) {
                Message msg = new Message();
                msg.obj = bitmap;
                handler.sendMessage(msg);
            }
        }

    }

    /**
     * 更新图片
     */
    private class ImageHandler extends Handler {
        private ImageView imageView;

        public ImageHandler(ImageView imageView) {

            this.imageView = imageView;
        }

        @Override
        public void handleMessage(Message msg) {

            Bitmap bitmap = (Bitmap) msg.obj;
            // The width is read when the message is handled, so it is the view's size at that
            // moment, not at thread start.
            int width = imageView.getMeasuredWidth();
            bitmap = BitmapUtil.getWidthResizedBitmap(bitmap, width);
            imageView.setImageBitmap(bitmap);
        }
    }

}
