/*
 * Search request shaped like ModelSearchReq, with searchStr and platType "0" in searchMap; this
 * outer class also implements Serializable.
 */
package me.myfont.fontsdk.bean.open.request;

import java.io.Serializable;

import me.myfont.fontsdk.bean.BaseModelProguard;
import me.myfont.fontsdk.bean.open.BaseModelReqOpen;

/***
 * 接口说明
 *      搜索

 */

public class ModelSeriesFontReq extends BaseModelReqOpen implements Serializable {

    public RequestBody searchMap = new RequestBody() ;



    /**
     * A non-static inner class, so each instance holds a reference to its enclosing request.
     */
    public class RequestBody extends BaseModelProguard implements Serializable {
        public String searchStr;
        public String platType = "0";

    }
}
