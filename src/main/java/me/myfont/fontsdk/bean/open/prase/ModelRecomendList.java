/*
 * Holds the hot-font recommendation response: each page carries new fonts, good fonts and topic
 * pictures, and the topic entries reuse ModelThemeDetail.ThemeDetailInfo.
 */
package me.myfont.fontsdk.bean.open.prase;

import java.util.ArrayList;
import java.util.List;

import me.myfont.fontsdk.bean.BaseModelPrase;
import me.myfont.fontsdk.bean.Font;
import me.myfont.fontsdk.bean.open.BaseListModel;

/**热门字体 推荐 接口**/

public class ModelRecomendList extends BaseModelPrase {

    public ResponseDataModel responseData;

    public static class ResponseDataModel extends BaseListModel {

        /**
         * A boolean flag kept alongside the int lastPage inherited from BaseListModel.
         */
        public boolean isLastPage;

        /**
         * This list and the two below start empty rather than null.
         */
        public List<Font> newProductBos = new ArrayList<>();

        public List<Font> goodProductBos = new ArrayList<>();

        public List<ModelThemeDetail.ThemeDetailInfo> subjectPicBos = new ArrayList<>();

        /**
         * Prints isLastPage and the three lists, but not the inherited lastPage and number.
         */
        @Override
        public String toString() {
            return "ResponseDataModel{" +
                    "isLastPage=" + isLastPage +
                    ", newProductBos=" + newProductBos +
                    ", goodProductBos=" + goodProductBos +
                    ", subjectPicBos=" + subjectPicBos +
                    '}';
        }
    }

}
