/*
 * Receives each stage of a font download, from start and connecting through progress to
 * completion, pause, cancel or failure.
 */
package me.myfont.fontsdk.core;

/**
 * Tells the app how a font download goes.
 */
public interface DownloadStateNotifier {

    void onDownloadStarted();

    void onConnecting();

    void onConnected(long time, long length, boolean acceptRanges);

    void onConnectFailed(Exception exception);

    void onConnectCanceled();

    /**
     * percent comes alongside the raw byte counts and is passed through, not worked out by the
     * receiver.
     */
    void onDownloadProgress(long finished, long length, int percent);

    void onDownloadCompleted(String path, String fontId);

    void onDownloadPaused();

    void onDownloadCanceled();

    void onDownloadFailed(Exception exception);
}
