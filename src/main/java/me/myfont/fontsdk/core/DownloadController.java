package me.myfont.fontsdk.core;

/**
 * One font download, as its registry drives it.
 */
public interface DownloadController {

    boolean isDownloading();

    void start();

    void pause();

    void cancel();

    void destroy();

    /**
     * Keeps the running downloads; a download leaves it when it ends.
     */
    interface DownloadRegistry {

        /**
         * Called with the tag the download was registered under.
         */
        void unregister(String tag, DownloadController downloader);
    }
}
