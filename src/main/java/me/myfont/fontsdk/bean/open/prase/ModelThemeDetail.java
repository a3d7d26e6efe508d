/*
 * Holds the detail response for one topic; ThemeDetailInfo is reused as the entry type in
 * ModelThemeList and ModelRecomendList.
 */
package me.myfont.fontsdk.bean.open.prase;

import me.myfont.fontsdk.bean.BaseModelPrase;
import me.myfont.fontsdk.bean.BaseModelProguard;

/**专题 详情 接口**/

public class ModelThemeDetail extends BaseModelPrase {


    public ThemeDetailInfo responseData;

    public static class ThemeDetailInfo  extends BaseModelProguard {

        public String subId;

        public String picUrl;

        public String showPicUrl;

        public String subjectIntroduction;

        public String subjectName;

    }
}
