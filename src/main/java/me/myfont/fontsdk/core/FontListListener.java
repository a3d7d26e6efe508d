package me.myfont.fontsdk.core;

/**
 * Hears how a query goes.
 */
public interface FontListListener {

    void onHttpStarted();

    void onHttpCompleted(Object result);

    void onHttpFailed(Exception e);
}
