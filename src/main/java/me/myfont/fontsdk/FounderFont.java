/*
 * Provides one entry point for a font SDK. init checks the application and key, fills the static
 * SdkConfig fields and prepares FontDataManager, then checks the key over the network without
 * blocking. Most instance methods first pass the caller's callback to SdkUtils.checkAppKey; if
 * that passes, they forward their arguments unchanged to the FontDataManager singleton, which
 * answers through the same callback. getInstance throws until init has set the initialized flag,
 * so init must come before any other use, including the key check that init itself starts. Two
 * methods install or remove a TrueType file at a fixed font path and announce the change with a
 * broadcast sent through SdkConfig.context.
 */
package me.myfont.fontsdk;

import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

import me.myfont.fontsdk.config.SdkConfig;
import me.myfont.fontsdk.bean.BaseModelPrase;
import me.myfont.fontsdk.bean.Font;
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
import me.myfont.fontsdk.bean.sdk.prase.FontLabelList;
import me.myfont.fontsdk.bean.sdk.prase.FontList;
import me.myfont.fontsdk.bean.sdk.prase.FontsList;
import me.myfont.fontsdk.bean.sdk.prase.Result;
import me.myfont.fontsdk.callback.FontChangeCallback;
import me.myfont.fontsdk.callback.FontDownloadCallback;
import me.myfont.fontsdk.callback.FontHttpCallback;
import me.myfont.fontsdk.manager.FontDataManager;
import me.myfont.fontsdk.util.DeviceInfo;
import me.myfont.fontsdk.util.FileUtils;
import me.myfont.fontsdk.util.Logger;
import me.myfont.fontsdk.util.SdkUtils;

/**
 * The anonymous callbacks below use the raw FontHttpCallback type where typed callbacks are
 * expected, and this annotation silences the unchecked-conversion warnings that causes.
 */
@SuppressWarnings("unchecked")
public class FounderFont {

    /**
     * Holds the single instance; getInstance is the only place that assigns it.
     */
    private static FounderFont founderFont;

    private FounderFont() {
    }

    /**
     * Takes the key from DeviceInfo.getAppKey and hands it to the two-argument init, so a null or
     * empty result is rejected there with the same exception.
     */
    public static void init(Application application) {
        String appKey = DeviceInfo.getAppKey(application);
        init(application, appKey);
    }

    /**
     * 初始化方法
     *
     * @param application Application
     */
    public static void init(Application application, String appKey) {
        // Both checks fail fast with unchecked exceptions before any SdkConfig field is written,
        // so a rejected call leaves the SDK uninitialised.
        if (application == null) {
            throw new RuntimeException("FounderFont init error, application : null");
        }
        if (TextUtils.isEmpty(appKey)) {
            throw new RuntimeException("FounderFont init error, appKey : null");
        }
        initSDK(application, appKey);
    }

