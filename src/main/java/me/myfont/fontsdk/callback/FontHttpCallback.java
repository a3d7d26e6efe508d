package me.myfont.fontsdk.callback;

/**
 * 字体请求返回callback
 * 
 *
 * @param <T> 范型
 */
public interface FontHttpCallback<T> { 
	/**
	 * t is the response already parsed into the requested type.
	 */
	public void onSuccess(T t);
	
	/**
	 * Receives the exception when the request or parsing fails.
	 */
	public void onFailed(Exception e);
}
