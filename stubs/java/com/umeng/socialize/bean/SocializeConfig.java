/*
 * Stand-in for the Umeng social SDK's configuration (returned by UMSocialService.getConfig()),
 * which no package registry serves. The stand-in signs in without a platform app (no SSO), so
 * there is no SSO handler for any request code.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.UMSsoHandler;

public class SocializeConfig {

	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
