/*
 * A paged request body for all fonts an app key may use. The page number and size are strings, and
 * the key goes in the searchMap that is created with the request.
 */
package me.myfont.fontsdk.bean.sdk.request;

import me.myfont.fontsdk.bean.BaseModelProguard;
import me.myfont.fontsdk.bean.BaseModelReq;

/**
 * 接口说明
 *      appKey 授权的全部字体，分页
 */
public class ModelOpenplatformFontListAllReq extends BaseModelReq {

    public String pageNumber;
    public String pageSize;
    public SearchMap searchMap = new SearchMap();

    public static class SearchMap extends BaseModelProguard {
        public String appKey;
    }
}
