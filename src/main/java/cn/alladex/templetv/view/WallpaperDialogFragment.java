/*
 * Shows a full-screen dialog with a wallpaper image whose URL is the fragment tag given to show(),
 * or a bundled drawable when the tag is empty. It passes key presses on the dialog to the
 * OnKeyListener set with setOnKeyListener.
 */
package cn.alladex.templetv.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.alladex.templetv.AppTempleTV;
import cn.alladex.templetv.R;

import com.nostra13.universalimageloader.core.ImageLoader;

public class WallpaperDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.ProgressDialog);
		View view = View.inflate(getActivity(), R.layout.wallpaper_fragment, null);

		ImageView img = (ImageView) view.findViewById(R.id.imageView);

		// Both the image and the dialog window are set to the display's full pixel size, and
		// CENTER_CROP fills that area without distortion.
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;

		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		img.setLayoutParams(new LinearLayout.LayoutParams(width, height));

		// The tag is the second argument of show(); WallpaperFragment passes the image URL there,
		// or null.
		String url = getTag();
		if (!TextUtils.isEmpty(url))
			ImageLoader.getInstance().displayImage(url, img, AppTempleTV.getImageOptions());
		else
			img.setImageResource(R.drawable.first_bg);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setLayout(width, height);
		dialog.setContentView(view);
		dialog.setOnKeyListener(this);
		return dialog;
	}

	private OnKeyListener listener;

	/**
	 * Lets the host hear dialog key presses without implementing DialogInterface.OnKeyListener
	 * itself.
	 */
	public interface OnKeyListener {
		boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event);
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (listener != null) {
			return listener.onKey(dialog, keyCode, event);
		}
		// With no listener the key is not consumed, so the dialog handles it as usual.
		return false;
	}

	public void setOnKeyListener(OnKeyListener listener) {
		this.listener = listener;
	}
}
