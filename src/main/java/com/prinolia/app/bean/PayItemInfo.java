/*
 * Selectable payment option whose name, icon id, price string and checked flag are all set by the
 * constructor.
 */
package com.prinolia.app.bean;

public class PayItemInfo {
    public boolean isCheck;
    public String name;
    public int icon;
    public String price;

    public PayItemInfo(String name, int icon, String price, boolean check) {
        this.name = name;
        this.icon = icon;
        this.price = price;
        isCheck = check;
    }
}
