/*
 * Fetches wallet records and recharge prices. Both are paged by pageNo and pageSize and tagged
 * with the system language as "evn".
 */
package com.prinolia.app.net;

import com.prinolia.app.App;
import com.prinolia.app.bean.WalletInfo;
import com.prinolia.app.bean.WalletResponse;
import com.prirara.basic.utils.AppUtil;
import com.evvarex.http.model.HttpParams;

public class WalletApi  extends IBaseApi {

    public void getWallet(int pageNo, int pageSize) {
        HttpParams params = new HttpParams();
        params.addJsonParam("pageNo", pageNo);
        params.addJsonParam("pageSize", pageSize);
        params.addJsonParam("evn", AppUtil.getSystemLanguage());
        doPost(HttpConstants.GET_WALLET, params, WalletInfo.class);
    }

    public void getRechargePrice(int pageNo, int pageSize) {
        HttpParams params = new HttpParams();
        // Only the price request also carries the current user id from App; getWallet sends no
        // user field.
        params.addJsonParam("userId", App.getInstance().getCurrentUserId());
        params.addJsonParam("pageNo", pageNo);
        params.addJsonParam("pageSize", pageSize);
        params.addJsonParam("evn", AppUtil.getSystemLanguage());
        doPost(HttpConstants.GET_RECHARGE_PRICE, params, WalletResponse.class);
    }
}
