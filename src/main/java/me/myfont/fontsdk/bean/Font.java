/*
 * Holds one font of the store. Its public fields and its private fields with getters and setters
 * are the font's JSON fields, parsed from replies and kept for a downloaded copy. The transient
 * downloadInfo is replaced through onStateChanged with the latest download state and is left out
 * of JSON. toString shows only the identifying, local and download fields.
 */
package me.myfont.fontsdk.bean;

import java.util.ArrayList;

import me.myfont.fontsdk.bean.download.DownloadInfo;
import me.myfont.fontsdk.bean.sdk.prase.FontLabelList.Label;

/**
 * A font of the font store, as the server sends it and as it is kept locally once downloaded.
 */
public class Font extends BaseModelProguard {

    /**
     * fontId is public and also has a getter and a setter, so callers may read or change it either
     * way.
     */
    public String fontId;
    public String versionId;
    public String fontTTFDownUrl;
    public String md5;

    private String fontName;
    private String fontExampl;
    private String sdkShowPicUrl;
    private String id;
    private String shareType;
    private int status;
    private long stopTime;
    private long authorizeDate;
    private long fileSize;
    private String appId;
    private String appName;
    /**
     * local and fontLocalPath describe the downloaded copy. For a font just built, they hold false
     * and null until they are set.
     */
    private boolean local;
    private String fontLocalPath;
    private String fontDownloadUrl;
    /**
     * Labels reuse FontLabelList's Label type, so a font's labels have the same shape as an app
     * key's label list.
     */
    private ArrayList<Label> fontLabelList;
    private String shareUrl;
    private int mark;

    /**
     * The latest download state of this font; not part of its JSON.
     */
    public transient DownloadInfo downloadInfo;

    public String getFontId() {
        return fontId;
    }

    public void setFontId(String fontId) {
        this.fontId = fontId;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getFontExampl() {
        return fontExampl;
    }

    public void setFontExampl(String fontExampl) {
        this.fontExampl = fontExampl;
    }

    public String getSdkShowPicUrl() {
        return sdkShowPicUrl;
    }

    public void setSdkShowPicUrl(String sdkShowPicUrl) {
        this.sdkShowPicUrl = sdkShowPicUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public long getAuthorizeDate() {
        return authorizeDate;
    }

    public void setAuthorizeDate(long authorizeDate) {
        this.authorizeDate = authorizeDate;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public String getFontLocalPath() {
        return fontLocalPath;
    }

    public void setFontLocalPath(String fontLocalPath) {
        this.fontLocalPath = fontLocalPath;
    }

    public String getFontDownloadUrl() {
        return fontDownloadUrl;
    }

    public void setFontDownloadUrl(String fontDownloadUrl) {
        this.fontDownloadUrl = fontDownloadUrl;
    }

    public ArrayList<Label> getFontLabelList() {
        return fontLabelList;
    }

    public void setFontLabelList(ArrayList<Label> fontLabelList) {
        this.fontLabelList = fontLabelList;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    /**
     * Only the reference is stored. The font shows whatever DownloadInfo was passed last,
     * including later changes made to that object.
     */
    public void onStateChanged(DownloadInfo info) {
        this.downloadInfo = info;
    }

    @Override
    public String toString() {
        // Leaves out the preview, share, label, size and app fields, and includes the download
        // address and local path.
        return "Font{fontId='" + fontId + "', fontName='" + fontName + "', versionId='" + versionId
                + "', local=" + local + ", fontLocalPath='" + fontLocalPath + "', fontDownloadUrl='"
                + fontDownloadUrl + "'}";
    }
}
