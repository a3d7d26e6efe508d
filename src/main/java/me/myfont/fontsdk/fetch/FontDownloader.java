/*
 * Runs one font download from start to finish and reports each state change to a notifier and to
 * the font itself. start() turns the font's URL into a request and hands a connect task to the
 * executor. When the server answers, onConnected sizes the file and splits it into segment tasks:
 * one per stored or newly computed byte range when ranges are accepted, or a single whole-file
 * task otherwise. Segment callbacks come once per segment, so completion, pause, cancel and
 * failure are acted on only once no segment is still downloading. A finished download is unpacked
 * and its ttf recorded in the font store, and each terminal state unregisters this object from the
 * registry under its tag.
 */
package me.myfont.fontsdk.fetch;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

import me.myfont.fontsdk.core.DownloadController;
import me.myfont.fontsdk.core.DownloadStateNotifier;
import me.myfont.fontsdk.core.DownloadTaskHandle;
import me.myfont.fontsdk.core.ExecutableTask;
import me.myfont.fontsdk.core.SegmentTask;
import me.myfont.fontsdk.config.FontConfig;
import me.myfont.fontsdk.bean.Font;
import me.myfont.fontsdk.bean.download.DownloadInfo;
import me.myfont.fontsdk.bean.download.DownloadRequest;
import me.myfont.fontsdk.bean.sdk.prase.Result;
import me.myfont.fontsdk.database.FontStore;
import me.myfont.fontsdk.database.ThreadInfo;
import me.myfont.fontsdk.exception.DownloadException;
import me.myfont.fontsdk.util.Logger;
import me.myfont.fontsdk.util.Unzipper;

/**
 * 下载管理器，核心
 */
public class FontDownloader implements ExecutableTask.HttpListener, DownloadTaskHandle.ConnectListener, SegmentTask.DownloadListener, DownloadController {
    private static final String TAG = "DownloaderImpl";
    private DownloadRequest request;
    private File folder;
    private Context context;
    private DownloadTaskHandle task;
    /**
     * Built in initRequest, so it stays null until start() has a URL; pause() and cancel() check
     * for that.
     */
    private List<SegmentTask> segments;
    private Font font;
    /**
     * Key for this download's range records in the font store and for its entry in the registry.
     */
    private String tag;
    private DownloadStateNotifier stateNotifier;
    private Executor executor;
    private FontConfig threadConfig;
    private DownloadInfo info;
    /**
     * Last state code set by the callbacks below: 101 in start(), 102 connecting, 103 connected,
     * 104 progress, 105 completed, 106 paused, 107 canceled and 108 failed.
     */
    private int status;
    private DownloadController.DownloadRegistry registry;
    private FontStore fontDatabase;
    /**
     * Last segment failure, kept so that a segment ending later can still report it once none is
     * running.
     */
    private Exception failure;


    /**
     * Only stores its arguments; nothing runs until start().
     */
    public FontDownloader(Font font, File folder, Context context, DownloadStateNotifier stateNotifier, Executor executor, FontStore fontDatabase, String tag, FontConfig threadConfig, DownloadController.DownloadRegistry registry) {
        this.font = font;
        this.folder = folder;
        this.context = context;
        this.stateNotifier = stateNotifier;
        this.executor = executor;
        this.fontDatabase = fontDatabase;
        this.tag = tag;
        this.registry = registry;
        this.threadConfig = threadConfig;
    }

    private void initRequest(String url) {
        // The title is the text after the last slash, e.g. Hei.zip for a URL ending in
        // /fonts/Hei.zip, and is passed as the first argument of the DownloadInfo below.
        String title = url.substring(url.lastIndexOf("/") + 1);
        request = new DownloadRequest.Builder().setTitle(title).setUri(url)
                .setFolder(folder).build();
        Logger.info(TAG, "init|request|" + request.toString());
        info = new DownloadInfo(request.getTitle().toString(), request.getUri(), request.getFolder());
        // A fresh list per request, so segments of an earlier request are dropped.
        segments = new LinkedList<SegmentTask>();
        Logger.info(TAG, "init|mDownloadInfo|" + info.toString());


    }

    @Override
    public boolean isDownloading() {
        // True only for the codes set from start() through the progress callback; the initial 0
        // and the paused, canceled, completed and failed codes all count as not downloading.
        return status == 101 || status == 102 || status == 103 || status == 104;
    }


