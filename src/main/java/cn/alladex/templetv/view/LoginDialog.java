/*
 * Login dialog with name and password fields, a title, a tip line and a login button. Setters
 * called before the layout is inflated keep their values in fields; the first show() copies those
 * into the views, and later calls write to the views directly. The close button cancels the
 * dialog, and the right title button is hidden.
 */
package cn.alladex.templetv.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.alladex.templetv.R;

public class LoginDialog extends Dialog {

	private EditText etName, etPwd;
	private View.OnClickListener onClickListener;
	private Button btnClose, rightBt;
	private TextView tvTitle, tvLogin, tvTips;
	private CharSequence title, name, pwd, tips;
	/**
	 * Set on the first show() so the stored values are copied into the views only once.
	 */
	private boolean hasShow = false;
	private Context context;

	public LoginDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_dialog);
		init();
		operate();
	}

	private void init() {
		btnClose = (Button) findViewById(R.id.umeng_socialize_title_bar_leftBt);
		rightBt =  (Button) findViewById(R.id.umeng_socialize_title_bar_rightBt);
		rightBt.setVisibility(View.GONE);
		tvTitle = (TextView) findViewById(R.id.umeng_socialize_title_bar_middleTv);
		tvTips = (TextView) findViewById(R.id.tvPhonePwdNull);
		etName = (EditText) findViewById(R.id.etPhone);
		etPwd = (EditText) findViewById(R.id.etPwd);
		tvLogin = (TextView) findViewById(R.id.tvLogin);
	}

	private void operate() {
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginDialog.this.cancel();
			}
		});
	}

	public String getName() {
		// Before the views exist, returns what setName stored.
		return etName == null ? (String) name : etName.getText().toString();
	}

	public void setName(String name) {
		if (etName == null) {
			this.name = name;
		} else {
			etName.setText(name);
			if (name != null) {
				// Moves the cursor to the end of the new text.
				etName.setSelection(name.length());
			}
		}
	}

	public String getPwd() {
		return etPwd == null ? (String) pwd : etPwd.getText().toString();
	}
	
	public void setPwd(String pwd) {
		if (etPwd == null) {
			this.pwd = pwd;
		} else {
			etPwd.setText(pwd);
			if (pwd != null) {
				etPwd.setSelection(pwd.length());
			}
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		if (tvTitle == null) {
			this.title = title;
		} else {
			tvTitle.setText(title);
		}
	}

	@Override
	public void setTitle(int titleId) {
		if (tvTitle == null) {
			// Resolves the resource now, since the title view does not exist yet.
			title = context.getString(titleId);
		} else {
			tvTitle.setText(titleId);
		}
	}

	public void setOnOKClickListener(View.OnClickListener listener) {
		if (tvLogin == null) {
			onClickListener = listener;
		} else {
			tvLogin.setOnClickListener(listener);
		}
	}
	
	public void setTips(CharSequence tips) {
		if (tvTips == null) {
			this.tips = tips;
		} else {
			tvTips.setText(tips);
		}
	}
	
	public void setTips(int tipsId) {
		if (tvTips == null) {
			tips = context.getString(tipsId);
		} else {
			tvTips.setText(tipsId);
		}
	}

	@Override
	public void show() {
		// super.show() must come first: on the first call it runs onCreate, which finds the views
		// that the block below writes to.
		super.show();
		if (!hasShow) {
			hasShow = true;
			// A title or tip that was never set is null here and clears the text the layout gave
			// the view.
			tvTitle.setText(title);
			tvTips.setText(tips);
			etName.setText(name);
			etName.requestFocus();
			if (name != null) {
				etName.setSelection(name.length());
			}
			etPwd.setText(pwd);
			if (pwd != null) {
				etPwd.setSelection(pwd.length());
			}
			// If no listener was set, this passes null and the login button gets no handler.
			tvLogin.setOnClickListener(onClickListener);
		}
	}
}
