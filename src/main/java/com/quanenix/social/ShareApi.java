/*
 * Builds a WeChat message from a ShareContent once its bitmap has loaded, sends it through the
 * WeChat SDK, and keeps the listener and share type in static fields until WXEntryActivity hands
 * the answer to onResp. Only one share is tracked: a later accepted send overwrites the stored
 * listener. onResp clears it, so each answer reaches a listener at most once.
 */
package com.quanenix.social;

import android.app.Activity;
import android.graphics.Bitmap;

import com.quanenix.social.model.ShareContent;
import com.quanenix.social.model.ShareType;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares to WeChat: ShareType.WEIXIN (chat), WEIXIN_CIRCLE (moments) or WEIXIN_APPLET (a mini-program card, with the
 * target URL as the page for old WeChat versions). A content with a target URL goes as a web page, one with only an
 * image path as the image. WeChat answers to WXEntryActivity, which hands the answer to onResp.
 */
public class ShareApi {
    private static OnShareListener sListener;
    private static int sShareType;

    public static void doShare(Activity activity, final int shareType, final ShareContent content,
                               final OnShareListener listener) {
        // A fresh API object is created and registered with the configured app id on every share.
        final IWXAPI api = WXAPIFactory.createWXAPI(activity, SocialConfig.getWeixinId(), true);
        api.registerApp(SocialConfig.getWeixinId());
        if (!api.isWXAppInstalled()) {
            listener.onShareFail(shareType, SocialConfig.WX_NOT_INSTALLED);
            return;
        }
        // The message is built inside the image callback, so nothing is sent until the image or
        // icon has loaded; the bitmap may be null here.
        ShareContent.OnLoadImageListener send = bitmap -> {
            WXMediaMessage msg;
            if (shareType == ShareType.WEIXIN_APPLET) {
                WXMiniProgramObject applet = new WXMiniProgramObject();
                applet.webpageUrl = content.getTargetUrl();
                applet.userName = SocialConfig.getWeixinOriginalId();
                applet.path = content.getAppletPagePath();
                msg = new WXMediaMessage(applet);
            } else if (content.getTargetUrl() != null) {
                msg = new WXMediaMessage(new WXWebpageObject(content.getTargetUrl()));
            } else {
                msg = new WXMediaMessage(new WXImageObject(bitmap));
            }
            msg.title = content.getTitle();
            msg.description = content.getText();
            // The thumbnail is 150 pixels wide with its height kept in proportion: a 600×400
            // bitmap gives 150×100.
            if (bitmap != null)
                msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, 150, 150 * bitmap.getHeight() / bitmap.getWidth(), true));
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // Only WEIXIN_CIRCLE goes to moments; every other type, including the mini-program
            // card, goes to a chat.
            req.scene = shareType == ShareType.WEIXIN_CIRCLE ? SendMessageToWX.Req.WXSceneTimeline
                    : SendMessageToWX.Req.WXSceneSession;
            // The listener is stored only when the send was accepted, so a refused send never
            // waits for an answer.
            if (api.sendReq(req)) {
                sListener = listener;
                sShareType = shareType;
            } else {
                listener.onShareFail(shareType, SocialConfig.WX_NOT_INSTALLED);
            }
        };
        // An image path takes priority over the icon when choosing which bitmap to load.
        if (content.getImagePath() != null)
            content.loadImageBitmap(send);
        else
            content.loadIconBitmap(send);
    }

    /** Called by WXEntryActivity with WeChat's answer to the waiting share. */
    public static void onResp(BaseResp resp) {
        OnShareListener listener = sListener;
        // The field is cleared before dispatch, so a repeated or late answer finds no listener and
        // is ignored.
        sListener = null;
        if (listener == null)
            return;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK)
            listener.onShareOk(sShareType);
        else
            listener.onShareFail(sShareType, resp.errStr);
    }

    public interface OnShareListener {
        void onShareOk(int platform);

        void onShareFail(int platform, String msg);
    }
}
