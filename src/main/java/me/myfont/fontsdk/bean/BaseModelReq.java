package me.myfont.fontsdk.bean;

/**
 * Base of every request body; it is posted as JSON.
 */
public class BaseModelReq extends BaseModelProguard {
}
