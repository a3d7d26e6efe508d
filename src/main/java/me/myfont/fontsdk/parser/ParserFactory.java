/*
 * Builds parsers that deserialize a JSON string into an instance of a caller-given class with
 * Gson, while inheriting BaseParser's response check.
 */
package me.myfont.fontsdk.parser;

import com.google.gson.Gson;
import me.myfont.fontsdk.util.Logger;

import org.json.JSONException;

/**
 * 接校验
 */
public class ParserFactory{
    
    public <T> BaseParser createParser(final Class<T> clazz) {
        return new BaseParser() {

            @Override
            public Object parse(String jsonStr) throws JSONException {
                T resultBean = null;
                Logger.info(TAG, "jsonStr"+jsonStr);
                // Any Gson failure is printed and swallowed, so parse returns null instead of
                // throwing.
                try {
                    Gson gson = new Gson();
                    resultBean = gson.fromJson(jsonStr, clazz);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return resultBean;
            }
        };
    }
}
