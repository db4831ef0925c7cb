/*
 * Displays the signed-in user's profile: nickname, email, the getSDate value and role. init looks
 * up the label and value text views. initView then gives all of them the app typeface, colors the
 * values gray and fills them from AppTempleTV.getUser. Umeng analytics is notified on pause and
 * resume.
 */
package cn.alladex.templetv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import cn.alladex.templetv.entity.User;

import com.umeng.analytics.MobclickAgent;

public class PersonalSetAcitivty extends Activity {

	private TextView tvPerson_nickName;
	private TextView tvPerson_Mail;
	private TextView tvPerson_Time;
	private TextView tvPerson_state;

	private TextView tvNickName;
	private TextView tvMail;
	private TextView tvTime;
	private TextView tvRole;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_userinfo);
		init();
	}

	@SuppressLint("NewApi")
	private void init() {
		// context has to be set before getUser, which receives it.
		context = this;
		// The user returned here is not kept; initView asks for it again.
		AppTempleTV.getUser(context);
		findView();
		initView();
	}

	/**
	 * 初始化View
	 */
	private void findView() {
		tvNickName = (TextView) findViewById(R.id.tvNickName);
		tvMail = (TextView) findViewById(R.id.tvMail);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvRole = (TextView) findViewById(R.id.tvRole);

		tvPerson_nickName = (TextView) findViewById(R.id.tvPerson_nickName);
		tvPerson_Mail = (TextView) findViewById(R.id.tvPerson_mail);
		tvPerson_Time = (TextView) findViewById(R.id.tvPerson_time);
		tvPerson_state = (TextView) findViewById(R.id.tvPerson_role);
	}

	/**
	 * 初始化数据
	 */
	private void initView() {
		tvPerson_nickName.setTypeface(AppTempleTV.typeFace);
		tvPerson_Mail.setTypeface(AppTempleTV.typeFace);
		tvPerson_Time.setTypeface(AppTempleTV.typeFace);
		tvPerson_state.setTypeface(AppTempleTV.typeFace);

		tvNickName.setTypeface(AppTempleTV.typeFace);
		tvMail.setTypeface(AppTempleTV.typeFace);
		tvTime.setTypeface(AppTempleTV.typeFace);
		tvRole.setTypeface(AppTempleTV.typeFace);

		// Only the four value views turn gray; the labels keep their layout color.
		tvNickName.setTextColor(getResources().getColor(R.color.gray));
		tvMail.setTextColor(getResources().getColor(R.color.gray));
		tvTime.setTextColor(getResources().getColor(R.color.gray));
		tvRole.setTextColor(getResources().getColor(R.color.gray));

		User user = AppTempleTV.getUser(context);
		// With no user, the value views keep whatever text the layout gives them.
		if (user != null) {
			tvNickName.setText(user.getNickName());
			tvMail.setText(user.getEmail());
			tvTime.setText(user.getSDate());
			// Role 1 shows the high-user string; every other value, such as 0 or 2, shows the
			// normal-user string.
			if (user.getRole() == 1) {
				tvRole.setText(getResources().getString(
						R.string.personal_highuser));
			} else {
				tvRole.setText(getResources().getString(
						R.string.personal_normaluser));
			}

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
