package me.myfont.fontsdk.core;

/**
 * A task run on the SDK's executor that reports to an {@link HttpListener}.
 */
public interface ExecutableTask extends Runnable {

    boolean isCanceled();

    boolean isPaused();

    interface HttpListener {

        void onStarted();

        void onCompleted(Object result);

        void onFailed(Exception e);
    }
}
