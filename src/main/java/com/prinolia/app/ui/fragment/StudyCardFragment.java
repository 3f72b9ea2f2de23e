/*
 * Shows three horizontal rows of study cards (cards of the confirmed level, recommended cards, and
 * the user's own cards), filled by two requests that refresh sends together. findView wires each
 * RecyclerView to its own adapter and click handler. initialize shows the spinner, calls refresh,
 * then seeds each list with one empty placeholder card. onResponse tells the two replies apart by
 * request code, rebuilds the matching lists and, for either code or a failure, hands all three
 * lists back to their adapters. Tapping a placeholder opens the customization list for that row;
 * tapping a real card opens its preview.
 */
package com.prinolia.app.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinolia.app.base.BaseProcessFragment;
import com.prinolia.app.bean.ConfirmStudyInfo;
import com.prinolia.app.bean.StudyCardInfo;
import com.prinolia.app.net.StudyCardApi;
import com.prinolia.app.ui.StudyCardCustomizationActivity;
import com.prinolia.app.ui.StudyCardList1Activity;
import com.prinolia.app.ui.StudyCardPreviewActivity;
import com.prinolia.app.ui.adapter.StudyCardAdapter;
import com.prinolia.app.widget.itemDecoration.VerticalDividerItemDecoration;
import com.prirara.basic.adapter.BaseRecyclerAdapter;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.quizcat.R;
import com.prirara.basic.utils.CollectionUtil;
import com.prirara.basic.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StudyCardFragment extends BaseProcessFragment implements View.OnClickListener, OnHttpListener {
    /**
     * The TAB_ values are passed as the "type" argument or extra to the list and customization
     * screens, so each screen knows which row it was opened from.
     */
    public static final String TAB_CONFIRM = "1";
    public static final String TAB_RECOMMEND = "2";
    public static final String TAB_ME = "3";
    /**
     * Request codes are attached to the API before each call and read back as request.requestCode
     * in onResponse.
     */
    private static final int HTTP_CODE_CONFIRM = 1;
    private static final int HTTP_CODE_HOME = 2;
    private StudyCardAdapter mRecommendAdapter;
    private StudyCardAdapter mMeAdapter;
    private TextView mTvRecommendTitle, mMeTitle;
    private SwipeRefreshLayout mRefreshView;
    private ArrayList<StudyCardInfo> mConfirmDataSource = new ArrayList();
    private ArrayList<StudyCardInfo> mRecommendDataSource = new ArrayList<>();
    private ArrayList<StudyCardInfo> mMeDataSource = new ArrayList<>();
    private TextView mTvLevelName;
    /**
     * Set from the subId of the first confirm-response item; it stays null until that reply
     * arrives and is then passed as the "extra:id" extra.
     */
    private String mConfirmId;
    private StudyCardAdapter mStudyCardAdapter;
    private StudyCardApi mStudyCardApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, String title) {
        return inflater.inflate(R.layout.study_card, container, false);
    }

    @Override
    public void findView() {
        mRefreshView = findViewById(R.id.refreshview);
        mRefreshView.setColorSchemeResources(R.color.color_5468ff);
        // A pull re-sends both requests; the spinner stops in onResponse.
        mRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mTvRecommendTitle = findViewById(R.id.tv_recommend_title);
        mMeTitle = findViewById(R.id.tv_me_title);
        mTvLevelName = findViewById(R.id.tv_level_name);

        RecyclerView recyclerView = findViewById(R.id.recycler_card);
        recyclerView.setLayoutManager(applyLayoutManager());
        mStudyCardAdapter = new StudyCardAdapter(getActivity());
        recyclerView.setAdapter(mStudyCardAdapter);
        recyclerView.addItemDecoration(applyItemDecoration());

        mStudyCardAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // The position indexes the fragment's own list, which is the same list last given
                // to this adapter by refreshAdapter, so both stay in the same order.
                StudyCardInfo studyCardInfo = mConfirmDataSource.get(position);
                toLevel1(studyCardInfo, mTvLevelName.getText().toString().trim(), TAB_CONFIRM);
            }
        });

        RecyclerView recyclerViewRecommend = findViewById(R.id.recycler_recommend);
        recyclerViewRecommend.setLayoutManager(applyLayoutManager());
        mRecommendAdapter = new StudyCardAdapter(getActivity());
        recyclerViewRecommend.setAdapter(mRecommendAdapter);
        recyclerViewRecommend.addItemDecoration(applyItemDecoration());

        mRecommendAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                StudyCardInfo studyCardInfo = mRecommendDataSource.get(position);
                String title = StudyCardFragment.this.mTvRecommendTitle.getText().toString().trim();
                toLevel1(studyCardInfo, title, TAB_RECOMMEND);
            }
        });

        RecyclerView recyclerViewMe = findViewById(R.id.recycler_me);
        recyclerViewMe.setLayoutManager(applyLayoutManager());
        mMeAdapter = new StudyCardAdapter(getActivity());
        recyclerViewMe.setAdapter(mMeAdapter);
        recyclerViewMe.addItemDecoration(applyItemDecoration());
        mMeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                StudyCardInfo studyCardInfo = mMeDataSource.get(position);
                String title = StudyCardFragment.this.mMeTitle.getText().toString().trim();
                toLevel1(studyCardInfo, title, TAB_ME);
            }
        });


        findViewById(R.id.tv_me_all).setOnClickListener(this);
        findViewById(R.id.tv_recommend_all).setOnClickListener(this);
        findViewById(R.id.tv_study_card_all).setOnClickListener(this);
        findViewById(R.id.tv_change_content).setOnClickListener(this);
    }

    /**
     * A placeholder (isEmpty) means there is no real card to show, so the customization list for
     * that tab opens instead; a real card is put in the bundle under "data", which requires
     * StudyCardInfo to be Serializable.
     */
    private void toLevel1(StudyCardInfo studyCardInfo, String title, String type) {
        if (studyCardInfo.isEmpty) {
            StudyCardList1Activity.makeActivity(getActivity(), StudyCardCustomizationActivity.class, title, type, false);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", studyCardInfo);
            startIntent(StudyCardPreviewActivity.class, bundle);
        }
    }

    /**
     * Each RecyclerView gets a fresh manager, because one LayoutManager cannot be attached to two
     * RecyclerViews.
     */
    private LinearLayoutManager applyLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return linearLayoutManager;
    }

    /**
     * A transparent divider of dp_20 acts only as spacing between neighbouring cards.
     */
    private VerticalDividerItemDecoration applyItemDecoration(){
        return new VerticalDividerItemDecoration.Builder(getActivity()).color(Color.TRANSPARENT).sizeResId(R.dimen.dp_20).build();
    }

    @Override
    public void initialize() {
        // The spinner is turned on here because onResponse is what turns it off.
        mRefreshView.setRefreshing(true);
        refresh();
        // The placeholders are only handed to the adapters by the first refreshAdapter() call in
        // onResponse.
        mConfirmDataSource.add(StudyCardInfo.createEmptyInfo());
        mRecommendDataSource.add(StudyCardInfo.createEmptyInfo());
        mMeDataSource.add(StudyCardInfo.createEmptyInfo());
    }

    public void refresh() {
        // The API object is created once and reused; its listener is this fragment, so every reply
        // comes to onResponse.
        if (mStudyCardApi == null) {
            mStudyCardApi = new StudyCardApi();
            mStudyCardApi.setListener(this);
        }
        // Each request code is added just before its call so the reply can be matched to the right
        // branch.
        mStudyCardApi.addRequestCode(HTTP_CODE_CONFIRM);
        mStudyCardApi.getConfirmContent();
        mStudyCardApi.addRequestCode(HTTP_CODE_HOME);
        mStudyCardApi.getHome();
    }

    @Override
    public void onClick(View view) {
        // Clicks after the fragment is detached are ignored, since getString and getActivity need
        // an attached fragment.
        if (!isAdded()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_me_all:
                toDetail(getString(R.string.me), TAB_ME);
                break;
            case R.id.tv_recommend_all:
                toDetail(getString(R.string.recommend), TAB_RECOMMEND);
                break;
            // Opens customization directly with the shown level name and mConfirmId, which is
            // still null if the confirm reply has not yet arrived.
            case R.id.tv_study_card_all:
                String levelName = mTvLevelName.getText().toString().trim();
                Intent intent = new Intent(getActivity(), StudyCardCustomizationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("extra:title", levelName);
                bundle.putString("extra:type", TAB_CONFIRM);
                bundle.putString("extra:id", mConfirmId);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                break;
            case R.id.tv_change_content:
                // This entry passes a null type and true as the last flag, unlike the row "All"
                // buttons.
                StudyCardList1Activity.makeActivity(getActivity(), getString(R.string.title_study_card), null, true);
                break;
            default:
                break;
        }

    }

    private void toDetail(String title, String type) {
        StudyCardList1Activity.makeActivity(getActivity(), StudyCardCustomizationActivity.class, title, type, false);
    }

    @Override
    public void onResponse(Request request, Response response) {
        // Replies that arrive after the fragment is detached are dropped, since the views and
        // activity are no longer available.
        if (!isAdded()) {
            return;
        }
        // The spinner stops on the first reply of either request, so it can disappear while the
        // other request is still pending.
        mRefreshView.setRefreshing(false);
        // The content container becomes visible on the first reply, even a failed one.
        findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
        // On failure the lists keep their earlier contents, handed to the adapters again, and a toast
        // is shown.
        if (response.isResponseFail()) {
            ToastUtil.show(getActivity(), response.error);
            refreshAdapter();
            return;
        } else if (request.requestCode == HTTP_CODE_CONFIRM) {
            // If the data is not a ConfirmStudyInfo array, the list is left as it is, but the
            // adapters are still refreshed.
            if (response.targetData instanceof ConfirmStudyInfo[]) {
                ConfirmStudyInfo[] infos = response.cast(ConfirmStudyInfo[].class);
                ConfirmStudyInfo info = null;
                // Only the first item of the array is used; a null or empty array leaves info null
                // and changes nothing.
                if (infos != null && infos.length > 0) {
                    info = infos[0];
                }
                if (info != null) {
                    mConfirmId = info.subId;
                    // An empty or missing threeLevelList keeps the previous cards (at first, the
                    // placeholder) instead of clearing the row.
                    if (!CollectionUtil.isEmpty(info.threeLevelList)) {
                        mConfirmDataSource.clear();
                        mConfirmDataSource.addAll(info.threeLevelList);
                    }
                    mTvLevelName.setText(info.subCName);
                }
                // This guarantees the row always has at least one card, so an empty list becomes a
                // single placeholder.
                if (CollectionUtil.isEmpty(mConfirmDataSource)) {
                    mConfirmDataSource.add(StudyCardInfo.createEmptyInfo());
                }
            }
            refreshAdapter();
        } else if (request.requestCode == HTTP_CODE_HOME) {
            // Example: items with isRecommend "1", "0" and null leave the first in the recommended
            // row and the other two in the user's own row.
            if (response.targetData instanceof StudyCardInfo[]) {
                StudyCardInfo[] infos = response.cast(StudyCardInfo[].class);
                List<StudyCardInfo> cardItems = new ArrayList<>();
                cardItems.addAll(Arrays.asList(infos));
                // Both lists are cleared before the split, so a reply replaces both rows
                // completely.
                mRecommendDataSource.clear();
                mMeDataSource.clear();

                // An empty array gives each row one placeholder.
                if (CollectionUtil.isEmpty(cardItems)) {
                    mRecommendDataSource.add(StudyCardInfo.createEmptyInfo());
                    mMeDataSource.add(StudyCardInfo.createEmptyInfo());
                } else {
                    for (StudyCardInfo item : cardItems) {
                        // 是否推荐(1:是)
                        if ("1".equals(item.isRecommend)) {
                            mRecommendDataSource.add(item);
                        } else {
                            mMeDataSource.add(item);
                        }
                    }
                }

                // One side can still be empty after the split; for example, if every item is "1",
                // the user's own row gets a placeholder.
                if (CollectionUtil.isEmpty(mRecommendDataSource)) {
                    mRecommendDataSource.add(StudyCardInfo.createEmptyInfo());
                }
                if (CollectionUtil.isEmpty(mMeDataSource)) {
                    mMeDataSource.add(StudyCardInfo.createEmptyInfo());
                }
            }
            refreshAdapter();
        }
    }

    /**
     * All three adapters are re-bound every time, whichever request answered.
     */
    private void refreshAdapter() {
        mStudyCardAdapter.setDataSource(mConfirmDataSource);
        mRecommendAdapter.setDataSource(mRecommendDataSource);
        mMeAdapter.setDataSource(mMeDataSource);
    }
}
