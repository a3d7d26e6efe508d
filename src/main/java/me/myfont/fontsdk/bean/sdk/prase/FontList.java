package me.myfont.fontsdk.bean.sdk.prase;

import java.util.ArrayList;

import me.myfont.fontsdk.bean.BaseModelPrase;
import me.myfont.fontsdk.bean.Font;

/**
 * The fonts authorised for one phone number.
 */
public class FontList extends BaseModelPrase {

    /**
     * Same shape as FontsList: a list of Font objects in data.
     */
    public ArrayList<Font> data;

}
