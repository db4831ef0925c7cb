/*
 * Stand-in for the Umeng analytics SDK class com.umeng.analytics.MobclickAgent, which no package
 * registry serves. Analytics records nothing here: every call only returns.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
	}

	public static void reportError(Context context, Throwable e) {
	}
}
