/*
 * Paging fields shared by the list response payloads; both ints start at 0 until they are set.
 */
package me.myfont.fontsdk.bean.open;

/**
 * 开放平台分页 基类
 */
public class BaseListModel {

    public int lastPage;
    public int number;

}
