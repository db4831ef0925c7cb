/*
 * Stand-in for the Umeng social sign-in service (com.umeng.socialize.controller.UMSocialService),
 * which no package registry serves. It talks to no platform: it reports a sign-in as the platform
 * would, for an identity built from the platform name (uid, screen name and avatar URL), and calls
 * the listeners at once, in the order the platform would.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMSocialService {

	private String descriptor;
	private SocializeConfig config = new SocializeConfig();

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform,
			SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		Bundle value = new Bundle();
		value.putString("uid", getUid(platform));
		listener.onComplete(value, platform);
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform,
			SocializeListeners.UMDataListener listener) {
		listener.onStart();
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("screen_name", descriptor + "_" + platform.name().toLowerCase(Locale.US));
		info.put("profile_image_url", "http://" + platform.name().toLowerCase(Locale.US)
				+ ".social.example/head/" + getUid(platform) + ".png");
		listener.onComplete(200, info);
	}

	private String getUid(SHARE_MEDIA platform) {
		return platform.name().toLowerCase(Locale.US) + "_" + descriptor.toLowerCase(Locale.US);
	}
}
