/*
 * Carries one query update to the app's callback. status picks the case, and result or exception
 * holds its payload. The fields are plain mutable values with no checks, so a reader sees whatever
 * was set last.
 */
package me.myfont.fontsdk.core;

import me.myfont.fontsdk.callback.FontHttpCallback;

/**
 * A query's state: its status (201 started, 205 completed, 208 failed), result or exception, and
 * the callback that hears it.
 */
public class ResponseState {

    private int status;
    private Object result;
    private Exception exception;
    /**
     * The callback has the raw FontHttpCallback type, so the result's type is not checked at
     * compile time.
     */
    private FontHttpCallback callback;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public FontHttpCallback getCallback() {
        return callback;
    }

    public void setCallback(FontHttpCallback callback) {
        this.callback = callback;
    }
}
