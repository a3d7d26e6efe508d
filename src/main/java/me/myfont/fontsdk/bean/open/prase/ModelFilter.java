/*
 * Holds the advanced font filter response: data holds groups, and each group has a name, a title
 * and its selectable items.
 */
package me.myfont.fontsdk.bean.open.prase;

import java.util.ArrayList;
import java.util.List;

import me.myfont.fontsdk.bean.BaseModelPrase;
import me.myfont.fontsdk.bean.BaseModelProguard;

/**字体 高级筛选项**/

public class ModelFilter extends BaseModelPrase {

    /**
     * Starts as an empty list rather than null, so a new instance can be iterated without a null
     * check.
     */
    public List<DataModel> data = new ArrayList<>();


    public static class DataModel extends BaseModelProguard {
        public String groupName;

        public List<FilterItem> list = new ArrayList<>();

        /**
         * Created eagerly, like list, so groupName is the only DataModel field that starts as
         * null.
         */
        public FilterTitle filterTitle = new FilterTitle();

        /**
         * Prints groupName and list but leaves out filterTitle.
         */
        @Override
        public String toString() {
            return "DataModel{" +
                    "groupName='" + groupName + '\'' +
                    ", list=" + list +
                    '}';
        }
    }

    public static class FilterTitle  {
        public String titleId;
        public String titleName;
    }

    public static class FilterItem  {
        public String itermId;
        public String itermName;

    }
}
