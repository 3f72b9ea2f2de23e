/*
 * Lets the user pick WeChat or Alipay and pay for one of three targets: a question set given by
 * id, a balance top-up of the passed price, or VIP. Callers launch it through makeActvity, whose
 * extras initialize reads into the id, title, price and target fields. The pay button sends an
 * order request through the app's network PayApi, tagged with the chosen method. onResponse hands
 * the returned PayResponse to the matching payment SDK. onPayOk or onPayFail then decides, by
 * target type, whether to open the answer screen, close, or stay.
 */
package com.prinolia.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prinolia.app.base.BaseUMStatisticsActivity;
import com.prinolia.app.bean.PayResponse;
import com.prirara.basic.utils.ImageUtil;
import com.prirara.basic.utils.ToastUtil;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.quizcat.R;
import com.quanenix.social.PayApi;
import com.quanenix.social.pay.WxPay;

/**
 * 购买
 */
public class BuyActivity extends BaseUMStatisticsActivity implements View.OnClickListener,
                                                                     OnHttpListener,
                                                                     PayApi.OnPayListener
{
    
    // 支付方式
    private static final int PAY_TYPE_WECHAT = 1;
    private static final int PAY_TYPE_ALIPAY = 2;
    
    // 跳转目的
    public static final int TARGET_TYPE_QUESTION = 0; // 跳转到Activity
    public static final int TARGET_TYPE_CHARGE = 1; // 充值余额
    public static final int TARGET_TYPE_VIP = 2; // 充值vip
    
    // 网络请求标识
    private static final int HTTP_CODE_BUY = 1;
    
    // 参数
    private static final String EXTRA_TITLE = "title";
    /**
     * Keys shared by makeActvity and initialize; both sides must use the same constants for the
     * extras to arrive.
     */
    private static final String EXTRA_PRICE = "price";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_ID = "ID";
    
    private TextView mTitleTv;
    private TextView mPayAlipayTv;
    private TextView mPayWechatTv;
    private TextView mMoneyTv;
    
    // 参数
    private String mId;
    private String mTitle;
    private String mPrice;
    /**
     * One of the TARGET_TYPE_ values; it picks both the order request sent in pay and the
     * follow-up step in onPayOk.
     */
    private int mType;
    
    // 支付方式
    private int mPayType = PAY_TYPE_WECHAT;
    
    /**
     * This is the app's network PayApi. It is fully qualified because com.quanenix.social.PayApi is
     * imported under the same simple name.
     */
    private com.prinolia.app.net.PayApi mPayApi;
    
    @Override
    public void onCreate(Bundle savedInstanceState,
                         String persistentState)
    {
        setContentView(R.layout.buy);
    }
    
    @Override
    public void findView()
    {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mMoneyTv = (TextView) findViewById(R.id.tv_money);
        mPayAlipayTv = (TextView) findViewById(R.id.tv_pay_alipay);
        mPayAlipayTv.setOnClickListener(this);
        mPayWechatTv = (TextView) findViewById(R.id.tv_pay_wechat);
        mPayWechatTv.setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
    }
    
    @Override
    public void initialize()
    {
        // One request object is kept for the screen's life, and its listener is this activity, so
        // every reply reaches onResponse.
        mPayApi = new com.prinolia.app.net.PayApi();
        mPayApi.setListener(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras every field stays null or 0 and the labels keep their layout text. A
        // later pay then runs with type 0 and no id, so it sends nothing.
        if (null != bundle)
        {
            mId = bundle.getString(EXTRA_ID);
            mTitle = bundle.getString(EXTRA_TITLE);
            mPrice = bundle.getString(EXTRA_PRICE);
            // A missing type extra reads as 0 through Bundle.getInt, which is
            // TARGET_TYPE_QUESTION.
            mType = bundle.getInt(EXTRA_TYPE);
            // Relies on findView having already bound these views.
            mTitleTv.setText(mTitle);
            // The price is shown exactly as received, e.g. "12.00" becomes "￥ 12.00"; the same
            // string is the amount sent for a top-up.
            mMoneyTv.setText("￥ " + mPrice);
        }
    }
    
    /**
     * Packs the arguments under the EXTRA_ keys and starts this screen from the given activity;
     * type should be one of the TARGET_TYPE_ values.
     */
    public static void makeActvity(Activity activity,
                                   int type,
                                   String id,
                                   String title,
                                   String price)
    {
        Intent intent = new Intent(activity, BuyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ID, id);
        bundle.putString(EXTRA_TITLE, title);
        bundle.putString(EXTRA_PRICE, price);
        bundle.putInt(EXTRA_TYPE, type);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_pay_alipay:
                // Selecting Alipay puts the pressed check mark on the Alipay row and the normal
                // one on the WeChat row, then records the choice; the WeChat branch below mirrors
                // it.
                mPayAlipayTv.setCompoundDrawables(ImageUtil.getDrawable(this,
                                                                        R.mipmap.ic_buy_alipay),
                                                  null,
                                                  ImageUtil.getDrawable(this,
                                                                        R.mipmap.ic_buy_item_pressed),
                                                  null);
                mPayWechatTv.setCompoundDrawables(ImageUtil.getDrawable(this,
                                                                        R.mipmap.ic_buy_wechat),
                                                  null,
                                                  ImageUtil.getDrawable(this,
                                                                        R.mipmap.ic_buy_item_normal),
                                                  null);
                mPayType = PAY_TYPE_ALIPAY;
                break;
            case R.id.tv_pay_wechat:
                mPayAlipayTv.setCompoundDrawables(ImageUtil.getDrawable(this,
                                                                        R.mipmap.ic_buy_alipay),
                                                  null,
                                                  ImageUtil.getDrawable(this,
                                                                        R.mipmap.ic_buy_item_normal),
                                                  null);
                mPayWechatTv.setCompoundDrawables(ImageUtil.getDrawable(this,
                                                                        R.mipmap.ic_buy_wechat),
                                                  null,
                                                  ImageUtil.getDrawable(this,
                                                                        R.mipmap.ic_buy_item_pressed),
                                                  null);
                mPayType = PAY_TYPE_WECHAT;
                break;
            case R.id.btn_pay:
                pay();
                break;
        }
    }
    
    private void pay()
    {
        // The request code and tag are set on the shared api before each call. The reply therefore
        // carries the pay method chosen at the moment of the tap, even if the user switches method
        // while the request is in flight.
        mPayApi.addRequestCode(HTTP_CODE_BUY);
        mPayApi.setTag(mPayType);
        switch (mType)
        {
            case TARGET_TYPE_QUESTION:
            {
                // With no id no request is made and nothing is shown to the user.
                if (!TextUtils.isEmpty(mId))
                {
                    mPayApi.buySubject(mId, mPayType);
                }
                break;
            }
            case TARGET_TYPE_CHARGE:
            {
                mPayApi.chargeMoney(mPayType, mPrice);
                break;
            }
            case TARGET_TYPE_VIP:
            {
                mPayApi.buyVip(mPayType);
                break;
            }
        }
    }
    
    /**
     * Sends broadcast 1 carrying the id, then opens AnswerActivity with the id under "data". It
     * closes this screen so Back does not return to payment.
     */
    private void toAnswaer()
    {
        Bundle bundle = new Bundle();
        bundle.putString("data", mId);
        sendBroadcast(1, bundle);
        
        Bundle bundle_ = new Bundle();
        bundle_.putString("data", mId);
        startIntent(AnswerActivity.class, bundle_);
        finish();
    }
    
    @Override
    public void onResponse(Request request, Response response)
    {
        if (response.isResponseFail())
        {
            ToastUtil.show(this, response.error);
        }
        else
        {
            if (request.requestCode == HTTP_CODE_BUY)
            {
                // The tag set in pay holds the autoboxed pay type, and it is unboxed here to
                // choose the SDK.
                int payType = (Integer) request.tag;
                // A successful reply whose data is not a PayResponse is ignored.
                if (response.targetData instanceof PayResponse)
                {
                    PayResponse payResponse = response.cast(PayResponse.class);
                    if (payType == PAY_TYPE_ALIPAY)
                    {
                        // Alipay gets only the json field of the reply, while WeChat gets the
                        // whole PayResponse; both report back to onPayOk or onPayFail on this
                        // activity.
                        PayApi.pay(this, payType, payResponse.json, this);
                    }
                    else if (payType == PAY_TYPE_WECHAT)
                    {
                        WxPay pay = new WxPay(this);
                        pay.setOnPayListener(this);
                        pay.pay(payResponse);
                    }
                }
            }
        }
    }
    
    @Override
    public void onPayOk()
    {
        ToastUtil.show(this, R.string.pay_succssed);
        // Broadcast 1 goes out for every target before the per-target step; for a question
        // purchase toAnswaer sends it a second time with the id.
        sendBroadcast(1);
        switch (mType)
        {
            case TARGET_TYPE_QUESTION:
            {
                // A question purchase with no id stays on this screen after the success toast.
                if (!TextUtils.isEmpty(mId))
                {
                    toAnswaer();
                }
                break;
            }
            case TARGET_TYPE_CHARGE:
            {
                finish();
                break;
            }
            case TARGET_TYPE_VIP:
            {
                finish();
                break;
            }
        }
    }
    
    @Override
    public void onPayFail(String reason)
    {
        // The screen stays open with the chosen method, so the user can tap pay again; the reason
        // text is not shown.
        ToastUtil.show(this, R.string.pay_error);
    }
}
