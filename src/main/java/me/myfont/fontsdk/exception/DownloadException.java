/*
 * Checked exception that keeps its own copy of the message plus an integer error code, both
 * replaceable through setters after construction. The no-argument and cause-only constructors
 * leave msg null and code 0, so callers should not assume either is set.
 */
package me.myfont.fontsdk.exception;

import me.myfont.fontsdk.util.Logger;

/**
 * 下载
 * 
 */
public class DownloadException extends Exception {
    private static final String TAG = "DownloadException";
    private String msg;
    private int code;

    public DownloadException() {
        super();
    }

    public DownloadException(String msg) {
        super(msg);
        this.msg = msg;
    }

    public DownloadException(int errorCode, String detailMessage) {
        this(detailMessage);
        this.code = errorCode;
        // Only this constructor logs through Logger; the variant that also takes a cause sets the
        // code without logging.
        Logger.info(TAG, "DownloadException|errorCode|" + errorCode + "|detailMessage|" + detailMessage);
    }

    public DownloadException(String message, Throwable cause) {
        super(message, cause);
        this.msg = message;
    }

    public DownloadException(int errorCode, String detailMessage, Throwable cause) {
        this(detailMessage, cause);
        this.code = errorCode;
    }

    public DownloadException(Throwable cause) {
        super(cause);
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

}
