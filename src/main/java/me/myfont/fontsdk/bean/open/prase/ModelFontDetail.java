/*
 * Holds the font detail response; responseData carries a single Font.
 */
package me.myfont.fontsdk.bean.open.prase;

import me.myfont.fontsdk.bean.BaseModelPrase;
import me.myfont.fontsdk.bean.Font;

/**字体详情 接口**/

public class ModelFontDetail extends BaseModelPrase {



    public Font responseData;

}
