/*
 * Shows the second level of the study card category browser. It fetches the sub-categories of the
 * id passed under EXTRA_TYPE and lists those that contain cards. It reuses
 * StudyCardList1Activity's extra keys and its makeActivity launcher, so a tapped row opens
 * StudyCardList3Activity with the sub-category name as the title, its id as the next type and the
 * switch flag passed through. findView has to run before initialize, which writes into mTvTitle.
 */
package com.prinolia.app.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.prinolia.app.base.BaseUMStatisticsActivity;
import com.prinolia.app.bean.SubCategoryInfo;
import com.prinolia.app.net.StudyCardApi;
import com.prinolia.app.ui.adapter.StudyCardList2Adapter;
import com.prinolia.app.widget.itemDecoration.HorizontalDividerItemDecoration;
import com.prirara.basic.adapter.BaseRecyclerAdapter;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.quizcat.R;
import com.prirara.basic.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class StudyCardList2Activity extends BaseUMStatisticsActivity implements OnHttpListener {

    private TextView mTvTitle;

    private StudyCardList2Adapter mAdapter;
    private List<SubCategoryInfo> mDataSource = new ArrayList<>();

    /**
     * Read from EXTRA_IS_CHANGE and passed unchanged to the third screen on each tap.
     */
    private boolean mIsChange;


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
        mAdapter = new StudyCardList2Adapter(this);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                SubCategoryInfo info = mDataSource.get(position);
                // position is taken from mDataSource, the filtered list given to the adapter, so
                // it matches the shown rows rather than the raw response.
                StudyCardList1Activity.makeActivity(StudyCardList2Activity.this, StudyCardList3Activity.class,
                        info.subCName, info.subId, mIsChange);
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initialize() {
        StudyCardApi studyCardApi = new StudyCardApi();
        // No loading indicator is requested here, unlike on the first screen.
        studyCardApi.setListener(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(StudyCardList1Activity.EXTRA_TITLE)) {
                mTvTitle.setText(bundle.getString(StudyCardList1Activity.EXTRA_TITLE));
            }
            // Without EXTRA_TYPE no request is sent and the list stays empty.
            if (bundle.containsKey(StudyCardList1Activity.EXTRA_TYPE)) {
                studyCardApi.getSubCategory(bundle.getString(StudyCardList1Activity.EXTRA_TYPE));
            }
            if (bundle.containsKey(StudyCardList1Activity.EXTRA_IS_CHANGE)) {
                mIsChange = bundle.getBoolean(StudyCardList1Activity.EXTRA_IS_CHANGE, false);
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
        // Failures only show a toast; successful data other than a SubCategoryInfo array is
        // ignored.
        if (response.isResponseFail()) {
            ToastUtil.show(this, response.error);
        } else if (response.targetData instanceof SubCategoryInfo[]) {
            SubCategoryInfo[] result = response.cast(SubCategoryInfo[].class);
            mDataSource.clear();
            for (SubCategoryInfo info : result) {
                // Only the card count is checked at this level. For example, an entry with
                // sumCardNum 0 is left out whatever its other fields hold.
                if (info.sumCardNum != 0)
                    mDataSource.add(info);
            }
            mAdapter.setDataSource(mDataSource);
        }
    }

}
