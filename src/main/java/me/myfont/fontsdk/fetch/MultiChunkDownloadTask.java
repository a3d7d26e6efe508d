/*
 * Fills in the DownloadTask hooks for one byte range of a file split across threads, with the
 * range's progress kept in the store. prepareChunk inserts the range's ThreadInfo row only if it
 * is absent. buildHeaders requests just the unfinished part of the range, and openChunkFile
 * positions writes at the given offset in the shared file. finishChunk saves the finished byte
 * count, which buildHeaders adds to the range start on a later run. 206 Partial Content is the
 * code reported as success.
 */
package me.myfont.fontsdk.fetch;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import me.myfont.fontsdk.core.SegmentTask;
import me.myfont.fontsdk.bean.download.DownloadInfo;
import me.myfont.fontsdk.database.FontStore;
import me.myfont.fontsdk.database.ThreadInfo;
import me.myfont.fontsdk.util.Logger;

/**
 * Download task for one range of a multi-threaded download; progress is kept in the store.
 */
public class MultiChunkDownloadTask extends DownloadTask {

    private static final String tag = "MultiDownloadTask";

    private FontStore chunkStore;

    public MultiChunkDownloadTask(DownloadInfo info, ThreadInfo thread, FontStore store,
                                  SegmentTask.DownloadListener listener) {
        super(info, thread, listener);
        this.chunkStore = store;
    }

    @Override
    protected void prepareChunk(ThreadInfo threadInfo) {
        // Checking by tag and id first keeps a resumed range from getting a second row.
        if (!chunkStore.hasThreadInfo(threadInfo.getTag(), threadInfo.getId())) {
            chunkStore.insertThreadInfo(threadInfo);
        }
    }

    @Override
    protected int getSuccessCode() {
        // 206 is the status a server gives when it honours the Range header.
        return HttpURLConnection.HTTP_PARTIAL;
    }

    @Override
    protected void finishChunk(ThreadInfo threadInfo) {
        chunkStore.updateFinished(threadInfo.getTag(), threadInfo.getId(), threadInfo.getFinished());
    }

    @Override
    protected Map<String, String> buildHeaders(ThreadInfo threadInfo) {
        Map<String, String> headers = new HashMap<String, String>();

        // resume download
        long start = threadInfo.getStart() + threadInfo.getFinished();
        long end = threadInfo.getEnd();
        headers.put("Range", "bytes=" + start + "-" + end);

        return headers;
    }

    @Override
    protected RandomAccessFile openChunkFile(File mDownloadDirectory, String fileName, long start) throws IOException {

        // Each range opens its own RandomAccessFile on the same path. "rwd" writes content to the
        // device synchronously and does not truncate, so bytes written by other ranges stay in
        // place.
        File file = new File(mDownloadDirectory, fileName);

        Logger.debug(tag, "getFile|file|" + file.getAbsolutePath() + "|length|" + file.length());
        // set write position when download thread exec.
        RandomAccessFile randOut = new RandomAccessFile(file, "rwd");
        // move start  by download position
        randOut.seek(start);

        return randOut;
    }

    @Override
    protected String getTaskName() {
        return this.getClass().getSimpleName();
    }

}
