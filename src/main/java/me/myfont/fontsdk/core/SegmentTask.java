/*
 * Downloads one byte range of a font file as a Runnable. It can be paused or canceled, reports
 * whether it is complete or still downloading, and tells a DownloadListener each stage.
 */
package me.myfont.fontsdk.core;

/**
 * Downloads one range of a font file.
 */
public interface SegmentTask extends Runnable {

    /**
     * In DownloadTask, pause and cancel only set a command that the read loop checks, so they take
     * effect after the current read.
     */
    void pause();

    void cancel();

    boolean isComplete();

    boolean isDownloading();

    interface DownloadListener {

        void onSegmentStarted();

        void onDownloadProgress(long finished, long length);

        void onDownloadCompleted();

        void onDownloadPaused();

        void onDownloadCanceled();

        void onDownloadFailed(Exception exception);
    }
}
