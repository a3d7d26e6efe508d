/*
 * Reads every stored font on a background-priority thread. Fonts whose local path is non-empty and
 * names an existing file are kept; the rest are deleted from the store. The kept list is pruned in
 * place and sent to the listener's onCompleted while holding the listener's lock. No failure
 * callback is sent from here.
 */
package me.myfont.fontsdk.fetch;

import android.os.Process;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import me.myfont.fontsdk.core.ExecutableTask;
import me.myfont.fontsdk.bean.Font;
import me.myfont.fontsdk.database.FontStore;
import me.myfont.fontsdk.util.Logger;

/**
 * Loads the stored fonts and drops those whose files are missing.
 */
public class LocalFontsTask implements ExecutableTask {

  private static final String tag = "LocalFontsTaskImpl";

  private volatile int state;

  private final HttpListener listener;
  private FontStore localStore;

  public LocalFontsTask(FontStore localStore, HttpListener listener) {
    this.localStore = localStore;
    this.listener = listener;
  }

  @Override
  public boolean isCanceled() {
    return false;
  }

  @Override
  public boolean isPaused() {
    return false;
  }

  @Override
  public void run() {
    Logger.debug(tag, "run");
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

    state = 201;

    // getLocalFonts must return a non-null ArrayList. Another List type fails this cast, and null
    // fails at listIterator below.
    ArrayList<Font> localFonts = (ArrayList<Font>) localStore.getLocalFonts();

    if (localFonts != null && localFonts.size() > 0) {
      for (Font dbFont : localFonts) {
        Logger.debug(tag, "LocalFontsTaskImpl|dbFonts|" + dbFont.toString());
      }
    }

    ArrayList<Font> deleteFonts = new ArrayList<Font>();

    Iterator<Font> iter = localFonts.listIterator();
    // Removing through the iterator keeps the loop valid as the list shrinks. For example, fonts
    // with paths a (exists), empty and b (missing) leave only a, and the other two go to
    // deleteFonts.
    while (iter.hasNext()) {
      Font font = iter.next();
      if (!TextUtils.isEmpty(font.getFontLocalPath())) {
        File file = new File(font.getFontLocalPath());
        if (!file.exists()) {
          deleteFonts.add(font);
          iter.remove();
        }
      } else {
        deleteFonts.add(font);
        iter.remove();
      }
    }

    // remove fonts without a usable local file from the database
    for (Font deleteFont : deleteFonts) {
      Logger.debug(tag, "LocalFontsTaskImpl|deleteFonts|" + deleteFont.toString());
    }
    // Called even when deleteFonts is empty.
    localStore.deleteFonts(deleteFonts);

    synchronized (listener) {
      state = 205;
      listener.onCompleted(localFonts);
      Logger.debug(tag, "run|mOnHttpListener.onHttpCompleted(fonts)|");
    }
  }
}
