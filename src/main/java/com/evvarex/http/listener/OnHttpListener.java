/*
 * Callback that receives a finished request together with its response.
 */
package com.evvarex.http.listener;

import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;

public interface OnHttpListener {
    void onResponse(Request request, Response response);
}
