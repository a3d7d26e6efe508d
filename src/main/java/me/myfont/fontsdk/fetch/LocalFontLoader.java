/*
 * Schedules a LocalFontsTask on the executor to read the stored fonts, then acts as that task's
 * listener and passes its callbacks on to the FontListListener. Each callback records a status
 * code (201, 205 or 208) for logging and forwards the outcome. onReset is an empty hook called
 * after completion and after failure. Unlike the HTTP loader, start has no precondition and
 * schedules a task on every call.
 */
package me.myfont.fontsdk.fetch;

import java.util.concurrent.Executor;

import me.myfont.fontsdk.core.ExecutableTask;
import me.myfont.fontsdk.core.FontListController;
import me.myfont.fontsdk.core.FontListListener;
import me.myfont.fontsdk.config.FontConfig;
import me.myfont.fontsdk.database.FontStore;
import me.myfont.fontsdk.util.Logger;

/**
 * Loads the stored fonts on the executor and forwards the result to the listener.
 */

public class LocalFontLoader implements FontListController, ExecutableTask.HttpListener {

  private static final String tag = "LocalFontsImpl";
  private FontStore localStore;
  private FontListListener responder;
  private Executor executor;

  private int status;
  private FontConfig config;

  public LocalFontLoader(FontStore localStore, FontListListener responseDelivery, Executor executor,
      String filePath, FontConfig config) {
    this.localStore = localStore;
    this.responder = responseDelivery;
    this.executor = executor;
    this.config = config;
    init();
  }

  private void init() {
    Logger.debug(tag, "init||");
  }

  @Override
  public void start() {
    Logger.debug(tag, "start||");
    // A new task is made per call, so calling start twice reads and prunes the store twice and
    // gives two completion callbacks.
    executor.execute(new LocalFontsTask(localStore, this));
  }

  @Override
  public void onReset() {

  }

  @Override
  public void onStarted() {
    Logger.debug(tag, "onHttpStarted||");
    status = 201;
    responder.onHttpStarted();
  }

  @Override
  public void onCompleted(Object fonts) {
    Logger.debug(tag, "onHttpCompleted||");
    status = 205;
    responder.onHttpCompleted(fonts);
    onReset();

    Logger.debug(tag, "onHttpCompleted|Status|" + status);
    Logger.debug(tag, "onHttpCompleted|Fonts|" + fonts);
  }

  @Override
  public void onFailed(Exception e) {
    Logger.debug(tag, "onHttpFailed");
    status = 208;
    responder.onHttpFailed(e);
    onReset();

    Logger.debug(tag, "onHttpFailed|Status|" + status);
    Logger.debug(tag, "onHttpFailed|DownloadException|" + e);
  }
}
