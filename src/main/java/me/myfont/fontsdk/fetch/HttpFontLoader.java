/*
 * Sends a font-list request to the executor as a GET or POST task, chosen by the request's method
 * string, and then acts as that task's listener. Each task callback records a status code (201
 * started, 205 completed, 208 failed) and passes the result or exception on to the
 * FontListListener. It then calls onReset, which does nothing here. The listener is therefore
 * called on the thread that runs the task.
 */
package me.myfont.fontsdk.fetch;

import java.util.concurrent.Executor;

import me.myfont.fontsdk.core.ExecutableTask;
import me.myfont.fontsdk.core.FontListController;
import me.myfont.fontsdk.core.FontListListener;
import me.myfont.fontsdk.config.FontConfig;
import me.myfont.fontsdk.bean.HttpRequest;
import me.myfont.fontsdk.util.Logger;

/**
 * Starts a GET or POST task for a request and forwards its results to the listener.
 */

public class HttpFontLoader implements FontListController, ExecutableTask.HttpListener {

  private static final String logTag = "HttpImpl";
  private HttpRequest request;
  private FontListListener responder;
  private Executor executor;

  /**
   * Last status set by a callback; it is only read for logging.
   */
  private int status;
  private FontConfig config;

  public HttpFontLoader(HttpRequest httpRequest, FontListListener responseDelivery,
      Executor executor, String filePath, FontConfig config) {
    this.request = httpRequest;
    this.responder = responseDelivery;
    this.executor = executor;
    this.config = config;
    init();
  }

  private void init() {
    Logger.debug(logTag, "init||");
  }

  @Override
  public void start() {
    Logger.debug(logTag, "start||");

    // With no request or no method, nothing is scheduled and the listener never gets a callback
    // for this start.
    if (request == null || request.getHttpMethod() == null) {
      return;
    }

    // Matching is exact and case-sensitive, so "get" or "PUT" match no case and nothing runs.
    switch (request.getHttpMethod()) {
      case "GET":
        executor.execute(new HttpGetTask(request, this));
        break;
      case "POST":
        executor.execute(new HttpPostTask(request, this));
        break;
    }
  }

  @Override
  public void onReset() {

  }

  @Override
  public void onStarted() {
    Logger.debug(logTag, "onHttpStarted||");
    status = 201;
    responder.onHttpStarted();
  }

  @Override
  public void onCompleted(Object fonts) {
    Logger.debug(logTag, "onHttpCompleted||");
    status = 205;
    responder.onHttpCompleted(fonts);
    onReset();

    Logger.debug(logTag, "onHttpCompleted|Status|" + status);
    Logger.debug(logTag, "onHttpCompleted|Fonts|" + fonts);
  }

  @Override
  public void onFailed(Exception e) {
    Logger.debug(logTag, "onHttpFailed");
    status = 208;
    responder.onHttpFailed(e);
    onReset();

    Logger.debug(logTag, "onHttpFailed|Status|" + status);
    Logger.debug(logTag, "onHttpFailed|DownloadException|" + e);
  }
}
