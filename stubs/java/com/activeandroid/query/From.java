/*
 * Stand-in for ActiveAndroid (not served by any registry here): a query on one model's table.
 */
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.List;

public final class From {
	private final TableInfo table;
	private String where;
	private String[] args;
	private String orderBy;

	From(Class<? extends Model> type) {
		table = new TableInfo(type);
	}

	public From where(String clause, Object... values) {
		where = clause;
		args = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			args[i] = String.valueOf(values[i]);
		}
		return this;
	}

	public From orderBy(String order) {
		orderBy = order;
		return this;
	}

	public <T extends Model> List<T> execute() {
		return table.select(where, args, orderBy, null);
	}

	public <T extends Model> T executeSingle() {
		List<T> rows = table.select(where, args, orderBy, "1");
		return rows.isEmpty() ? null : rows.get(0);
	}

	public boolean exists() {
		return !table.select(where, args, null, "1").isEmpty();
	}
}
