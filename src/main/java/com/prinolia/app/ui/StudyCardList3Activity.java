/*
 * Shows the last level of the study card category browser and, when the switch flag is set, lets
 * the user confirm the chosen category. It loads the third-level categories for the id under
 * EXTRA_TYPE, and a tapped row opens StudyCardPreviewActivity with that ThreeCategoryInfo under
 * "data". The confirm button appears only when EXTRA_IS_CHANGE is true. It sends confirmCard for
 * the same id through the shared mStudyCardApi, tagged with HTTP_CODE_CONFIRM so that onResponse
 * can tell its reply from the list reply. After a successful confirm the screen returns to
 * MainActivity on the card tab and closes itself.
 */
package com.prinolia.app.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prinolia.app.base.BaseUMStatisticsActivity;
import com.prinolia.app.bean.ThreeCategoryInfo;
import com.prinolia.app.net.StudyCardApi;
import com.prinolia.app.ui.adapter.StudyCardList3Adapter;
import com.prinolia.app.widget.itemDecoration.HorizontalDividerItemDecoration;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.quizcat.R;
import com.prirara.basic.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StudyCardList3Activity extends BaseUMStatisticsActivity implements OnHttpListener, View.OnClickListener {

    /**
     * Request code that marks the confirm call; onResponse compares request.requestCode against
     * it.
     */
    private static final int HTTP_CODE_CONFIRM = 0x1;

    private TextView mTvTitle;

    private StudyCardList3Adapter mAdapter;
    private List<ThreeCategoryInfo> mDataSource = new ArrayList<>();

    private boolean mIsChange;
    /**
     * Id of this category level, taken from EXTRA_TYPE. Both the list request and the confirm call
     * use it, and onClick sends nothing while it is empty.
     */
    private String mId;

    /**
     * Kept as a field so onClick can send the confirm call on the same api object, whose listener
     * is this activity.
     */
    private StudyCardApi mStudyCardApi;

    @Override
    public void onCreate(Bundle savedInstanceState, String state) {
        setContentView(R.layout.study_card_list);
    }

    @Override
    public void findView() {
        mTvTitle = findViewById(R.id.tv_title);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(applyLayoutManager());
        recyclerView.addItemDecoration(applyItemDecoration());
        mAdapter = new StudyCardList3Adapter(this);
        mAdapter.setOnItemClickListener(position -> {
            ThreeCategoryInfo info = mDataSource.get(position);

            Bundle bundle = new Bundle();
            // The whole item is passed as a Serializable, so the preview can show it without a new
            // request.
            bundle.putSerializable("data", info);
            startIntent(StudyCardPreviewActivity.class, bundle);
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initialize() {
        mStudyCardApi = new StudyCardApi();
        mStudyCardApi.setListener(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(StudyCardList1Activity.EXTRA_TITLE)) {
                mTvTitle.setText(bundle.getString(StudyCardList1Activity.EXTRA_TITLE));
            }
            if (bundle.containsKey(StudyCardList1Activity.EXTRA_TYPE)) {
                mId = bundle.getString(StudyCardList1Activity.EXTRA_TYPE);
                mStudyCardApi.getThreeCategory(mId);
            }
            if (bundle.containsKey(StudyCardList1Activity.EXTRA_IS_CHANGE)) {
                mIsChange = bundle.getBoolean(StudyCardList1Activity.EXTRA_IS_CHANGE, false);
            }
            // The confirm button is made visible and given a listener only here, so with the flag
            // off this class never shows or wires it.
            if(mIsChange){
                findViewById(R.id.tv_confirm).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_confirm).setOnClickListener(this);
            }
        }
    }

    private LinearLayoutManager applyLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        return layoutManager;
    }

    private HorizontalDividerItemDecoration applyItemDecoration() {
        return new HorizontalDividerItemDecoration.Builder(this).color(Color.TRANSPARENT)
                .sizeResId(R.dimen.dp_12).build();
    }

    @Override
    public void onResponse(Request request, Response response) {
        if (response.isResponseFail()) {
            ToastUtil.show(this, response.error);
            // Only a failure tagged as a confirm re-enables the button that onClick disabled, so
            // the user can try again.
            if(request.requestCode == HTTP_CODE_CONFIRM)
                findViewById(R.id.tv_confirm).setClickable(true);
        } else if(request.requestCode == HTTP_CODE_CONFIRM){
            findViewById(R.id.tv_confirm).setClickable(true);
            MainActivity.toMain(this, MainActivity.TAB_CARD);
            finish();
        }else if (response.targetData instanceof ThreeCategoryInfo[]) {
            ThreeCategoryInfo[] result = response.cast(ThreeCategoryInfo[].class);
            mDataSource.clear();
            // Unlike the first two screens, this level keeps every item and applies no count
            // filter.
            mDataSource.addAll(Arrays.asList(result));
            mAdapter.setDataSource(mDataSource);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm && !TextUtils.isEmpty(mId)) {
            // Disabling the view before sending blocks repeat taps until onResponse re-enables it.
            v.setClickable(false);
            // The code is set before confirmCard so that the reply carries it.
            mStudyCardApi.addRequestCode(HTTP_CODE_CONFIRM);
            mStudyCardApi.confirmCard(mId, "");
        }
    }
}
