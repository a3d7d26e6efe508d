/*
 * Process-wide singleton that fronts the two DAOs and passes each call straight through. Methods
 * that change data are synchronized on the single instance, so writes from different threads run
 * one at a time. The read methods are not synchronized and can run alongside a write.
 */
package me.myfont.fontsdk.database;

import android.content.Context;

import java.util.List;

import me.myfont.fontsdk.bean.Font;

public class FontStore {

	private static FontStore instance = null;
	private final ThreadInfoDao threadInfoDao;
	private final FontDao fontDao;

	/**
	 * Only the first caller's context is used to build the DAOs; contexts passed later are
	 * ignored.
	 */
	public static synchronized FontStore getInstance(Context context) {
		if (instance == null) {
			instance = new FontStore(context);
		}
		return instance;
	}

	/**
	 * Each DAO builds its own DatabaseHelper, so two helpers open the same database file.
	 */
	private FontStore(Context context) {
		threadInfoDao = new ThreadInfoDao(context);
		fontDao = new FontDao(context);
	}

	//	ThreadInfo
	public synchronized void insertThreadInfo(ThreadInfo threadInfo) {
		threadInfoDao.insertThreadInfo(threadInfo);

	}

	public synchronized void deleteThreadInfos(final String tag) {
		threadInfoDao.deleteThreadInfos(tag);

	}

	public synchronized void updateFinished(final String tag, int id, long currentSize) {
		threadInfoDao.updateFinished(tag, id, currentSize);

	}

	public List<ThreadInfo> getThreadInfos(final String tag) {
		return threadInfoDao.getThreadInfos(tag);
	}

	public List<ThreadInfo> getAllThreadInfos() {
		return threadInfoDao.getAllThreadInfos();
	}

	public synchronized void clearThreadInfos() {
		threadInfoDao.deleteAll();
	}

	public boolean hasThreadInfo(final String tag, int id) {
		return threadInfoDao.hasThreadInfo(tag, id);
	}

	//	Font
	public synchronized void insertFont(final Font font) {
		fontDao.insertFont(font);

	}

	public synchronized void deleteFont(final Font font) {
		fontDao.deleteFont(font);

	}

	public synchronized void deleteFonts(final List<Font> fonts) {
		fontDao.deleteFonts(fonts);
	}

	public synchronized void updateLocalFont(final Font font) {
		fontDao.updateLocalFont(font);
	}

	public List<Font> getLocalFonts() {
		return fontDao.getLocalFonts();
	}

	public synchronized void clearFonts() {
		fontDao.deleteAll();
	}
}
