/*
 * Lists the study cards of one home-screen row and opens a card's preview when it is tapped.
 * initialize picks one StudyCardApi request from the type and id extras. onResponse turns
 * whichever array type the reply carries into StudyCardInfo entries in mDataSource. The adapter
 * shows that list, and the click listener reads it by position. initialize writes to mTvTitle, so
 * findView must have run before it.
 */
package com.prinolia.app.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.prinolia.app.base.BaseUMStatisticsActivity;
import com.prinolia.app.bean.ConfirmStudyInfo;
import com.prinolia.app.bean.StudyCardInfo;
import com.prinolia.app.bean.ThreeCategoryInfo;
import com.prinolia.app.net.StudyCardApi;
import com.prinolia.app.ui.adapter.StudyCardCustomizationAdapter;
import com.prinolia.app.ui.fragment.StudyCardFragment;
import com.prinolia.app.widget.itemDecoration.HorizontalDividerItemDecoration;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.quizcat.R;
import com.prirara.basic.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * All cards of one row of the study-card home, by EXTRA_TYPE: "1" the confirmed subject (all its
 * categories when EXTRA_ID holds the subject id), "2" the recommended cards, "3" the user's own. A
 * card opens its preview.
 */
public class StudyCardCustomizationActivity extends BaseUMStatisticsActivity implements OnHttpListener {

    private TextView mTvTitle;
    private StudyCardCustomizationAdapter mAdapter;
    /**
     * Cleared and refilled on each successful reply. The click listener indexes it by adapter
     * position, so it must stay the list last handed to the adapter.
     */
    private List<StudyCardInfo> mDataSource = new ArrayList<>();
    /**
     * Kept for onResponse, which uses it to split a StudyCardInfo[] reply between the recommended
     * row and the user's own row.
     */
    private String mType;

    @Override
    public void onCreate(Bundle savedInstanceState, String state) {
        setContentView(R.layout.study_card_list);
    }

    @Override
    public void findView() {
        mTvTitle = findViewById(R.id.tv_title);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The transparent divider only spaces the cards 12dp apart, and the last card gets no gap
        // after it.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(Color.TRANSPARENT)
                .sizeResId(R.dimen.dp_12).build());
        mAdapter = new StudyCardCustomizationAdapter(this);
        mAdapter.setOnItemClickListener(position -> {
            Bundle bundle = new Bundle();
            // The whole card travels as a Serializable under "data".
            bundle.putSerializable("data", mDataSource.get(position));
            startIntent(StudyCardPreviewActivity.class, bundle);
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initialize() {
        // The launcher must pass extras. The title, type and optional id are read under keys
        // defined on StudyCardList1Activity.
        Bundle bundle = getIntent().getExtras();
        mTvTitle.setText(bundle.getString(StudyCardList1Activity.EXTRA_TITLE));
        mType = bundle.getString(StudyCardList1Activity.EXTRA_TYPE);
        String id = bundle.getString(StudyCardList1Activity.EXTRA_ID);

        StudyCardApi studyCardApi = new StudyCardApi();
        studyCardApi.setListener(this);
        studyCardApi.setShowLoading(true);
        // Both the recommended row and the own row come from the same home request and are told
        // apart in onResponse. Only the confirm type uses the id: an empty id loads the confirmed
        // content, otherwise the categories under that id are loaded.
        if (!StudyCardFragment.TAB_CONFIRM.equals(mType)) {
            studyCardApi.getHome();
        } else if (TextUtils.isEmpty(id)) {
            studyCardApi.getConfirmContent();
        } else {
            studyCardApi.getThreeCategory(id);
        }
    }

    @Override
    public void onResponse(Request request, Response response) {
        // On failure the list keeps what it showed before.
        if (response.isResponseFail()) {
            ToastUtil.show(this, response.error);
            return;
        }
        mDataSource.clear();
        // The branch is picked by the runtime type of the parsed payload, because each request in
        // initialize yields a different array type.
        if (response.targetData instanceof ThreeCategoryInfo[]) {
            for (ThreeCategoryInfo info : response.cast(ThreeCategoryInfo[].class)) {
                mDataSource.add(StudyCardInfo.create(info));
            }
        } else if (response.targetData instanceof ConfirmStudyInfo[]) {
            ConfirmStudyInfo[] infos = response.cast(ConfirmStudyInfo[].class);
            // Only the first entry is used, as on the home screen.
            if (infos.length > 0 && infos[0].threeLevelList != null) {
                mDataSource.addAll(infos[0].threeLevelList);
            }
        } else if (response.targetData instanceof StudyCardInfo[]) {
            for (StudyCardInfo info : response.cast(StudyCardInfo[].class)) {
                // isRecommend "1" belongs to the recommended row, anything else to the user's own.
                if ("1".equals(info.isRecommend) == StudyCardFragment.TAB_RECOMMEND.equals(mType)) {
                    // With mType the recommend tab, a card whose isRecommend is "1" compares true
                    // with true and is added here. Under any other type it compares true with
                    // false and is skipped, and a null or other isRecommend goes the opposite way.
                    mDataSource.add(info);
                }
            }
        }
        // If the payload is none of the three types, the list stays empty after the clear.
        mAdapter.setDataSource(mDataSource);
    }
}
