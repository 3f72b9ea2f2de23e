/*
 * Shows a preview card for one third-level study card category and leads to its detail screen. The
 * data arrives in one of two ways: as a Serializable under "data", which is shown at once, or as
 * an id under "id", which is fetched with getDetail and shown when onResponse receives a
 * ThreeCategoryInfo. Both routes end by setting mResponse and calling refreshUI. Tapping rl_send
 * opens StudyCardDetailActivity with the item's id, but only for users whose info reports
 * isPayPass; other users get a toast and are sent to PassPreviewActivity.
 */
package com.prinolia.app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prinolia.app.App;
import com.prinolia.app.able.IPriviewAble;
import com.prinolia.app.base.BaseUMStatisticsActivity;
import com.prinolia.app.bean.ThreeCategoryInfo;
import com.prinolia.app.net.StudyCardApi;
import com.prinolia.app.utils.GlideUtil;
import com.prinolia.app.widget.CircularImage;
import com.bumptech.glide.Glide;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.quizcat.R;
import com.prirara.basic.utils.ToastUtil;

public class StudyCardPreviewActivity extends BaseUMStatisticsActivity implements View.OnClickListener, OnHttpListener {

    private TextView mTvTitle;
    private TextView mTvSubTitle;
    private TextView mTvName;
    private TextView mTvDesc;
    private CircularImage mIvAvatar;

    /**
     * Null until data arrives; refreshUI and onClick both do nothing while it is null.
     */
    private IPriviewAble mResponse;

    /**
     * Created only on the "id" route; the "data" route sends no request.
     */
    private StudyCardApi mStudyCardApi;

    @Override
    public void onCreate(Bundle savedInstanceState, String state) {
        setContentView(R.layout.study_card_preview);
    }

    @Override
    public void findView() {
        mTvDesc = findViewById(R.id.tv_desc);
        mTvName = findViewById(R.id.tv_name);
        mTvTitle = findViewById(R.id.tv_title);
        mTvSubTitle = findViewById(R.id.tv_sub_title);
        mIvAvatar = findViewById(R.id.iv_avatar);
        findViewById(R.id.rl_send).setOnClickListener(this);
    }

    @Override
    public void initialize() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When both keys are present, "data" wins and no request is sent.
            if (bundle.containsKey("data")) {
                // The cast requires the passed object to implement IPriviewAble;
                // StudyCardList3Activity sends a ThreeCategoryInfo here.
                mResponse = (IPriviewAble) bundle.getSerializable("data");
                refreshUI();
            }else if(bundle.containsKey("id")){
                String id = bundle.getString("id");

                mStudyCardApi = new StudyCardApi();
                mStudyCardApi.setListener(this);
                mStudyCardApi.getDetail(id);
            }
        }

    }

    private void refreshUI() {
        if(mResponse != null){
            // The card view is made visible only once there is data to show.
            findViewById(R.id.cardview).setVisibility(View.VISIBLE);
            mTvTitle.setText(mResponse.getTitle());
            mTvName.setText(mResponse.getUserName());
            // An empty user name falls back to the app name inside the same create_by_format
            // string.
            if(TextUtils.isEmpty(mResponse.getUserName())){
                mTvName.setText(String.format(getString(R.string.create_by_format), getString(R.string.app_name)));
            }else{
                mTvName.setText(String.format(getString(R.string.create_by_format), mResponse.getUserName()));
            }
            mTvSubTitle.setText(mResponse.getSubTitle());
            // The description formats the card count. For example, a getSumCardNum of 12 fills 12
            // into format_card_three_category_tile.
            mTvDesc.setText(String.format(getString(R.string.format_card_three_category_tile), mResponse.getSumCardNum()));

            Glide.with(App.getInstance()).load(mResponse.getUserAvatar()).apply(GlideUtil.getAvatarRequestOption()).into(mIvAvatar);
        }
    }

    @Override
    public void onClick(View v) {
        if(mResponse != null){
            // The payment check comes before navigation, and the return keeps an unpaid user from
            // reaching the detail screen.
            if(!App.getInstance().getUserInfo().isPayPass()){
                ToastUtil.show(this, R.string.please_buy_vip);
                startIntent(PassPreviewActivity.class);
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("id", mResponse.getId());
            startIntent(StudyCardDetailActivity.class, bundle);
        }
    }

    @Override
    public void onReceiveBroadcast(int action, Bundle bundle) {
        super.onReceiveBroadcast(action, bundle);
        // Broadcast action 6 closes this preview; other actions get only the base handling.
        if (action == 6) {
            finish();
        }
    }

    @Override
    public void onResponse(Request request, Response response) {
        if (response.isResponseFail()) {
            ToastUtil.show(this, response.error);
        } else if (response.targetData instanceof ThreeCategoryInfo) {
            mResponse = response.cast(ThreeCategoryInfo.class);
            refreshUI();
        }
    }
}
