/*
 * Home statistics screen showing the current question bank's title, today's count, two horizontal
 * line-chart lists built from `dones` and `wills`, and the wrong-question count. On initialize it
 * first reads a per-user cached `HomeResponse` stored under the key "homeDb:" plus the user id and
 * renders it, then requests fresh data through `StatisticsApi`. A successful response replaces
 * `mHomeResponse`, is written back under the same key and rendered again. `refreshHome` chooses
 * the empty view or the statistics view from the response flag, and a base-class broadcast with
 * message 2 starts another fetch.
 */
package com.prinolia.app.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinolia.app.App;
import com.prinolia.app.base.BaseProcessFragment;
import com.prinolia.app.bean.AnswerInfo;
import com.prinolia.app.bean.HomeResponse;
import com.prinolia.app.bean.UserInfo;
import com.prinolia.app.db.DaoSharedPreferences;
import com.prinolia.app.net.StatisticsApi;
import com.prinolia.app.ui.AnswerActivity;
import com.prinolia.app.ui.MainActivity;
import com.prinolia.app.ui.QuestionDetailActivity;
import com.prinolia.app.ui.adapter.StatisticsAdapter;
import com.prinolia.app.utils.ObjectCacheUtil;
import com.prinolia.app.widget.LineChartDecoration;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.quizcat.R;
import com.prirara.basic.utils.CollectionUtil;
import com.prirara.basic.utils.ToastUtil;

import java.io.IOException;

public class MainStatisticsFragment extends BaseProcessFragment implements View.OnClickListener, OnHttpListener {

    /**
     * Attached to each `getHome` call; `onResponse` does not read it back and dispatches on the
     * type of the response data instead.
     */
    private static final int HTTP_CODE_GET_STATISTICS = 1;

    private TextView mTitleTv;
    private TextView mTodayNumTv;
    private RecyclerView mTopLineChartView;
    private RecyclerView mBottomLineChartView;
    private TextView mWrongQuestionNumTv;