    /**
     * 开始下载
     */
    @Override
    public void start() {
        Logger.info(TAG, "start|");
        if (font == null) {
            return;
        }
        // Status and the started callback come before the URL check, so a font with no URL still
        // sees started, followed by a connect failure.
        status = 101;
        stateNotifier.onDownloadStarted();
        if (TextUtils.isEmpty(font.getFontDownloadUrl())) {
            Logger.info(TAG, "error url = null");
            // initRequest has not run yet, so info is null and notifyStateChanged skips the font;
            // only the notifier hears of the failure before destroy() unregisters.
            onConnectFailed(new DownloadException(108, "font download url is null!"));
            return;
        }
        initRequest(font.getFontDownloadUrl());
        startTask();

    }

    @Override
    public void pause() {
        // Status is not changed here; it changes in onDownloadPaused, the segment callback, which
        // also keeps the range records for a later resume.
        if (task != null) {
            task.stop();
        }

        if (segments != null) {
            for (SegmentTask task : segments) {
                task.pause();
            }
        }

    }

    @Override
    public void cancel() {
        // Status and stored records are handled in onDownloadCanceled, which deletes the range
        // records, whereas a pause keeps them.
        if (task != null) {
            task.stop();
        }

        if (segments != null) {
            for (SegmentTask task : segments) {
                task.cancel();
            }
        }
    }

    @Override
    public void destroy() {
        Logger.info(TAG, "----------------|onDestroy|----------------\n");
        Logger.info(TAG, "|onDestroy|mTag|" + tag + "\n");
        // Called from every terminal callback; afterwards the registry no longer holds this
        // downloader under its tag.
        registry.unregister(tag, this);
    }

    @Override
    public void onConnecting() {
        status = 102;
        stateNotifier.onConnecting();
        Logger.info(TAG, "----------------|onConnecting|----------------\n");
        notifyStateChanged(info, status);
        Logger.info(TAG, "----------------|onConnecting|----------------\n");
    }

    @Override
    public void onConnected(long time, long length, boolean acceptRanges) {
        status = 103;
        stateNotifier.onConnected(time, length, acceptRanges);
        // Range support and length go on info before the segments are built, since each segment
        // task receives info.
        info.setAcceptRanges(acceptRanges);
        info.setLength(length);
        Logger.info(TAG, "----------------|onConnected|----------------\n");
        Logger.info(TAG, "|onConnected|"
                + "|time|" + time
                + "|length|" + length
                + "|isAcceptRanges|" + acceptRanges
                + "\n");
        notifyStateChanged(info, status);
        Logger.info(TAG, "----------------|onConnected|----------------\n");
        // Segment tasks start only after the server has answered, so their ranges use the reported
        // length.
        startSegments(length, acceptRanges);
    }

    @Override
    public void onConnectFailed(Exception exception) {
        status = 108;
        stateNotifier.onConnectFailed(exception);
        Logger.info(TAG, "----------------|onConnectFailed|----------------\n");
        notifyStateChanged(info, status);
        Logger.info(TAG, "----------------|onConnectFailed|----------------\n");
        destroy();

    }

    @Override
    public void onConnectCanceled() {
        status = 107;
        stateNotifier.onConnectCanceled();
        Logger.info(TAG, "----------------|onConnectCanceled|----------------\n");
        notifyStateChanged(info, status);
        Logger.info(TAG, "----------------|onConnectCanceled|----------------\n");
        destroy();

    }

    @Override
    public void onSegmentStarted() {

    }

    /**
     * Only the first progress call pushes the downloading state to the font; later calls go to the
     * notifier alone. Nothing sets it back to true, so a second start() on this object does not
     * push it again.
     */
    boolean firstProgress = true;

    @Override
    public void onDownloadProgress(long finish, long length) {
        Logger.info(TAG, "----------------|onDownloadProgress|----------------\n");
        status = 104;
        // Integer percent from long division: 250 of 1000 bytes gives 25000 / 1000 = 25. A length
        // of 0 would throw ArithmeticException.
        int percent = (int) (finish * 100 / length);
        stateNotifier.onDownloadProgress(finish, length, percent);
        Logger.info(TAG, "|onDownloadProgress|percent|" + percent + "\n");
        if (firstProgress) {
            firstProgress = false;
            notifyStateChanged(info, status);
        }
        Logger.info(TAG, "----------------|onDownloadProgress|----------------\n");

    }

    @Override
    public void onDownloadCompleted() {
        // Each segment calls this as it ends, so only the last one to finish does the work.
        // Records are cleared first so a later start does not resume finished ranges, then
        // finishDownload unpacks and saves before code 105 is published.
        if (isAllCompleted()) {
            clearRecords();
            finishDownload();
            status = 105;
            Logger.info(TAG, "----------------|onDownloadCompleted|----------------\n");
            Logger.info(TAG, "|onDownloadCompleted|mFont|" + font.toString() + "\n");
            notifyStateChanged(info, status);
            Logger.info(TAG, "----------------|onDownloadCompleted|----------------\n");
            // The local path passed on is the one finishDownload found, and stays as it was if no
            // ttf matched the file name.
            stateNotifier.onDownloadCompleted(font.getFontLocalPath(), font.getFontId());
            destroy();
        } else if (failure != null && isAllFailed()) {
            // a range that failed before this one ended waited for it
            onDownloadFailed(failure);
        }

    }

