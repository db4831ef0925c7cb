/*
 * Shows a five-page feature introduction in a ViewPager, with a row of dot indicators, one per
 * page, where the dot of the selected page is highlighted. Pages and dots are built once in
 * onWindowFocusChanged rather than onCreate, because the images are scaled to the pager's measured
 * width, which is known only after layout. The page listener, registered earlier through init,
 * then keeps the dots in step with swipes. Analytics sessions pause and resume with the activity.
 */
package cn.alladex.templetv;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alladex.templetv.view.ViewPagerAdapter;
import cn.alladex.templetv.util.BitmapUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UpgradeActivity extends Activity {

	private Context mContext;
	
	private ViewPager vpUpgrade;
	private LinearLayout llPoints;
	
	/**
	 * Never assigned here, so it stays 0 and the first dot is highlighted when the pages are
	 * built.
	 */
	private int index;
	
	/**
	 * Guards the one-time build: focus changes again whenever another window takes or returns
	 * focus, and a rebuild would add five more dots and replace the adapter.
	 */
	private boolean hasChanged = false;
	
	private ViewPagerAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upgrade);
		
		mContext = this;
		
		findViews();
		init();
		
	}
	
	
	
	private void findViews() {
		vpUpgrade = (ViewPager)findViewById(R.id.vpUpgrade);
		llPoints = (LinearLayout)findViewById(R.id.llPoints);
	}

	
	private void init() {
		vpUpgrade.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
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
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		if (!hasChanged) {
			hasChanged = true;
			
			List<View> views = new ArrayList<View>();
			
			View viewIncan = View.inflate(mContext, R.layout.upgrade_item, null);
			ImageView imgIncan = (ImageView)viewIncan.findViewById(R.id.ivUpgrade);
			// By now the pager has been laid out, so getMeasuredWidth gives its real width and
			// each bitmap is resized to it; before layout it would be 0.
			imgIncan.setImageBitmap(BitmapUtil.getWidthResizedBitmap(getResources(), R.drawable.upgrade_incan, vpUpgrade.getMeasuredWidth()));
			TextView tvIncan = (TextView)viewIncan.findViewById(R.id.tvDesc);
			tvIncan.setTypeface(AppTempleTV.typeFace);
			tvIncan.setText(getString(R.string.upgrade_incan));
			views.add(viewIncan);
			// Each page adds its dot in the same order, so dot i matches page i, which
			// setIndexPoints relies on.
			llPoints.addView(getPointView());
			
			View viewBook = View.inflate(mContext, R.layout.upgrade_item, null);
			ImageView imgBook = (ImageView)viewBook.findViewById(R.id.ivUpgrade);
			imgBook.setImageBitmap(BitmapUtil.getWidthResizedBitmap(getResources(), R.drawable.upgrade_book, vpUpgrade.getMeasuredWidth()));
			TextView tvBook = (TextView)viewBook.findViewById(R.id.tvDesc);
			tvBook.setTypeface(AppTempleTV.typeFace);
			tvBook.setText(getString(R.string.upgrade_book));
			views.add(viewBook);
			llPoints.addView(getPointView());
			
			View viewNoti = View.inflate(mContext, R.layout.upgrade_item, null);
			ImageView imgNoti = (ImageView)viewNoti.findViewById(R.id.ivUpgrade);
			imgNoti.setImageBitmap(BitmapUtil.getWidthResizedBitmap(getResources(), R.drawable.upgrade_noti, vpUpgrade.getMeasuredWidth()));
			TextView tvNoti = (TextView)viewNoti.findViewById(R.id.tvDesc);
			tvNoti.setTypeface(AppTempleTV.typeFace);
			tvNoti.setText(getString(R.string.upgrade_noti));
			views.add(viewNoti);
			llPoints.addView(getPointView());
			
			View viewGather = View.inflate(mContext, R.layout.upgrade_item, null);
			ImageView imgGather = (ImageView)viewGather.findViewById(R.id.ivUpgrade);
			imgGather.setImageBitmap(BitmapUtil.getWidthResizedBitmap(getResources(), R.drawable.upgrade_gather, vpUpgrade.getMeasuredWidth()));
			TextView tvGather = (TextView)viewGather.findViewById(R.id.tvDesc);
			tvGather.setTypeface(AppTempleTV.typeFace);
			tvGather.setText(getString(R.string.upgrade_gether));
			views.add(viewGather);
			llPoints.addView(getPointView());
			
			View viewAdds = View.inflate(mContext, R.layout.upgrade_item, null);
			ImageView imgAdds = (ImageView)viewAdds.findViewById(R.id.ivUpgrade);
			imgAdds.setImageBitmap(BitmapUtil.getWidthResizedBitmap(getResources(), R.drawable.upgrade_adds, vpUpgrade.getMeasuredWidth()));
			TextView tvAdds = (TextView)viewAdds.findViewById(R.id.tvDesc);
			tvAdds.setTypeface(AppTempleTV.typeFace);
			tvAdds.setText(getString(R.string.upgrade_adds));
			views.add(viewAdds);
			llPoints.addView(getPointView());
			
			adapter = new ViewPagerAdapter(views);
			vpUpgrade.setAdapter(adapter);
			
			// Example: index 0 with five dots marks the first dot selected and the other four
			// normal.
			setIndexPoints(index);
		}
	}
	
	
	private ImageView getPointView() {
		// Padding of 2 on every side spaces the dots apart in the row.
		ImageView point = new ImageView(this);
		point.setImageResource(R.drawable.upgrade_point_normal);
		point.setPadding(2, 2, 2, 2);
		return point;
	}
	
	
	/**
	 * Resets every dot to normal before selecting one, so one dot at most is highlighted; an index
	 * at or beyond the dot count leaves all of them normal.
	 */
	private void setIndexPoints(int index) {
		for (int i = 0; i < llPoints.getChildCount(); i++) {
			((ImageView)llPoints.getChildAt(i)).setImageResource(R.drawable.upgrade_point_normal);
		}
		if (llPoints.getChildCount() > index) {
			((ImageView)llPoints.getChildAt(index)).setImageResource(R.drawable.upgrade_point_selected);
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
			// The pager position equals the dot index, since pages and dots were added in pairs.
			setIndexPoints(position);
		}
	}

}
