package me.myfont.fontsdk.bean;

/**
 * Base of every bean: the classes whose fields are mapped to and from JSON by name.
 */
public class BaseModelProguard {
}
