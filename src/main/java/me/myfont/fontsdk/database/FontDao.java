/*
 * Stores Font records in a table and maps rows back to Font objects. Each write method takes a
 * writable handle from BaseDao and runs parameterized SQL keyed by fontId. Each read method takes
 * a readable handle, converts every row through fromCursor and closes the cursor before returning.
 * The isLocal flag is written as 1 or -1 and read back as true only for 1, which is the value
 * getLocalFonts filters on. createTable and dropTable are static so DatabaseHelper can call them.
 */
package me.myfont.fontsdk.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.List;

import me.myfont.fontsdk.bean.Font;
import me.myfont.fontsdk.util.JsonUtil;
import me.myfont.fontsdk.util.Logger;

public class FontDao extends BaseDao<Font> {
	private final static String TAG = FontDao.class.getSimpleName();
	/**
	 * The table name is the simple class name, so renaming the class changes which table every
	 * query uses.
	 */
	private final static String TABLE_NAME = FontDao.class.getSimpleName();


	public FontDao(Context context) {
		super(context);
	}

	// 创建表
	public static void createTable(SQLiteDatabase db) {
		// Apart from the autoincrement _id, no column has a constraint, so several rows can share
		// one fontId. The declared type long contains no INT, so SQLite gives those columns
		// NUMERIC affinity, which still stores bound Java longs as integers.
		String sqlStr = "create table " + TABLE_NAME + "(_id integer primary key autoincrement, "
				+ " fontId text, "
				+ " fontName text, "
				+ " fontExampl text, "
				+ " showPicUrl text, "
				+ " id text, "
				+ " shareType text, "
				+ " status integer, "
				+ " stopTime long, "
				+ " authorizeDate long, "
				+ " fileSize long, "
				+ " appId text, "
				+ " appName text, "
				+ " isLocal integer, "
				+ " fontLocalPath text, "
				+ " fontDownloadUrl text, "
				+ " fontLabelList text, "
				+ " shareUrl text, "
				+ " mark  integer)";
		Logger.info(TAG, "createTable|sqlStr|" + sqlStr);
		db.execSQL(sqlStr);
	}

	// 删除表
	public static void dropTable(SQLiteDatabase db) {
		String sqlStr = "drop table if exists " + TABLE_NAME;
		Logger.info(TAG, "dropTable|sqlStr|" + sqlStr);
		db.execSQL(sqlStr);
	}

	// 添加一条记录
	public void insertFont(final Font font) {
		if (font == null) {
			Logger.info(TAG, "insert|sqlStr|font == null");
			return;
		}
		SQLiteDatabase db = getWritableDb();
		String sqlStr = "insert into " + TABLE_NAME + "( "
				+ "fontId, "
				+ "fontName, "
				+ "fontExampl, "
				+ "showPicUrl, "
				+ "id, "
				+ "shareType, "
				+ "status, "
				+ "stopTime, "
				+ "authorizeDate, "
				+ "fileSize, "
				+ "appId, "
				+ "appName, "
				+ "isLocal, "
				+ "fontLocalPath, "
				+ "fontDownloadUrl, "
				+ "fontLabelList, "
				+ "shareUrl, "
				+ "mark) "
				+ "values"
				+ "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		Logger.info(TAG, "insert|sqlStr|" + sqlStr);
		// Stored as 1 when local and -1 otherwise; getLocalFonts matches only 1.
		boolean flag = font.isLocal();
		try {
			// Values are bound in the same order as the column list above; moving one without the
			// other shifts every later field into the wrong column.
			db.execSQL(sqlStr, new Object[]{
					font.getFontId(),
					font.getFontName(),
					font.getFontExampl(),
					font.getSdkShowPicUrl(),
					font.getId(),
					font.getShareType(),
					font.getStatus(),
					font.getStopTime(),
					font.getAuthorizeDate(),
					font.getFileSize(),
					font.getAppId(),
					font.getAppName(),
					flag ? 1 : -1,
					font.getFontLocalPath(),
					font.getFontDownloadUrl(),
					JsonUtil.toJson(font),
					font.getShareUrl(),
					font.getMark()
			});
		} catch (SQLiteException ex) {
			// Only SQLite errors are caught here: they are logged and the call returns normally,
			// so the caller gets no sign that the row was not written.
			Logger.error(TAG, "insert|sqlStr|SQLiteException:" + ex.getMessage());
		}

	}

	// 删除一条记录
	public void deleteFont(final Font font) {
		if (font == null) {
			Logger.info(TAG, "insert|sqlStr|font == null");
			return;
		}
		SQLiteDatabase db = getWritableDb();
		String sqlStr = "delete from " + TABLE_NAME + " where fontId = ?";
		Logger.info(TAG, "delete|sqlStr|" + sqlStr);
		// Removes every row with this fontId, so duplicates from repeated inserts are removed
		// together.
		db.execSQL(sqlStr, new Object[]{font.getFontId()});

	}

