/*
 * Receives the stages of one font download in turn: start, connecting, connected with total size
 * and range support, progress, then completion, pause, cancel or failure.
 */
package me.myfont.fontsdk.callback;

/**
 * 字体下载回调
 * 
 *
 */
public interface FontDownloadCallback {
	public void onStarted();
	
	public void onConnecting();
	
	public void onConnected(long total, boolean isRangeSupported);
	
	public void onProgress(long finished,long length, int progress);
	
	public void onCompleted();
	
	public void onDownloadPaused();
	
	public void onDownloadCanceled();
	
	public void onFailed(Exception e);
}
