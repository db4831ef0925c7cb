/*
 * Stand-in for the Umeng social SDK's SSO handler (com.umeng.socialize.controller.UMSsoHandler),
 * which no package registry serves: it takes the activity result of a platform app's sign-in.
 */
package com.umeng.socialize.controller;

import android.content.Intent;

public interface UMSsoHandler {

	void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
