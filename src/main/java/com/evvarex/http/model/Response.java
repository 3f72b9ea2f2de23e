/*
 * Result of a call: the status code, the text or file path in data, error text and the parsed
 * object.
 */
package com.evvarex.http.model;

import java.net.HttpURLConnection;

public class Response {
    public int responseCode;
    public String data;
    public String error;
    public Object targetData;

    /**
     * Only 200 counts as OK, so 201 or 204 count as failures.
     */
    public boolean isResponseOK() {
        return responseCode == HttpURLConnection.HTTP_OK;
    }

    public boolean isResponseFail() {
        return !isResponseOK();
    }

    /**
     * Throws ClassCastException when targetData has another type; null passes through.
     */
    public <T> T cast(Class<T> cls) {
        return cls.cast(targetData);
    }
}
