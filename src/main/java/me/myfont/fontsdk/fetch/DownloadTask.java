package me.myfont.fontsdk.fetch;

import android.os.Process;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import me.myfont.fontsdk.bean.download.DownloadInfo;
import me.myfont.fontsdk.core.SegmentTask;
import me.myfont.fontsdk.database.ThreadInfo;
import me.myfont.fontsdk.exception.DownloadException;
import me.myfont.fontsdk.util.Logger;

/**
 * Downloads one range of a font file into its place in the file, from where an earlier run of the
 * range stopped, until the range ends or the task is paused or canceled.
 * Statuses are FontDownloader's: 101 started, 104 in progress, 105 completed, 106 paused,
 * 107 canceled, 108 failed.
 */
public abstract class DownloadTask implements SegmentTask {

    private final DownloadInfo info;
    private final ThreadInfo thread;
    private final DownloadListener listener;

    /**
     * A task counts as downloading from its creation, so that a range still waiting for a thread
     * keeps the download from being seen as paused or failed.
     */
    private volatile int status = 101;
    /**
     * 0 means carry on; 106 asks for a pause and 107 for a cancel. It is volatile so the copy loop
     * sees the request on its next check. Nothing resets it, so a stopped task cannot be
     * restarted.
     */
    private volatile int command;

    public DownloadTask(DownloadInfo info, ThreadInfo thread, DownloadListener listener) {
        this.info = info;
        this.thread = thread;
        this.listener = listener;
    }

    @Override
    public void pause() {
        command = 106;
    }

    @Override
    public void cancel() {
        command = 107;
    }

    @Override
    public boolean isComplete() {
        return status == 105;
    }

    @Override
    public boolean isDownloading() {
        // 101 to 104 count as running; 105 to 108 are end states.
        return status >= 101 && status <= 104;
    }

    @Override
    public void run() {
        // Background priority, so range downloads give way to the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // This must run before the resume point is read below, so it can restore how far the range
        // got earlier.
        prepareChunk(thread);
        listener.onSegmentStarted();

        // Resumes after what was already fetched. For example, a range starting at 1000 with 250
        // bytes finished resumes at 1250.
        long from = thread.getStart() + thread.getFinished();
        // Checked before connecting, so a range that is already full makes no request and reports
        // completed.
        boolean done = isRangeDone(from);
        Exception failure = null;
        HttpURLConnection connection = null;
        InputStream in = null;
        RandomAccessFile out = null;
        try {
            // If a pause or cancel arrives before the connect, no connection is made and the range
            // ends paused or canceled below.
            if (!done && command == 0) {
                connection = (HttpURLConnection) new URL(info.getUri()).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestMethod("GET");
                // Headers come from the subclass; null means none are added.
                Map<String, String> headers = buildHeaders(thread);
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                int code = connection.getResponseCode();
                // Only the exact code from getSuccessCode is accepted. Any other code, even
                // another 2xx, fails the range with 108.
                if (code != getSuccessCode()) {
                    throw new DownloadException(108, "UnSupported response code:" + code);
                }
                in = connection.getInputStream();
                // The file is opened at from, so the bytes land in the range's own place in the
                // file.
                out = openChunkFile(info.getDir(), info.getName(), from);
                byte[] buffer = new byte[8192];
                int len = 0;
                // command is checked before every read, so a pause or cancel takes effect within
                // one 8192-byte buffer, or once a blocked read returns or times out after 10 s.
                while (command == 0 && (len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    // This count belongs to this range alone, so it needs no lock. info's total is
                    // shared by all ranges and is changed only under the listener's lock.
                    thread.setFinished(thread.getFinished() + len);
                    synchronized (listener) {
                        info.setFinished(info.getFinished() + len);
                        status = 104;
                        listener.onDownloadProgress(info.getFinished(), info.getLength());
                    }
                }
                // True only when the stream reached its end. A stop by command leaves len at the
                // last count, or at 0 if nothing was read.
                done = len == -1;
            }
        } catch (IOException | DownloadException e) {
            failure = e;
        } finally {
            // Streams and connection are closed for every outcome. A close error is only printed
            // and does not fail the range.
            close(out);
            close(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Runs after the file is closed and for every outcome, so progress is kept after a pause,
        // cancel or failure too.
        finishChunk(thread);
        Logger.debug(getTaskName(), "run|done|" + done + "|command|" + command + "|failure|" + failure);

        // The status is set under the listener's lock, so that of several ranges ending at once,
        // exactly the last one sees all of them ended.
        synchronized (listener) {
            // A failure outranks completion, and completion outranks a command. A range that
            // reached its end just as it was canceled still reports completed.
            if (failure != null) {
                status = 108;
                listener.onDownloadFailed(failure);
            } else if (done) {
                status = 105;
                listener.onDownloadCompleted();
            } else if (command == 107) {
                status = 107;
                listener.onDownloadCanceled();
            } else {
                status = 106;
                listener.onDownloadPaused();
            }
        }
    }

    /**
     * True when the range has nothing left to fetch: from is past its end, or past the file's last
     * byte.
     */
    private boolean isRangeDone(long from) {
        // Examples: length 1000 with end 0 gives last byte 999, and end 499 gives 499. An end at
        // or beyond 999 is ignored. With length 0, last is -1, so an empty file fetches nothing.
        long last = info.getLength() - 1;
        if (thread.getEnd() > 0 && thread.getEnd() < last) {
            last = thread.getEnd();
        }
        return from > last;
    }

    /**
     * Errors are printed, not thrown, so one failed close does not stop the other stream and the
     * connection from closing.
     */
    private static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called before the range is fetched, to set up what it keeps of its progress.
     */
    protected abstract void prepareChunk(ThreadInfo threadInfo);

    /**
     * The HTTP status that the range's request must be answered with.
     */
    protected abstract int getSuccessCode();

    /**
     * Called once the range stops, whatever the reason, to keep how far it got.
     */
    protected abstract void finishChunk(ThreadInfo threadInfo);

    protected abstract Map<String, String> buildHeaders(ThreadInfo threadInfo);

    /**
     * start receives the resume point, not the range's first byte.
     */
    protected abstract RandomAccessFile openChunkFile(File mDownloadDirectory, String fileName, long start) throws IOException;

    protected abstract String getTaskName();
}
