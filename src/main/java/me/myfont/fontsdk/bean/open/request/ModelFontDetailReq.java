/*
 * Request for one font's detail: the caller sets searchMap.fontId and versionId, and every other
 * field comes from BaseModelReqOpen.
 */
package me.myfont.fontsdk.bean.open.request;

import me.myfont.fontsdk.bean.BaseModelProguard;
import me.myfont.fontsdk.bean.open.BaseModelReqOpen;

/***
 * 接口说明
 *      字体详情

 */

public class ModelFontDetailReq extends BaseModelReqOpen {

    public SearchMapEntity searchMap = new SearchMapEntity();

    /**
     * A static nested class, so it can be created without an enclosing request.
     */
    public static class SearchMapEntity extends BaseModelProguard{

        public String fontId;
        public String versionId;
    }
}
