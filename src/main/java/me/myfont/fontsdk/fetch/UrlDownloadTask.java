/*
 * Probes a download URL once: run drops to background priority, sends a GET with an open-ended
 * Range header, reads the status code and content length, and reports to its ConnectListener
 * either a cancel, a failure, or a connection with the elapsed milliseconds, the length and
 * whether ranges are served. stop() only sets a volatile flag. run checks that flag before
 * connecting and again once the response arrives. A stop during the request does not abort it, but
 * it still ends in onConnectCanceled rather than onConnected.
 */
package me.myfont.fontsdk.fetch;

import android.os.Process;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import me.myfont.fontsdk.core.DownloadTaskHandle;
import me.myfont.fontsdk.exception.DownloadException;
import me.myfont.fontsdk.util.Logger;

/**
 * Connects to a font file and reports its length and whether the server serves it in ranges.
 */
public class UrlDownloadTask implements DownloadTaskHandle {

    private static final String TAG = "UrlDownloadTask";

    private final String uri;
    private final ConnectListener listener;
    /**
     * Written by stop() on a caller's thread and read by run() on the worker thread; volatile
     * makes the write visible without a lock.
     */
    private volatile boolean stopped;

    public UrlDownloadTask(String uri, ConnectListener listener) {
        this.uri = uri;
        this.listener = listener;
    }

    @Override
    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        if (stopped) {
            listener.onConnectCanceled();
            return;
        }
        listener.onConnecting();
        long startTime = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(uri).openConnection();
            // A server that stalls past 10 s throws SocketTimeoutException, an IOException, so the
            // stall surfaces as the "IO error" failure below.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("GET");
            // A server that serves ranges answers 206 to this; one that does not answers 200.
            connection.setRequestProperty("Range", "bytes=0-");
            int code = connection.getResponseCode();
            // This is -1 when the header is absent, which the length <= 0 branch turns into a
            // failure. For a 206 to bytes=0- the range is the whole file, so this is still the
            // full size.
            long length = connection.getContentLengthLong();
            Logger.info(TAG, "run|code|" + code + "|length|" + length);
            // Checked after the blocking request, so a stop issued while it ran wins over any
            // result.
            if (stopped) {
                listener.onConnectCanceled();
            } else if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                listener.onConnectFailed(new DownloadException(108, "UnSupported response code:" + code));
            } else if (length <= 0) {
                listener.onConnectFailed(new DownloadException(108, "Unknown content length:" + length));
            } else {
                // The elapsed time covers only connecting and reading headers, since no body is
                // read here.
                listener.onConnected(System.currentTimeMillis() - startTime, length,
                        code == HttpURLConnection.HTTP_PARTIAL);
            }
        } catch (IOException e) {
            listener.onConnectFailed(new DownloadException(108, "IO error", e));
        } finally {
            // Runs on every path, including cancel and failure, so the connection whose body is
            // never read is always released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
