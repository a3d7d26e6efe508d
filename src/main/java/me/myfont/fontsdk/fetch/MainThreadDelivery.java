/*
 * Sends two kinds of work through one Handler: deliver wraps a ResponseState in an
 * HttpStatusDeliveryRunnable before posting it, and post queues a Runnable as given, so both run
 * in posting order on the thread of the handler's looper.
 */
package me.myfont.fontsdk.fetch;

import android.os.Handler;

import me.myfont.fontsdk.core.DownloadDelivery;
import me.myfont.fontsdk.core.ResponseDispatcher;
import me.myfont.fontsdk.core.ResponseState;

/**
 * Posts query states and download callbacks to the handler's thread, the main thread.
 */
public class MainThreadDelivery implements ResponseDispatcher, DownloadDelivery {

    private final Handler handler;

    public MainThreadDelivery(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void deliver(ResponseState response) {
        handler.post(new HttpStatusDeliveryRunnable(response));
    }

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
