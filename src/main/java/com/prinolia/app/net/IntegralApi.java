/*
 * Requests one page of the current user's integral details, twenty per page, parsed into
 * IntegralInfo.
 */
package com.prinolia.app.net;

import com.prinolia.app.App;
import com.prinolia.app.bean.IntegralInfo;
import com.evvarex.http.model.HttpParams;

public class IntegralApi extends IBaseApi {

    // 获取我的积分口袋天数信息
    public void getUserIntegral(int pageNo) {
        HttpParams params = new HttpParams();
        // userId is taken from the App's current user at call time.
        params.addJsonParam("userId", App.getInstance().getCurrentUserId());
        params.addJsonParam("pageNo", pageNo);
        params.addJsonParam("pageSize", 20);
        doPost(HttpConstants.URL_USER_INTEGRAL, params, IntegralInfo.class);
    }
}
