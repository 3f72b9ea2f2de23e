/*
 * Requests home statistics, sending only AppUtil.getSystemLanguage() as "evn" and expecting a
 * HomeResponse.
 */
package com.prinolia.app.net;

import com.prinolia.app.bean.HomeResponse;
import com.prirara.basic.utils.AppUtil;
import com.evvarex.http.model.HttpParams;

public class StatisticsApi extends IBaseApi {

    public void getHome() {
        HttpParams params = new HttpParams();
        params.addJsonParam("evn", AppUtil.getSystemLanguage());
        doPost(HttpConstants.GET_STATISTICS, params, HomeResponse.class);
    }
}
