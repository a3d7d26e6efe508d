package me.myfont.fontsdk.bean.open.request;

import me.myfont.fontsdk.bean.BaseModelProguard;
import me.myfont.fontsdk.bean.open.BaseModelReqOpen;

/***
 * 接口说明
 *      系列字体 接口 列表

 */

public class ModelSeriesFontChildListReq extends BaseModelReqOpen {

    public ModelReq searchMap = new ModelReq() ;


    /**
     * Inner class tied to its enclosing request; the fields are the filter options of the series
     * list.
     */
    public class ModelReq extends BaseModelProguard{
        public String seriesId;// 系列id
        /**
         * Category defaults to "0"; the other filters stay null until set.
         */
        public String type = "0" ; //分类
        public String fontCode ; //编码 系列 被包含字体
        public String formater ;//格式
        public String shareType ;
        public String level ;// 分级
        public String fontMode ; //模式
        public String thickness ;//粗细
    }

}
