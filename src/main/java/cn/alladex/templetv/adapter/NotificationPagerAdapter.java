/*
 * Supplies one ViewPager page per Notification, showing its day, month and year, its title, and a
 * web view that loads the notification's page by appending its ID to a fixed address. When a
 * position lies past the end of viewItems, a view is inflated and appended; otherwise the stored
 * view is reused and rebound. destroyItem only detaches the view, leaving it cached.
 */
package cn.alladex.templetv.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alladex.templetv.AppTempleTV;
import cn.alladex.templetv.NotificationActivity;
import cn.alladex.templetv.R;
import cn.alladex.templetv.entity.Notification;
import cn.alladex.templetv.view.MyViewPager;
import cn.alladex.templetv.view.MyWebView;

import java.util.ArrayList;
import java.util.List;

public class NotificationPagerAdapter extends PagerAdapter
{

	private static String url = "http://wx.templeserver.example/hdtz.aspx?&Type=AndroidTV&ID=";

	/**
	 * Views inflated so far, looked up by page position in instantiateItem and destroyItem.
	 */
	private List<View> viewItems;

	private Context context;

	private List<Notification> notifications;

	private MyViewPager mvp;

	private NotificationActivity ncActivity;

	public NotificationPagerAdapter(Context context, List<Notification> notifications, MyViewPager mvp, NotificationActivity ncActivity)
	{
		this.context = context;
		this.notifications = notifications;
		viewItems = new ArrayList<View>();
		this.mvp = mvp;
		this.ncActivity = ncActivity;

	}

	@Override
	public int getCount()
	{
		return notifications != null ? notifications.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	/**
	 * Uses the View-based overload, so the container is cast to ViewPager; the view stays in
	 * viewItems.
	 */
	@Override
	public void destroyItem(View container, int position, Object object)
	{
		((ViewPager) container).removeView(viewItems.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View view;
		ViewHolder holder;
		if(position > viewItems.size() - 1)
		{
			view = View.inflate(context, R.layout.notification_content_item, null);
			// Makes the page fill the pager, because inflating with a null parent drops the layout
			// params of the XML root.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(params);
			holder = new ViewHolder();
			holder.tvDay = (TextView) view.findViewById(R.id.tvDay);
			holder.tvDay.setTypeface(AppTempleTV.typeFace);
			holder.tvYearMonth = (TextView) view.findViewById(R.id.tvYearMonth);
			holder.tvYearMonth.setTypeface(AppTempleTV.typeFace);
			holder.tvTitle = (TextView) view.findViewById(R.id.tvAsk);
			holder.tvTitle.setTypeface(AppTempleTV.typeFace);
			holder.wbContent = (MyWebView) view.findViewById(R.id.wbContent);
			view.setTag(holder);
			viewItems.add(view);
		}
		else 
		{
			view = viewItems.get(position);
			holder = (ViewHolder) view.getTag();
		}
		Notification notification = notifications.get(position);
		String date = notification.getDate();
		// The date is split on '-', with part 2 shown as the day and parts 1 and 0 as the month
		// and year; fewer than three parts throws ArrayIndexOutOfBoundsException.
		if(date != null && !date.equals(""))
		{
			String[] dateItems = date.split("-");
			holder.tvDay.setText(dateItems[2]);
			holder.tvYearMonth.setText(dateItems[1] + ", " + dateItems[0]);
		}
		holder.tvTitle.setText(notification.getTitle());
		// Set before loadUrl so the page renders with the larger text.
		holder.wbContent.getSettings().setTextSize(WebSettings.TextSize.LARGER);
		holder.wbContent.loadUrl(url + notification.getID());
		container.addView(view);
		return view;
	}

	private class ViewHolder
	{
		TextView tvDay;
		TextView tvYearMonth;
		TextView tvTitle;
		MyWebView wbContent;
	}

}
