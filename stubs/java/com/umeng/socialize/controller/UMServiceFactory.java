/*
 * Stand-in for the Umeng social SDK's service factory (com.umeng.socialize.controller.UMServiceFactory),
 * which no package registry serves. It hands out the stand-in sign-in service.
 */
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService(descriptor);
	}
}
