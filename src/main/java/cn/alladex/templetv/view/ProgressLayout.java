/*
 * Loading overlay: a RelativeLayout holding one inflated progress layout with a message text view.
 * It starts hidden; show() makes it visible and raises it above its siblings, and hide() takes it
 * out of layout.
 */
package cn.alladex.templetv.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alladex.templetv.R;

public class ProgressLayout extends RelativeLayout {
	private TextView tvMsg;
	private Context mContext;

	public ProgressLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		prepare(context);
	}

	public ProgressLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		prepare(context);
	}

	public ProgressLayout(Context context) {
		super(context);
		prepare(context);
	}

	private void prepare(Context context) {
		this.mContext = context;
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		View view = View.inflate(mContext, R.layout.progress_loading_layout,
				null);
		// Wrap-content params size the inflated view to its own content.
		this.addView(view, params);
		tvMsg = (TextView) view.findViewById(R.id.tv_progress_loading);
		// Hidden at construction, so it only appears once show() is called.
		this.hide();
	}

	// 设置进度条消息
	public void setMessage(String msg) {
		// Guards against a layout without the message view.
		if (tvMsg != null) {
			tvMsg.setText(msg);
		}
	}

	public void setMsgTypeface(Typeface typeface) {
		if (tvMsg != null) {
			tvMsg.setTypeface(typeface);
		}
	}

	// 显示Loading进度条
	public void show() {
		
		int visibility = this.getVisibility();
		if (visibility != View.VISIBLE) {
			this.setVisibility(View.VISIBLE);
		}
		// Runs even when the overlay is already visible, so each call puts it on top of views
		// added later.
		this.bringToFront();

	}
	
	public boolean isShowing(){
		int visibility = this.getVisibility();
		return visibility == View.VISIBLE;
	}

	// 显示Loading进度条
	public void show(String msg) {
		this.setMessage(msg);
		this.show();
	}

	// 隐藏Loading进度条
	public void hide() {
		int visibility = this.getVisibility();
		if (visibility != View.GONE) {
			// GONE rather than INVISIBLE, so the hidden overlay takes no space.
			this.setVisibility(View.GONE);
		}
	}
}
