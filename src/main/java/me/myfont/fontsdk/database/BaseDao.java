/*
 * Base for the table DAOs: each instance owns its own DatabaseHelper and hands subclasses readable
 * or writable handles to the same database file.
 */
package me.myfont.fontsdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDao<T> {
	private DatabaseHelper helper;

	public BaseDao(Context context) {
		helper = new DatabaseHelper(context);
	}

	protected SQLiteDatabase getWritableDb() {
		return helper.getWritableDatabase();
	}

	protected SQLiteDatabase getReadableDb() {
		return helper.getReadableDatabase();
	}

	// 关闭数据库通道
	public void close() {
		helper.close();
	}

}
