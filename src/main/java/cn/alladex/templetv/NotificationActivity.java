/*
 * Titles the screen from an optional Master extra, hosts the notification list fragment in llList,
 * and reports pause and resume to Umeng analytics.
 */
package cn.alladex.templetv;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.alladex.templetv.entity.Master;

import com.umeng.analytics.MobclickAgent;

/**
 * 好讯通知: 左边通知列表 (NotificationListFragment), 右边通知内容 (NotificationContentFragment, 列表放入 llContent)
 * 
 * The optional extra "master" (a Master) only names the screen.
 */
public class NotificationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);

		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		// AppTempleTV.typeFace is read as a static field, so the title uses that shared font
		// rather than the layout's.
		tvTitle.setTypeface(AppTempleTV.typeFace);
		Master master = (Master) getIntent().getSerializableExtra("master");
		if (master != null && master.getMasterName() != null) {
			tvTitle.setText(master.getMasterName());
		} else {
			tvTitle.setText(R.string.notification_title);
		}

		// The fragment is added only on first creation, because after a restore the
		// FragmentManager brings it back itself. Adding it again would stack a second copy in
		// llList.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.llList, new NotificationListFragment(), "llList")
					.commit();
		}
	}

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
}
