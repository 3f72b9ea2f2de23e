package com.prinolia.app.net;

import com.evvarex.http.model.HttpParams;

public class TokenApi extends IBaseApi {

    public void bindToken(String token) {
        HttpParams params = new HttpParams();
        params.addJsonParam("token", token);
        doPost("http://www.app-server.example/portal/mobile/user/bindtoken.html", params, null);
    }
}
