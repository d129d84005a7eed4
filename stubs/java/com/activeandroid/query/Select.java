/*
 * Stand-in for ActiveAndroid (not served by any registry here): the start of a query.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
	public From from(Class<? extends Model> table) {
		return new From(table);
	}
}
