/*
 * Holds the connect and read timeouts in milliseconds and the request headers that Server.open
 * applies to each connection. Instances come only from the two factories: 15 s connect and 15 s
 * read for ordinary requests, 30 s connect and 60 s read for downloads.
 */
package com.evvarex.http.config;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpConnectionConfig {
    /**
     * A LinkedHashMap keeps headers in insertion order, which is the order open sets them.
     */
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private int mConnectionTime;
    private int mReadTime;

    private HttpConnectionConfig(int connectionTime, int readTime) {
        mConnectionTime = connectionTime;
        mReadTime = readTime;
    }

    public static HttpConnectionConfig getDefault() {
        return new HttpConnectionConfig(15000, 15000);
    }

    public static HttpConnectionConfig getLoadFile() {
        return new HttpConnectionConfig(30000, 60000);
    }

    /** A header of the same name is replaced. */
    public void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    public void setConnectionTime(int ms) {
        mConnectionTime = ms;
    }

    /**
     * Returns the live map, so a caller's changes affect this config directly.
     */
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public int getConnectionTime() {
        return mConnectionTime;
    }

    public int getReadTime() {
        return mReadTime;
    }
}
