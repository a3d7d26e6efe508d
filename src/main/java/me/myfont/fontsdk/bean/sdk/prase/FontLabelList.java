/*
 * The parsed reply that lists an app key's labels in data. Each Label pairs an id with a name, and
 * Font reuses this same Label type.
 */
package me.myfont.fontsdk.bean.sdk.prase;

import java.util.ArrayList;

import me.myfont.fontsdk.bean.BaseModelPrase;
import me.myfont.fontsdk.bean.BaseModelProguard;

/**
 * The labels of an app key.
 */
public class FontLabelList extends BaseModelPrase {

    public ArrayList<Label> data;

    public static class Label extends BaseModelProguard {
        public String labelId;
        public String labelName;
    }
}
