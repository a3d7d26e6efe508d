/*
 * Holds the response listing the fonts inside one series: responseData carries a page of Font
 * items and the inherited lastPage and number.
 */
package me.myfont.fontsdk.bean.open.prase;

import java.util.List;

import me.myfont.fontsdk.bean.BaseModelPrase;
import me.myfont.fontsdk.bean.Font;
import me.myfont.fontsdk.bean.open.BaseListModel;

/**系列 字体列表 接口**/

public class ModelSeriesFontChildList extends BaseModelPrase {



    public ResponseDataModel responseData;

    public static class ResponseDataModel  extends BaseListModel{


        public List<Font> list;

    }
}
