/*
 * Stand-in for the Umeng social SDK's error type (com.umeng.socialize.exception.SocializeException),
 * which no package registry serves.
 */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
