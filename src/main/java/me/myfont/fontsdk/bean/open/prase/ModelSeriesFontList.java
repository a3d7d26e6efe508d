/*
 * Holds the series list response: each page entry is a ModelSeriesFontDetail.SeriesFontInfo, and
 * paging comes from BaseListModel.
 */
package me.myfont.fontsdk.bean.open.prase;

import java.util.List;

import me.myfont.fontsdk.bean.BaseModelPrase;
import me.myfont.fontsdk.bean.open.BaseListModel;

/**系列 字体列表 接口**/

public class ModelSeriesFontList extends BaseModelPrase {


    public ResponseDataModel responseData;

    public static class ResponseDataModel  extends BaseListModel{



        public List<ModelSeriesFontDetail.SeriesFontInfo> list;


    }
}
