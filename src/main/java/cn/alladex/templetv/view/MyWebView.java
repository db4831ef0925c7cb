package cn.alladex.templetv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Adds nothing to WebView. Only the XML inflation constructor is provided.
 */
public class MyWebView extends WebView {

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
