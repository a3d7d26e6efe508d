/*
 * Adapts download events to the app's FontDownloadCallback. Each event is wrapped in a Runnable
 * and posted through the delivery, so the app's code runs wherever the delivery runs it, not on
 * the downloading thread. A connect failure and a connect cancel go down the download failed and
 * canceled paths. The time on connect and the path and font id on completion are not passed on.
 */
package me.myfont.fontsdk.fetch;

import me.myfont.fontsdk.callback.FontDownloadCallback;
import me.myfont.fontsdk.core.DownloadDelivery;
import me.myfont.fontsdk.core.DownloadStateNotifier;

/**
 * Hands each download state to the app's callback through the delivery, on the main thread.
 */
public class FontCallback implements DownloadStateNotifier {

    private final DownloadDelivery delivery;
    private final FontDownloadCallback callback;

    public FontCallback(DownloadDelivery delivery, FontDownloadCallback callback) {
        this.delivery = delivery;
        this.callback = callback;
    }

    @Override
    public void onDownloadStarted() {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onStarted();
            }
        });
    }

    @Override
    public void onConnecting() {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onConnecting();
            }
        });
    }

    @Override
    public void onConnected(long time, final long length, final boolean acceptRanges) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onConnected(length, acceptRanges);
            }
        });
    }

    @Override
    public void onConnectFailed(Exception exception) {
        // The app's onFailed receives the connect exception exactly as it would a download
        // failure.
        onDownloadFailed(exception);
    }

    @Override
    public void onConnectCanceled() {
        // A cancel while connecting likewise reaches the app as an ordinary download cancel.
        onDownloadCanceled();
    }

    /**
     * percent is forwarded unchanged and is not recomputed here from finished and length.
     */
    @Override
    public void onDownloadProgress(final long finished, final long length, final int percent) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(finished, length, percent);
            }
        });
    }

    @Override
    public void onDownloadCompleted(String path, String fontId) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted();
            }
        });
    }

    @Override
    public void onDownloadPaused() {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onDownloadPaused();
            }
        });
    }

    @Override
    public void onDownloadCanceled() {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onDownloadCanceled();
            }
        });
    }

    @Override
    public void onDownloadFailed(final Exception exception) {
        // The exception is passed on as it is, and the app hears it only once the delivery runs
        // the posted runnable.
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(exception);
            }
        });
    }
}
