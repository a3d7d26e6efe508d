/*
 * Request for a topic's fonts: the caller sets searchMap.subjectId, platType defaults to "0", and
 * the remaining fields come from BaseModelReqOpen.
 */
package me.myfont.fontsdk.bean.open.request;

import me.myfont.fontsdk.bean.BaseModelProguard;
import me.myfont.fontsdk.bean.open.BaseModelReqOpen;

/***
 * 接口说明
 *      专题详情字体

 */

public class ModelThemeDetailReq extends BaseModelReqOpen {

    public SearchMap searchMap = new SearchMap() ;

    public static class SearchMap extends BaseModelProguard{
        public String  platType = "0";
        public String  subjectId ;
    }


}
