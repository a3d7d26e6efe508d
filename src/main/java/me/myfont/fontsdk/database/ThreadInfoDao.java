/*
 * Persists download progress rows in the ThreadInfo table, where a row is located by its tag
 * together with its id. updateFinished and hasThreadInfo match both values, while getThreadInfos
 * and deleteThreadInfos act on every row of a tag. Each read method builds ThreadInfo objects from
 * cursor columns by name and closes the cursor before returning, and getAllThreadInfosLogged also
 * writes log lines. createTable and dropTable are static so DatabaseHelper can call them.
 */
package me.myfont.fontsdk.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import me.myfont.fontsdk.util.Logger;

public class ThreadInfoDao extends BaseDao<ThreadInfo> {

	private final static String TAG = ThreadInfoDao.class.getSimpleName();
	/**
	 * Fixed table name, unlike FontDao, which takes its table name from the class.
	 */
	private final static String TABLE_NAME = "ThreadInfo";

	public ThreadInfoDao(Context context) {
		super(context);
	}

	// 创建表
	public static void createTable(SQLiteDatabase db) {
		// The id column is separate from the autoincrement _id key and has no uniqueness
		// constraint, so inserting the same tag and id twice yields two rows.
		String sqlStr = "create table " + TABLE_NAME + "(_id integer primary key autoincrement, " +
				"id integer, " +
				"tag text, " +
				"uri text, " +
				"start long, " +
				"end long, " +
				"finished long)";
		db.execSQL(sqlStr);
	}

	// 删除表
	public static void dropTable(SQLiteDatabase db) {
		String sqlStr = "drop table if exists " + TABLE_NAME;
		db.execSQL(sqlStr);
	}

	public void insertThreadInfo(ThreadInfo threadInfo) {
		SQLiteDatabase db = getWritableDb();
		// Does not check for an existing row; hasThreadInfo answers that question separately.
		String sqlStr = "insert into " + TABLE_NAME + "(id, tag, uri, start, end, finished) values(?, ?, ?, ?, ?, ?)";
		db.execSQL(sqlStr, new Object[]{
				threadInfo.getId(),
				threadInfo.getTag(),
				threadInfo.getUri(),
				threadInfo.getStart(),
				threadInfo.getEnd(),
				threadInfo.getFinished(),
		});
	}

	public void deleteThreadInfos(final String tag) {
		SQLiteDatabase db = getWritableDb();
		String sqlStr = "delete from " + TABLE_NAME + " where tag = ?";
		db.execSQL(sqlStr, new Object[]{tag});
	}

	public void deleteAll() {
		SQLiteDatabase db = getWritableDb();
		String sqlStr = "delete from " + TABLE_NAME + " ";
		db.execSQL(sqlStr, new Object[]{});
	}

	public void updateFinished(final String tag, int id, long currentSize) {
		SQLiteDatabase db = getWritableDb();
		String sqlStr = "update " + TABLE_NAME + " set finished = ? where tag = ? and id = ? ";
		// Sets finished on every row matching both tag and id; a pair with no row leaves the table
		// unchanged.
		db.execSQL(sqlStr, new Object[]{currentSize, tag, id});
	}

	public List<ThreadInfo> getThreadInfos(final String tag) {
		List<ThreadInfo> threadInfos = new ArrayList<ThreadInfo>();
		SQLiteDatabase db = getReadableDb();
		String sqlStr = "select * from " + TABLE_NAME + " where tag = ?";
		Cursor cursor = db.rawQuery(sqlStr, new String[]{tag});

		while (cursor.moveToNext()) {
			ThreadInfo threadInfo = new ThreadInfo();
			threadInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
			threadInfo.setTag(cursor.getString(cursor.getColumnIndex("tag")));
			threadInfo.setUri(cursor.getString(cursor.getColumnIndex("uri")));
			// end is read before start here, which is harmless because each column is looked up by
			// name.
			threadInfo.setEnd(cursor.getLong(cursor.getColumnIndex("end")));
			threadInfo.setStart(cursor.getLong(cursor.getColumnIndex("start")));
			threadInfo.setFinished(cursor.getLong(cursor.getColumnIndex("finished")));
			threadInfos.add(threadInfo);
		}
		cursor.close();
		return threadInfos;

	}

	public List<ThreadInfo> getAllThreadInfos() {
		List<ThreadInfo> threadInfos = new ArrayList<ThreadInfo>();
		SQLiteDatabase db = getReadableDb();
		String sqlStr = "select * from " + TABLE_NAME ;
		Cursor cursor = db.rawQuery(sqlStr, new String[]{});

		while (cursor.moveToNext()) {
			ThreadInfo threadInfo = new ThreadInfo();
			threadInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
			threadInfo.setTag(cursor.getString(cursor.getColumnIndex("tag")));
			threadInfo.setUri(cursor.getString(cursor.getColumnIndex("uri")));
			threadInfo.setEnd(cursor.getLong(cursor.getColumnIndex("end")));
			threadInfo.setStart(cursor.getLong(cursor.getColumnIndex("start")));
			threadInfo.setFinished(cursor.getLong(cursor.getColumnIndex("finished")));
			threadInfos.add(threadInfo);
		}
		cursor.close();
		return threadInfos;

	}

	/**
	 * Same query and mapping as getAllThreadInfos, plus a log line before the query and one log
	 * line per row after the cursor is closed.
	 */
	public List<ThreadInfo> getAllThreadInfosLogged() {
		Logger.info(TAG, "getAllThreadInfos||\n");
		List<ThreadInfo> threadInfos = new ArrayList<ThreadInfo>();
		SQLiteDatabase db = getReadableDb();
		String sqlStr = "select * from " + TABLE_NAME ;
		Cursor cursor = db.rawQuery(sqlStr, new String[]{});
		while (cursor.moveToNext()) {
			ThreadInfo threadInfo = new ThreadInfo();
			threadInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
			threadInfo.setTag(cursor.getString(cursor.getColumnIndex("tag")));
			threadInfo.setUri(cursor.getString(cursor.getColumnIndex("uri")));
			threadInfo.setEnd(cursor.getLong(cursor.getColumnIndex("end")));
			threadInfo.setStart(cursor.getLong(cursor.getColumnIndex("start")));
			threadInfo.setFinished(cursor.getLong(cursor.getColumnIndex("finished")));
			threadInfos.add(threadInfo);
		}
		cursor.close();
		for (ThreadInfo threadInfo : threadInfos) {
			Logger.info(TAG, "getAllThreadInfos|font|" + threadInfo  + "\n");
		}
		return threadInfos;

	}

	public boolean hasThreadInfo(final String tag, int id) {
		SQLiteDatabase db = getReadableDb();
		String sqlStr = "select * from " + TABLE_NAME + " where tag = ? and id = ?";
		// rawQuery takes only string arguments, so id is turned into text, and the INTEGER
		// affinity of the id column converts it back for the comparison: id 3 is bound as "3" and
		// matches a stored 3.
		Cursor cursor = db.rawQuery(sqlStr, new String[]{tag, id + ""});
		// moveToNext returns true when the cursor holds at least one row, so this reports whether
		// any matching row exists without reading it.
		boolean has = cursor.moveToNext();
		cursor.close();
		return has;
	}
}
