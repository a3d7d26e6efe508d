/*
 * Singleton entry point for font downloads and for font catalogue requests to a remote HTTP
 * service. Downloads are tracked in an insertion-ordered map from font id to DownloadController:
 * download registers and starts a FontDownloader, and pause, cancel or the controller's own
 * unregister call remove the entry and then try to start the head entry of the map. Each catalogue
 * method normalises its paging arguments, fills a request model and passes it to postRequest,
 * which adds JSON and identity headers, picks a parser for the expected result class and runs an
 * HttpFontLoader on the shared executor. Results go back through a dispatcher built on the main
 * looper. init must run before any download or request, since the executor, config, store and
 * dispatchers are only set there.
 */
package me.myfont.fontsdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.myfont.fontsdk.bean.BaseModelPrase;
import me.myfont.fontsdk.bean.BaseModelReq;
import me.myfont.fontsdk.bean.Font;
import me.myfont.fontsdk.bean.FontHttpPrams;
import me.myfont.fontsdk.bean.HttpRequest;
import me.myfont.fontsdk.bean.download.DownloadInfo;
import me.myfont.fontsdk.bean.open.BaseModelReqOpen;
import me.myfont.fontsdk.bean.open.prase.ModelAllFontList;
import me.myfont.fontsdk.bean.open.prase.ModelBanner;
import me.myfont.fontsdk.bean.open.prase.ModelFilter;
import me.myfont.fontsdk.bean.open.prase.ModelFontDetail;
import me.myfont.fontsdk.bean.open.prase.ModelRankProductList;
import me.myfont.fontsdk.bean.open.prase.ModelRecomendList;
import me.myfont.fontsdk.bean.open.prase.ModelSearch;
import me.myfont.fontsdk.bean.open.prase.ModelSeriesFontChildList;
import me.myfont.fontsdk.bean.open.prase.ModelSeriesFontList;
import me.myfont.fontsdk.bean.open.prase.ModelThemeDetail;
import me.myfont.fontsdk.bean.open.prase.ModelThemeDtailFontList;
import me.myfont.fontsdk.bean.open.prase.ModelThemeList;
import me.myfont.fontsdk.bean.open.request.ModelFontDetailReq;
import me.myfont.fontsdk.bean.open.request.ModelFontDownloadReq;
import me.myfont.fontsdk.bean.open.request.ModelFontListTelReq;
import me.myfont.fontsdk.bean.open.request.ModelSearchReq;
import me.myfont.fontsdk.bean.open.request.ModelSeriesFontChildListReq;
import me.myfont.fontsdk.bean.open.request.ModelSeriesFontDetailReq;
import me.myfont.fontsdk.bean.open.request.ModelSeriesFontReq;
import me.myfont.fontsdk.bean.open.request.ModelThemeDetailReq;
import me.myfont.fontsdk.bean.sdk.prase.FontLabelList;
import me.myfont.fontsdk.bean.sdk.prase.FontList;
import me.myfont.fontsdk.bean.sdk.prase.FontsList;
import me.myfont.fontsdk.bean.sdk.prase.Result;
import me.myfont.fontsdk.bean.sdk.request.ModelOpenplatformCheckAppKey;
import me.myfont.fontsdk.bean.sdk.request.ModelOpenplatformFontListAllReq;
import me.myfont.fontsdk.bean.sdk.request.ModelOpenplatformFontListLabelsReq;
import me.myfont.fontsdk.bean.sdk.request.ModelOpenplatformFontListTelReq;
import me.myfont.fontsdk.bean.sdk.request.ModelOpenplatformLabelsReq;
import me.myfont.fontsdk.callback.FontDownloadCallback;
import me.myfont.fontsdk.callback.FontHttpCallback;
import me.myfont.fontsdk.config.FontConfig;
import me.myfont.fontsdk.config.SdkConfig;
import me.myfont.fontsdk.core.ResponseDispatcher;
import me.myfont.fontsdk.core.DownloadDelivery;
import me.myfont.fontsdk.core.DownloadController;
import me.myfont.fontsdk.database.FontStore;
import me.myfont.fontsdk.database.ThreadInfo;
import me.myfont.fontsdk.parser.ParserFactory;
import me.myfont.fontsdk.fetch.FontCallback;
import me.myfont.fontsdk.fetch.FontDownloader;
import me.myfont.fontsdk.fetch.ResponseHandlerImpl;
import me.myfont.fontsdk.fetch.HttpFontLoader;
import me.myfont.fontsdk.fetch.LocalFontLoader;
import me.myfont.fontsdk.fetch.MainThreadDelivery;
import me.myfont.fontsdk.util.FileUtils;
import me.myfont.fontsdk.util.Logger;

/**
 * 字体管理类，提供给用户的接口
 * 
 * 提供 Font fontInfo 为下载标识。
 * 下载、暂停、删除、查询 等操作都根据 下载标识进行
 *
 */
public class FontDataManager implements DownloadController.DownloadRegistry {

