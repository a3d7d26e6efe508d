/*
 * Abstract base for response parsers: checkResponse does a shared check on the reply's JSON
 * envelope, and subclasses supply parse to turn the text into a typed result.
 */
package me.myfont.fontsdk.parser;

import android.text.TextUtils;

import me.myfont.fontsdk.bean.sdk.prase.Result;
import me.myfont.fontsdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser<T> {
    protected static final String TAG = "BaseParser";
    

    /**
     * 基础报文校验
     * @param response
     * @return
     * @throws JSONException
     */
    public boolean checkResponse(String response) throws JSONException {
        // Null or empty input counts as a failed response instead of throwing.
        if (TextUtils.isEmpty(response)) {
            return false;
        }
        // Malformed JSON throws JSONException to the caller rather than returning false.
        JSONObject jsonObject = new JSONObject(response);
        Result result = new Result();
        result.setCode(jsonObject.optString("code"));
        result.setMsg(jsonObject.optString("msg"));
        result.setData(jsonObject.optString("data"));
        Logger.info(TAG, "checkResponse|result"+result.toString());
        // Success means the code field is exactly the string "0"; a missing code becomes an empty
        // string through optString and so fails.
        return result.getCode().equals("0");
    }
    

    public abstract T parse(String response)  throws JSONException;
}
