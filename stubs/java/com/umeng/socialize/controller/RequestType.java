/*
 * Stand-in for the Umeng social SDK's request type (com.umeng.socialize.controller.RequestType),
 * which no package registry serves.
 */
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
