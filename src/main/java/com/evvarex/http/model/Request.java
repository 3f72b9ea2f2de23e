/*
 * A caller's description of a call, passed back to OnHttpListener with its response.
 */
package com.evvarex.http.model;

public class Request {
    public String requestUrl;
    public HttpParams httpParams;
    public int requestCode;
    public Object tag;
}
