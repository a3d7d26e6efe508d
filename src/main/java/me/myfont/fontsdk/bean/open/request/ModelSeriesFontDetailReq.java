package me.myfont.fontsdk.bean.open.request;

import me.myfont.fontsdk.bean.BaseModelProguard;
import me.myfont.fontsdk.bean.open.BaseModelReqOpen;

/***
 * 接口说明
 *      系列字体 接口

 */

public class ModelSeriesFontDetailReq extends BaseModelReqOpen {

    public ModelReq searchMap = new ModelReq() ;


    /**
     * Same fields as the child-list request's ModelReq, but a separate class.
     */
    public class ModelReq extends BaseModelProguard{
        public String seriesId;// 系列id
        public String type = "0"; //分类
        public String fontCode; //编码 系列 被包含字体
        public String formater;//格式
        public String shareType;
        public String level;// 分级
        public String fontMode;//模式
        public String thickness;//粗细
    }

}
