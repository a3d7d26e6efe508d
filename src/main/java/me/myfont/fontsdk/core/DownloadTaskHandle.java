package me.myfont.fontsdk.core;

/**
 * Connects to a font file to learn its length and whether it can be fetched in ranges.
 */
public interface DownloadTaskHandle extends Runnable {

    void stop();

    /**
     * The same four calls appear in DownloadStateNotifier, with the same arguments.
     */
    interface ConnectListener {

        void onConnecting();

        void onConnected(long time, long length, boolean acceptRanges);

        void onConnectFailed(Exception exception);

        void onConnectCanceled();
    }
}
