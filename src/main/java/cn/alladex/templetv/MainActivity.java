package cn.alladex.templetv;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;

import cn.alladex.templetv.adapter.MainPagerAdapter;
import cn.alladex.templetv.util.AnimationUtil;

import com.umeng.analytics.MobclickAgent;

/**
 * 主菜单
 *
 * Pages of menu tiles; the focused tile is zoomed, OK opens the tile's screen.
 */
public class MainActivity extends Activity implements View.OnFocusChangeListener {

	private ViewPager vpMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		vpMain = (ViewPager) findViewById(R.id.vpMain);
		// The pager fills the screen, so the tiles are sized from the display before layout.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		vpMain.setAdapter(new MainPagerAdapter(this, AppTempleTV.getDefaultMenuItems(this),
				dm.widthPixels, dm.heightPixels, this));
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// no bringToFront: in a row (LinearLayout) it would move the tile to the row's end
		if (hasFocus) {
			AnimationUtil.getAnimationUtil().zoomOut(v);
		} else {
			AnimationUtil.getAnimationUtil().zoomIn(v);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
