/*
 * Stand-in for ActiveAndroid (not served by any registry here): the application class that opens
 * the database, named in the manifest.
 */
package com.activeandroid.app;

import com.activeandroid.ActiveAndroid;

public class Application extends android.app.Application {
	@Override
	public void onCreate() {
		super.onCreate();
		ActiveAndroid.initialize(this);
	}
}
