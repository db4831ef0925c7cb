/*
 * Shows a dialog with a QR code for a share link to the current song, next to the song's name.
 * onCreateDialog builds a dialog docked to the left half of the screen and looks up its views.
 * onActivityCreated, which runs after that, fills the views from MusicService.currentMusic.
 */
package cn.alladex.templetv.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alladex.templetv.AppTempleTV;
import cn.alladex.templetv.MusicService;
import cn.alladex.templetv.R;

public class MusicShareDialogFragment extends DialogFragment {

	private TextView tvMusicName;
	private ImageView ivQRCode;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Log.d(getClass().getName(), "onCreateDialog");
		View view = View.inflate(getActivity(), R.layout.music_share_dialog_fragment, null);
		Dialog dialog = new Dialog(getActivity(), R.style.leftDialog);
		dialog.setContentView(view);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
		wl.x = 0;
		wl.y = 0;
		wl.gravity = Gravity.LEFT;
		window.setAttributes(wl);
		// Half the screen width at full height; for example, a 1920×1080 screen gives a 960×1080
		// dialog.
		window.setLayout(displayMetrics.widthPixels / 2, displayMetrics.heightPixels);
		findViews(view);

		return dialog;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateDialog, so findViews has already set the views used by init().
		init();
	}

	private void findViews(View view) {
		ivQRCode = (ImageView) view.findViewById(R.id.ivQRCode);
		tvMusicName = (TextView) view.findViewById(R.id.tvMusicName);
	}

	/** 生成二维码 */
	private void init() {
		if(MusicService.currentMusic != null){
			// The QR bitmap is square, with its size taken from a dimension resource.
			final int width = getResources().getDimensionPixelSize(R.dimen.qr_code_width_height);
			// 二维码内容 
			String content = "http://share.music.example/music.aspx?ID=" + MusicService.currentMusic.getID();
			ivQRCode.setImageBitmap(AppTempleTV.Create2DCode(content, width, width));

			tvMusicName.setText(MusicService.currentMusic.getName());	
		}
	}

}
