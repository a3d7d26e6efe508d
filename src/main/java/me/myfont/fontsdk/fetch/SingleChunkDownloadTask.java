package me.myfont.fontsdk.fetch;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Map;

import me.myfont.fontsdk.core.SegmentTask;
import me.myfont.fontsdk.bean.download.DownloadInfo;
import me.myfont.fontsdk.database.ThreadInfo;
import me.myfont.fontsdk.util.Logger;

/**
 * Download task that fetches the whole file in one request.
 */
public class SingleChunkDownloadTask extends DownloadTask {

    private static final String tag = "SingleDownloadTask";

    public SingleChunkDownloadTask(DownloadInfo info, ThreadInfo thread, SegmentTask.DownloadListener listener) {
        super(info, thread, listener);
    }

    /**
     * No progress is stored, so an interrupted download starts again from zero.
     */
    @Override
    protected void prepareChunk(ThreadInfo threadInfo) {

    }

    @Override
    protected int getSuccessCode() {
        // A whole-file request without a Range header expects 200, not 206.
        return HttpURLConnection.HTTP_OK;
    }

    @Override
    protected void finishChunk(ThreadInfo threadInfo) {

    }

    @Override
    protected Map<String, String> buildHeaders(ThreadInfo threadInfo) {
        // Returns null rather than an empty map, so no Range header is sent and the full file is
        // always fetched.
        return null;
    }

    @Override
    protected RandomAccessFile openChunkFile(File mDownloadDirectory, String fileName, long start) throws IOException {

        File file = new File(mDownloadDirectory, fileName);

        Logger.debug(tag, "getFile|file|" + file.getAbsolutePath() + "|length|" + file.length());
        // The start argument is ignored. The file is emptied, so no older bytes remain past the
        // new data's end.
        RandomAccessFile randOut = new RandomAccessFile(file, "rwd");
        randOut.setLength(0);
        // always write from the beginning of the file
        randOut.seek(0);

        return randOut;
    }

    @Override
    protected String getTaskName() {
        return this.getClass().getSimpleName();
    }

}
