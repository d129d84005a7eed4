package com.ellafen.party.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferencesUtils {

	/** "" when the key was never set. */
	public static String getString(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}
}
