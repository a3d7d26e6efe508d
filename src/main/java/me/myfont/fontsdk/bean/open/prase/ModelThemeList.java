/*
 * Holds the topic list response: each page entry is a ModelThemeDetail.ThemeDetailInfo, and paging
 * comes from BaseListModel.
 */
package me.myfont.fontsdk.bean.open.prase;

import java.util.List;

import me.myfont.fontsdk.bean.BaseModelPrase;
import me.myfont.fontsdk.bean.open.BaseListModel;

/**专题 列表 接口**/

public class ModelThemeList extends BaseModelPrase {



    public ResponseDataModel responseData;


    public static class ResponseDataModel  extends BaseListModel{


        public List<ModelThemeDetail.ThemeDetailInfo> list;


    }
}
