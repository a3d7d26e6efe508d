/*
 * The request body that asks for an app key's labels. The key goes in parMap, which is created
 * with the request.
 */
package me.myfont.fontsdk.bean.sdk.request;

import me.myfont.fontsdk.bean.BaseModelProguard;
import me.myfont.fontsdk.bean.BaseModelReq;

/**
 * 接口说明
 *      appKey 的标签列表
 */
public class ModelOpenplatformLabelsReq extends BaseModelReq {

    public ParMap parMap = new ParMap();

    public static class ParMap extends BaseModelProguard {
        public String appKey;
    }
}