    @Override
    public void onDownloadPaused() {
        // canPause is true only when no segment is still downloading, so the pause is reported
        // once, by the last segment to stop. The range records are kept for resuming.
        if (canPause()) {
            status = 106;
            stateNotifier.onDownloadPaused();
            Logger.info(TAG, "----------------|onDownloadPaused|----------------\n");
            notifyStateChanged(info, status);
            Logger.info(TAG, "----------------|onDownloadPaused|----------------\n");
            destroy();
        }

    }

    @Override
    public void onDownloadCanceled() {
        if (canCancel()) {
            status = 107;
            stateNotifier.onDownloadCanceled();
            // With the records gone, the next start splits the file afresh and deletes the partial
            // file.
            clearRecords();
            Logger.info(TAG, "----------------|onDownloadCanceled|----------------\n");
            notifyStateChanged(info, status);
            Logger.info(TAG, "----------------|onDownloadCanceled|----------------\n");
            destroy();
        }

    }

    @Override
    public void onDownloadFailed(Exception exception) {
        // Stored before the check so that, if other segments are still running, the last of them
        // to complete or fail can report this failure.
        failure = exception;

        Logger.info(TAG, "onDownloadFailed|DownloadException|" + exception);
        Logger.info(TAG, "onDownloadFailed|isAllFailed|" + isAllFailed());
        // Failure is reported only when no segment is still downloading; an empty segment list
        // counts as all failed.
        if (isAllFailed()) {
            status = 108;
            stateNotifier.onDownloadFailed(exception);

            Logger.info(TAG, "----------------|onDownloadFailed|----------------\n");
            notifyStateChanged(info, status);
            Logger.info(TAG, "----------------|onDownloadFailed|----------------\n");
            destroy();
        }
    }

    @Override
    public void onStarted() {

    }

    /**
     * HttpListener completion: the result's data is taken as the download URL and the download
     * restarts through initRequest with it. A null result or empty data does nothing and leaves
     * the status as it was.
     */
    @Override
    public void onCompleted(Object object) {

        Logger.info(TAG, "onICompleted|object|" + object);
        // The cast throws ClassCastException if any other type arrives.
        Result result = (Result) object;
        if (result != null && !TextUtils.isEmpty(result.getData())) {
            initRequest(result.getData());
            startTask();
        }
    }

    @Override
    public void onFailed(Exception exception) {
        this.onConnectFailed(exception);
    }

    private void startTask() {
        // Each call builds a new connect task for the current request and replaces the one that
        // pause() and cancel() stop.
        task = new UrlDownloadTask(request.getUri(), this);
        executor.execute(task);
    }

    private void startSegments(long length, boolean acceptRanges) {
        createSegments(length, acceptRanges);
        // All segments go on the same executor, so how many run at once depends on it.
        for (SegmentTask task : segments) {
            executor.execute(task);
        }
    }

    private void createSegments(long length, boolean acceptRanges) {
        segments.clear();
        if (acceptRanges) {
            // With range support, stored records for this tag resume an earlier download; their
            // finished counts are summed into info so progress starts where it stopped.
            List<ThreadInfo> records = createSegmentRecords(length);
            int finished = 0;
            for (ThreadInfo record : records) {

                finished += record.getFinished();
            }
            info.setFinished(finished);
            for (ThreadInfo record : records) {
                segments.add(new MultiChunkDownloadTask(info, record, fontDatabase, this));
            }
        } else {
            // Without range support the whole file is one record from byte 0, and its task is not
            // given the font store, so nothing is saved for resuming.
            ThreadInfo record = createSingleRecord();
            segments.add(new SingleChunkDownloadTask(info, record, this));
        }
    }

    private List<ThreadInfo> createSegmentRecords(long length) {
        // An empty list means no unfinished download is stored for this tag.
        List<ThreadInfo> infos = fontDatabase.getThreadInfos(tag);
        if (infos.isEmpty()) {
            // a fresh download: an older file of the same name would keep its bytes past the new end
            new File(info.getDir(), info.getName()).delete();
            // Even split into threadCount ranges, with the last range taking the remainder: for
            // length 1000 and 3 threads, threadLength is 333, giving 0–332, 333–665 and 666–999
            // with inclusive ends. A count of 0 adds no ranges.
            int size = threadConfig.getThreadCount();
            for (int i = 0; i < size; ++i) {
                long threadLength = length / size;
                long start = threadLength * i;
                long end = (i == size - 1) ? length - 1 : (start + threadLength - 1);
                // Each new record starts with 0 bytes finished.
                infos.add(new ThreadInfo(i, tag, request.getUri(), start, end, 0));
            }
        }
        return infos;
    }

