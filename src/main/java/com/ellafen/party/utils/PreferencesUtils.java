/*
 * Stores one string in the default SharedPreferences; commit writes synchronously before the call
 * returns.
 */
package com.ellafen.party.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferencesUtils {

	public static void putString(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}
}
