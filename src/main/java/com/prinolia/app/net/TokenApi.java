/*
 * Posts a single token under "token" to the bind-token endpoint, passing no response class.
 */
package com.prinolia.app.net;

import com.evvarex.http.model.HttpParams;

public class TokenApi extends IBaseApi {

    public void bindToken(String token) {
        HttpParams params = new HttpParams();
        params.addJsonParam("token", token);
        doPost(HttpConstants.BIND_TOKEN, params, null);
    }
}
