/*
 * Carries everything one call needs: method, URL, body, download target, retry settings, parser
 * and listeners, plus a slot for the response.
 */
package com.evvarex.http.model;

import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.listener.OnHttpProgressUpdateListener;
import com.evvarex.http.parse.Parse;

public class RequestParams {
    public String httpMethod;
    public String requestUrl;
    public HttpParams httpParams;
    public OnHttpListener httpListener;
    public Request request;
    /**
     * Read only by Server.loadFile; an empty fileName falls back to the URL's last path segment.
     */
    public String fileDir;
    public String fileName;
    /** Retries left; -1 and 0 mean none. */
    public int reTry = -1;
    public int reTryTime;
    public Parse parse;
    public OnHttpProgressUpdateListener httpProgressUpdateListener;
    public boolean interceptFlag;
    public Response response;
}
