/*
 * Pass purchase screen: the user picks a plan and a payment row from a list, then pays. Plan 0 is
 * the month tile at a price of 3, and plan 1 is the year tile at 30. The plan index sets the price
 * the list adapter shows and highlights its tile. The checked row's position is used as the
 * request code and as the method argument to buyPass. The response handler branches on that code
 * to finish payment, and onPayOk marks the cached user as paid, broadcasts type 5 and closes.
 */
package com.prinolia.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prinolia.app.App;
import com.prinolia.app.base.BaseUMStatisticsActivity;
import com.prinolia.app.bean.PayItemInfo;
import com.prinolia.app.bean.PayResponse;
import com.prinolia.app.bean.UserInfo;
import com.prinolia.app.common.TestCommon;
import com.prinolia.app.ui.adapter.PassPayListAdapter;
import com.prinolia.app.widget.ListViewEx;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.quizcat.R;
import com.quanenix.social.PayApi;
import com.quanenix.social.pay.WxPay;
import com.prirara.basic.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PassPayActivity extends BaseUMStatisticsActivity implements View.OnClickListener, OnHttpListener, PayApi.OnPayListener {
    private List<PayItemInfo> mDataSource = new ArrayList<>();
    private PassPayListAdapter mAdapter;
    /**
     * mIvChooseHots, mRlPayItems, mIvChooseItemBg and mNeedPayMoney are parallel two-element
     * arrays indexed by plan.
     */
    private ImageView[] mIvChooseHots;
    private RelativeLayout[] mRlPayItems;
    private ImageView[] mIvChooseItemBg;
    private float[] mNeedPayMoney;
    /**
     * Current plan index into those arrays, 0 or 1.
     */
    private int mCurrPayType = 0;
    private com.prinolia.app.net.PayApi mPayApi;
    /**
     * Position of the checked payment row at the last pay tap, or -1 if no row was checked.
     */
    private int mTargetPay = -1;

    @Override
    public void onCreate(Bundle savedInstanceState, String msgBody) {
        // The app-wide status bar text colour flag is false only while the layout is inflated,
        // then set back to true; onDestroy sets it to true again.
        App.getInstance().setIsModifyStatusBarTextColor(false);
        setContentView(R.layout.pass_pay);
        App.getInstance().setIsModifyStatusBarTextColor(true);
    }

    @Override
    public void findView() {
        mRlPayItems = new RelativeLayout[2];
        mIvChooseHots = new ImageView[2];
        mNeedPayMoney = new float[2];
        mIvChooseItemBg = new ImageView[2];
        // Price per plan; index 0 pairs with the month tile and index 1 with the year tile.
        mNeedPayMoney[0] = 3;
        mNeedPayMoney[1] = 30;
        mRlPayItems[0] = findViewById(R.id.rl_pay_item_month);
        mRlPayItems[1] = findViewById(R.id.rl_pay_item_year);
        for (RelativeLayout rl : mRlPayItems) {
            rl.setOnClickListener(this);
        }
        mIvChooseHots[0] = findViewById(R.id.iv_month_hot);
        mIvChooseHots[1] = findViewById(R.id.iv_year_hot);
        mIvChooseItemBg[0] = findViewById(R.id.iv_item1);
        mIvChooseItemBg[1] = findViewById(R.id.iv_item2);

        findViewById(R.id.btn_pay).setOnClickListener(this);
        ListViewEx listViewEx = findViewById(R.id.pay_list);
        mAdapter = new PassPayListAdapter(this);
        mAdapter.setOnClickListener(this);
        listViewEx.setAdapter(mAdapter);
        // Single choice: checks only the tapped row, unchecks every other one, then hands the list
        // back to the adapter so it redraws.
        listViewEx.setOnItemClickListener((parent, view, position, id) -> {
            for (int i = 0; i < mDataSource.size(); i++) {
                mDataSource.get(i).isCheck = i == position;
            }
            mAdapter.setDataSource(mDataSource);
        });
    }

    @Override
    public void initialize() {
        mPayApi = new com.prinolia.app.net.PayApi();
        mPayApi.setListener(this);
        // Clearing first keeps a repeated initialize from duplicating rows.
        mDataSource.clear();
        mDataSource.addAll(TestCommon.getPayItems());
        // Selecting plan 0 here uses mAdapter and the arrays, so findView must have run first.
        switchChoose(0);
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.color_4358BB);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance().setIsModifyStatusBarTextColor(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay://支付
                toPay();
                break;
            case R.id.rl_pay_item_month://包月
                switchChoose(0);
                break;
            case R.id.rl_pay_item_year://包年
                switchChoose(1);
                break;
            case R.id.tv_recharge://充值
                startIntent(WalletActivity.class);
                break;
        }
    }

    private void switchChoose(int payType) {
        mCurrPayType = payType;
        // Example: switchChoose(1) gives the adapter 30, redraws the rows and highlights the year
        // tile.
        mAdapter.setMoney(mNeedPayMoney[mCurrPayType]);
        changeAdapter();
        changeChoose(mCurrPayType);
    }

    private void toPay() {
        mTargetPay = -1;
        // Takes the first checked row; if none is checked, the tap does nothing.
        for (int i = 0; i < mDataSource.size(); i++) {
            if (mDataSource.get(i).isCheck) {
                mTargetPay = i;
                break;
            }
        }
        if (mTargetPay == -1) {
            return;
        }
        // The row position is stored as the request code, so onResponse can pick how to finish the
        // payment; the same position is sent with the plan index.
        mPayApi.addRequestCode(mTargetPay);
        mPayApi.buyPass(mTargetPay, mCurrPayType);
    }

    private void changeAdapter() {
        mAdapter.setDataSource(mDataSource);
    }

    private void changeChoose(int currIndex) {
        // Loops over mRlPayItems' length, so the other two view arrays must be at least as long.
        int len = mRlPayItems.length;
        for (int i = 0; i < len; i++) {
            if (i == currIndex) {
                mIvChooseItemBg[i].setBackgroundResource(R.mipmap.ic_pass_buy_item_choose_pressed);
                mIvChooseHots[i].setVisibility(View.VISIBLE);
            } else {
                mIvChooseItemBg[i].setBackgroundResource(R.mipmap.ic_pass_buy_item);
                mIvChooseHots[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onResponse(Request request, Response response) {
        if (response.isResponseFail()) {
            ToastUtil.show(this, response.error);
        } else if (response.targetData instanceof PayResponse) {
            PayResponse payResponse = response.cast(PayResponse.class);
            // Code 0 counts as paid at once; code 1 hands the reply to WxPay; code 2 passes its
            // json to the social PayApi with the number 2. Any other code is ignored.
            switch (request.requestCode) {
                case 0:
                    onPayOk();
                    break;
                case 1:
                    WxPay wxPay = new WxPay(this);
                    wxPay.setOnPayListener(this);
                    wxPay.pay(payResponse);
                    break;
                case 2:
                    PayApi.pay(this, 2, payResponse.json, this);
                    break;
            }
        }
    }

    @Override
    public void onPayOk() {
        ToastUtil.show(this, R.string.pay_succssed);
        UserInfo userInfo = App.getInstance().getUserInfo();
        // Marks the cached user as paid and stores it back, then broadcasts type 5, which
        // PassPreviewActivity answers by closing.
        userInfo.isPay = 1;
        App.getInstance().refreshUser(userInfo);
        sendBroadcast(5);
        finish();
    }

    @Override
    public void onPayFail(String error) {
        // Only a fixed message is shown; the error text passed in is not displayed.
        ToastUtil.show(this, R.string.pay_error);
    }
}
