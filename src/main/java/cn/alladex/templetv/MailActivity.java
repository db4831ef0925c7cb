/*
 * Shows the saved user's email address on one screen. onCreate inflates the layout, findView looks
 * up the text view, and init parses the user JSON kept in preferences with Gson and shows its
 * email, or a not-bound message when nothing is stored.
 */
package cn.alladex.templetv;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import cn.alladex.templetv.entity.User;
import cn.alladex.templetv.util.PreferencesUtil;

import com.google.gson.Gson;

/**
 * 个人电子邮箱
 * 
 */
public class MailActivity extends Activity {

	private TextView tvMail;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail);
		mContext = this;
		// findView must run first, since init writes to tvMail.
		findView();
		init();
	}

	/**
	 * 加载View
	 */
	private void findView() {
		tvMail = (TextView) findViewById(R.id.tvmail);
	}

	/**
	 * 初始化View
	 */
	private void init() {
		String result = PreferencesUtil.getUser(mContext);
		if (result != null) {
			User user = new Gson().fromJson(result, User.class);
			String mail = user.getEmail();
			tvMail.setTypeface(AppTempleTV.typeFace);
			tvMail.setText(mail);
		} else {
			tvMail.setTypeface(AppTempleTV.typeFace);
			tvMail.setText(getString(R.string.personal_no_bound));
		}
	}

}
