package me.myfont.fontsdk.core;

/**
 * Starts one query and hands its result on.
 */
public interface FontListController {

    void start();

    /**
     * Called once the listener has heard the result.
     */
    void onReset();
}
