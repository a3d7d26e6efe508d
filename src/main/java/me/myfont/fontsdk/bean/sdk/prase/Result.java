package me.myfont.fontsdk.bean.sdk.prase;

import me.myfont.fontsdk.bean.BaseModelPrase;

/**
 * A reply that carries a single value in "data", such as the key check's "true" or "false".
 */
public class Result extends BaseModelPrase {

    /**
     * This is a string even for the key check, so "true" and "false" must be compared as text.
     */
    public String data;

    /**
     * code and msg are public inherited fields; these accessors just expose them.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Result{code='" + code + "', msg='" + msg + "', data='" + data + "'}";
    }
}
