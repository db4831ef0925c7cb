/*
 * Opens a live channel web page in an external viewer. On creation it hides its own WebView,
 * styles two labels, and then performs a click on the enter label in code. That click broadcasts a
 * pause request to the music service receiver and starts an ACTION_VIEW intent for a fixed web
 * address typed as text/html. The enter label can be clicked again afterwards, and it underlines
 * itself while it has focus.
 */
package cn.alladex.templetv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.alladex.templetv.constant.Constant;

import com.umeng.analytics.MobclickAgent;

public class ChannelActivity extends Activity {

    private WebView wvChannel;
    private TextView tvEnter;
    private TextView tvTips;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        mContext = this;

        findViews();
        initViews();
    }

    /**
     * 初始化控件
     */
    private void findViews() {
        wvChannel = (WebView) findViewById(R.id.wvChannel);
        tvEnter = (TextView) findViewById(R.id.tvEnter);
        tvTips = (TextView) findViewById(R.id.tvTips);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // The page is not rendered in this WebView; the view stays hidden and the external viewer
        // started on click shows it.
        wvChannel.setVisibility(View.GONE);
        tvEnter.setTypeface(AppTempleTV.typeFace);
        tvTips.setTypeface(AppTempleTV.typeFace);

        tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent before the viewer is launched; the receiver listening on this action reads
                // the REQUEST extra and gets the pause code.
                Intent intentMusic = new Intent(Constant.ACTION_MUSIC_SERVICE_RECEIVER);
                intentMusic.putExtra(MusicService.REQUEST, MusicService.REQUEST_PAUSE);
                sendBroadcast(intentMusic);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("http://www.lifetv.org.tw/a_date/live.htm");
                // Sets the URI and the MIME type together, so the intent resolves to an activity
                // that handles HTML views of that address.
                intent.setDataAndType(uri, "text/html");
                startActivity(intent);
            }
        });

        tvEnter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // setFlags replaces the whole paint flag set, so focus leaves only the
                    // underline flag and losing focus clears every flag with 0.
                    tvEnter.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    tvEnter.getPaint().setFlags(0);
                }
            }
        });

        // Runs after the listeners are attached, so the broadcast and the viewer launch happen as
        // soon as the activity is created.
        tvEnter.performClick();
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


}
