/*
 * Request for a font download; it sends fontId and versionId as top-level fields rather than
 * inside a searchMap.
 */
package me.myfont.fontsdk.bean.open.request;

import me.myfont.fontsdk.bean.open.BaseModelReqOpen;

/***
 * 接口说明
 *      字体下载
 *
 */

public class ModelFontDownloadReq extends BaseModelReqOpen {

    public String fontId ;

    public String versionId ;
}
