package me.myfont.fontsdk.bean;

/**
 * Base of every parsed reply; "code" is "0" on success and "msg" tells why it failed.
 */
public class BaseModelPrase extends BaseModelProguard {

    /**
     * This is a string, so success is the text "0", not the number 0.
     */
    public String code;

    public String msg;

}
