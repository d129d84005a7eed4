/*
 * Names the SharedPreferences file and the keys that hold the username and token, plus the
 * interface version string.
 */
package com.ellafen.party.testUtil;

/**
 * 保存用户名和token的SharedPreferences文件名、键名，及接口版本
 */
public class CommonConstant {
	public static final String tokenUsernamePassword = "tokenUsernamePassword";
	public static final String username = "username";
	public static final String token = "token";
	public static final String version = "1.0";
}