    /**
     * The top adapter is fed `dones` and the bottom one `wills`; each uses its own background for
     * the selected label.
     */
    private StatisticsAdapter mTopStatisticsAdapter;
    private StatisticsAdapter mBottomStatisticsAdapter;
    /**
     * Last response shown, from cache or network; while it is null `refreshUI` draws nothing and
     * the answer buttons do nothing.
     */
    private HomeResponse mHomeResponse;
    /**
     * Created on the first `refresh` so later refreshes reuse one instance already bound to this
     * listener.
     */
    private StatisticsApi mStatisticsApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, String tag) {
        return inflater.inflate(R.layout.main_statistics, container, false);
    }

    @Override
    public void findView() {
        mTitleTv = findViewById(R.id.tv_title);
        mTodayNumTv = findViewById(R.id.tv_today_num);
        mTopLineChartView = findViewById(R.id.tpp_linechart_recycler);
        mTopLineChartView.setHasFixedSize(true);
        // Each RecyclerView gets its own manager from `makeLayoutManager`, because one
        // LayoutManager instance cannot be attached to two RecyclerViews.
        mTopLineChartView.setLayoutManager(makeLayoutManager());
        mTopStatisticsAdapter = new StatisticsAdapter(getActivity());
        mTopStatisticsAdapter.setSelectedTextBackground(R.drawable.shape_main_text_bg);
        mTopLineChartView.setAdapter(mTopStatisticsAdapter);
        // Tapping a point only moves the highlight to that item; it does not navigate anywhere.
        mTopStatisticsAdapter.setOnItemClickListener(position -> mTopStatisticsAdapter.switchSelected(position));

        mWrongQuestionNumTv = findViewById(R.id.tv_wrong_question_num);
        mBottomLineChartView = findViewById(R.id.bottom_linechart_recycler);
        mBottomLineChartView.setLayoutManager(makeLayoutManager());
        mBottomStatisticsAdapter = new StatisticsAdapter(getActivity());
        mBottomStatisticsAdapter.setSelectedTextBackground(R.drawable.shape_main_text_bg2);
        mBottomLineChartView.setAdapter(mBottomStatisticsAdapter);
        mBottomStatisticsAdapter.setOnItemClickListener(position -> mBottomStatisticsAdapter.switchSelected(position));

        // `btn_select` and `btn_choose_subject` both switch `MainActivity` to the question bank
        // tab in `onClick`.
        findViewById(R.id.btn_select).setOnClickListener(this);
        findViewById(R.id.btn_answer_error_topic).setOnClickListener(this);
        findViewById(R.id.btn_answer_new_topic).setOnClickListener(this);
        findViewById(R.id.btn_choose_subject).setOnClickListener(this);

    }

    @Override
    public void initialize() {
        try {
            String dbName = getDbName();
            // With no logged-in user the key is empty, and this return leaves `initialize` before
            // both the cache read and the `refresh` call below.
            if(TextUtils.isEmpty(dbName)) {
                return;
            }
            // A stored object that is not a `HomeResponse` is ignored. A read failure is only
            // printed, and the network fetch still runs.
            Object object = ObjectCacheUtil.readObject(dbName);
            if(object instanceof HomeResponse) {
                mHomeResponse = (HomeResponse) object;
                refreshHome();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Runs after the cache read so cached numbers appear first and are then replaced by the
        // server's.
        refresh();
    }

    private void showEmptyView() {
        // INVISIBLE, not GONE, so both containers keep their layout space while one is hidden.
        findViewById(R.id.rl_content).setVisibility(View.INVISIBLE);
        findViewById(R.id.rl_empty_view).setVisibility(View.VISIBLE);
    }

    private void showStatisticsView() {
        findViewById(R.id.rl_content).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_empty_view).setVisibility(View.INVISIBLE);
        // Seeds the saved latest question with this response's id only when none is stored yet, so
        // an earlier user choice is kept.
        if(TextUtils.isEmpty(DaoSharedPreferences.getInstance().getLatestQuestion())) {
            DaoSharedPreferences.getInstance().setLatestQuestion(mHomeResponse.id);
        }
        refreshUI();
    }

    private LinearLayoutManager makeLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return linearLayoutManager;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The title comes from the response when its id is empty or equals the saved latest question.
     * Otherwise the local DB's undone record for the saved id supplies the title, falling back to
     * the response title. Example: response id "A", saved "B" with an undone record, so B's title
     * is shown.
     */
    private void refreshUI() {
        if(mHomeResponse != null){
            String questionId = mHomeResponse.id;
            String latestQuestion = DaoSharedPreferences.getInstance().getLatestQuestion();
            if (TextUtils.isEmpty(questionId) || questionId.equals(latestQuestion)) {
                mTitleTv.setText(mHomeResponse.title);
            } else {
                AnswerInfo undoneQuestion = App.getInstance().getDB().getUndoneQuestion(latestQuestion);
                if(undoneQuestion != null) {
                    mTitleTv.setText(undoneQuestion.title);
                } else {
                    mTitleTv.setText(mHomeResponse.title);
                }
            }

            mTodayNumTv.setText(String.valueOf(mHomeResponse.todays));

            if(!CollectionUtil.isEmpty(mHomeResponse.dones)) {
                // Clears the old selection first; the first item flagged `isDefaultSelected` then
                // becomes selected, or none (-1) if no item is flagged.
                mTopStatisticsAdapter.switchSelected(-1);
                // -1 when no item is selected by default
                int selectedIndex = -1;
                for (int i = 0; i < mHomeResponse.dones.size(); i++) {
                    if(mHomeResponse.dones.get(i).isDefaultSelected()) {
                        selectedIndex = i;
                        break;
                    }
                }

                // Builds the line chart from the same list the adapter shows; the colour is set
                // before `initialize` is called.
                LineChartDecoration decoration = LineChartDecoration.createDecoration(mHomeResponse.dones);
                decoration.setColor(getResources().getColor(R.color.color_5468ff));
                decoration.initialize();
                mTopStatisticsAdapter.switchSelected(selectedIndex);
                // Old decorations are removed before the new one is added, so repeated refreshes
                // don't stack charts.
                clearItemDecoration(mTopLineChartView);
                mTopLineChartView.addItemDecoration(decoration);
                mTopStatisticsAdapter.setDataSource(mHomeResponse.dones);
            }

            // Same steps as the top chart for `wills` with another colour. An empty or null list
            // leaves the previous chart and data as they were.
            if(!CollectionUtil.isEmpty(mHomeResponse.wills)) {
                mBottomStatisticsAdapter.switchSelected(-1);
                int selectedIndex = -1;
                for (int i = 0; i < mHomeResponse.wills.size(); i++) {
                    if(mHomeResponse.wills.get(i).isDefaultSelected()) {
                        selectedIndex = i;
                        break;
                    }
                }
                LineChartDecoration decoration = LineChartDecoration.createDecoration(mHomeResponse.wills);
                decoration.setColor(getResources().getColor(R.color.color_02D7CD));
                decoration.initialize();
                clearItemDecoration(mBottomLineChartView);
                mBottomLineChartView.addItemDecoration(decoration);
                mBottomStatisticsAdapter.switchSelected(selectedIndex);
                mBottomStatisticsAdapter.setDataSource(mHomeResponse.wills);
            }

            mWrongQuestionNumTv.setText(String.valueOf(mHomeResponse.wrongs));
        }

    }

    private void clearItemDecoration(RecyclerView recyclerView) {
        int count = recyclerView.getItemDecorationCount();
        for(int i = 0; i < count; i++) {
            recyclerView.removeItemDecorationAt(i);
        }
    }

    public void refresh() {
        if(mStatisticsApi == null) {
            mStatisticsApi = new StatisticsApi();
            mStatisticsApi.setListener(this);
        }
        // The code is registered before `getHome` so it is attached to this request.
        mStatisticsApi.addRequestCode(HTTP_CODE_GET_STATISTICS);
        mStatisticsApi.getHome();
    }

    @Override
    public void onReceiveBroadcast(int msg, Bundle extra) {
        super.onReceiveBroadcast(msg, extra);
        // Only message 2 triggers a refetch; all messages still reach the base class first.
        if(msg == 2) {
            refresh();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks arriving after the fragment is detached are dropped because the activity may be
        // gone.
        if(!isAdded()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_select:
                ((MainActivity)getActivity()).replaceView(MainActivity.TAB_QUESTION_BANK);
                break;
            case R.id.btn_answer_error_topic:
                // Wrong-question practice always uses the response id under the
                // "question:wrongData" key, never the saved latest question.
                if(mHomeResponse != null){
                    Bundle bundle = new Bundle();
                    bundle.putString("question:wrongData", mHomeResponse.id);
                    startIntent(AnswerActivity.class, bundle);
                }
                break;
            case R.id.btn_answer_new_topic:
                if(mHomeResponse != null){
                    // The saved latest question overrides the response id when present. With no
                    // undone record, or one without items, the detail screen opens; otherwise
                    // answering resumes in `AnswerActivity`. Example: saved "B" with 3 stored
                    // items resumes B.
                    String questionId = mHomeResponse.id;
                    String latestQuestion = DaoSharedPreferences.getInstance().getLatestQuestion();
                    if (!TextUtils.isEmpty(latestQuestion)) {
                        questionId = latestQuestion;
                    }
                    Log.d("TAG", "targetId = "+questionId);
                    AnswerInfo undoneQuestion = App.getInstance().getDB().getUndoneQuestion(questionId);
                    if(undoneQuestion == null || CollectionUtil.isEmpty(undoneQuestion.items)) {
                        QuestionDetailActivity.makeActvity(getActivity(), questionId);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("question:data", questionId);
                        startIntent(AnswerActivity.class, bundle);
                    }
                }
                break;
            case R.id.btn_choose_subject:
                ((MainActivity)getActivity()).replaceView(MainActivity.TAB_QUESTION_BANK);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(Request request, Response response) {
        // Responses that arrive after detach are ignored.
        if(!isAdded()) {
            return;
        }

        // On failure the error is shown and the current data and cache stay unchanged.
        if(response.isResponseFail()) {
            ToastUtil.show(getActivity(), response.error);
            return ;
        }
        if(response.targetData instanceof HomeResponse) {
            mHomeResponse = response.cast(HomeResponse.class);
            // Cached before rendering so the next `initialize` can show this data before the
            // network answers.
            ObjectCacheUtil.writeObject(getDbName(), mHomeResponse);
            refreshHome();
        }
    }

    private void refreshHome() {
        if(mHomeResponse == null) {
            return;
        }
        // A flag other than 0 or 1 leaves both containers as they were.
        if(mHomeResponse.flag == 0) {
            showEmptyView();
        } else if(mHomeResponse.flag == 1){
            showStatisticsView();
        }
    }

    private String getDbName() {
        // The key is per user so cached home data is not shared between accounts; no user yields
        // "".
        UserInfo userInfo = App.getInstance().getUserInfo();
        if(userInfo == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("homeDb").append(":").append(userInfo.userid);
        return builder.toString();
    }
}
