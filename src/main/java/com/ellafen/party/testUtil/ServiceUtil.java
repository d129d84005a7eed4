/*
 * Builds full service request URLs from a type key and a path, and turns any object's declared
 * fields into a string map. It also assembles a request Header from the username and token saved
 * in SharedPreferences. The static context must be set through setContext before getHeaderBean is
 * called, because that method reads preferences through it.
 */
package com.ellafen.party.testUtil;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ServiceUtil {

	private ServiceUtil() {
		throw new AssertionError();
	}

	public static final String CASE = "CASE";

	public static final String SSO = "SSO";

	public static final String ITSM = "ITSM";

	/**
	 * Shared across the whole app and null until setContext runs, so getHeaderBean throws
	 * NullPointerException before that.
	 */
	private static Context context;

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		ServiceUtil.context = context;
	}

	/**
	 * Matches type against CASE, SSO or ITSM, ignoring case, and puts that type's fixed base in
	 * front of the path. For example, ("sso", "login") yields the SSO base followed by "login".
	 * Any other type returns null, and a null type throws NullPointerException.
	 */
	public static String concatUrl(String type, String urlPartAfterUrlBase) {
		final String urlBase;
		String url = null;

		if (type.equalsIgnoreCase(CASE)) {
			urlBase = "https://appapi.service.example:8095/app/";
			url = urlBase + urlPartAfterUrlBase;
		} else if (type.equalsIgnoreCase(SSO)) {
			urlBase = "https://appapi.service.example:8091/sso/";
			url = urlBase + urlPartAfterUrlBase;
		} else if (type.equalsIgnoreCase(ITSM)) {
			urlBase = "https://appapi.service.example:8081/itsm/";
			url = urlBase + urlPartAfterUrlBase;
		}

		return url;
	}

	/**
	 * Picks the base the same way as the two-argument form, then appends the three pieces in order
	 * with nothing between them, so callers must supply any slashes.
	 */
	public static String concatUrl(String type, String beforeParam, String param, String afterParam) {
		final String urlBase;
		String url = null;

		if (type.equalsIgnoreCase(CASE)) {
			urlBase = "https://appapi.service.example:8095/app/";
			url = urlBase + beforeParam + param + afterParam;
		} else if (type.equalsIgnoreCase(SSO)) {
			urlBase = "https://appapi.service.example:8091/sso/";
			url = urlBase + beforeParam + param + afterParam;
		} else if (type.equalsIgnoreCase(ITSM)) {
			urlBase = "https://appapi.service.example:8081/itsm/";
			url = urlBase + beforeParam + param + afterParam;
		}
		return url;
	}

	/**
	 * Reads only fields declared on the object's own class, not inherited ones, and LinkedHashMap
	 * keeps them in declaration order. Null field values become "". Any exception, including a
	 * null obj, makes the whole result null rather than a partial map.
	 */
	public static Map<String, String> objToMap(Object obj) {
		Map<String, String> map = null;
		try {
			map = new LinkedHashMap<String, String>();
			Field[] fields = obj.getClass().getDeclaredFields();
			for (Field field : fields) {
				field.setAccessible(true);

				if (field.get(obj) == null) {
					map.put(field.getName(), "");

				} else {
					map.put(field.getName(), field.get(obj).toString());
				}
			}
		} catch (Exception e) {
			map = null;
		}
		return map;
	}

	public static Header getHeaderBean() {
		Header header = new Header();
		// Mode 0 is private mode. A missing username or token gives "" rather than null.
		SharedPreferences sp = context.getSharedPreferences(CommonConstant.tokenUsernamePassword, 0);
		header.setVersion(CommonConstant.version + "");
		header.setUn(sp.getString(CommonConstant.username, "") + "");
		header.setToken(sp.getString(CommonConstant.token, "") + "");
		return header;
	}

}
