/*
 * Stand-in for ActiveAndroid (not served by any registry here): a model class's table, read from
 * its @Table and the @Column fields of the class and its superclasses.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class TableInfo {
	final Class<?> type;
	final String name;
	final String idName;
	private final List<Field> fields = new ArrayList<Field>();

	public TableInfo(Class<?> type) {
		this.type = type;
		Table table = type.getAnnotation(Table.class);
		name = table.name();
		idName = table.id();
		for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(Column.class)) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
	}

	static String columnName(Field field) {
		String name = field.getAnnotation(Column.class).name();
		return name.length() > 0 ? name : field.getName();
	}

	String createSql() {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (" + idName
				+ " INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : fields) {
			Class<?> t = field.getType();
			boolean number = t == boolean.class || t == Boolean.class || t == int.class
					|| t == Integer.class || t == long.class || t == Long.class;
			sql.append(", ").append(columnName(field)).append(number ? " INTEGER" : " TEXT");
		}
		return sql.append(")").toString();
	}

	ContentValues values(Object model) throws IllegalAccessException {
		ContentValues values = new ContentValues();
		for (Field field : fields) {
			Object value = field.get(model);
			String column = columnName(field);
			if (value == null) {
				values.putNull(column);
			} else if (value instanceof Boolean) {
				values.put(column, ((Boolean) value) ? 1 : 0);
			} else if (value instanceof Number) {
				values.put(column, ((Number) value).longValue());
			} else {
				values.put(column, value.toString());
			}
		}
		return values;
	}

	/** The rows that match the where clause (null for all), in the given order (null for none). */
	public <T> List<T> select(String where, String[] args, String orderBy, String limit) {
		SQLiteDatabase db = ActiveAndroid.open(this);
		Cursor cursor = db.query(name, null, where, args, null, null, orderBy, limit);
		List<T> rows = new ArrayList<T>();
		try {
			while (cursor.moveToNext()) {
				@SuppressWarnings("unchecked")
				T row = (T) type.newInstance();
				((Model) row).setRowId(cursor.getLong(cursor.getColumnIndex(idName)));
				load(row, cursor);
				rows.add(row);
			}
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return rows;
	}

	private void load(Object model, Cursor cursor) throws IllegalAccessException {
		for (Field field : fields) {
			int index = cursor.getColumnIndex(columnName(field));
			if (index < 0 || cursor.isNull(index)) {
				continue;
			}
			Class<?> t = field.getType();
			if (t == boolean.class || t == Boolean.class) {
				field.set(model, cursor.getLong(index) != 0);
			} else if (t == int.class || t == Integer.class) {
				field.set(model, cursor.getInt(index));
			} else if (t == long.class || t == Long.class) {
				field.set(model, cursor.getLong(index));
			} else {
				field.set(model, cursor.getString(index));
			}
		}
	}
}