	// 批量删除记录
	public void deleteFonts(final List<Font> fonts) {
		if (fonts == null) {
			Logger.info(TAG, "insert|sqlStr|font == null");
			return;
		}
		SQLiteDatabase db = getWritableDb();
		String sqlStr = "delete from " + TABLE_NAME + " where fontId = ? ";
		// Each delete runs as its own statement with no surrounding transaction; an empty list
		// deletes nothing.
		for (Font font : fonts) {
			db.execSQL(sqlStr, new Object[]{font.getFontId()});
		}
		Logger.info(TAG, "delete|sqlStr|" + sqlStr);
	}

	// 删除全部记录
	public void deleteAll() {
		SQLiteDatabase db = getWritableDb();
		String sqlStr = "delete from " + TABLE_NAME + " ";
		Logger.info(TAG, "delete|sqlStr|" + sqlStr);
		db.execSQL(sqlStr, new Object[]{});
	}

	// 更新一条记录
	public void updateLocalFont(final Font font) {
		if (font == null) {
			Logger.info(TAG, "insert|sqlStr|font == null");
			return;
		}
		SQLiteDatabase db = getWritableDb();
		boolean flag = font.isLocal();
		// Changes only the local path and the isLocal flag, leaving every other column as stored;
		// if no row has this fontId, nothing changes.
		String sqlStrUpdate = "update " + TABLE_NAME + " set fontLocalPath = ? , isLocal = ?" + " where fontId = ? ";
		db.execSQL(sqlStrUpdate,
				new Object[]{
						font.getFontLocalPath(),
						flag ? 1 : -1,
						font.getFontId()}
		);
	}

	// 查询所有已下载的记录
	public List<Font> getLocalFonts() {
		List<Font> fonts = new ArrayList<Font>();
		SQLiteDatabase db = getReadableDb();
		String sqlStr = "select * from " + TABLE_NAME + " where isLocal = ?";
		Logger.info(TAG, "getLocalFonts|sqlStr|" + sqlStr);
		// The argument is bound as text, but isLocal has INTEGER affinity, so SQLite converts "1"
		// to 1 before comparing; rows marked -1 are skipped.
		Cursor cursor = db.rawQuery(sqlStr, new String[]{"1"});
		while (cursor.moveToNext()) {
			Font font = fromCursor(cursor);
			fonts.add(font);
		}
		cursor.close();
		for (Font font : fonts) {
			Logger.info(TAG, "getLocalFonts|font|" + font + "\n");
		}
		return fonts;
	}

	// 查询全部记录
	public List<Font> getAllFonts() {
		Logger.info(TAG, "getAllFonts||\n");
		List<Font> fonts = new ArrayList<Font>();
		SQLiteDatabase db = getReadableDb();
		String sqlStr = "select * from " + TABLE_NAME;
		Logger.info(TAG, "getAllFonts|sqlStr|" + sqlStr);
		Cursor cursor = db.rawQuery(sqlStr, new String[]{});
		while (cursor.moveToNext()) {
			Font font = fromCursor(cursor);
			fonts.add(font);
		}
		cursor.close();
		for (Font font : fonts) {
			Logger.info(TAG, "getAllFonts|font|" + font + "\n");
		}
		return fonts;
	}


	/**
	 * Builds a Font from the cursor's current row, looking up each column by name, so column order
	 * does not matter; _id is not read. The label column is parsed back with JsonUtil.parseLabels.
	 * isLocal becomes true only for 1, so both 0 and -1 read as not local.
	 */
	private Font fromCursor(Cursor cursor) {
		Font font = new Font();
		font.setFontId(cursor.getString(cursor.getColumnIndex("fontId")));
		font.setFontName(cursor.getString(cursor.getColumnIndex("fontName")));
		font.setFontExampl(cursor.getString(cursor.getColumnIndex("fontExampl")));
		font.setSdkShowPicUrl(cursor.getString(cursor.getColumnIndex("showPicUrl")));
		font.setId(cursor.getString(cursor.getColumnIndex("id")));
		font.setShareType(cursor.getString(cursor.getColumnIndex("shareType")));
		font.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		font.setStopTime(cursor.getLong(cursor.getColumnIndex("stopTime")));
		font.setAuthorizeDate(cursor.getLong(cursor.getColumnIndex("authorizeDate")));
		font.setFileSize(cursor.getLong(cursor.getColumnIndex("fileSize")));
		font.setAppId(cursor.getString(cursor.getColumnIndex("appId")));
		font.setAppName(cursor.getString(cursor.getColumnIndex("appName")));
		font.setLocal(cursor.getInt(cursor.getColumnIndex("isLocal")) == 1);
		font.setFontLocalPath(cursor.getString(cursor.getColumnIndex("fontLocalPath")));
		font.setFontDownloadUrl(cursor.getString(cursor.getColumnIndex("fontDownloadUrl")));
		font.setFontLabelList(JsonUtil.parseLabels(cursor.getString(cursor.getColumnIndex("fontLabelList"))));
		font.setShareUrl(cursor.getString(cursor.getColumnIndex("shareUrl")));
		font.setMark(cursor.getInt(cursor.getColumnIndex("mark")));
		return font;
	}
}
