/*
 * Hands back a loaded Typeface together with its md5, or reports failure.
 */
package me.myfont.fontsdk.callback;

import android.graphics.Typeface;

/**
 * 字体Typeface返回Callback
 * 
 *
 */
public interface FontTypefaceCallback {
	public void onSuccess(String md5, Typeface  typeface);
	
	public void onFailed();
}
