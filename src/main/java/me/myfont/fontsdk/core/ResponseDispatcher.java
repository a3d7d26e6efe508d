package me.myfont.fontsdk.core;

/**
 * Hands a query's state to the app's callback on the thread the app expects.
 */
public interface ResponseDispatcher {

    void deliver(ResponseState response);
}