	public static final String TAG = "FontDataManager";  

	
	// 下载器
	private Map<String, DownloadController> downloaders = new LinkedHashMap<String, DownloadController>();
	
	/**
	 * Set by init and passed to each FontDownloader.
	 */
	private Context context;
	/**
	 * Fixed pool created in init and shared by FontDownloader, HttpFontLoader and LocalFontLoader.
	 */
	private ExecutorService executor;
	/**
	 * Limits from init; also passed to every downloader and loader.
	 */
	private FontConfig config;
	/**
	 * Per-thread download progress store, read by getDownloadInfo by font id and handed to
	 * downloaders and the local font loader.
	 */
	private FontStore downloadDb;
	/**
	 * Delivery wrapped around each download callback through FontCallback.
	 */
	private DownloadDelivery requestDispatcher;
	/**
	 * Delivery for the results of postRequest, getRequest and getLocalFonts.
	 */
	private ResponseDispatcher callbackDispatcher;
	private List<Font> fonts;
	
	/**
	 * Volatile so the double-checked locking in getInstance never exposes a half-built instance to
	 * another thread.
	 */
	private static volatile FontDataManager instance;
	
	/**
	 * Lazily creates the single manager; the second null check inside the lock stops two threads
	 * that both saw null from each creating one.
	 */
	public static FontDataManager getInstance() {
		if (instance == null) {
			synchronized (FontDataManager.class) {
				if (instance == null) {
					instance = new FontDataManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Private, so getInstance is the only way in; every field except the map stays null until init
	 * is called.
	 */
	private FontDataManager(){
	}
	
	/**
	 * 初始化 FontDataManager工具类
	 * @param context
	 */
	public void init(Context context) {
		// Uses a default FontConfig, so the thread limits come from its defaults.
		init(context, new FontConfig());
	}
	
	/**
	 * 初始化 FontDataManager工具类
	 * @param context
	 * @param builder
	 */
	public void init(Context context, FontConfig builder) {
		Logger.debug(TAG, "init|");
		// A config whose thread count is above its maximum is rejected before any state changes;
		// equal values are accepted.
		if (builder.getThreadCount() > builder.getMaxThreadNum()) {
			throw new IllegalArgumentException(
					"thread num must < max thread num");
		}
		this.context = context;
		// Appends the current app key and a slash to the current download dir, so setAppKey must
		// be called before init for the key to appear in the path, and every further init call
		// appends it again.
		SdkConfig.downloadDir =  SdkConfig.downloadDir + SdkConfig.appKey+"/";
		this.config = builder;
		
		this.downloadDb = FontStore.getInstance(context);
		// Pool size is the maximum download thread count plus three, for example a maximum of 3
		// gives 6 threads shared by downloads and HTTP loaders.
		this.executor = Executors.newFixedThreadPool(config
				.getMaxThreadNum() + 3);
		// Each dispatcher gets its own Handler bound to the main looper.
		this.requestDispatcher = new MainThreadDelivery(new Handler(
				Looper.getMainLooper()));
		this.callbackDispatcher = new MainThreadDelivery(new Handler(
				Looper.getMainLooper()));
	}
	
	/**
	 * 传递 appKey
	 * @param appKey
	 */
	public void setAppKey(String appKey) {
		// Stored globally and read when init builds the download dir and each time a request or
		// its headers are built.
		SdkConfig.appKey = appKey;
	}
	
	/**
	 * 设置字体下载的文件夹路径
	 * @param dir
	 */
	public void setDownloadDir(String dir) {
		// A null or empty path is ignored and the current dir kept.
		if(TextUtils.isEmpty(dir)){
			return;
		}
 
		// The path is only adopted if ensureParentDir returns a directory that exists; otherwise
		// the old dir stays but the log below still prints the new one.
		File temDir = FileUtils.ensureParentDir(dir);
		if(temDir != null  && temDir.exists()){
			SdkConfig.downloadDir = dir;
		}
		
		Logger.debug(TAG, "setFoldFonts|"+"mDownloadDir|"+dir);
	}
	
	/**
	 * 返回字体下载的文件夹的路径
	 */
	public String getDownloadDir(){
		// Returns the global dir, including the app key suffix that init appended, unless
		// setDownloadDir replaced it later.
		return SdkConfig.downloadDir;
	}

	/**
	 * 下载任务结束，发送通知
	 */
	@Override
	public synchronized void unregister(String key, DownloadController taskItem) {
		// Called by a controller when its download ends; synchronized, while download, pause and
		// cancel are not.
		Logger.debug("onDestroyedD", "key|"+key+"|downloader|"+taskItem.toString());
		// a newer download of the same font may have taken the key; it stays
		if(downloaders.get(key) == taskItem){
			downloaders.remove(key);
		}
		 
		// Whether or not this controller was removed, the head of the queue is given a chance to
		// start.
		startNext();
		Logger.debug("onDestroyedD", "onDestroyed|-----|");
	}
	
	/**
	 * Looks only at the first entry of the insertion-ordered map and starts it if it is not
	 * running; later entries are never examined here.
	 */
	private void startNext(){
		// start next 
		Logger.debug("onDestroyedD", "startNext||");
		Iterator<Map.Entry<String, DownloadController>> iter = downloaders.entrySet().iterator();
		// An empty map does nothing; with entries A then B, only A is checked, and if A is already
		// downloading nothing is started.
		if(iter.hasNext()){  
				Map.Entry<String, DownloadController> entry = iter.next();  
				String key = entry.getKey();  
				DownloadController mDownloader = entry.getValue(); 
				if(!mDownloader.isDownloading()){
					mDownloader.start();
					Logger.debug("onDestroyedD", "startNext|mDownloader|"+mDownloader+"|mKey|"+key);
				}
				return; 
		}
		Logger.debug("onDestroyedD", "startNext|-----|");
	}
	
	/**
	 * 根据 FontInfo 开始下载任务。
	 * 提供断点下载，暂停、销毁清空
	 * @param font
	 * @param callbak 下载callback
	 */
	public void download(Font font ,FontDownloadCallback callbak) {
		
		// Without a callback nothing can be reported, so the request is dropped silently.
		if(callbak == null){
			Logger.error("downloadQ", "download|font|"+   " callBak  is Null");
			return;
		}
		
		if (font == null) {
			Logger.error("downloadQ", "download|font|"+   " font  is Null");
			callbak.onFailed(new Exception("font is null"));
			return;
		}
		
		Logger.debug("downloadQ", "download|font|"+   font.toString() );
		
		// toTag throws NullPointerException when the font has no id, before any callback is made.
		String key = toTag(font.getFontId());
		// A font that already has a controller in the map is ignored and its callback gets no
		// event.
		if (!canStartDownload(key)) {
			return;
		}
		
		// An empty download url falls back to the TTF url field, writing it into the font itself.
		if(TextUtils.isEmpty(font.getFontDownloadUrl())){
			font.setFontDownloadUrl(font.fontTTFDownUrl);
		}
		
		Logger.debug("downloadQ", "download|getFontDownloadUrl|"+   font.getFontDownloadUrl());

		// If both urls are empty the download fails through the callback and nothing is
		// registered.
		if(TextUtils.isEmpty(font.getFontDownloadUrl())){
			callbak.onFailed(new Exception("font download url is null!"));
			return;
		}
		
		// Wraps the user callback so its events are posted through the request dispatcher.
		FontCallback fb = new FontCallback(requestDispatcher , callbak);
		// The target dir is resolved from the global download dir at this moment, and this manager
		// is passed as the registry the downloader later unregisters from.
		FontDownloader downloader = new FontDownloader(font, FileUtils.ensureParentDir(SdkConfig.downloadDir), context, fb, executor, downloadDb, key, config, this);

		// Registered before start so an unregister made by this controller matches the stored
		// instance and is removed; the download starts at once even if other entries are in the
		// map.
		downloaders.put(key, downloader);
		downloader.start();

	}

	/**
	 *  根据 下载标识 暂停任务。
	 * @param font
	 */
	public void pause(Font font) { 
		// A null font is ignored, and unlike cancel nothing else happens, not even startNext.
		if(font == null )return;
		String key = toTag(font.getFontId());
		// The entry is removed whether or not it was running, so a later download call for the
		// same font registers a fresh controller.
		if (downloaders.containsKey(key)) {
			DownloadController mh = downloaders.get(key);
			
			Logger.debug("downloadQ", "pause|isRunning|"+mh.toString());
			if(mh != null){
				Logger.debug("downloadQ", "pause|isRunning|"+mh.isDownloading());
				if(mh.isDownloading()){ 
					mh.pause();
				}
			}
			downloaders.remove(key);
		}
		// Gives the head of the remaining queue a chance to start after the removal.
		startNext();
	}
	

	/**
	 * 根据 下载标识 取消要下载的任务
	 * @param font
	 */
	public void cancel(Font font) {
		// A null font is ignored without starting the next entry.
		if(font == null )return;
		String key = toTag(font.getFontId());
		if (downloaders.containsKey(key)) {
			DownloadController mh = downloaders.get(key);
			if(mh != null){ 
				// Cancel is sent even when the controller is not running, unlike pause which only
				// acts on a running one.
				mh.cancel();
			}
			downloaders.remove(key);
		}
		// Runs even when the key was not registered, so a cancel call can start a waiting head
		// entry.
		startNext();
	} 
	
	/**
	 * Pauses only controllers that report they are downloading; map entries are left in place and
	 * no next entry is started.
	 */
	public void pauseAll() {
		 
		for (DownloadController downloader : downloaders.values()) { 
			if (downloader != null) {
				if(downloader.isDownloading()){ 
					downloader.pause();
				}
			}
		}
	}

	/**
	 * Cancels only running controllers; queued ones and all map entries are left as they are.
	 */
	public void cancelAll() {
		
		for (DownloadController downloader : downloaders.values()) { 
			if (downloader != null) {
				if(downloader.isDownloading()){ 
					downloader.cancel();
				}
			}
		}
	}
	
	/**
	 * 根据 appKey 获取用户 状态
	 * @param appKey
	 * @param callbackListener
	 */
	public void getUserStatusByAppkey(String appKey,final FontHttpCallback<Result> callbackListener) {
		Logger.debug(TAG, "getUserStatusByAppkey|appKey|"+appKey);
		// The request carries the app key and bundle id from the global SdkConfig at call time.
		ModelOpenplatformCheckAppKey model= new ModelOpenplatformCheckAppKey();
		model.parMap.appKey = SdkConfig.appKey;
		model.parMap.bundleId = SdkConfig.bundleId;
		HttpRequest request = new HttpRequest("http://api.fontstore.example/fontstore/app/sdk/verifyAppkeyAndbundleId");
		postRequest(model, request,callbackListener,Result.class);
	}
	
	/**
	 * 根据映射Map 获取 Label list
	 */
	public void getAllFontLabelList(final FontHttpCallback<FontLabelList> callbackListener){
		// As in the other request methods, a null listener means no request is sent at all.
		if(callbackListener == null){
			return;
		}
		Logger.debug(TAG, "getAllFontLabelList||");
		ModelOpenplatformLabelsReq model = new ModelOpenplatformLabelsReq();
		model.parMap.appKey = SdkConfig.appKey;
		HttpRequest request = new HttpRequest("http://api.fontstore.example/fontstore/app/sdk/getlabellistbyappkey");
		postRequest(model, request, callbackListener, FontLabelList.class); 
	}  
	
	/**
	 * 根据电话号码，请求“授权电子售卖通道”里授权的字体
	 * @param page：分页游标
	 * @param pagesize：分页大小
	 * @param tel：手机号
	 * @param callbackListener
	 */
	public void getFontListByTel(final int page ,final  int pagesize , final String tel,final FontHttpCallback<FontList> callbackListener) {
		if(callbackListener == null){
			return;
		}
		Logger.debug(TAG, "getOpenPlatformFontListWithTel||");
		
		// Turns a 1-based page into the 0-based index sent: 3 becomes 2, and 0 or negative becomes
		// 1 and then 0.
		int mPage = page;
		if(mPage < 1){
			mPage = 1;
		}
		
		mPage = mPage - 1;   
		
		int mPageSize = pagesize;
		// A page size below 1 falls back to 10.
		if(mPageSize < 1){
			mPageSize = 10;
		}
		 
		ModelOpenplatformFontListTelReq model = new ModelOpenplatformFontListTelReq();
		// This model takes page number and size as strings.
		model.pageNumber = "" + mPage;
		model.pageSize = "" + mPageSize;
		model.searchMap.mobile = tel;
		model.searchMap.appKey = SdkConfig.appKey;
		
		HttpRequest request = new HttpRequest("http://api.fontstore.example/fontstore/app/sdk/getfontbyappkey");
		postRequest(model, request, callbackListener, FontList.class);
	} 
	
	/**
	 * 根据电话号码，请求我购买的字体。
	 * @param page：分页游标
	 * @param pagesize：分页大小
	 * @param phone：电话号码
	 * @param callbackListener
	 */
	public void getMyFontsByTel(final int page, final  int pagesize , final String phone,final FontHttpCallback<FontsList> callbackListener) {
		if(callbackListener == null){
			return;
		}
		
		Logger.debug(TAG, "getOpenPlatformFontListByTel||");
		
		int mPage = page;
		if(mPage < 1){
			mPage = 1;
		}
		
		mPage = mPage - 1; 
		
		int mPageSize = pagesize;
		if(mPageSize < 1){
			mPageSize = 10;
		}
		
		ModelFontListTelReq model = new ModelFontListTelReq();
		// Unlike the other phone lookup, this model takes page number and size as ints.
		model.pageNumber = mPage;
		model.pageSize = mPageSize;
		model.searchMap.phone = phone;
		model.searchMap.appKey = SdkConfig.appKey;
		
		HttpRequest request = new HttpRequest("http://api.fontstore.example/fontstore/fontdetail/getmyfont");
		postRequest(model, request, callbackListener, FontsList.class);
	}
	 
	/**
	 * 根据映射ID 获取 Font list
	 * @param page
	 * @param pagesize
	 * @param labelIds
	 */
	public void getFontListByLabels(final int page ,final  int pagesize , final String[] labelIds , final FontHttpCallback<FontsList> callbackListener ) {
		if(callbackListener == null){
			return;
		}
		int mPage = page;
		if(mPage < 1){
			mPage = 1;
		}
		
		mPage = mPage - 1; 
		
		int mPageSize = pagesize;
		// Page size is clamped to the range 1 to 20: 0 becomes 1, 50 becomes 20, 12 stays 12.
		if(mPageSize < 1){
			mPageSize = 1; 
		}else if( mPageSize > 20){
			mPageSize = 20; 
		}
		
		ModelOpenplatformFontListLabelsReq model = new ModelOpenplatformFontListLabelsReq();
		model.pageNumber = "" + mPage;
		model.pageSize = "" + mPageSize;
		// Label ids are sent as one comma-separated string, for example {"3","7"} becomes "3,7".
		model.searchMap.labelId = joinLabels(labelIds);
		model.searchMap.appKey = SdkConfig.appKey;
		HttpRequest request = new HttpRequest("http://api.fontstore.example/fontstore/app/sdk/getfontlistbylabel");

		postRequest(model, request, callbackListener, FontsList.class);
	}
	
	/**
	 * 根据 appKey 获取所有用户授权的 字体Font list
	 * @param page
	 * @param pagesize 
	 */
	public void getAllFonts(final int page ,final  int pagesize , final FontHttpCallback<FontsList> callbackListener) {
		if(callbackListener == null){
			return;
		}
		int mPage = page;
		if(mPage < 1){
			mPage = 1;
		}
		
		mPage = mPage - 1; 
		
		// Same clamping as getFontListByLabels: page 3 with size 50 sends page "2" and size "20".
		int mPageSize = pagesize;
		if(mPageSize < 1){
			mPageSize = 1; 
		}else if( mPageSize > 20){
			mPageSize = 20; 
		}
		
		ModelOpenplatformFontListAllReq model = new ModelOpenplatformFontListAllReq();
		model.pageNumber = "" + mPage;
		model.pageSize = "" + mPageSize;
		model.searchMap.appKey = SdkConfig.appKey;
		HttpRequest request = new HttpRequest("http://api.fontstore.example/fontstore/app/sdk/getfontlistbyappkey");
		postRequest(model, request, callbackListener, FontsList.class);
	} 
	
	/**
	 * 根据 下载标识 判断 是否可以进行下载
	 * @param key
	 * @return boolean
	 */
	private boolean canStartDownload(String key) {
		// Returns false only when the key maps to a non-null controller, which blocks a second
		// download of the same font while its entry remains.
		if (downloaders.containsKey(key) && downloaders.get(key) != null) {
			return false;
		}
		return true;
	}

	/**
	 * The download key is the font id itself; a null id throws NullPointerException instead of
	 * producing a key.
	 */
	private static String toTag(String fontId) {
		if(fontId == null){
			throw new NullPointerException("Tag can't be null!");
		}
		return fontId;
	}
	
	/**
	 * Joins ids with commas: {"3","7"} builds "3,7," and the trailing comma is then cut to give
	 * "3,7"; null or an empty array gives "".
	 */
	public static String joinLabels(String [] labelIds){
		String res = "";

		if(labelIds != null && labelIds.length > 0){
			for(String item : labelIds){
				res += item+",";
			}
		}
	 		
		// drop the trailing comma
		if(res.length() > 0){
			res = res.substring(0, res.length()-1);
		}

		return res;
	}
	
	
	/**
	 * 获取下载Font的进度信息
	 * @param font
	 * @return
	 */
	public DownloadInfo getDownloadInfo(Font font){
		// Sums the saved thread ranges of the font into one progress value; returns null when the
		// store holds no rows for it.
		String key = toTag(font.getFontId());
		List<ThreadInfo> entitys = downloadDb.getThreadInfos(key);
		DownloadInfo downloadInfoTot = null;
		if (entitys.isEmpty() == false) {
			int progress = 0;
			int finished = 0;
			int length = 0;
			for (ThreadInfo downloadingEntity : entitys) {
				finished += downloadingEntity.getFinished();
				// Ranges are inclusive, so start 0 and end 99 count as 100 bytes.
				length += downloadingEntity.getEnd() - downloadingEntity.getStart() + 1;
			}
			// Multiplies in long before dividing: rows 0-99 with 50 done and 100-199 with 100 done
			// give 150 * 100 / 200 = 75.
			progress = (int) (finished * 100L / length); 
			downloadInfoTot = new DownloadInfo(); 
			downloadInfoTot.setFinished(finished);
			downloadInfoTot.setLength(length);
			downloadInfoTot.setProgress(progress);
		}
		
		return downloadInfoTot;
	}
	
	/**
	 * 返回本地的字体情况
	 * @param callbackListener
	 */
	public void  getLocalFonts(final FontHttpCallback<ArrayList<Font>>  callbackListener) {
		Logger.debug(TAG, "getLocalFonts||");
		 
		// Reads the stored fonts on the executor and delivers the list through the callback
		// dispatcher; no null check on the listener here.
		ResponseHandlerImpl callback = new ResponseHandlerImpl(callbackDispatcher, callbackListener);
		LocalFontLoader operGetFonts = new LocalFontLoader(downloadDb, callback, executor, null, config);
		operGetFonts.start();
	} 
	 
	
	/**
	 * 获取首页推荐列表
	 * @param page
	 */
	public void getRecommendList(final int page ,final FontHttpCallback<ModelRecomendList> callbackListener ) {
		if(callbackListener == null){
			return;
		}
		
		Logger.debug(TAG, "getOpenRecomendList||");
		
		// Page 1 or lower maps to index 0; no page size is set, so the model's default is sent.
		int mPage = page - 1;

		BaseModelReqOpen model = new BaseModelReqOpen();
		model.pageNumber = ((mPage < 0) ? 0 : mPage);
		HttpRequest request = new HttpRequest("http://api.fontstore.example/fontstore/recommend/getrecommendpage");
		postRequest(model, request, callbackListener, ModelRecomendList.class);
	}
	
	/**
	 * 获取字体新品列表，供用户浏览
	 *
	 * @param page
	 * @param pagesize 
	 */
	public void getNewFontList( final int page,final int pagesize, final FontHttpCallback<ModelAllFontList> callbackListener ) { 
		if(callbackListener == null){
			return;
		}
		
		Logger.debug(TAG, "getOpenAllFontList||");
		
		int mPageSize = pagesize;
		// Only a negative size is replaced with 10; 0 is sent as is, unlike the SDK list methods
		// that treat sizes below 1.
		if(mPageSize < 0){
			mPageSize = 10;
		}
		
		int mPage =  page - 1;    
		
		BaseModelReqOpen model = new BaseModelReqOpen();
		model.pageNumber = ((mPage < 0) ? 0 : mPage);
		model.pageSize = mPageSize; 
		// Builds the request through setUri instead of the url constructor used elsewhere.
		HttpRequest request = new HttpRequest().setUri("http://api.fontstore.example/fontstore/fontlabel/getnewlist");
		postRequest(model, request, callbackListener, ModelAllFontList.class);
	}

	/**
	 * 获取专题列表
	 * @param page
	 * @param pagesize
	 */
	public void getThemeList( final int page,final int pagesize, final FontHttpCallback<ModelThemeList> callbackListener ) {
		if(callbackListener == null){
			return;
		}
		
		Logger.debug(TAG, "getOpenThemeList||");
		
		int mPageSize = pagesize;
		if(mPageSize < 0){
			mPageSize = 10;
		}
		
		int mPage =  page - 1;    
		
		BaseModelReqOpen model = new BaseModelReqOpen();
		model.pageNumber = ((mPage < 0) ? 0 : mPage);
		model.pageSize = mPageSize; 
		HttpRequest request = new HttpRequest("http://api.fontstore.example/fontstore/subject/getlist");
		postRequest(model, request, callbackListener, ModelThemeList.class);
	}

	/**
	 * 获取字体排行接口，供用户使用
	 */
	public void getRankList( final FontHttpCallback<ModelRankProductList> callbackListener ){ 
		if(callbackListener == null){
			return;
		}
		
		Logger.debug(TAG, "getOpenFontRankList||");
		
		// Sends a model with no paging or search fields set, so only the model defaults and the
		// headers are sent.
		BaseModelReqOpen model = new BaseModelReqOpen();
		HttpRequest request = new HttpRequest("http://api.fontstore.example/fontstore/fontlabel/getdownloads");
		postRequest(model,  request, callbackListener, ModelRankProductList.class);
	} 
	
	/**
	 * 根据字体Id（id）获取字体详情，供用户使用
	 * @param fontId
	 */
	public void getFontDetail( final String fontId, final FontHttpCallback<ModelFontDetail> callbackListener) {
		if(callbackListener == null){
			return;
		}
		
		Logger.debug(TAG, "getFontDetail||");
		
		ModelFontDetailReq model = new ModelFontDetailReq();
		model.searchMap.fontId = fontId; 
		HttpRequest request = new HttpRequest("http://api.fontstore.example/fontstore/fontdetail/getfontdetail");
		postRequest(model, request, callbackListener, ModelFontDetail.class);
	} 
	
	/**
	 * 字体下载上报
	 * @param fontId
	 * @param versionId
	 */
	public void reportDownload( final String fontId,final String versionId, final FontHttpCallback<BaseModelPrase> callbackListener  ) {
		if(callbackListener == null){
			return;
		}
		
		Logger.debug(TAG, "onFontDownload||");
		
		ModelFontDownloadReq model = new ModelFontDownloadReq();
		// Reports one download of the given font and version; the result is parsed as the base
		// model.
		model.fontId = fontId;
		model.versionId = versionId;
		HttpRequest request = new HttpRequest("http://api.fontstore.example/fontstore/download/addStaticsNum");
		postRequest(model,request, callbackListener, BaseModelPrase.class);
	} 
 
	/**
	 * 获取首页BannerImage图片列表，供用户浏览
	 */
	public void getBannerList( final FontHttpCallback<ModelBanner> callbackListener  ) {
		if(callbackListener == null){
			return;
		}
		
		Logger.debug(TAG, "getOpenRecomendBanner||");
		
		BaseModelReqOpen model = new BaseModelReqOpen();
		// Like the rank list, this request has no arguments beyond the model defaults and headers.
		HttpRequest request = new HttpRequest("http://api.fontstore.example/fontstore/recommend/getbannerlist");
		postRequest(model,request, callbackListener, ModelBanner.class);
	} 
	
	/**
	 * 根据专题Id获取专题头和介绍
	 * @param subjectId id
	 */
	public void getThemeDetail( final String subjectId, FontHttpCallback<ModelThemeDetail> callbackListener    ) {
		if(callbackListener == null){
			return;
		}
		
		Logger.debug(TAG, "getOpenThemeDetail||");
		
		ModelThemeDetailReq model = new ModelThemeDetailReq();
		// Only the subject id is set; page number and size keep the model defaults.
		model.searchMap.subjectId =  subjectId;
		HttpRequest request = new HttpRequest("http://api.fontstore.example/fontstore/subject/getheader");
		postRequest(model,request, callbackListener, ModelThemeDetail.class);
	} 
	
	/**
	 * 根据专题Id获取专题Font列表
	 * @param subjectId id
	 * @param page
	 * @param pagesize 
	 */
	public void getThemeFontList( final String subjectId,final int page ,final  int pagesize, final FontHttpCallback<ModelThemeDtailFontList> callbackListener    ) {
		if(callbackListener == null){
			return;
		}
		
		int mPageSize = pagesize;
		if(mPageSize < 0){
			mPageSize = 10;
		}
		
		ModelThemeDetailReq model = new ModelThemeDetailReq();
		// Page is turned into a 0-based index clamped at 0; negative page sizes become 10.
		model.pageNumber = ((page - 1) < 0) ? 0 : (page - 1);
		model.searchMap.subjectId = subjectId;
		model.pageSize = mPageSize;
		HttpRequest request = new HttpRequest("http://api.fontstore.example/fontstore/subject/getfontlist");
		postRequest(model, request, callbackListener, ModelThemeDtailFontList.class);
	} 
	
	/**
	 * 根据搜索字符串进行搜索，供用户浏览。
	 * @param searchStr
	 * @param page
	 * @param pagesize 
	 */
	public void searchFonts( final String searchStr, final int page, final int pagesize, final FontHttpCallback<ModelSearch> callbackListener   ) {
		if(callbackListener == null){
			return;
		}
		
		Logger.debug(TAG, "doOpenSearchFontList||");
		
		int mPageSize = pagesize;
		if(mPageSize < 0){
			mPageSize = 10;
		}
		
		ModelSearchReq model = new ModelSearchReq();
		model.pageNumber = ((page - 1) < 0) ? 0 : (page - 1);
		model.searchMap.searchStr = searchStr;
		// Platform type is sent as the string "0".
		model.searchMap.platType = 0 + "";
		model.pageSize = mPageSize;
		HttpRequest request = new HttpRequest("http://api.fontstore.example/fontstore/fontdetail/search");
		postRequest(model,request, callbackListener, ModelSearch.class);
	} 
  
	/**
	 * 获取字体系列列表，供用户浏览
	 * @param page
	 */
	public void getSeriesList( final int page   , final FontHttpCallback<ModelSeriesFontList> callbackListener  ) {
		if(callbackListener == null){
			return;
		}
		
		Logger.debug(TAG, "getOpenFontSeriesList||");
		
		ModelSeriesFontReq model = new ModelSeriesFontReq();
		model.pageNumber =   ((page - 1) < 0) ? 0 : (page - 1);
		// The series list uses the same endpoint as searchSeriesList, with an empty search string
		// and platform type "0".
		model.searchMap.searchStr = "";
		model.searchMap.platType = 0+"";
		HttpRequest request = new HttpRequest("http://api.fontstore.example/fontstore/fontdetail/getserieslist");
		postRequest(model,request, callbackListener, ModelSeriesFontList.class);
	} 
 
	/**
	 * 根据字体系列ID（id）或字体系列名称进行搜索，供用户浏览
	 * @param searchStr
	 * @param page
	 */
	public void searchSeriesList( final String searchStr,  final int page ,  final FontHttpCallback<ModelSeriesFontList> callbackListener    )  {
		if(callbackListener == null){
			return;
		}
		
		Logger.debug(TAG, "doOpenSearchFontSeriesList||");
		
		ModelSeriesFontReq model = new ModelSeriesFontReq();
		model.pageNumber =   ((page - 1) < 0) ? 0 : (page - 1);
		// Only the search string is set here; platform type keeps the model's default.
		model.searchMap.searchStr = searchStr;
		HttpRequest request = new HttpRequest("http://api.fontstore.example/fontstore/fontdetail/getserieslist");
		postRequest(model, request,callbackListener, ModelSeriesFontList.class);
	} 
	
	
	/**
	 * 根据字体系列ID，请求字体系列内的Font
	 * @param seriesId
	 * @param page
	 * @param fontCode 可传null
	 * @param fontMode 可传null
	 * @param formater 可传null
	 * @param level 可传null
	 * @param thickness 可传null
	 */
	public void getSeriesChildList( final String seriesId,  final int page ,  final String fontCode,final String fontMode, final String formater, final String level, final String thickness, final FontHttpCallback<ModelSeriesFontChildList> callbackListener   )  {
		if(callbackListener == null){
			return;
		}
		
		Logger.debug(TAG, "getOpenFontSeriesChild||");

		ModelSeriesFontChildListReq model = new ModelSeriesFontChildListReq();
		model.pageNumber =   ((page - 1) < 0) ? 0 : (page - 1);
		model.searchMap.seriesId = seriesId;
		// Type is always sent as "0"; each optional filter below is set only when non-empty, so
		// null and "" both leave the model default.
		model.searchMap.type = 0+"";
		if(!TextUtils.isEmpty(fontCode)){
			model.searchMap.fontCode = fontCode;
		}
		if(!TextUtils.isEmpty(fontMode)){
		 model.searchMap.fontMode  = fontMode ;
		}
		if(!TextUtils.isEmpty(formater)){
			model.searchMap.formater   = formater  ;
		}
		if(!TextUtils.isEmpty(level)){
			model.searchMap.level   = level  ;
		}
		if(!TextUtils.isEmpty(thickness)){
			model.searchMap.thickness = thickness;
		}
		
		HttpRequest request = new HttpRequest("http://api.fontstore.example/fontstore/fontdetail/fontseries/getfontlist");  
		postRequest(model,request, callbackListener, ModelSeriesFontChildList.class);
	} 
	
	/**
	 * 根据字体系列ID，请求字体系列属性筛选标签所有的值
	 * @param seriesId
	 */
	public void getSeriesFilter( final String seriesId,  final FontHttpCallback<ModelFilter> callbackListener   ) {
		if(callbackListener == null){
			return;
		}
		
		Logger.debug(TAG, "getOpenFontSeriesFilter||");
		
		ModelSeriesFontDetailReq model = new ModelSeriesFontDetailReq();
		model.searchMap.seriesId = seriesId;
		// Type "0" matches the value getSeriesChildList sends for the same series.
		model.searchMap.type = 0+"";
		HttpRequest request = new HttpRequest("http://api.fontstore.example/fontstore/fontdetail/getattributes");
		postRequest(model,request, callbackListener, ModelFilter.class);
	} 
    
	
	  
	/**
	 * Shared path for every POST request: the model becomes the body, headers are read from
	 * SdkConfig at call time, the parser is chosen from the expected result class, and the loader
	 * runs on the executor with results returned through the callback dispatcher.
	 */
	private void postRequest(BaseModelReq pro,HttpRequest httpHandler ,FontHttpCallback callbackListener ,Class cls) {
		
		FontHttpPrams params = new FontHttpPrams();
		params.setRequestBody(pro);
		// The body is sent as JSON with the signature, app key, platform and bundle id headers, so
		// setAppKey and the config values must be set before the call.
		params.addRequestProperty("Content-Type", "application/json");
		params.addRequestProperty("sha", SdkConfig.signature);
		params.addRequestProperty("appKey", SdkConfig.appKey);
		params.addRequestProperty("os", "android");
		params.addRequestProperty("bundleId", SdkConfig.bundleId);
		
		
 
		httpHandler.setParams(params);
		httpHandler.setHttpMethod("POST");
		// The parser created for cls must match the type parameter of the listener, since the raw
		// types here are not checked by the compiler.
		httpHandler.setBaseParser(new ParserFactory().createParser(cls));
		
		ResponseHandlerImpl callback = new ResponseHandlerImpl(callbackDispatcher, callbackListener);
		// The null argument is passed in the same position by all three loaders.
		HttpFontLoader operPostRequest = new HttpFontLoader(httpHandler, callback, executor, null, config);
		operPostRequest.start();
		
		Logger.debug(TAG, "commonPost|request|"+httpHandler);
	}
	
	
	/**
	 * Same header and dispatch setup as postRequest, but map entries are added as GET parameters
	 * and no body is set.
	 */
	private void getRequest(HashMap<String ,String> pros,HttpRequest httpHandler,FontHttpCallback<ModelRankProductList> callbackListener,Class cls){
		
		FontHttpPrams params = new FontHttpPrams();
		params.addRequestProperty("Content-Type", "application/json");
		params.addRequestProperty("sha", SdkConfig.signature);
		params.addRequestProperty("appKey", SdkConfig.appKey);
		params.addRequestProperty("os", "android");
		params.addRequestProperty("bundleId", SdkConfig.bundleId);
		
		// A null map sends the request with headers only.
		if(pros != null ){
			for(String key : pros.keySet()){
				String value = pros.get(key);
				params.setGETParams(key, value);
			}
		}

		
		httpHandler.setParams(params);
		httpHandler.setHttpMethod("GET");
		httpHandler.setBaseParser(new ParserFactory().createParser(cls));
		
		ResponseHandlerImpl callback = new ResponseHandlerImpl(callbackDispatcher, callbackListener);
		HttpFontLoader operRequest = new HttpFontLoader(httpHandler, callback, executor, null, config);
		operRequest.start();
		
		Logger.debug(TAG, "commonGet|request|"+httpHandler);
		
	}
	
}
