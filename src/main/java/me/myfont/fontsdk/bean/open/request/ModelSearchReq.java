/*
 * Search request: the query string goes in searchMap.searchStr, and platType defaults to "0".
 */
package me.myfont.fontsdk.bean.open.request;

import java.io.Serializable;

import me.myfont.fontsdk.bean.BaseModelProguard;
import me.myfont.fontsdk.bean.open.BaseModelReqOpen;

/***
 * 接口说明
 *   搜索
 *
 */

public class ModelSearchReq extends BaseModelReqOpen {

    public RequestBody searchMap = new RequestBody();

    /**
     * An inner, non-static class, so each RequestBody is tied to an enclosing ModelSearchReq; the
     * searchMap initializer supplies that enclosing instance.
     */
    public class RequestBody extends BaseModelProguard implements Serializable {
        public String searchStr;
        public String platType = "0";

    }
}
