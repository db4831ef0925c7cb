/*
 * Dialog with one text field and confirm and cancel buttons. The views are found only in onCreate,
 * so the other methods need the dialog created first, by show() or create(); until then the fields
 * are null.
 */
package cn.alladex.templetv.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.alladex.templetv.R;

public class PersonalSetDialog extends Dialog {
	
	private TextView btnSure;
	private TextView btnCancel;
	private EditText edText;
	private Context context;
	private android.view.View.OnClickListener onClickListener;
	
	public PersonalSetDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalset_dialog);
		findView();
	}
	private void findView() {
		edText = (EditText) findViewById(R.id.eText);
		btnSure = (TextView) findViewById(R.id.btnSure);
		btnCancel = (TextView) findViewById(R.id.btnCancel);
	}
	
	/**
	 * One listener serves both buttons; it can tell them apart by comparing the clicked view's id
	 * with getBtnSureID() or getBtnCancelID().
	 */
	public void setOnBtnClickListener(android.view.View.OnClickListener listener) {
		btnSure.setOnClickListener(listener);
		btnCancel.setOnClickListener(listener);
	}
	
	public String getText() {
		String text = edText.getText().toString();
		return text;
	}
	
	public void setText(String str) {
		edText.setText(str);
	}
	
	public int getBtnSureID() {
		return btnSure.getId();
	}
	
	public int getBtnCancelID() {
		return btnCancel.getId();
	}
	
	public TextView getBtnSure() {
		return btnSure;
	}
	
	public TextView getBtnCancel() {
		return btnCancel;
	}
}
