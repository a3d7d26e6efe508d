package me.myfont.fontsdk.core;

/**
 * Runs download callbacks on the thread the app expects.
 */
public interface DownloadDelivery {

    /**
     * FontCallback sends every download state through this, so the thread is chosen here alone.
     */
    void post(Runnable runnable);
}
