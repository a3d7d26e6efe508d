/*
 * A paged request body for fonts that match labels. searchMap carries the label ids and the app
 * key and is created with the request, while the page fields are strings that stay null until set.
 */
package me.myfont.fontsdk.bean.sdk.request;

import me.myfont.fontsdk.bean.BaseModelProguard;
import me.myfont.fontsdk.bean.BaseModelReq;

/**
 * 接口说明
 *      按标签查询字体，分页；labelId 为逗号分隔的标签 id
 */
public class ModelOpenplatformFontListLabelsReq extends BaseModelReq {

    public String pageNumber;
    public String pageSize;
    public SearchMap searchMap = new SearchMap();

    public static class SearchMap extends BaseModelProguard {
        public String labelId;
        public String appKey;
    }
}
