/*
 * Stand-in for ActiveAndroid (not served by any registry here): a row of the table that the
 * subclass's @Table names; save inserts it the first time and updates it after.
 */
package com.activeandroid;

import android.content.ContentValues;

public abstract class Model {
	private transient Long mId;

	final void setRowId(long id) {
		mId = id;
	}

	public final Long save() {
		TableInfo table = new TableInfo(getClass());
		try {
			ContentValues values = table.values(this);
			if (mId == null) {
				mId = ActiveAndroid.open(table).insertOrThrow(table.name, null, values);
			} else {
				ActiveAndroid.open(table).update(table.name, values, table.idName + "=?",
						new String[] { String.valueOf(mId) });
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return mId;
	}

	public final void delete() {
		if (mId != null) {
			TableInfo table = new TableInfo(getClass());
			ActiveAndroid.open(table).delete(table.name, table.idName + "=?",
					new String[] { String.valueOf(mId) });
			mId = null;
		}
	}
}