    private ThreadInfo createSingleRecord() {
        return new ThreadInfo(0, tag, request.getUri(), 0);
    }

    /**
     * An empty segment list counts as complete.
     */
    private boolean isAllCompleted() {
        boolean result = true;
        for (SegmentTask s : segments) {
            if (!s.isComplete()) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * True when no segment reports downloading, whether the others completed, paused or failed.
     */
    private boolean isAllFailed() {
        boolean result = true;
        for (SegmentTask s : segments) {
            if (s.isDownloading()) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Same test as isAllFailed: the last segment to stop makes it true.
     */
    private boolean canPause() {
        boolean result = true;
        for (SegmentTask s : segments) {
            if (s.isDownloading()) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Same test as isAllFailed and canPause.
     */
    private boolean canCancel() {
        boolean result = true;
        for (SegmentTask s : segments) {
            if (s.isDownloading()) {
                result = false;
                break;
            }
        }
        return result;
    }

    private void clearRecords() {
        fontDatabase.deleteThreadInfos(tag);
    }

    /**
     * Unpacks the downloaded file into a folder named after it, picks the ttf whose name contains
     * that base name as the font's local path, marks the font local and stores it.
     */
    private void finishDownload() {
        //获取ttf文件
        Logger.info(TAG, "getTTFFiles|from|"
                + info.getDir().getAbsolutePath() + "/" + info.getName() + "|to|"
                + info.getDir().getAbsolutePath() + "|" + "|");
        Logger.info(TAG, "insertFontToDB|from|" + info.toString() + "|" + "|");
        //解压zip包
        String fileName = info.getName();
        // Strips the last extension: Hei.zip gives Hei, and a name with no dot is used as it is.
        String nameWithoutZip = fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName;
        String zipFilePath = info.getDir().getAbsolutePath() + "/" + info.getName();
        String folderPath = info.getDir().getAbsolutePath() + "/" + nameWithoutZip + "/";
        File folder = new File(folderPath);
        // mkdir creates only this one level, under the download folder.
        if (!folder.exists()) {
            folder.mkdir();
        }
        // If unzip reports false, the file is treated as not being a package and the search below
        // uses the download folder itself.
        boolean unzipped = Unzipper.unzip(zipFilePath, folderPath);
        List<String> filelist = new ArrayList<String>();
        // the ttf is looked for where the package was unpacked; a download that is no zip is the ttf
        File dir = new File(unzipped ? folderPath : info.getDir().getAbsolutePath());
        Logger.info(TAG, "getTTFFiles|dir.exists()|" + dir.exists() + "|dir|" + dir.getAbsolutePath());
        if (dir.exists()) {
            // listFiles returns null when the folder can't be read, hence the check.
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    String filename = files[i].getName();
                    // Matching is by suffix only, so names ending in ttf or TTF count but a mixed
                    // case such as Ttf does not.
                    if (!files[i].isDirectory() && (filename.endsWith("ttf") || filename.endsWith("TTF"))) {
                        Logger.info(TAG, "getTTFFiles|strFileName|" + files[i].getAbsolutePath());
                        filelist.add(files[i].getAbsolutePath());
                        // If several ttf files contain the base name, the last one listed wins; if
                        // none does, the font's path is left as it was.
                        if (filename.contains(nameWithoutZip)) {
                            font.setFontLocalPath(files[i].getAbsolutePath());
                        }
                    }
                }
            }
        }

        Logger.info(TAG, "getTTFFiles|filelist|" + filelist.toString());
        Logger.info(TAG, "getTTFFiles|mFont|" + font.toString());
        Logger.info(TAG, "getTTFFiles|DownloadInfo|" + info.toString());
        // The font is marked local and inserted even when no ttf was found.
        font.setLocal(true);
        fontDatabase.insertFont(font);

    }

    /**
     * Synchronized because segment callbacks can arrive on several executor threads. info is null
     * when start() failed before initRequest, and then the font is not told.
     */
    private synchronized void notifyStateChanged(DownloadInfo info, int status) {
        Logger.info(TAG, "setDownLoadInfo|mDownloadInfo|" + info + "|mStatus|" + status);
        if (info == null) {
            return;
        }
        info.setStatus(status);
        font.onStateChanged(info);
    }


}
