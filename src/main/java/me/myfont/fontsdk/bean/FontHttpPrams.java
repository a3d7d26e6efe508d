/*
 * Collects what one request sends: a body object, header pairs and GET parameter pairs. Both maps
 * are LinkedHashMaps, so pairs keep the order they were added in, and a repeated key replaces the
 * earlier value.
 */
package me.myfont.fontsdk.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a request sends: the body posted as JSON, the request headers and the GET parameters.
 */
public class FontHttpPrams {

    private Object requestBody;
    private Map<String, String> requestProperties = new LinkedHashMap<String, String>();
    private Map<String, String> getParams = new LinkedHashMap<String, String>();

    public Object getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(Object requestBody) {
        this.requestBody = requestBody;
    }

    public Map<String, String> getRequestProperties() {
        return requestProperties;
    }

    public void addRequestProperty(String key, String value) {
        requestProperties.put(key, value);
    }

    public Map<String, String> getGETParams() {
        return getParams;
    }

    /**
     * Despite its name, this adds a single pair rather than replacing the map, so call it once per
     * parameter.
     */
    public void setGETParams(String key, String value) {
        getParams.put(key, value);
    }
}
