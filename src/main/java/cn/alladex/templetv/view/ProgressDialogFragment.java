/*
 * Shows an indeterminate ProgressDialog whose message comes from resources; the fragment offers no
 * way to change the text or report progress.
 */
package cn.alladex.templetv.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

import cn.alladex.templetv.R;

/**
 * 加载中对话框：一个不确定进度的ProgressDialog
 */
public class ProgressDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setIndeterminate(true);
		dialog.setMessage(getString(R.string.dialog_content));
		return dialog;
	}

}
