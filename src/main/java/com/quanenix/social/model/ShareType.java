/*
 * Integer codes that pick which platform or destination a share goes to.
 */
package com.quanenix.social.model;

public interface ShareType {
    int QQ = 1;
    int QQ_ZONE = 2;
    int WEIBO = 3;

    /**
     * 微信好友
     */
    int WEIXIN = 4;

    /**
     * 微信朋友圈
     */
    int WEIXIN_CIRCLE = 5;

    /**
     * 微信小程序
     */
    int WEIXIN_APPLET = 6;
}
