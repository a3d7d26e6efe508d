/*
 * Reports the outcome of a font switch: success, or failure with a message.
 */
package me.myfont.fontsdk.callback;

/**
 * 切换字体回调
 * 
 */
public interface FontChangeCallback {
	public void onSuccess();
	
	public void onFailed(String message);
}
