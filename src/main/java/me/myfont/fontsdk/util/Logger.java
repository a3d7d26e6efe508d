package me.myfont.fontsdk.util;

import android.util.Log;

import me.myfont.fontsdk.config.SdkConfig;

/**
 * Every method writes only while SdkConfig.logEnabled is true; the one-argument forms use the
 * shared "FounderFont" tag.
 */
public class Logger {
    private final static String TAG = "FounderFont";
    private Logger(){

    }
    /**
     * Log
     *
     * @param msg 信息
     */
    public static void debug(String msg) {
    	if(SdkConfig.logEnabled){
    		Log.d(TAG, msg);
    	}
    }

    /**
     * Log
     *
     * @param tag 类型
     * @param msg 信息
     */
    public static void debug(String tag, String msg) {
    	if(SdkConfig.logEnabled){
    		Log.d(tag, msg);
    	}
    }

    /**
     * Log
     *
     * @param tag 类型
     * @param msg 信息
     * @param tr  异常
     */
    public static void debug(String tag, String msg, Throwable tr) {
    	if(SdkConfig.logEnabled){
    		Log.d(tag, msg, tr);
    	}
    }

    /**
     * Log
     *
     * @param msg 信息
     */
    public static void verbose(String msg) {
    	if(SdkConfig.logEnabled){
    		Log.v(TAG, msg);
    	}
    }

    /**
     * Log
     *
     * @param tag 类型
     * @param msg 信息
     */
    public static void verbose(String tag, String msg) {
    	if(SdkConfig.logEnabled){
    		Log.v(tag, msg);
    	}
    }

    /**
     * Log
     *
     * @param tag 类型
     * @param msg 信息
     * @param tr  异常
     */
    public static void verbose(String tag, String msg, Throwable tr) {
    	if(SdkConfig.logEnabled){
    		Log.v(tag, msg, tr);
    	}
    }

    /**
     * Log
     *
     * @param msg 信息
     */
    public static void warn(String msg) {
    	if(SdkConfig.logEnabled){
    		Log.w(TAG, msg);
    	}
    }

    /**
     * Log
     *
     * @param tag 类型
     * @param msg 信息
     */
    public static void warn(String tag, String msg) {
    	if(SdkConfig.logEnabled){
    		Log.w(tag, msg);
    	}
    }

    /**
     * Log
     *
     * @param tag 类型
     * @param tr  异常
     */
    public static void warn(String tag, Throwable tr) {
    	if(SdkConfig.logEnabled){
    		Log.w(tag, tr);
    	}
    }

    /**
     * Log
     *
     * @param msg 信息
     * @param tr  异常
     */
    public static void warn(String tag, String msg, Throwable tr) {
    	if(SdkConfig.logEnabled){
    		Log.w(tag, msg, tr);
    	}
    }

    /**
     * Log
     *
     * @param msg 信息
     */
    public static void info(String msg) {
    	if(SdkConfig.logEnabled){
    		Log.i(TAG, msg);
    	}
    }

    /**
     * Log
     *
     * @param tag 类型
     * @param msg 信息
     */
    public static void info(String tag, String msg) {
    	if(SdkConfig.logEnabled){
    		Log.i(tag, msg);
    	}
    }

    /**
     * Log
     *
     * @param tag 类型
     * @param tr  异常
     */
    public static void info(String tag, String msg, Throwable tr) {
    	if(SdkConfig.logEnabled){
    		Log.i(tag, msg, tr);
    	}
    }

    /**
     * Log
     *
     * @param msg 信息
     */
    public static void error(String msg) {
    	if(SdkConfig.logEnabled){
    		Log.e(TAG, msg);
    	}
    }

    /**
     * Log
     *
     * @param tag 类型
     * @param msg 信息
     */
    public static void error(String tag, String msg) {
    	if(SdkConfig.logEnabled){
    		Log.e(tag, msg);
    	}
    }

    /**
     * Log
     *
     * @param tag 类型
     * @param msg 信息
     * @param tr  异常
     */
    public static void error(String tag, String msg, Throwable tr) {
    	if(SdkConfig.logEnabled){
    		Log.e(tag, msg, tr);
    	}
    }
}
