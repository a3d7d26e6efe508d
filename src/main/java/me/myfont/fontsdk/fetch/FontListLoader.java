/*
 * Fetches the remote font list and combines it with what is already on the device. start() runs a
 * GET or POST task on the executor, and this object receives the result. On success, each font is
 * marked local when a stored font with the same id still has its file, and stored fonts whose
 * files are gone are deleted. Each font that is not yet local then gets a DownloadInfo built from
 * saved range records before the list goes to the listener. Failures are passed to the listener
 * with no retry.
 */
package me.myfont.fontsdk.fetch;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import me.myfont.fontsdk.core.ExecutableTask;
import me.myfont.fontsdk.core.FontListController;
import me.myfont.fontsdk.core.FontListListener;
import me.myfont.fontsdk.config.FontConfig;
import me.myfont.fontsdk.bean.Font;
import me.myfont.fontsdk.bean.HttpRequest;
import me.myfont.fontsdk.bean.download.DownloadInfo;
import me.myfont.fontsdk.database.FontStore;
import me.myfont.fontsdk.database.ThreadInfo;
import me.myfont.fontsdk.util.Logger;

/**
 * FontList:联网获取完fontList后merge一下本地字体，然后获取字体下载状态
 */
public class FontListLoader implements FontListController, ExecutableTask.HttpListener {
    private static final String TAG = "FontListImpl";
    private HttpRequest request;
    private FontListListener listener;
    private FontStore fontDatabase;
    private Executor executor;
    /**
     * Set to 201 on start, 205 on success and 208 on failure; here it is only logged.
     */
    private int status;
    private FontConfig threadConfig;

    public FontListLoader(HttpRequest request, FontListListener listener, FontStore fontDatabase, Executor executor, String tag, FontConfig threadConfig) {
        this.request = request;
        this.listener = listener;
        this.fontDatabase = fontDatabase;
        this.executor = executor;
        this.threadConfig = threadConfig;
        logInit();
    }

    private void logInit() {
        Logger.info(TAG, "init||");
    }

    @Override
    public void start() {
        Logger.info(TAG, "start||");
        if (request == null) {
            return;
        }
        // The method match is case-sensitive; any value other than GET or POST starts no task, so
        // the listener hears nothing.
        if (request != null && request.getHttpMethod().equals("GET")) {
            HttpGetTask task = new HttpGetTask(request, this);
            executor.execute(task);
        } else if (request != null && request.getHttpMethod().equals("POST")) {
            HttpPostTask task = new HttpPostTask(request, this);
            executor.execute(task);
        }
    }

    @Override
    public void onReset(){

    }

    @Override
    public void onStarted() {
        Logger.info(TAG, "onHttpStarted||");
        status = 201;
        listener.onHttpStarted();
    }

    /**
     * Synchronized, and the GET task also locks on this listener object when it calls back.
     */
    @Override
    public synchronized void onCompleted(Object object) {
        Logger.info(TAG, "onHttpCompleted||");
        // Merging and download-info setup happen before the listener gets the list, so the list
        // already carries local paths and states.
        List<Font> fonts = mergeLocalFonts(object,fontDatabase);
        initDownloadInfo(fonts);
        status = 205;
        listener.onHttpCompleted(fonts);
        Logger.info(TAG, "onHttpCompleted|Status|" + status);
        Logger.info(TAG, "onHttpCompleted|Fonts|" + object);
        if (object != null) {
            // The merged list is the same object that arrived, so this loop logs the fonts as
            // merged.
            fonts = (ArrayList<Font>) object;
            for (Font item : fonts) {
                Logger.info(TAG, "onICompleted|font|" + item + "\n");
            }
        }
        onReset();
    }


