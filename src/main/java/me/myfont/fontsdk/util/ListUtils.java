/*
 * Treats a null list and a list with no elements alike as empty.
 */
package me.myfont.fontsdk.util;

import java.util.List;

public class ListUtils {

    public static final boolean isEmpty(List list) {
        if(list == null || list.size() <= 0) {
            return true;
        }
        return false;
    }
}
