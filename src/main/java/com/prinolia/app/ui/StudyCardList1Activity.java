/*
 * Shows the first level of a three-screen study card category browser. It requests the major
 * categories, keeps only those that have both sub-categories and cards, and lists them. Tapping a
 * row opens StudyCardList2Activity through makeActivity, passing the row's name as the title, its
 * id under EXTRA_TYPE and the switch flag unchanged. The next screen reuses the same makeActivity
 * overloads and extra keys to open StudyCardList3Activity, so all three screens read one bundle
 * layout. findView must run before initialize, because initialize writes the title into mTvTitle.
 */
package com.prinolia.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.prinolia.app.base.BaseUMStatisticsActivity;
import com.prinolia.app.bean.MajorCategoryInfo;
import com.prinolia.app.net.StudyCardApi;
import com.prinolia.app.ui.adapter.StudyCardListAdapter;
import com.prinolia.app.widget.itemDecoration.HorizontalDividerItemDecoration;
import com.prirara.basic.adapter.BaseRecyclerAdapter;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.quizcat.R;
import com.prirara.basic.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class StudyCardList1Activity extends BaseUMStatisticsActivity implements OnHttpListener {

    public static final String EXTRA_ID = "extra:id";
    public static final String EXTRA_TYPE = "extra:type";
    public static final String EXTRA_TITLE = "extra:title";
    /**
     * Carried unchanged from screen to screen; of the three list screens, only
     * StudyCardList3Activity acts on it, by showing its confirm button.
     */
    public static final String EXTRA_IS_CHANGE = "extra:isChange";//是否是考试名称切换操作

    private TextView mTvTitle;

    private StudyCardListAdapter mAdapter;
    private List<MajorCategoryInfo> mDataSource = new ArrayList<>();

    private boolean mIsChange; //是否是考试名称切换操作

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
        mAdapter = new StudyCardListAdapter(this);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // position indexes mDataSource, so the rows must stay in the order of the filtered
                // list handed to the adapter in onResponse.
                MajorCategoryInfo info = mDataSource.get(position);
                StudyCardList1Activity.makeActivity(StudyCardList1Activity.this, StudyCardList2Activity.class,
                        info.majorCName, info.majorId, mIsChange);
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initialize() {
        StudyCardApi studyCardApi = new StudyCardApi();
        studyCardApi.setListener(this);
        studyCardApi.setShowLoading(true);
        // The result comes back through onResponse, which fills the list; the extras read below
        // only set the title and the flag used when a row is tapped.
        studyCardApi.getMajorCategory();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(EXTRA_TITLE)) {
                mTvTitle.setText(bundle.getString(EXTRA_TITLE));
            }
            if (bundle.containsKey(EXTRA_IS_CHANGE)) {
                mIsChange = bundle.getBoolean(EXTRA_IS_CHANGE, false);
            }
        }

    }

    /**
     * Opens this first screen with the switch flag off.
     */
    public static void makeActivity(Activity activity, String title, String type) {
        makeActivity(activity, title, type, false);
    }

    public static void makeActivity(Activity activity, String title, String type, boolean isChange) {
        makeActivity(activity, StudyCardList1Activity.class, title, type, isChange);
    }

    /**
     * General launcher shared by the category screens. clazz picks the target screen, title goes
     * under EXTRA_TITLE, type carries the id the target uses to fetch its children, and isChange
     * carries the flag. For example, StudyCardList2Activity calls it with
     * StudyCardList3Activity.class, a sub-category name and that sub-category's id.
     */
    public static void makeActivity(Activity activity, Class<?> clazz, String title, String type, boolean isChange) {
        Intent intent = new Intent(activity, clazz);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TITLE, title);
        bundle.putString(EXTRA_TYPE, type);
        bundle.putBoolean(EXTRA_IS_CHANGE, isChange);
        intent.putExtras(bundle);
        activity.startActivity(intent);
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
        // A failed request only shows the error toast and leaves the current list as it is; a
        // successful response whose data is not a MajorCategoryInfo array is ignored.
        if (response.isResponseFail()) {
            ToastUtil.show(this, response.error);
        } else if (response.targetData instanceof MajorCategoryInfo[]) {
            MajorCategoryInfo[] result = response.cast(MajorCategoryInfo[].class);
            // Clearing first means a repeated response replaces the list instead of appending to
            // it.
            mDataSource.clear();
            for (MajorCategoryInfo info : result) {
                // A category is dropped when either count is zero. For example, sumCategory 4 with
                // sumCardNum 0 is skipped, while 4 with 12 is kept.
                if (info.sumCategory != 0 && info.sumCardNum != 0)
                    mDataSource.add(info);
            }
            mAdapter.setDataSource(mDataSource);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