    /**
     * localFonts与remoteFonts取交集，因为同时改变两个list里的item，只能用两个for循环
     */
    private List<Font> mergeLocalFonts(Object object, FontStore database) {
        // Mutates and returns the fetched list itself; a null result yields a new empty list.
        List<Font> tempFonts = new ArrayList<Font>();
        List<Font> deleteFonts = new ArrayList<Font>();

        if (object != null) {
            tempFonts = (ArrayList<Font>) object;
        }
        List<Font> localFonts = database.getLocalFonts();
        // If either list is empty, no font is marked, but deleteFonts is still called with an
        // empty list.
        if (localFonts != null && localFonts.size() > 0 && tempFonts != null && tempFonts.size() > 0) {
            for (int i = 0; i < tempFonts.size(); i++) {
                for (int j = 0; j < localFonts.size(); j++) {

                    // Stored fonts with no path are skipped, so they can neither match nor reset
                    // the remote font.
                    if (TextUtils.isEmpty(localFonts.get(j).getFontLocalPath())) {
                        continue;
                    }
                    File localFile = new File(localFonts.get(j).getFontLocalPath());
                    // Example: remote font A with a stored A whose file exists becomes local with
                    // that path; if the file is gone, the stored A is queued for deletion and the
                    // remote A is cleared. The break stops the scan at the first id match.
                    if (tempFonts.get(i).getFontId().equals(localFonts.get(j).getFontId())) {
                        //如果已下载好的文件存在，则标记为本地字体
                        if (localFile.exists()) {
                            tempFonts.get(i).setLocal(true);
                            tempFonts.get(i).setFontLocalPath(localFonts.get(j).getFontLocalPath());
                        } else {
                            //如果下载好的文件删除了，则去数据库删除信息
                            deleteFonts.add(localFonts.get(j));
                            tempFonts.get(i).setLocal(false);
                            tempFonts.get(i).setFontLocalPath("");
                        }
                        break;

                    } else {
                        // A non-matching stored font clears the remote font and a later match sets
                        // it again, so a font without any match ends not local with an empty path.
                        tempFonts.get(i).setLocal(false);
                        tempFonts.get(i).setFontLocalPath("");
                    }

                }
            }
        }

        for (Font item : deleteFonts) {

            Logger.info(TAG, "initFonts|deleteFonts--|" + item + "\n");
        }
        database.deleteFonts(deleteFonts);
        for (Font item : tempFonts) {
            Logger.info(TAG, "initFonts|tempFonts--|" + item + "\n");
        }

        return tempFonts;
    }

    /**
     * Only fonts not marked local get a DownloadInfo, so local fonts keep whatever state they had.
     */
    public void initDownloadInfo(List<Font> fonts) {
        Logger.info(TAG, "initDownloadInfoMap||");
        if (fonts == null) {
            return;
        }

        List<ThreadInfo> allThreadinfos = fontDatabase.getAllThreadInfos();

        for (int i = 0; i < fonts.size(); i++) {
            //只为未下载的字体初始化下载信息
            if (!fonts.get(i).isLocal()) {
                String tag = fonts.get(i).getFontId();
                int finished = 0;
                long length = 0;
                // Sums finished bytes over the records whose tag is the font id and takes the
                // largest end + 1 as the length: records 0–332 with 100 finished and 333–999 with
                // 50 give finished 150 and length 1000.
                for (ThreadInfo thread : allThreadinfos) {
                    if (tag.equals(thread.getTag())) {
                        // finished is an int, so the running sum is cast down.
                        finished = (int) (finished + thread.getFinished());
                        if (thread.getEnd() + 1 > length) {
                            length = thread.getEnd() + 1;
                        }
                    }
                }

                DownloadInfo info = new DownloadInfo();
                info.setUri(fonts.get(i).getFontDownloadUrl());
                info.setName("zipName");
                info.setFinished(finished);
                info.setLength(length);
                // Any saved bytes give code 106, the one FontDownloader sets on pause; otherwise
                // 109.
                if (finished > 0) {
                    info.setStatus(106);
                } else {
                    info.setStatus(109);
                }
                fonts.get(i).onStateChanged(info);
            }

        }

    }

    @Override
    public void onFailed(Exception exception) {

        Logger.info(TAG, "onHttpFailed");
        // onReset then runs, the same as after a success.
        status = 208;
        listener.onHttpFailed(exception);
        Logger.info(TAG, "onHttpFailed|Status|" + status);
        Logger.info(TAG, "onHttpFailed|DownloadException|" + exception);
        onReset();

    }


}
