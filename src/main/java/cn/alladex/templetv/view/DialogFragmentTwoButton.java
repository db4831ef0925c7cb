/*
 * A dialog showing a title and content that are set beforehand, with two buttons reported to one
 * listener. Call the setters before the dialog is created, because onCreateDialog copies the
 * fields into the views only once. Each click dismisses the dialog and then calls the left or
 * right callback, chosen by the clicked view's id.
 */
package cn.alladex.templetv.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.alladex.templetv.R;

/**
 * 标题、内容和两个按钮（左：取消，右：确定）的对话框；两个按钮都先关闭对话框再通知监听者
 */
public class DialogFragmentTwoButton extends DialogFragment implements View.OnClickListener {

	private String title, content;
	private OnDialogTwoButtonClickListener listener;

	public interface OnDialogTwoButtonClickListener {
		void onDialogLeftButtonClick(View view);

		void onDialogRightButtonClick(View view);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setOnDialogTwoButtonClickListener(OnDialogTwoButtonClickListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Dialog_NoActionBar);
		View view = View.inflate(getActivity(), R.layout.dialog_fragment_two_button, null);
		((TextView) view.findViewById(R.id.tvTitle)).setText(title);
		((TextView) view.findViewById(R.id.tvContent)).setText(content);
		view.findViewById(R.id.tvCancel).setOnClickListener(this);
		View ok = view.findViewById(R.id.tvOK);
		ok.setOnClickListener(this);
		// Focus starts on the confirm button, so pressing OK on a remote confirms straight away.
		ok.requestFocus();
		dialog.setContentView(view);
		return dialog;
	}

	@Override
	public void onClick(View view) {
		// Dismissing first closes the dialog even when no listener is set, and before the listener
		// runs.
		dismiss();
		if (listener == null) {
			return;
		}
		// Any click not from tvCancel counts as the right button.
		if (view.getId() == R.id.tvCancel) {
			listener.onDialogLeftButtonClick(view);
		} else {
			listener.onDialogRightButtonClick(view);
		}
	}
}
