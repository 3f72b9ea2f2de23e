/*
 * Question bank detail page: it fetches one bank by the id passed under "data", shows its title,
 * image and summary, and drives one action button. The button's label and effect depend on pass
 * status, price and purchase. A tap first requires a paid pass, then buys a priced, unbought bank
 * from the balance. Otherwise it opens a download, or returns to MainActivity when unfinished
 * local answers exist. After a successful purchase the bank is marked as bought and the button is
 * clicked again, so the same handler goes on to the download step.
 */
package com.prinolia.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolia.app.App;
import com.prinolia.app.bean.AnswerInfo;
import com.prinolia.app.bean.PayResponse;
import com.prinolia.app.bean.QuestionDetailInfo;
import com.prinolia.app.db.DaoSharedPreferences;
import com.prinolia.app.net.PayApi;
import com.prinolia.app.net.QuestionBankApi;
import com.prinolia.app.utils.GlideUtil;
import com.prinolia.app.utils.glide.GlideRoundCornersTransform;
import com.bumptech.glide.Glide;
import com.prirara.basic.activity.BaseActivity;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.quizcat.R;
import com.prirara.basic.utils.CollectionUtil;
import com.prirara.basic.utils.ToastUtil;

/**
 * Description: 题库详情
 */
public class QuestionDetailActivity extends BaseActivity implements OnHttpListener {
    private TextView mContentTv;
    private ImageView mLogoImage;
    private QuestionBankApi mQuestionBankApi;
    private PayApi mPayApi;
    private String mId;
    private QuestionDetailInfo mResponse;
    private TextView mTitleTv;
    private TextView mHandleTv;
    /**
     * Request code for balance purchases, so onResponse can tell them apart from the detail
     * request.
     */
    private static final int HTTP_CODE_PAY = 1;

    @Override
    public void onCreate(Bundle savedInstanceState, String msgBody) {
        setContentView(R.layout.question_detail);
    }

    @Override
    public void findView() {
        mContentTv = findViewById(R.id.tv_content);
        mLogoImage = findViewById(R.id.iv_logo);
        mTitleTv = findViewById(R.id.tv_title);
        mHandleTv = findViewById(R.id.tv_handle);
        mHandleTv.setOnClickListener(v -> {
            // Taps before the detail has loaded are ignored.
            if (mResponse == null) {
                return;
            }
            if (!App.getInstance().getUserInfo().isPayPass()) {
                ToastUtil.show(this, R.string.please_buy_vip);
                startIntent(PassPreviewActivity.class);
                return;
            }
            // Priced and not yet bought; free banks (empty price) and bought ones fall through to
            // the next step.
            if (!(TextUtils.isEmpty(mResponse.price) || mResponse.buy == 1)) {
                mPayApi.addRequestCode(HTTP_CODE_PAY);
                mPayApi.buyByBalance(mResponse.id);
                return;
            }
            String id = mResponse.id;
            // The bank is recorded as the latest one before the next screen is chosen.
            DaoSharedPreferences.getInstance().setLatestQuestion(id);
            AnswerInfo answerInfo = App.getInstance().getDB().getUndoneQuestion(id);
            // No unfinished record, or one with no items, means the bank must be downloaded first;
            // otherwise the page opens MainActivity, broadcasts type 3 and closes.
            if (answerInfo == null || CollectionUtil.isEmpty(answerInfo.items)) {
                DownloadActivity.makeActivity(this, id, mResponse.title);
            } else {
                Bundle args = new Bundle();
                args.putInt("extra:pageIntent", 0);
                startIntent(MainActivity.class);
                sendBroadcast(3);
                finish();
            }
        });
    }

    @Override
    public void initialize() {
        mQuestionBankApi = new QuestionBankApi();
        mQuestionBankApi.setListener(this);
        mPayApi = new PayApi();
        mPayApi.setListener(this);
        Bundle arg = getIntent().getExtras();
        if (arg != null && arg.containsKey("data")) {
            mId = arg.getString("data");
            // No request is made when the extras carry no id.
            send2Net();
        }
    }

    @Override
    public void onReceiveBroadcast(int type, Bundle arg) {
        super.onReceiveBroadcast(type, arg);
    }

    private void send2Net() {
        mQuestionBankApi.getDetail(mId);
    }

    public static void makeActvity(Activity activity, String id) {
        Intent intent = new Intent(activity, QuestionDetailActivity.class);
        Bundle args = new Bundle();
        args.putString("data", id);
        intent.putExtras(args);
        activity.startActivity(intent);
    }

    private void refreshUI() {
        if (mResponse == null) {
            return;
        }
        findViewById(R.id.cardview).setVisibility(View.VISIBLE);
        mTitleTv.setText(mResponse.title);
        Glide.with(App.getInstance())
                .load(mResponse.pic)
                .apply(GlideUtil.getRoundOption(GlideRoundCornersTransform.CornerType.ALL, R.mipmap.ic_detail_placeholder))
                .into(mLogoImage);
        mContentTv.setText(mResponse.summary);
        // For free or bought banks the label reflects local progress; otherwise the button shows
        // the price string.
        if (TextUtils.isEmpty(mResponse.price)) {//免费
            refreshDownload();
        } else if (mResponse.buy == 1) {//购买
            refreshDownload();
        } else {

            mHandleTv.setText(mResponse.price);
        }
    }

    /**
     * Runs only for free or bought banks. It sets the label to download when no unfinished local
     * record with items exists and to select otherwise, and it records the bank as the latest one
     * each time the detail is shown.
     */
    private void refreshDownload() {
        String id = mResponse.id;
        DaoSharedPreferences.getInstance().setLatestQuestion(id);
        AnswerInfo answerInfo = App.getInstance().getDB().getUndoneQuestion(id);//检查本地回答纪录
        if (answerInfo == null || CollectionUtil.isEmpty(answerInfo.items)) {
            mHandleTv.setText(R.string.download);
        } else {
            mHandleTv.setText(R.string.select);
        }
    }

    @Override
    public void onResponse(Request request, Response response) {
        if (response.isResponseFail()) {
            // A failed balance purchase opens the wallet for this bank instead of showing the
            // error; any other failure shows the error.
            if (request.requestCode == HTTP_CODE_PAY) {
                if (mResponse != null) {
                    WalletActivity.makeActvity(this, mResponse.id);
                }
            } else {
                ToastUtil.show(this, response.error);
            }
        } else if (response.targetData instanceof QuestionDetailInfo) {
            mResponse = response.cast(QuestionDetailInfo.class);
            refreshUI();
        } else if (response.targetData instanceof PayResponse) {
            ToastUtil.show(this, R.string.pay_succssed);
            // mResponse was set by the earlier detail reply, since a purchase needs it. Marking it
            // bought and clicking again makes the handler skip payment and go on to download or
            // return to the main screen.
            mResponse.buy = 1;
            mHandleTv.performClick();
        }
    }
}
