/*
 * Holds the font search response: responseData carries one page of matching Font items plus the
 * inherited paging fields.
 */
package me.myfont.fontsdk.bean.open.prase;

import java.util.List;

import me.myfont.fontsdk.bean.BaseModelPrase;
import me.myfont.fontsdk.bean.Font;
import me.myfont.fontsdk.bean.open.BaseListModel;

/**字体 搜索 接口**/

public class ModelSearch extends BaseModelPrase {


    public ResponseDataModel responseData;


    public static class ResponseDataModel extends BaseListModel{


        public List<Font> list;


    }
}
