/*
 * Starts WeChat payments through its open SDK. pay(PayBaseContent) takes an order already prepared
 * by a server and forwards its fields in a PayReq. The three-argument pay builds and signs a
 * unified-order XML body itself, posts it in a background task, and parses the XML reply into a
 * map. It then signs a second PayReq around the returned prepay_id and sends it to the WeChat app.
 * pay(String) is not supported and throws.
 */
package com.quanenix.social.pay;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import com.evvarex.http.Server;
import com.evvarex.http.config.HttpConnectionConfig;
import com.evvarex.http.model.HttpParams;
import com.evvarex.http.model.RequestParams;
import com.evvarex.http.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quanenix.social.PayApi;
import com.quanenix.social.R;
import com.quanenix.social.SocialConfig;
import com.quanenix.social.model.PayBaseContent;
import com.quanenix.social.pay.extra.MD5;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;

public class WxPay extends PayApi{
    /**
     * Shared across calls to the three-argument pay; onPostExecute overwrites every field before
     * each send.
     */
    private PayReq req = new PayReq();

    /**
     * Replaced by each pay call before it is used.
     */
    private IWXAPI msgApi;
    public WxPay(Activity activity) {
        super(activity);
    }

    @Override
    public void pay(String orderinfo) {
        // Raw order strings are rejected; callers must use one of the other two overloads.
        throw new IllegalStateException("error");
    }

    @Override
    public void pay(PayBaseContent content) {
        // Records the order's app id in SocialConfig before the API is registered with it.
        SocialConfig.setWeixin(content.getAppId(), "");

        // Created without an app id; the registerApp call that follows supplies it.
        msgApi = WXAPIFactory.createWXAPI(mAct, null);
        msgApi.registerApp(content.getAppId());
        PayReq request = new PayReq();
        request.appId = content.getAppId();
        request.partnerId = content.getPartnerid();
        request.prepayId = content.getPrepayId();
        request.packageValue = content.getPackageStr();
        request.nonceStr = content.getNoncestr();
        request.timeStamp = content.getTimestamp();
        request.sign = content.getSign();
        msgApi.registerApp(content.getAppId());
        msgApi.sendReq(request);
    }

