/*
 * Holds the banner response: responseData is a list of BannerInfo, and each entry carries an image
 * URL, a banner type, a font id and an H5 URL.
 */
package me.myfont.fontsdk.bean.open.prase;

import java.util.List;

import me.myfont.fontsdk.bean.BaseModelPrase;
import me.myfont.fontsdk.bean.BaseModelProguard;

/**Banner 大图**/

public class ModelBanner extends BaseModelPrase {


    public List<BannerInfo> responseData;

    public static class  BannerInfo extends BaseModelProguard{

        public String fontId;

        public String bannerType ;// 广告类型

        public String picUrl; //图片地址

        public String appH5Url ;

    }
}
