package cn.alladex.templetv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.alladex.templetv.adapter.NotificationListAdapter;
import cn.alladex.templetv.entity.Notification;
import cn.alladex.templetv.net.HttpConnector;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示最新通知列表 NotificationListFragment
 * 
 * 
 */
@SuppressLint("NewApi")
public class NotificationListFragment extends Fragment {

	private ListView listView;
	private List<Notification> notifications;
	private NotificationListAdapter nlAdpter;
	private View footView;
	private FragmentManager manager;
	private FragmentTransaction transaction;

	private Context mContext;

	/**
	 * Next server page to request. It starts at 1 and advances only when a fetch returns at least
	 * one notification, so an empty page is requested again next time.
	 */
	private int pageIndex = 1;
	/**
	 * Lets only the first successful load open its first notification in the content pane.
	 */
	private boolean isFirst = true;

	private MyHandler myHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.notification_list, null);
		listView = (ListView) view.findViewById(R.id.ncList);
		initData();
		init();
		return view;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		myHandler = new MyHandler();
		mContext = getActivity();
		notifications = new ArrayList<Notification>();
		manager = getFragmentManager();

		listView.setOnItemClickListener(new MyClickListenser());
	}

	private void init() {
		getNocitications();
	}

	/**
	 * 设置第一条目内容显示
	 */
	private void setFirstItem() {
		// Reached only after a non-empty fetch, so index 0 exists.
		Notification notification = notifications.get(0);
		transaction = manager.beginTransaction();
		NotificationContentFragment ncFragment = new NotificationContentFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("notification", notification);
		ncFragment.setArguments(bundle);
		transaction.replace(R.id.llContent, ncFragment, "llContent");
		// 事务管理器对象提交
		transaction.commit();
	}

	/**
	 * 获得Notification
	 */
	private void getNocitications() {
		GetNociticationsThread gnThread = new GetNociticationsThread();
		gnThread.start();
	}

	/**
	 * ListView条目点击监听
	 * 
	 * 
	 */
	private class MyClickListenser implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int postion,
				long id) {
			// Positions past the list belong to the footer view, and clicking there loads the next
			// page. Item clicks stay detached until the load ends and reattaches them, so repeated
			// clicks don't start parallel fetches.
			if (postion < notifications.size()) {
				Notification notification = notifications.get(postion);
				transaction = manager.beginTransaction();
				NotificationContentFragment ncFragment = new NotificationContentFragment();
				Bundle bundle = new Bundle();
				bundle.putParcelable("notification", notification);
				ncFragment.setArguments(bundle);
				transaction.replace(R.id.llContent, ncFragment, "llContent");
				// 事务管理器对象提交
				transaction.commit();
			} else {
				listView.setOnItemClickListener(null);
				getNocitications();
			}
		}
	}

	/**
	 * footView监听
	 * 
	 */
	private class FootViewListenser implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The footer stays disabled until the load ends and the handler re-enables it.
			footView.setEnabled(false);
			getNocitications();
		}
	}

	/**
	 * 获得notification线程
	 * 
	 */
	private class GetNociticationsThread extends Thread {
		@Override
		public void run() {
			super.run();
			String result = HttpConnector.getNotifications(String
					.valueOf(pageIndex));
			if (!result.equals("error") && !result.equals("empty")) {
				try {
				List<Notification> notifications = new Gson().fromJson(result,
						new TypeToken<List<Notification>>() {
						}.getType());
				if (notifications != null && !notifications.isEmpty()) {
					// The new items go to the handler, which appends them on the UI thread.
					pageIndex++;
					myHandler.obtainMessage(0, notifications).sendToTarget();
					return;
				}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
			// Nothing new (error, "empty" past the last page, a reply that is no list): the handler
			// still unlocks the list.
			myHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * 创建handler
	 * 
	 * 
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The fragment has left its activity: nothing to show.
			if (getActivity() == null) {
				return;
			}
			if (msg.obj != null) {
				notifications.addAll((List<Notification>) msg.obj);
			}
			// The first reply creates the adapter and adds the footer before setAdapter.
			// Later loads only refresh the existing adapter.
			if (nlAdpter != null) {
				nlAdpter.notifyDataSetChanged();
				listView.setOnItemClickListener(new MyClickListenser());
			} else {
				nlAdpter = new NotificationListAdapter(notifications, mContext);
				Activity act = getActivity();
				// The footer and adapter are attached only while the fragment still has an
				// activity.
				if (act != null) {
					footView = View.inflate(act, R.layout.notification_footview,
							null);
					listView.addFooterView(footView);
					listView.setAdapter(nlAdpter);
					footView.setOnClickListener(new FootViewListenser());
				}
			}
			if (isFirst && !notifications.isEmpty()) {
				setFirstItem();
				isFirst = false;
			}
			footView.setEnabled(true);
		}
	}

}
