/*
 * Request for the first recommendation list, which passes a phone number and an appKey inside
 * searchMap.
 */
package me.myfont.fontsdk.bean.open.request;

import java.io.Serializable;

import me.myfont.fontsdk.bean.BaseModelProguard;
import me.myfont.fontsdk.bean.open.BaseModelReqOpen;

/***
 * 接口说明
 *      推荐 第一层 列表

 */

public class ModelFontListTelReq extends BaseModelReqOpen {

    public RequestBody searchMap = new RequestBody() ;


    public static class RequestBody extends BaseModelProguard implements Serializable {
        public String phone  = "";
        /**
         * Separate from the inherited appKey: this one starts as "" and is not filled from
         * SdkConfig.
         */
        public String appKey  = "";

    }
}
