/*
 * Shows one notification. The title and date come from the Notification parcel passed in the
 * arguments, and the body is loaded into a WebView from a fixed page address with the notification
 * ID appended.
 */
package cn.alladex.templetv;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.alladex.templetv.entity.Notification;

/**
 * 显示Notification 内容Fragment
 * 
 * 
 */
@SuppressLint("NewApi")
public class NotificationContentFragment extends Fragment {

	private static String url = "http://notice.example/hdtz.aspx?&Type=AndroidTV&ID=";

	private TextView tvTitle;
	private TextView tvDate;
	private WebView wbContent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.notification_content_item, null);

		tvTitle = (TextView) view.findViewById(R.id.tvAsk);
		tvDate = (TextView) view.findViewById(R.id.tvDate);
		wbContent = (WebView) view.findViewById(R.id.wbContent);
		init();
		return view;
	}

	private void init() {
		// Callers must set arguments holding the parcel under "notification", as
		// NotificationListFragment does.
		Notification notification = getArguments().getParcelable("notification");
		int id = notification.getID();
		WebSettings webSetting = wbContent.getSettings();
		webSetting.setTextSize(WebSettings.TextSize.LARGER);
		tvTitle.setText(notification.getTitle());
		tvDate.setText(notification.getDate());
		// The ID completes the trailing ID= parameter, e.g. ID 42 ends the address with "ID=42".
		wbContent.loadUrl(url + id);
	}

}
