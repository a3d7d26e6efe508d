/*
 * Checked exception that mirrors the standard message and cause while also holding a separate msg
 * copy and an integer error code, each replaceable through setters.
 */
package me.myfont.fontsdk.exception;

/**
 * 异常
 *
 */
public class FontException extends Exception {

    private String msg;
    private int code;
    
    public FontException() {
        super();
    }

    public FontException(String msg) {
        super(msg);
        this.msg = msg;
    }

    public FontException(int errorCode, String detailMessage) {
        // Delegating first sets both the Throwable message and msg; only the code is left to
        // assign. Built from a cause alone or with no arguments, msg stays null and code stays 0.
        this(detailMessage);
        this.code = errorCode;
    }

    public FontException(String message, Throwable cause) {
        super(message, cause);
        this.msg = message;
    }

    public FontException(int errorCode, String detailMessage, Throwable cause) {
        this(detailMessage, cause);
        this.code = errorCode;
    }

    public FontException(Throwable cause) {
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
