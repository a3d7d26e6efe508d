/*
 * Holds the home-page recommended font list response: responseData carries one page of Font items
 * plus the paging fields inherited from BaseListModel.
 */
package me.myfont.fontsdk.bean.open.prase;

import java.util.List;

import me.myfont.fontsdk.bean.BaseModelPrase;
import me.myfont.fontsdk.bean.Font;
import me.myfont.fontsdk.bean.open.BaseListModel;

/***首页 推荐 字体列表**/

public class ModelAllFontList extends BaseModelPrase {

    public ResponseDataModel responseData;


    public static class ResponseDataModel  extends BaseListModel{

        /**
         * Has no initializer, so it stays null unless it is assigned.
         */
        public List<Font> list;


    }
}
