/*
 * Bundles one request's address, parameters, HTTP method and reply parser. setUri returns this so
 * calls can be chained, while the other setters return nothing. Parameters, method and parser stay
 * null until they are set, and toString shows only the address and method.
 */
package me.myfont.fontsdk.bean;

import me.myfont.fontsdk.parser.BaseParser;

/**
 * One request to the font store: where it goes, what it sends, how, and how its reply is parsed.
 */
public class HttpRequest {

    private String uri;
    private FontHttpPrams params;
    private String httpMethod;
    private BaseParser baseParser;

    public HttpRequest() {
    }

    /**
     * Sets only the address. The parameters, method and parser remain null.
     */
    public HttpRequest(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public HttpRequest setUri(String uri) {
        this.uri = uri;
        return this;
    }

    public FontHttpPrams getParams() {
        return params;
    }

    public void setParams(FontHttpPrams params) {
        this.params = params;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public BaseParser getBaseParser() {
        return baseParser;
    }

    public void setBaseParser(BaseParser baseParser) {
        this.baseParser = baseParser;
    }

    @Override
    public String toString() {
        return "HttpRequest{uri='" + uri + "', httpMethod='" + httpMethod + "'}";
    }
}
