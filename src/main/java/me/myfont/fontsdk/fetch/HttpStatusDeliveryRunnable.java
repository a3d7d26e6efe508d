/*
 * Turns one ResponseState into a callback: a completed status passes the result to onSuccess, a
 * failed status passes the exception to onFailed, and a started status is only logged. The
 * callback is captured at construction, but status, result and exception are read when run
 * executes.
 */
package me.myfont.fontsdk.fetch;

import me.myfont.fontsdk.core.ResponseState;
import me.myfont.fontsdk.callback.FontHttpCallback;
import me.myfont.fontsdk.exception.DownloadException;
import me.myfont.fontsdk.util.Logger;

/**
 * Runnable for post-processing a single fontHttpResponse to the FontHttpCallback.
 */
public class HttpStatusDeliveryRunnable implements Runnable {

  private static final String tag = "HttpStatusDeliveryR";

  private final ResponseState response;
  private final FontHttpCallback callback;

  /**
   * Creates a new instance of the fontHttpResponse delivery runnable.
   */
  public HttpStatusDeliveryRunnable(ResponseState response) {
    this.response = response;
    this.callback = response.getCallback();
  }

  @Override
  public void run() {
    Logger.debug(tag, "run");

    switch (response.getStatus()) {
      case 201:
        Logger.debug(tag, "|STATUS_STARTED|");
        break;
      case 205:
        Logger.debug(tag, "|STATUS_COMPLETED|");
        callback.onSuccess(response.getResult());
        break;
      case 208:
        Logger.debug(tag, "|STATUS_FAILED|Exception|" + response.getException());
        // The stored exception must be a DownloadException, or this cast throws
        // ClassCastException.
        callback.onFailed((DownloadException) response.getException());
        break;
    }
  }
}