    /**
     * 初始化方法
     *
     */
    private static void initSDK(Application application, String appKey) {
        Logger.info("sdk init,appKey=" + appKey);
        SdkConfig.context = application;
        SdkConfig.appKey = appKey;
        SdkConfig.bundleId = application.getPackageName();
        // FontDataManager gets the context before the initialized flag is raised, so no public
        // method can reach it unprepared.
        FontDataManager.getInstance().init(SdkConfig.context);
        // This must precede the getInstance call below, because getInstance throws while the flag
        // is false.
        SdkConfig.initialized = true;
        try {
            // A failure to read the signing SHA-1 is logged and does not stop initialisation, so
            // SdkConfig.signature may stay unset.
            SdkConfig.signature = SdkUtils.getSignatureSha1(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The key check runs asynchronously, so SdkConfig.appKeyAvailable keeps its earlier value until
        // the reply arrives. A failed request leaves it unchanged.
        FounderFont.getInstance().checkAppKeyUseable(appKey, new FontHttpCallback() {

            @Override
            public void onSuccess(Object obj) {
                // The raw callback receives Object, and the cast relies on getUserStatusByAppkey
                // delivering a Result.
                Result result = (Result) obj;
                onResult(result);
            }

            public void onResult(Result result) {
                if (result == null) {
                    return;
                }
                // Only the exact string "false" marks the key unusable; any other data, such as
                // "true", an empty string or null, sets appKeyAvailable to true.
                if ("false".equals(result.data)) {
                    Logger.info("appKey 不可用");
                    SdkConfig.appKeyAvailable = false;
                } else {
                    SdkConfig.appKeyAvailable = true;
                    Logger.info("appKey 可用");
                }
                // The cast to FontHttpCallback picks that overload of checkAppKey for the null
                // argument, and the boolean it returns is discarded.
                SdkUtils.checkAppKey((FontHttpCallback) null);
            }

            @Override
            public void onFailed(Exception e) {
                // A failed request only prints the trace; it neither calls back nor changes
                // appKeyAvailable.
                e.printStackTrace();
            }
        });
    }

    /**
     * 设置debug开关
     *
     */
    public static void setDebugMode(boolean enable) {
        // Static and independent of getInstance, so it can be called before init.
        SdkConfig.logEnabled = enable;
    }

    /**
     * The instance is created lazily under the class lock. Every call still throws until init has
     * set SdkConfig.initialized.
     */
    public static synchronized FounderFont getInstance() {
        // The instance is created even when the check below then throws, so a later call after
        // init reuses it.
        if (founderFont == null) {
            founderFont = new FounderFont();
        }
        if (!SdkConfig.initialized) {
            throw new RuntimeException("Please invoke FounderFont.init(appKey,application) before use this!");
        }
        return founderFont;
    }

    /**
     * The new key reaches FontDataManager at once, but appKeyAvailable still describes the earlier
     * key until the reply arrives. SdkConfig.appKey is not updated here.
     */
    public void setAppKey(String appKey) {
        FontDataManager.getInstance().setAppKey(appKey);
        FounderFont.getInstance().checkAppKeyUseable(appKey, new FontHttpCallback() {

            @Override
            public void onSuccess(Object obj) {
                onResult((Result) obj);
            }

            public void onResult(Result result) {
                if (result == null) {
                    return;
                }
                // Same rule as in init: only the literal "false" marks the key unavailable. Unlike
                // init, this reply is not logged and is not followed by a checkAppKey call.
                if ("false".equals(result.data)) {
                    SdkConfig.appKeyAvailable = false;
                } else {
                    SdkConfig.appKeyAvailable = true;
                }
            }

            @Override
            public void onFailed(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Unlike the listing methods, this does not call SdkUtils.checkAppKey first, so init and
     * setAppKey can use it to test any key.
     */
    public void checkAppKeyUseable(String appKey, FontHttpCallback<Result> callback) {
        FontDataManager.getInstance().getUserStatusByAppkey(appKey, callback);
    }

    /**
     * 自定义sdk
     *
     * @param callback
     */
    public void getCustomLables(FontHttpCallback<FontLabelList> callback) {
        // When checkAppKey returns false, no request is made. Whether the callback is told about
        // it depends on checkAppKey.
        if (!SdkUtils.checkAppKey(callback)) {
            return;
        }
        FontDataManager.getInstance().getAllFontLabelList(callback);
    }

    /**
     * page and pageSize are forwarded without any range check, so paging rules are left to
     * FontDataManager and the server.
     */
    public void getCustomAllFontList(int page, int pageSize, FontHttpCallback<FontsList> callback) {
        if (!SdkUtils.checkAppKey(callback)) {
            return;
        }
        FontDataManager.getInstance().getAllFonts(page, pageSize, callback);
    }

    /**
     * tel is forwarded as given; a null or empty number is not rejected here.
     */
    public void getCustomFontListWithTel(int page, int pageSize, String tel, FontHttpCallback<FontList> callback) {
        if (!SdkUtils.checkAppKey(callback)) {
            return;
        }
        FontDataManager.getInstance().getFontListByTel(page, pageSize, tel, callback);
    }

    /**
     * The labels array is passed through as is, so null, empty or duplicate labels reach
     * getFontListByLabels unchanged.
     */
    public void getCustomFontListByLabels(int page, int pageSize, String[] labels, FontHttpCallback<FontsList> callback) {
        if (!SdkUtils.checkAppKey(callback)) {
            return;
        }
        FontDataManager.getInstance().getFontListByLabels(page, pageSize, labels, callback);
    }

    /**
     * Despite the "Open" prefix, this fills a FontsList through getMyFontsByTel, not one of the
     * open-model types.
     */
    public void getOpenFontListByTel(int page, int pageSize, String tel, FontHttpCallback<FontsList> callback) {
        if (!SdkUtils.checkAppKey(callback)) {
            return;
        }
        FontDataManager.getInstance().getMyFontsByTel(page, pageSize, tel, callback);
    }

    /**
     * Font 下载
     *
     * @param sdkfont
     * @param callback
     */
    public void downloadFont(Font sdkfont, FontDownloadCallback callback) {
        // The null check below covers only the report, so download receives sdkfont whatever its
        // value.
        FontDataManager.getInstance().download(sdkfont, callback);
        if (sdkfont != null) {
            // The download report is sent alongside the download itself, and its result is ignored
            // on success and on failure.
            FontDataManager.getInstance().reportDownload(sdkfont.fontId, sdkfont.versionId, new FontHttpCallback() {

                @Override
                public void onSuccess(Object obj) {
                    onResult((BaseModelPrase) obj);
                }

                public void onResult(BaseModelPrase baseModelPrase) {
                }

                @Override
                public void onFailed(Exception e) {
                }
            });
        }
    }

    /**
     * 根据Font 暂停字体下载
     *
     * @param sdkfont
     */
    public void pauseDownloadFont(Font sdkfont) {
        // Pause and cancel go straight to FontDataManager without the app-key check used by the
        // network listing methods.
        FontDataManager.getInstance().pause(sdkfont);
    }

    /**
     * 暂停下载队列中的所有下载
     *
     */
    public void pauseAllDownloadFont() {
        FontDataManager.getInstance().pauseAll();
    }

    /**
     * 根据Font取消下载
     *
     * @param sdkfont
     */
    public void cancelDownloadFont(Font sdkfont) {
        FontDataManager.getInstance().cancel(sdkfont);
    }

    /**
     * 获取本地字体
     *
     * @param callback
     */
    public void getLocalFontList(FontHttpCallback<ArrayList<Font>> callback) {
        // Reading local fonts is not gated by checkAppKey, so it works whatever the key's state.
        FontDataManager.getInstance().getLocalFonts(callback);
    }

    /**
     * The folder is stored only in FontDataManager, and getFontSaveFolderPath reads it back from
     * there.
     */
    public void setFontSaveFolderPath(String folderPath) {
        FontDataManager.getInstance().setDownloadDir(folderPath);
    }

    public String getFontSaveFolderPath() {
        return FontDataManager.getInstance().getDownloadDir();
    }

    /**
     * 开放的获取推荐分类
     *
     * @param currentPage
     * @param callback
     */
    public void getOpenRecomendList(int currentPage, FontHttpCallback<ModelRecomendList> callback) {
        if (!SdkUtils.checkAppKey(callback)) {
            return;
        }
        // Only a page index is sent here; the page size is left to getRecommendList.
        FontDataManager.getInstance().getRecommendList(currentPage, callback);
    }

    /**
     * 开放的获取所有分类
     *
     * @param currentPage
     * @param callback
     */
    public void getOpenAllFontList(int currentPage, int pageSize, FontHttpCallback<ModelAllFontList> callback) {
        if (!SdkUtils.checkAppKey(callback)) {
            return;
        }
        // Serves the open "all fonts" list through getNewFontList, with the caller's page and page
        // size.
        FontDataManager.getInstance().getNewFontList(currentPage, pageSize, callback);
    }

    /**
     * 获取主题列表
     *
     * @param currentPage
     * @param callback
     */
    public void getOpenThemeList(int currentPage, int pageSize, FontHttpCallback<ModelThemeList> callback) {
        if (!SdkUtils.checkAppKey(callback)) {
            return;
        }
        FontDataManager.getInstance().getThemeList(currentPage, pageSize, callback);
    }

    /**
     * 排行榜
     *
     * @param callback
     */
    public void getOpenFontRankList(FontHttpCallback<ModelRankProductList> callback) {
        if (!SdkUtils.checkAppKey(callback)) {
            return;
        }
        // The ranking takes no paging arguments and comes back as a single ModelRankProductList.
        FontDataManager.getInstance().getRankList(callback);
    }

    /**
     * 字体详情
     *
     * @param fontId
     * @param callback
     */
    public void getFontDetail(String fontId, FontHttpCallback<ModelFontDetail> callback) {
        if (!SdkUtils.checkAppKey(callback)) {
            return;
        }
        // fontId goes through unchanged; an unknown or null id is left for the request to report.
        FontDataManager.getInstance().getFontDetail(fontId, callback);
    }

    /**
     * 轮播图列表
     *
     * @param callback
     */
    public void getOpenRecomendBanner(FontHttpCallback<ModelBanner> callback) {
        if (!SdkUtils.checkAppKey(callback)) {
            return;
        }
        FontDataManager.getInstance().getBannerList(callback);
    }

    /**
     * 主题详情
     *
     * @param themeId
     * @param callback
     */
    public void getOpenThemeDetail(String themeId, FontHttpCallback<ModelThemeDetail> callback) {
        if (!SdkUtils.checkAppKey(callback)) {
            return;
        }
        // The theme detail and its font list are separate requests, each with its own callback.
        FontDataManager.getInstance().getThemeDetail(themeId, callback);
    }

    /**
     * 主题详情字体列表
     *
     * @param themeId
     * @param currentPage
     * @param callback
     */
    public void getOpenThemeDetailFontList(String themeId, int currentPage, int pageSize, FontHttpCallback<ModelThemeDtailFontList> callback) {
        if (!SdkUtils.checkAppKey(callback)) {
            return;
        }
        FontDataManager.getInstance().getThemeFontList(themeId, currentPage, pageSize, callback);
    }

    /**
     * 搜索接口
     *
     * @param keyWord
     * @param currentPage
     * @param fontType
     * @param callback
     */
    public void doOpenSearchFontList(String keyWord, int currentPage, int fontType, FontHttpCallback<ModelSearch> callback) {
        if (!SdkUtils.checkAppKey(callback)) {
            return;
        }
        // fontType is passed through as a bare int, and its meaning is decided by searchFonts.
        FontDataManager.getInstance().searchFonts(keyWord, currentPage, fontType, callback);
    }

    /**
     * 字体系列
     *
     * @param currentPage
     * @param callback
     */
    public void getOpenFontSeriesList(int currentPage, FontHttpCallback<ModelSeriesFontList> callback) {
        if (!SdkUtils.checkAppKey(callback)) {
            return;
        }
        // Series browsing has a list and a keyword search, and both share ModelSeriesFontList.
        FontDataManager.getInstance().getSeriesList(currentPage, callback);
    }

    public void doOpenSearchFontSeriesList(String keyWord, int currentPage, FontHttpCallback<ModelSeriesFontList> callback) {
        if (!SdkUtils.checkAppKey(callback)) {
            return;
        }
        FontDataManager.getInstance().searchSeriesList(keyWord, currentPage, callback);
    }

    public void getOpenFontSeriesChild(String seriesId, int currentPage, String orderItem, String orderStatus, String priceOrder, String formatFilter, String weightFilter, FontHttpCallback<ModelSeriesFontChildList> callback) {
        if (!SdkUtils.checkAppKey(callback)) {
            return;
        }
        // All seven filter and order strings are forwarded in this order, so callers must match
        // getSeriesChildList's argument order.
        FontDataManager.getInstance().getSeriesChildList(seriesId, currentPage, orderItem, orderStatus, priceOrder, formatFilter, weightFilter, callback);
    }

    public void getOpenFontSeriesFilter(String seriesId, FontHttpCallback<ModelFilter> callback) {
        if (!SdkUtils.checkAppKey(callback)) {
            return;
        }
        // The filter options for a series come from a separate request, so callers can fetch them
        // before calling getOpenFontSeriesChild.
        FontDataManager.getInstance().getSeriesFilter(seriesId, callback);
    }


    /**
     * Copies the font's local TTF over a fixed system font path in two steps, then broadcasts the
     * change. Every failure is reported through callback.onFailed with a message, and the callback
     * may be null.
     */
    public void changeKooBeeSystemFont(Font sdkfont,
                                       FontChangeCallback callback) {
        try {
            if (sdkfont == null) {
                if (callback != null)
                    callback.onFailed("font must not null!");
                return;
            }
            // The local path must be non-empty and name an existing file before anything is
            // touched.
            if (TextUtils.isEmpty(sdkfont.getFontLocalPath()) || !new File(sdkfont.getFontLocalPath()).exists()) {
                if (callback != null)
                    callback.onFailed("font local ttf file not exists!");
                return;
            }
            // md5 is only required to be present; it is not compared with the file's contents
            // here.
            if (TextUtils.isEmpty(sdkfont.md5)) {
                if (callback != null)
                    callback.onFailed("font ttf file md5 value is null!");
                return;
            }
            String ttfTargetPath = "/data/founder/fonts/DroidSansFallback.ttf";
            String ttfTempPath = "/data/founder/fonts/DroidSansFallback-temp.ttf";
            Logger.error("---", "ttf Path = " + sdkfont.getFontLocalPath());
            // The source may be neither working file. The copy overwrites the temp file and the
            // swap deletes the target, so a source at either path would be overwritten or removed
            // during the swap.
            if (sdkfont.getFontLocalPath().equals(ttfTargetPath) || sdkfont.getFontLocalPath().equals(ttfTempPath)) {
                if (callback != null) {
                    callback.onFailed("font.getFontLocalPath() " +
                            " is error !   cannot be " +
                            "/data/founder/fonts/DroidSansFallback.ttf " +
                            " or " +
                            "DroidSansFallback-temp.ttf");//陷阱  操作流程 为 删除原字体 然后 塞 对方 给 的字体 又 命名字体文件为 原字体
                }
                return;
            }
            try {
                File desFile = new File(ttfTargetPath);
                File tempFile = new File(ttfTempPath);
                File srcFile = new File(sdkfont.getFontLocalPath());

                // Loading the file as a Typeface checks that it can be parsed before anything at
                // the target path changes. An exception thrown here goes to the catch below
                // instead of the null branch.
                Typeface typeface = Typeface.createFromFile(srcFile);
                if (typeface == null) {
                    if (callback != null)
                        callback.onFailed("font ttf file can not be read!");
                    return;
                }
                // Copying to the temp file first means the target is replaced only after a full
                // copy has succeeded.
                boolean copied = FileUtils.copyFile(srcFile, tempFile, true);
                if (!copied) {
                    if (callback != null)
                        callback.onFailed("cannot copy ttfFile to System data !");
                    return;
                }
                // The result of delete is not checked; whether the renameTo call below succeeds
                // decides the outcome.
                if (desFile.exists())
                    desFile.delete();
                // Renaming within the same folder makes the complete file appear under the target
                // name in one step.
                if (tempFile.renameTo(desFile)) {
                    // Per java.io.File, the file becomes readable by everyone but writable only by
                    // its owner.
                    desFile.setReadable(true, false);
                    desFile.setWritable(true, true);
                    // Receivers learn the new file's location from the "filepath" extra, which
                    // holds the target path.
                    Intent intent = new Intent();
                    intent.setAction("com.founder.hifont.CHANGE_FONT");
                    Bundle bundle = new Bundle();
                    bundle.putString("filepath", ttfTargetPath);
                    intent.putExtras(bundle);
                    SdkConfig.context.sendBroadcast(intent);
                    if (callback != null)
                        callback.onSuccess();
                    return;
                } else {
                    if (callback != null)
                        callback.onFailed("cannot rename ttfFile in System data !");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null)
                    callback.onFailed(e.getMessage());
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null)
                callback.onFailed(e.getMessage());
        }
    }

    /**
     * 系统恢复成默认字体
     */
    public void restoreKooBeeSystemFont(FontChangeCallback callback) {
        // Removes the installed file and broadcasts the CHANGE_FONT action with "system_fonts" as
        // the filepath extra instead of a path.
        try {
            try {
                try {
                    // Failing to delete is only printed, so the broadcast and onSuccess still
                    // follow even if the old file remains.
                    File desFile = new File("/data/founder/fonts/DroidSansFallback.ttf");
                    if (desFile.exists()) {
                        desFile.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setAction("com.founder.hifont.CHANGE_FONT");
                Bundle bundle = new Bundle();
                bundle.putString("filepath", "system_fonts");
                intent.putExtras(bundle);
                // Sending needs SdkConfig.context, which init sets; getInstance guarantees that
                // init has run before this instance method can be reached.
                SdkConfig.context.sendBroadcast(intent);
                if (callback != null)
                    callback.onSuccess();
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null)
                    callback.onFailed(e.getMessage());
            }
        } catch (Exception e) {
            // The outermost catch only prints, so an exception thrown by callback.onFailed does
            // not escape this method.
            e.printStackTrace();
        }
    }
}
