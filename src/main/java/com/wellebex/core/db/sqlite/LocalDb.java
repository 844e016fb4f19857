/*
 * Maps plain Java objects to SQLite by reflection. Each entity class gets a table named after the
 * class, with one column per storable field found by columns(), and rows are written from and read
 * back into those fields. Public methods are synchronized on the instance, and those that touch a
 * table go through table(), which runs CREATE TABLE IF NOT EXISTS once per class per instance.
 * Rows are found by the key from idField(), and reads build entities through a no-argument
 * constructor.
 */
package com.wellebex.core.db.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wellebex.core.db.annotation.Id;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 本地数据库：每个实体类一张表，列为实体（含父类）的String、数字和boolean字段；
 * 主键为@Id字段，没有时为名为id的字段。表在第一次用到时创建，版本升级时删除重建。
 */
public class LocalDb {

	private final SQLiteOpenHelper helper;
	/**
	 * Holds the classes whose CREATE TABLE has already run on this instance. It starts empty in
	 * each process, so the first use of a class issues the IF NOT EXISTS statement again.
	 */
	private final Set<Class<?>> createdTables = new HashSet<>();

	public LocalDb(Context context, String dbName, int dbVersion) {
		helper = new SQLiteOpenHelper(context, dbName, null, dbVersion) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			// Runs on the first open in a process, which happens before table() marks any class,
			// so each dropped table is rebuilt with the current fields on its next use; sqlite_
			// tables and android_metadata are kept.
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// 本地库只作缓存：删除旧表，用到时按新字段重建
				Cursor cursor = db.rawQuery(
						"SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'",
						null);
				try {
					while (cursor.moveToNext()) {
						db.execSQL("DROP TABLE IF EXISTS \"" + cursor.getString(0) + "\"");
					}
				} finally {
					cursor.close();
				}
			}
		};
	}

	/**
	 * 查询第一条符合条件的记录
	 *
	 * @return 实体，没有时为null
	 */
	public synchronized Object findFirst(Selector selector) {
		List<Object> list = query(selector, " LIMIT 1");
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 查询全部符合条件的记录
	 */
	public synchronized List<Object> findAll(Selector selector) {
		return query(selector, "");
	}

	private List<Object> query(Selector selector, String limit) {
		Class<?> type = selector.entityType;
		SQLiteDatabase db = table(type);
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(tableName(type));
		// where is inserted as raw SQL, and args fill its ? placeholders in order; an empty where
		// selects every row.
		if (selector.where.length() > 0) {
			sql.append(" WHERE ").append(selector.where);
		}
		sql.append(limit);
		List<Object> list = new ArrayList<Object>();
		Cursor cursor = db.rawQuery(sql.toString(), selector.args.toArray(new String[0]));
		try {
			while (cursor.moveToNext()) {
				list.add(read(type, cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * 插入一条记录，并把数据库生成的主键写回实体
	 */
	public synchronized void saveBindingId(Object entity) {
		Class<?> type = entity.getClass();
		SQLiteDatabase db = table(type);
		Field id = idField(type);
		ContentValues values = values(entity);
		Object idValue = get(id, entity);
		// An integer id that is null or 0 is left out so that SQLite assigns one, while any other
		// value is inserted as given. E.g. id 0 is dropped, the insert returns rowId 7, and 7 is
		// written back; id 5 is inserted and 5 returns, since an integer primary key is the rowid.
		// insertOrThrow throws on a failed insert such as a duplicate key.
		if (isAutoIncrement(id) && (idValue == null || ((Number) idValue).longValue() == 0)) {
			values.remove(id.getName());
		}
		long rowId = db.insertOrThrow(tableName(type), null, values);
		if (isAutoIncrement(id)) {
			set(id, entity, rowId);
		}
	}

	/**
	 * 按主键更新一条记录
	 */
	public synchronized void update(Object entity) {
		// Every column, the key included, is rewritten on the row whose key matches; when no row
		// matches, nothing changes and nothing is inserted.
		Field id = idField(entity.getClass());
		table(entity.getClass()).update(tableName(entity.getClass()), values(entity),
				"\"" + id.getName() + "\" = ?", new String[] { String.valueOf(get(id, entity)) });
	}

	/**
	 * 按主键删除一条记录
	 */
	public synchronized void delete(Object entity) {
		Field id = idField(entity.getClass());
		table(entity.getClass()).delete(tableName(entity.getClass()),
				"\"" + id.getName() + "\" = ?", new String[] { String.valueOf(get(id, entity)) });
	}

	/**
	 * 按主键删除多条记录
	 */
	public synchronized void deleteAll(List<?> entities) {
		// One transaction wraps all the deletes, so if any delete throws, endTransaction runs
		// without success and none of them is kept.
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (Object entity : entities) {
				delete(entity);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private SQLiteDatabase table(Class<?> type) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (!createdTables.contains(type)) {
			Field id = idField(type);
			// Because of IF NOT EXISTS, an existing table keeps its columns, so a field added to a
			// class later has no column until a version bump drops the table. E.g. com.x.User with
			// long id and String name gives "com_x_User" ("id" INTEGER PRIMARY KEY AUTOINCREMENT,
			// "name" TEXT).
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type)).append(" (");
			boolean first = true;
			for (Field field : columns(type)) {
				if (!first) {
					sql.append(", ");
				}
				first = false;
				sql.append('"').append(field.getName()).append("\" ").append(columnType(field.getType()));
				if (field.equals(id)) {
					sql.append(isAutoIncrement(id) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
				}
			}
			db.execSQL(sql.append(')').toString());
			createdTables.add(type);
		}
		return db;
	}

	private static String tableName(Class<?> type) {
		// Dots become underscores and the name is double-quoted; e.g. com.x.User becomes
		// "com_x_User".
		return '"' + type.getName().replace('.', '_') + '"';
	}

	/**
	 * 实体及其父类中可存的字段（非static、非transient，类型为String、数字或boolean）
	 */
	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<>();
		Set<String> names = new HashSet<>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			// Fields of other types, such as enums, byte, char or nested objects, get no column
			// and are neither saved nor loaded.
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				// 子类字段与父类同名时只取子类的
				if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()
						&& columnType(field.getType()) != null && names.add(field.getName())) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static Field idField(Class<?> type) {
		Field named = null;
		for (Field field : columns(type)) {
			if (field.isAnnotationPresent(Id.class)) {
				return field;
			}
			if (named == null && field.getName().equals("id")) {
				named = field;
			}
		}
		if (named == null) {
			throw new IllegalArgumentException("no id field in " + type.getName());
		}
		return named;
	}

	/**
	 * short and String keys are not auto-assigned, so their value, 0 included, is stored as given.
	 */
	private static boolean isAutoIncrement(Field id) {
		Class<?> t = id.getType();
		return t == int.class || t == long.class || t == Integer.class || t == Long.class;
	}

	private static String columnType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		} else if (t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == short.class || t == Short.class || t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		} else if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
			return "REAL";
		}
		return null;
	}

	/**
	 * Booleans become 1 or 0, Float and Double become double, other numbers become long and
	 * anything else becomes text; null fields become NULL.
	 */
	private static ContentValues values(Object entity) {
		ContentValues values = new ContentValues();
		for (Field field : columns(entity.getClass())) {
			Object value = get(field, entity);
			String name = field.getName();
			if (value == null) {
				values.putNull(name);
			} else if (value instanceof Boolean) {
				values.put(name, (Boolean) value ? 1 : 0);
			} else if (value instanceof Double || value instanceof Float) {
				values.put(name, ((Number) value).doubleValue());
			} else if (value instanceof Number) {
				values.put(name, ((Number) value).longValue());
			} else {
				values.put(name, value.toString());
			}
		}
		return values;
	}

	private static Object read(Class<?> type, Cursor cursor) {
		try {
			// Any no-argument constructor works, private included; without one, the
			// NoSuchMethodException is wrapped in an IllegalStateException.
			Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			Object entity = constructor.newInstance();
			for (Field field : columns(type)) {
				int index = cursor.getColumnIndex(field.getName());
				// A missing column, or a NULL for a wrapper-type field, keeps the value the
				// constructor set; primitive fields are read even when the column is NULL.
				if (index < 0 || (cursor.isNull(index) && !field.getType().isPrimitive())) {
					continue;
				}
				Class<?> t = field.getType();
				if (t == String.class) {
					field.set(entity, cursor.getString(index));
				} else if (t == int.class || t == Integer.class) {
					field.set(entity, cursor.getInt(index));
				} else if (t == long.class || t == Long.class) {
					field.set(entity, cursor.getLong(index));
				} else if (t == short.class || t == Short.class) {
					field.set(entity, cursor.getShort(index));
				} else if (t == boolean.class || t == Boolean.class) {
					field.set(entity, cursor.getInt(index) != 0);
				} else if (t == double.class || t == Double.class) {
					field.set(entity, cursor.getDouble(index));
				} else {
					// Only float fields reach this branch, since columnType admits no other type.
					field.set(entity, cursor.getFloat(index));
				}
			}
			return entity;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Object get(Field field, Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void set(Field id, Object entity, long rowId) {
		try {
			// int ids take the rowid through a narrowing cast, so they hold rowids only up to
			// Integer.MAX_VALUE.
			if (id.getType() == int.class || id.getType() == Integer.class) {
				id.set(entity, (int) rowId);
			} else {
				id.set(entity, rowId);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
