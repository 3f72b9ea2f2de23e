/*
 * Shows the wallet: a header with the balance and a selectable list of recharge amounts, above a
 * paged list of transaction records. Every page request goes through getRechargePrice for 20
 * records, and one WalletResponse fills the records, recharge options and balance together, so a
 * load-more also resets the options and balance. Each successful reply writes the balance into the
 * app-wide user info and broadcasts code 4. Confirming payment passes the chosen price to
 * BuyActivity, and an incoming broadcast with code 1 reloads from page 1.
 */
package com.prinolia.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinolia.app.App;
import com.prinolia.app.base.BaseUMStatisticsActivity;
import com.prinolia.app.bean.UserInfo;
import com.prinolia.app.bean.WalletResponse;
import com.prinolia.app.net.WalletApi;
import com.prinolia.app.ui.adapter.PayItemAdapter;
import com.prinolia.app.ui.adapter.TransactionRecordAdapter;
import com.prinolia.app.widget.ListViewEx;
import com.prirara.basic.utils.ToastUtil;
import com.prirara.basic.widget.refresh.OnLastItemVisibleListener;
import com.prirara.basic.widget.refresh.SwipeListRefreshLayout;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.quizcat.R;

import java.util.ArrayList;
import java.util.List;

public class WalletActivity extends BaseUMStatisticsActivity implements OnHttpListener, OnLastItemVisibleListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final int HTTP_CODE_REFRESH = 1;
    private static final int HTTP_CODE_LOAD_MORE = 2;

    private ListView mListView;
    private SwipeListRefreshLayout mRefreshView;
    private List<WalletResponse.PageBean> mDataSource = new ArrayList<>();

    private TransactionRecordAdapter mAdapter;
    private WalletApi mWalletApi;
    private String mId;
    /**
     * Starts at 0, but initialize calls onRefresh, which sets it to 1 before any load-more can
     * run.
     */
    private int mPageNo;
    private PayItemAdapter mPayItemAdapter;
    private TextView mBalanceTv;

    @Override
    public void onCreate(Bundle savedInstanceState, String url) {
        setContentView(R.layout.wallet);
    }

    @Override
    public void findView() {
        mRefreshView = findViewById(R.id.swiperefresh);
        mRefreshView.setLastItemVisibleListener(this);
        mRefreshView.setOnRefreshListener(this);
        mListView = findViewById(R.id.listview);
        mAdapter = new TransactionRecordAdapter(this);
        mListView.setAdapter(mAdapter);
        // Hidden until the first successful WalletResponse, so the header and list do not show
        // empty while loading.
        mListView.setVisibility(View.INVISIBLE);

        View topView = LayoutInflater.from(this).inflate(R.layout.wallet_header, null);
        // The balance block and pay options live in a list header, so they scroll together with
        // the transaction records.
        mListView.addHeaderView(topView);

        mBalanceTv = topView.findViewById(R.id.tv_balance);
        ListViewEx payList = topView.findViewById(R.id.pay_list);
        payList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position here is within the inner pay list, so it indexes the recharge options
                // directly.
                mPayItemAdapter.switchChoose(position);
            }
        });
        // Created after the click listener is attached but before any click can arrive, so the
        // listener finds mPayItemAdapter set.
        mPayItemAdapter = new PayItemAdapter(this);
        payList.setAdapter(mPayItemAdapter);

        topView.findViewById(R.id.btn_confirm_pay).setOnClickListener(this);
    }

    @Override
    public void initialize() {
        mWalletApi = new WalletApi();
        mWalletApi.setListener(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("data")) {
            mId = bundle.getString("data");
        }
        // Refreshes whether or not an id was passed, since the wallet requests take no id.
        mRefreshView.setRefreshing(true);
        onRefresh();
    }

    /**
     * Puts the id under "data", the key initialize reads back.
     */
    public static void makeActvity(Activity activity, String id) {
        Intent intent = new Intent(activity, WalletActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("data", id);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void onResponse(Request request, Response response) {
        mRefreshView.onRefreshComplete();
        if (response.isResponseFail()) {
            ToastUtil.show(this, response.error);
            // Rolls back the load-more increment so the same page is requested next time; a failed
            // page 2 leaves mPageNo at 1.
            if (request.requestCode == HTTP_CODE_LOAD_MORE) mPageNo--;
        } else if (response.targetData instanceof WalletResponse) {
            // Any successful WalletResponse, refresh or load-more, shows the list and updates
            // records, options and balance together.
            mListView.setVisibility(View.VISIBLE);
            WalletResponse walletResponse = response.cast(WalletResponse.class);
            if (request.requestCode == HTTP_CODE_REFRESH) {
                mDataSource.clear();
            }
            mDataSource.addAll(walletResponse.page);
            mPayItemAdapter.setDataSource(walletResponse.rechargePrice);
            // The balance is cast to int, dropping any fraction: 12.9 shows as 12.
            mBalanceTv.setText(((int) walletResponse.balance) + " " + getString(R.string.user_balance_desc));
            // Copies the server balance into the app-wide user and saves it through refreshUser
            // before broadcasting.
            UserInfo userInfo = App.getInstance().getUserInfo();
            userInfo.balance = walletResponse.balance;
            App.getInstance().refreshUser(userInfo);
            // notify other screens that the user info changed
            sendBroadcast(4);
            mAdapter.setDataSource(mDataSource);
        }
    }

    @Override
    public void onRefresh() {
        mPageNo = 1;
        mWalletApi.addRequestCode(HTTP_CODE_REFRESH);
        mWalletApi.getRechargePrice(mPageNo, 20);
    }

    @Override
    public void onLastItemVisible() {
        // The next page follows the last one loaded. onRefresh resets it to 1.
        mPageNo++;
        mWalletApi.addRequestCode(HTTP_CODE_LOAD_MORE);
        mWalletApi.getRechargePrice(mPageNo, 20);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm_pay:
                toPay();
                break;
        }
    }

    @Override
    public void onReceiveBroadcast(int code, Bundle bundle) {
        super.onReceiveBroadcast(code, bundle);
        // Code 1 reloads the wallet from page 1 with the spinner shown.
        if (code == 1) {
            mRefreshView.setRefreshing(true);
            onRefresh();
        }
    }

    private void toPay() {
        // Null when no recharge option is chosen; a toast then prompts the user and no purchase
        // screen opens.
        WalletResponse.RechargePriceBean bean = mPayItemAdapter.getChooseItem();
        if (bean == null) {
            ToastUtil.show(this, R.string.please_choose_pay_content);
            return;
        }
        // Opens BuyActivity with type 1, two empty strings and the chosen price.
        BuyActivity.makeActvity(this, 1, "", "", bean.price);
    }
}
