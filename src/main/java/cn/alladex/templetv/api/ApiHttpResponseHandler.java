/*
 * Adds a per-URL string cache kept in preferences to the async HTTP callbacks and gives subclasses
 * the response body as text through onSuccessEvent. When a cached body exists, onStart delivers it
 * at once with status 0 and null headers, and the later network reply only refreshes the cache.
 */
package cn.alladex.templetv.api;

import android.content.Context;
import android.util.Log;

import cn.alladex.templetv.AppTempleTV;
import cn.alladex.templetv.util.LogUtils;
import cn.alladex.templetv.util.PreferencesUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public abstract class ApiHttpResponseHandler extends AsyncHttpResponseHandler {
	private Context mContext = null;
	private boolean isCache = false;
	private String mUrl = "";

	public ApiHttpResponseHandler() {

	}

	public ApiHttpResponseHandler(Context context, String url) {
		this.mContext = context;
		this.mUrl = url;
	}

	@Override
	public void onStart() {
		// 已缓存数据，直接读取返回内容
		if (mContext != null && !PreferencesUtil.getHttpCache(mContext, mUrl).equals("")) {
			isCache = true;
			LogUtils.i("读取缓存...");
			onSuccessEvent(0, null, PreferencesUtil.getHttpCache(mContext, mUrl));
		}

		// 没有网络不发起请求
		if (!AppTempleTV.getInstance().isNetworkConnected()) {
			LogUtils.i("网络出现问题.....");
			onCancel();
		}
	}

	@Override
	public void onRetry(int retryNo) {

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		Log.i("ONFaileure statusCode", statusCode + "");
		if (responseBody != null && responseBody.length != 0) {
			String errorStr = new String(responseBody);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			// Decodes with the platform default charset; a null body throws here, is caught below
			// and ends in onCancel.
			String result = new String(responseBody);
			LogUtils.i(result);

			// 获取最新数据，覆盖缓存
			if (mContext != null) {
				PreferencesUtil.setHttpCache(mContext, mUrl, result);
				LogUtils.i("请求保存到xml....");
			}

			// 优先取缓存，避免数据覆盖，造成异常
			if (!isCache) {
				LogUtils.i("正常网络获取...");
				onSuccessEvent(statusCode, headers, result);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			onCancel();
		}
	}

	/**
	 * 隐藏对话框
	 */
	public void hideDialog() {

	}

	public abstract void onSuccessEvent(int statusCode, Header[] headers, String result);
}
