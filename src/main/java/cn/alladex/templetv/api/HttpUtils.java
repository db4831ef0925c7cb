package cn.alladex.templetv.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * One shared asynchronous client for the GET requests of the dao classes. The handler gets its
 * callbacks on the thread that made the request.
 */
public class HttpUtils {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(Context context, RequestParams params, String url,
			AsyncHttpResponseHandler handler) {
		client.get(context, url, params, handler);
	}
}
