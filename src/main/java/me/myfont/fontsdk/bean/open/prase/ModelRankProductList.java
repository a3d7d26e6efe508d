/*
 * Holds the best-selling ranking response; responseData is a plain Font list with no paging
 * fields.
 */
package me.myfont.fontsdk.bean.open.prase;

import java.util.List;

import me.myfont.fontsdk.bean.BaseModelPrase;
import me.myfont.fontsdk.bean.Font;

/**热销排行 推荐 接口**/

public class ModelRankProductList extends BaseModelPrase {

    public List<Font> responseData;

}
