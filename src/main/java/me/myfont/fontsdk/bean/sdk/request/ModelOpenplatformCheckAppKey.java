/*
 * The request body that checks an app key together with a bundle id. Both values go in the nested
 * parMap, which is created with the request rather than left null.
 */
package me.myfont.fontsdk.bean.sdk.request;

import me.myfont.fontsdk.bean.BaseModelProguard;
import me.myfont.fontsdk.bean.BaseModelReq;

/**
 * 接口说明
 *      校验 appKey 与 bundleId
 */
public class ModelOpenplatformCheckAppKey extends BaseModelReq {

    public ParMap parMap = new ParMap();

    public static class ParMap extends BaseModelProguard {
        public String appKey;
        public String bundleId;
    }
}
