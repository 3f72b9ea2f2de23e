/*
 * Plain holder for app version data: latest name and number, minimum version, update address.
 */
package com.prinolia.app.bean;

public class VersionInfo {
    /**版本名字*/
    public String lastVersionName;
    /**最新版本*/
    public int lastVersion;
    /**最小版本*/
    public  String minVersion;
    /**更新地址*/
    public String updateUrl;
}
