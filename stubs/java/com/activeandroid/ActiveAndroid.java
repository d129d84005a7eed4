/*
 * Stand-in for ActiveAndroid (not served by any registry here): one SQLite database, named by the
 * manifest's AA_DB_NAME meta-data, whose tables are made from the models' annotations on first use.
 */
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {
	private static SQLiteDatabase database;
	private static final Set<Class<?>> created = new HashSet<Class<?>>();

	private ActiveAndroid() {
	}

	public static synchronized void initialize(Context context) {
		String name = "Application.db";
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			if (meta != null && meta.getString("AA_DB_NAME") != null) {
				name = meta.getString("AA_DB_NAME");
			}
		} catch (PackageManager.NameNotFoundException e) {
			// the default name stays
		}
		if (database != null) {
			database.close();
		}
		created.clear();
		database = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
	}

	public static void beginTransaction() {
		getDatabase().beginTransaction();
	}

	public static void setTransactionSuccessful() {
		getDatabase().setTransactionSuccessful();
	}

	public static void endTransaction() {
		getDatabase().endTransaction();
	}

	static synchronized SQLiteDatabase getDatabase() {
		if (database == null) {
			throw new IllegalStateException("ActiveAndroid.initialize was not called");
		}
		return database;
	}

	/** The database, with the model's table made if this is its first use. */
	static synchronized SQLiteDatabase open(TableInfo table) {
		SQLiteDatabase db = getDatabase();
		if (created.add(table.type)) {
			db.execSQL(table.createSql());
		}
		return db;
	}
}
