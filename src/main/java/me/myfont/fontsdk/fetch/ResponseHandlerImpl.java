/*
 * Adapts FontListListener callbacks into ResponseState updates. Each callback sets the status
 * (201, 205 or 208), plus the result or exception, on one ResponseState and passes it to the
 * dispatcher. The same object is reused for every call, so a failure keeps the result of an
 * earlier completion, and a completion keeps any earlier exception.
 */
package me.myfont.fontsdk.fetch;

import me.myfont.fontsdk.core.FontListListener;
import me.myfont.fontsdk.core.ResponseDispatcher;
import me.myfont.fontsdk.core.ResponseState;
import me.myfont.fontsdk.callback.FontHttpCallback;
import me.myfont.fontsdk.util.Logger;

/**
 * Implements {@link FontListListener} by storing each state and handing it to the dispatcher.
 */
public class ResponseHandlerImpl implements FontListListener {

  private static final String tag = "IResponseImpl";

  private ResponseDispatcher dispatcher;
  /**
   * Created once per handler with the callback attached; every delivery passes this same instance.
   */
  private ResponseState response;

  public ResponseHandlerImpl(ResponseDispatcher dispatcher, FontHttpCallback callback) {
    this.dispatcher = dispatcher;
    this.response = new ResponseState();
    response.setCallback(callback);
  }

  @Override
  public void onHttpStarted() {
    Logger.debug(tag, "onHttpStarted");
    response.setStatus(201);
    dispatcher.deliver(response);
    Logger.debug(tag, "onHttpStarted|Status|" + response.getStatus());
  }

  @Override
  public void onHttpCompleted(Object fonts) {
    Logger.debug(tag, "onHttpCompleted");
    // The result is set before the status and before delivery.
    response.setResult(fonts);
    response.setStatus(205);
    dispatcher.deliver(response);
    Logger.debug(tag, "onHttpCompleted|Status|" + response.getStatus());
    Logger.debug(tag, "onHttpCompleted|Fonts|" + response.getResult());
  }

  @Override
  public void onHttpFailed(Exception e) {
    Logger.debug(tag, "onHttpFailed");
    response.setException(e);
    response.setStatus(208);
    dispatcher.deliver(response);
    Logger.debug(tag, "onHttpFailed|Status|" + response.getStatus());
    Logger.debug(tag, "onHttpFailed|Fonts|" + response.getException());
  }

}
