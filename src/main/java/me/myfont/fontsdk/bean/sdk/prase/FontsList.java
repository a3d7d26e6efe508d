package me.myfont.fontsdk.bean.sdk.prase;

import java.util.ArrayList;

import me.myfont.fontsdk.bean.BaseModelPrase;
import me.myfont.fontsdk.bean.Font;

/**
 * One page of fonts: those of an app key, of some labels, or bought with a phone number.
 */
public class FontsList extends BaseModelPrase {

    /**
     * Holds only one page; the request's pageNumber and pageSize pick which page.
     */
    public ArrayList<Font> data;

}
