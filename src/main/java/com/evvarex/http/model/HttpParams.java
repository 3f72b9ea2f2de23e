/*
 * Builds a request body and its Content-Type from one kind of parameters, chosen by a type string.
 * The JSON, form and XML setters also switch the type. setRequestType with any other value makes
 * getBody return the raw string from setParam. Server calls getBody and getContentType together,
 * so both follow the same type.
 */
package com.evvarex.http.model;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/** The request body: JSON (default), form, XML, or a raw string for any other request type. */
public class HttpParams {
    /**
     * "json" by default, so calling addJsonParam alone is enough to send JSON.
     */
    private String mRequestType = "json";
    private JSONObject mJsonParams = new JSONObject();
    private Map<String, String> mFormParams;
    private XmlSerializer mXmlParams;
    private String mParam;

    /**
     * Does not change the type, so keys added after a switch to form or XML are not sent.
     */
    public HttpParams addJsonParam(String key, Object value) {
        try {
            mJsonParams.put(key, value);
        } catch (JSONException e) {
            // Rethrown unchecked, so builder chains need no try block.
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public HttpParams setJsonParams(JSONObject json) {
        mJsonParams = json;
        mRequestType = "json";
        return this;
    }

    public HttpParams setFormParams(Map<String, String> params) {
        mFormParams = params;
        mRequestType = "form";
        return this;
    }

    /** The serializer's toString() must give its document. */
    public HttpParams setXmlParams(XmlSerializer serializer) {
        mXmlParams = serializer;
        mRequestType = "xml";
        return this;
    }

    public HttpParams setRequestType(String type) {
        mRequestType = type;
        return this;
    }

    public HttpParams setParam(String param) {
        mParam = param;
        return this;
    }

    public String getContentType() {
        // String.valueOf turns a null type into "null", so the switch does not throw and falls to
        // the default.
        switch (String.valueOf(mRequestType)) {
            case "json": return "application/json; charset=UTF-8";
            case "form": return "application/x-www-form-urlencoded";
            case "xml": return "text/xml; charset=UTF-8";
            default: return "text/plain; charset=UTF-8";
        }
    }

    public String getBody() {
        switch (String.valueOf(mRequestType)) {
            case "json": return String.valueOf(mJsonParams);
            case "xml": return String.valueOf(mXmlParams);
            case "form":
                StringBuilder sb = new StringBuilder();
                try {
                    // Example: an ordered map {q="a b", p="1"} gives "q=a+b&p=1". Form encoding
                    // keeps '+' for spaces.
                    for (Map.Entry<String, String> e : mFormParams.entrySet()) {
                        sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                    }
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
                return sb.toString();
            // mParam may be null; Server then sends no body at all.
            default: return mParam;
        }
    }

    @Override
    public String toString() {
        // Text for logging: the type followed by the body it would send.
        return mRequestType + ": " + getBody();
    }
}
