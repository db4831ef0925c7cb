/*
 * Lays the menu out as pages of line rows by lineNum cells, so 2 × 4 = 8 items per page by
 * default. getCount and instantiateItem cut the list the same way. Each page view is kept in
 * viewItems and refilled with new rows on every instantiateItem. A cell shows a scaled icon and a
 * name. Clicking a cell sends an analytics event and starts the activity that the item names; the
 * caller's focus listener is attached to every cell.
 */
package cn.alladex.templetv.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alladex.templetv.AppTempleTV;
import cn.alladex.templetv.R;
import cn.alladex.templetv.entity.MenuItem;
import cn.alladex.templetv.util.BitmapUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends PagerAdapter {
	private Context context;
	private List<MenuItem> menuItems;
	private List<View> viewItems;
	private int width;
	private int height;
	private int line = 2;// 每页多少行
	private int lineNum = 4;// 每行放多少个
	private int leftRightMargin = 5;// 菜单项左右间距
	private LinearLayout.LayoutParams paramsLine;
	private LinearLayout.LayoutParams paramsMenu;
	private android.view.View.OnFocusChangeListener listener;
	
	public MainPagerAdapter(Context context, List<MenuItem> menuItems,
			int width, int height, View.OnFocusChangeListener listener) {
		this.context = context;
		this.menuItems = menuItems;
		this.width = width;
		this.height = height;
		this.listener = listener;
		viewItems = new ArrayList<View>();

		// The row height is the page height divided by line, for example 600 / 2 = 300. Both
		// layout params are built here, so later calls to setLine or setLineNum do not change
		// them.
		paramsLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (height * 1.0 / line));
		
		// The cell width is width / lineNum, for example 1280 / 4 = 320.
		paramsMenu = new LinearLayout.LayoutParams((int) (width * 1.0 / lineNum),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsMenu.gravity = Gravity.CENTER;
	}

	@Override
	public int getCount() {
		// Rounds up: 11 items / 8 per page = 1.375, which gives 2 pages; an empty list gives 0.
		return menuItems != null ? (int) Math.ceil(menuItems.size() * 1.0
				/ (line * lineNum)) : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(viewItems.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view;
		// A new view is appended, so it lands at index position only when position equals the
		// current size of viewItems.
		if (position > viewItems.size() - 1) {
			view = View.inflate(context, R.layout.main_page_item, null);

			LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(mParam);
			viewItems.add(view);
		} else {
			view = viewItems.get(position);
		}

		// With 11 items, page 1 covers from 8 to 16, and to is clamped to 11, so it holds 3 items.
		int from = line * position * lineNum;
		int to = (position + 1) * line * lineNum;
		if (to > menuItems.size()) {
			to = menuItems.size();
		}

		List<MenuItem> temp = new ArrayList<MenuItem>();
		temp.addAll(menuItems.subList(from, to));

		LinearLayout llPage = (LinearLayout) view.findViewById(R.id.llPage);
		// A reused page drops the rows it was given before.
		llPage.removeAllViews();
		// This local shadows the field and counts the rows this page needs: 3 items give ceil(3 /
		// 4) = 1.
		int line = (int) Math.ceil(temp.size() * 1.0 / lineNum);

		for (int i = 0; i < line; i++) {
			View lineView = View.inflate(context, R.layout.main_line_item, null);
			LinearLayout llLine = (LinearLayout) lineView.findViewById(R.id.llLine);
			llLine.setLayoutParams(paramsLine);

			// Cells i*lineNum up to (i+1)*lineNum, clamped to temp.size(), fill row i; for example
			// row 0 of 3 items covers 0 to 3.
			int firstIndex = i * lineNum;
			int lastIndex = (i + 1) * lineNum;
			if (lastIndex > temp.size()) {
				lastIndex = temp.size();
			}
			
			for (int j = firstIndex; j < lastIndex; j++) {
				MenuItem menuItem = temp.get(j);
				View menuView = View.inflate(context, R.layout.main_menu_item,
						null);
				RelativeLayout rlMenuItem = (RelativeLayout) menuView
						.findViewById(R.id.rlMenuItem);
				rlMenuItem.setOnClickListener(new MyMenuOnClickListener(
						menuItem));
				rlMenuItem.setOnFocusChangeListener(listener);
				menuView.setLayoutParams(paramsMenu);

				ImageView ivMenu = ((ImageView) menuView
						.findViewById(R.id.ivMenu));
				Bitmap bitmap = BitmapUtil.getBitmap(context.getResources(),
						menuItem.getImgRes());

				double scale = bitmap.getWidth() * 1.0 / bitmap.getHeight(); 
				// The right side is the cell's aspect ratio, (width/lineNum)/(height/line); 1280 ×
				// 2 / 4 / 600 ≈ 1.07. An icon wider than that is fitted to the cell width, any
				// other icon to the cell height, each less 15 pixels.
				if(scale > width * this.line * 1.0 / lineNum / height){
					//按宽度比较
					bitmap = BitmapUtil.getWidthResizedBitmap(bitmap, width / lineNum - 15);
				}else{
					//按高度比较
					bitmap = BitmapUtil.getHeightResizedBitmap(bitmap, height / this.line - 15);
				}
				
				ivMenu.setImageBitmap(bitmap);
				
				TextView tvName = (TextView) menuView.findViewById(R.id.tvName);
				tvName.setTypeface(AppTempleTV.typeFace);
				tvName.setText(menuItem.getName());

				llLine.addView(menuView);
			}
			llPage.addView(lineView);
		}
		container.addView(view);
		return view;
	}

	/**
	 * Holds the item it was made for, so each cell opens its own activity.
	 */
	private class MyMenuOnClickListener implements View.OnClickListener {
		private MenuItem menuItem;

		public MyMenuOnClickListener(MenuItem menuItem) {
			this.menuItem = menuItem;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// The class name from getIntentName is resolved in this context's package.
			intent.setClassName(context, menuItem.getIntentName());
			
			// 友盟统计
			String partName = menuItem.getName();
			// The name is matched against string resources to pick an event id; a name matching
			// none sends no event, but the activity still starts.
			if (partName.equals(context.getString(R.string.music))) {
				MobclickAgent.onEvent(context, "click_menu_music"); 
			} else if (partName.equals(context.getString(R.string.incantation))) {
				MobclickAgent.onEvent(context, "click_menu_incantation"); 
			} else if (partName.equals(context.getString(R.string.everyday))) {
				MobclickAgent.onEvent(context, "click_menu_video"); 
			} else if (partName.equals(context.getString(R.string.innerword))) {
				MobclickAgent.onEvent(context, "click_menu_innerword"); 
			} else if (partName.equals(context.getString(R.string.question))) {
				MobclickAgent.onEvent(context, "click_menu_question"); 
			} else if (partName.equals(context.getString(R.string.knowledge))) {
				MobclickAgent.onEvent(context, "click_menu_knowledge"); 
			} else if (partName.equals(context.getString(R.string.calendar))) {
				MobclickAgent.onEvent(context, "click_menu_calendar"); 
			} else if (partName.equals(context.getString(R.string.book))) {
				MobclickAgent.onEvent(context, "click_menu_book"); 
			} else if (partName.equals(context.getString(R.string.notification))) {
				MobclickAgent.onEvent(context, "click_menu_notification"); 
			} else if (partName.equals(context.getString(R.string.master_temple))) {
				MobclickAgent.onEvent(context, "click_menu_master"); 
			} else if (partName.equals(context.getString(R.string.personal_set))) {
				MobclickAgent.onEvent(context, "click_menu_personal"); 
			}
			
			context.startActivity(intent);
		}
	}

	public int getLine() {
		return line;
	}

	/**
	 * Changes the page count and the slicing from then on, but not the row height already fixed in
	 * paramsLine.
	 */
	public void setLine(int line) {
		this.line = line;
	}

	public int getLineNum() {
		return lineNum;
	}

	/**
	 * Changes the items per row and the page size, but not the cell width already fixed in
	 * paramsMenu.
	 */
	public void setLineNum(int lineNum) {
		this.lineNum = lineNum;
	}

}
