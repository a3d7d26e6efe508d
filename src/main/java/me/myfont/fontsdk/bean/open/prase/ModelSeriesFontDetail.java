/*
 * Holds the series detail response; its SeriesFontInfo type is also the element type of the page
 * list in ModelSeriesFontList.
 */
package me.myfont.fontsdk.bean.open.prase;

import java.io.Serializable;

import me.myfont.fontsdk.bean.BaseModelPrase;
import me.myfont.fontsdk.bean.BaseModelProguard;

/**系列 字体详情 接口**/

public class ModelSeriesFontDetail extends BaseModelPrase {



    public SeriesFontInfo responseData;

    /**
     * Implements Serializable, so instances can go through Java serialization.
     */
    public static class SeriesFontInfo  extends BaseModelProguard implements Serializable {

        public String fontName ;

        /**
         * The only long field here; every other field is a String.
         */
        public long createDate ;

        public String introduction; //字体简介

        public String author; //字体作者

        public String clientParentId; //字体系列id

        public String showPicUrl;

        public String shareType;

    }
}