    @Override
    public void pay(String subject, String body, String totalfee) {
        msgApi = WXAPIFactory.createWXAPI(mAct, SocialConfig.getWeixinId());
        msgApi.registerApp(SocialConfig.getWeixinId());
        // The unified-order request is network I/O, so it runs in doInBackground, while PayReq is
        // built and sent in onPostExecute.
        new AsyncTask<Void, Void, Map<String, String>>(){
            @Override
            protected Map<String, String> doInBackground(Void... params) {
                HttpConnectionConfig config = HttpConnectionConfig.getDefault();
                config.addHeader("Accept", "application/json");
                config.addHeader("Content-type", "application/json");

                RequestParams param = new RequestParams();
                param.httpMethod = "POST";
                param.requestUrl = "https://api.mch.weixin.qq.com/pay/unifiedorder";

                // The order number is generated once and used both in the signature and in the XML
                // body.
                String out_trade_no = getOutTradeNo();
                //创建请求xml字符串
                String entity = getPayXml(body, out_trade_no, totalfee);

                //设置params
                param.httpParams = new HttpParams();
                param.httpParams.setRequestType("");
                param.httpParams.setParam(entity);

                try {
                //请求http
                    Response response = Server.request(param, config);
                    // decodeXml returns null on malformed XML, and an IOException also leads to
                    // null; onPostExecute treats both as failure.
                    return decodeXml(response.data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Map<String, String> resultunifiedorder) {
                // Only a null map fails here. A reply without prepay_id still goes ahead, with a
                // null prepayId.
                if (resultunifiedorder == null) {
                    callbackPayFail(mAct.getString(R.string.pay_fail));
                    return;
                }
                req.appId = SocialConfig.getWeixinId();
                req.partnerId = SocialConfig.getWeixinMchId();
                req.prepayId = resultunifiedorder.get("prepay_id");
                req.packageValue = "Sign=WXPay";
                req.nonceStr = genNonceStr();
                // genTimeStamp gives seconds since the epoch, not milliseconds.
                req.timeStamp = String.valueOf(genTimeStamp());

                //签名调起支付的字段
                String signParam = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
                        + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
                        + "&key=" + SocialConfig.getWeixinPaySecret();
                // The signature is the uppercased MD5 digest string of the pairs in ascending key
                // order (appid, noncestr, package, partnerid, prepayid, timestamp), followed by
                // key set to the pay secret. The nonce and timestamp are read back from req so
                // that the signed values match the ones sent.
                req.sign = MD5.getMessageDigest(signParam.getBytes()).toUpperCase();

                msgApi.registerApp(SocialConfig.getWeixinId());
                msgApi.sendReq(req);
            }
        }.execute();
    }

    private String getPayXml(String body, String out_trade_no, String price){
        // Converts the price string into hundredths as an integer. For example, "12.34" parses to
        // a float near 12.34, times 100 gives about 1234.0000, and Math.round yields 1234, which
        // absorbs the float error.
        int total_fee = Math.round(Float.valueOf(price) * 100);
        final String notify_url = "https://open.weixin.qq.com/cgi-bin/appdetail?t=manage/detail&type=app&lang=zh_CN&token=YOUR_TOKEN&appid=" + SocialConfig.getWeixinId();;
        // A fresh nonce for this order; it appears in both the signature and the XML, so the two
        // must use this same value.
        String nonce_str = genNonceStr();
        //生成签名字符串:
        String signParam = "appid=" + SocialConfig.getWeixinId() +
                    "&body=" + body +
                    "&mch_id=" + SocialConfig.getWeixinMchId() +
                    "&nonce_str=" + nonce_str +
                    "&notify_url=" + notify_url +
                    "&out_trade_no=" + out_trade_no +
                    "&spbill_create_ip=127.0.0.1&total_fee=" + total_fee +
                    "&trade_type=APP" + "&key=" + SocialConfig.getWeixinPaySecret();


        // Signs exactly the fields sent in the XML, with keys in ascending order and the secret
        // appended as key. Any field added to the XML must also be added to signParam in its
        // sorted place, or the signature will not match.
        String sign = MD5.getMessageDigest(signParam.getBytes()).toUpperCase();
        Log.e("TAG", "SocialConfig.getWeixinId() = " + SocialConfig.getWeixinId());
        Log.e("TAG", "SocialConfig.getWeixinMchId() = " + SocialConfig.getWeixinMchId());
        //组装xml请求体：
        String entity = "<xml>"+
                "<appid>"+SocialConfig.getWeixinId()+"</appid>"+
                "<body>"+body+"</body>"+
                "<mch_id>"+SocialConfig.getWeixinMchId()+"</mch_id>"+
                "<nonce_str>"+nonce_str+"</nonce_str>"+
                "<out_trade_no>"+out_trade_no+"</out_trade_no>"+
                "<total_fee>"+total_fee+"</total_fee>"+
                "<spbill_create_ip>127.0.0.1</spbill_create_ip>"+
                "<notify_url>"+notify_url+"</notify_url>"+
                "<trade_type>APP</trade_type>"+
                "<sign>" + sign +"</sign></xml>";
        return  entity;
    }

    private String genNonceStr() {
        // A random UUID with its dashes removed, which gives 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Flattens the reply into a map from tag name to text and skips the root xml element. For
     * example, <xml><return_code>SUCCESS</return_code><prepay_id>p1</prepay_id></xml> gives
     * {return_code=SUCCESS, prepay_id=p1}. A repeated tag keeps its last value.
     */
    private Map<String, String> decodeXml(String xml) {
        try {
            Map<String, String> map = new HashMap<>();
            XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建
            parser.setInput(new StringReader(xml));
            int event = parser.getEventType();  //获取事件类型
            while (event != XmlPullParser.END_DOCUMENT) {
                String nodeName = parser.getName();  //获取节点名字
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // nextText needs the element to contain only text; a child with nested
                        // elements makes it throw, and the whole parse then returns null.
                        if(!"xml".equals(nodeName)){
                            //获取解析器当前指向的节点的下一个文本节点的值
                            map.put(nodeName, parser.nextText() );
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                //手动控制parser指向下一个节点,准备数据
                event = parser.next();
            }
            return map;
        } catch (Exception e) {
            // Any parse error, including a null xml string, is logged and ends in null, which the
            // caller reports as payment failure.
            Log.e("orion",e.toString());
        }
        return null;
    }

    private long genTimeStamp() {
        // Whole seconds since the epoch, with integer division dropping the milliseconds.
        return System.currentTimeMillis() / 1000;
    }
}
