/*
 * Opens the SDK's SQLite file and builds its two tables through the static create and drop methods
 * of ThreadInfoDao and FontDao.
 */
package me.myfont.fontsdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "founderFontSDK.db";// 数据库名称
	private static final int DB_VERSION = 3;// 数据库版本

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	private void createTables(SQLiteDatabase db) {
		ThreadInfoDao.createTable(db);
		FontDao.createTable(db);
	}

	private void dropTables(SQLiteDatabase db) {
		ThreadInfoDao.dropTable(db);
		FontDao.dropTable(db);

	}

	// 第一次创建数据库时执行
	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase) {
		createTables(sqliteDatabase);
	}

	// 数据库更新时执行
	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion,
			int newVersion) {
		// Any upgrade drops both tables and recreates them empty, so stored fonts and download
		// progress are discarded rather than migrated.
		dropTables(sqliteDatabase);
		createTables(sqliteDatabase);
	}

}
