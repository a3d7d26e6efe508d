/*
 * A paged request body for fonts authorised to a mobile number. searchMap pairs the number with
 * the app key, and the page number and size are strings.
 */
package me.myfont.fontsdk.bean.sdk.request;

import me.myfont.fontsdk.bean.BaseModelProguard;
import me.myfont.fontsdk.bean.BaseModelReq;

/**
 * 接口说明
 *      按手机号查询授权的字体，分页
 */
public class ModelOpenplatformFontListTelReq extends BaseModelReq {

    public String pageNumber;
    public String pageSize;
    public SearchMap searchMap = new SearchMap();

    public static class SearchMap extends BaseModelProguard {
        public String mobile;
        public String appKey;
    }
}
