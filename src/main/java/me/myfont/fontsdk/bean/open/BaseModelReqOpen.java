/*
 * Base class for the open-platform requests. Each subclass inherits paging and user fields, plus
 * device and SDK defaults that are read from SdkConfig, SdkUtils and Build when the object is
 * constructed.
 */
package me.myfont.fontsdk.bean.open;

import android.os.Build;

import me.myfont.fontsdk.bean.BaseModelReq;
import me.myfont.fontsdk.config.SdkConfig;
import me.myfont.fontsdk.util.SdkUtils;

/**
 * 开放平台请求参数 顶级父类
 */
public class BaseModelReqOpen extends BaseModelReq {

    //接口参数
    public int pageNumber ;
    /**
     * pageNumber has no initializer, so it starts at 0; pageSize defaults to 10.
     */
    public int pageSize = 10;
    public String userId = "";
    /**
     * Built per instance from Build; for example, manufacturer "X" and model "Y" give "X/Y".
     */
    public String m = "" + Build.MANUFACTURER + "/" + Build.MODEL;

    //默认参数
    public String os = "android";
    public String sv = Build.VERSION.RELEASE;
    public String app = "sdk";
    public String v = SdkConfig.sdkVersion;
    public String s = "sdk";
    public String type = "0";//默认字体分类

    /**
     * These values are copied from SdkConfig at construction time, so a request built before
     * SdkConfig is set keeps the earlier values.
     */
    public String appKey = SdkConfig.appKey;
    public String bundleId = SdkConfig.bundleId;
    public String sha = SdkConfig.signature;
    public String secretKey  ="";
    public String di = SdkUtils.getDeviceId();

}
