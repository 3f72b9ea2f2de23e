/*
 * Holds a flat wallet reply: float balance, recharge price options with state and text, and a page
 * of title and money records.
 */
package com.prinolia.app.bean;

import java.util.List;

public class WalletResponse {

    public float balance;

    public List<RechargePriceBean> rechargePrice;

    public List<PageBean> page;

    public static class PageBean {

        public String title;
        public String money;
    }

    public static class RechargePriceBean {

        public int state;
        public String price;
        public String priceTxt;
    }
}
