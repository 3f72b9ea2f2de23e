/*
 * Shows a paged list of question-bank items for the category passed in the launching intent, with
 * pull-to-refresh, load-more, per-item favourite toggling, sharing and opening of a detail screen.
 * initialize reads the category's pval into id and starts the first refresh. onRefresh and
 * onLastItemVisible both call getQuestionItems for 20 items, each tagged with a request code so
 * onResponse knows whether to replace or append to mDataSource. Item child clicks reach onClick
 * with the row position in the view tag. A favourite reply finds its row through the position
 * stored as the request tag, and every list change is pushed back to the adapter with
 * setDataSource.
 */
package com.prinolia.app.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.prinolia.app.base.BaseUMStatisticsActivity;
import com.prinolia.app.bean.CategoryInfo;
import com.prinolia.app.bean.QuestionBankInfo;
import com.prinolia.app.net.QuestionBankApi;
import com.prinolia.app.ui.adapter.SubjectStep3RecyclerAdapter;
import com.prirara.basic.utils.CollectionUtil;
import com.prirara.basic.utils.ToastUtil;
import com.prirara.basic.widget.refresh.OnLastItemVisibleListener;
import com.prirara.basic.widget.refresh.SwipeRecyclerRefreshLayout;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.quizcat.R;
import com.quanenix.social.ShareApi;
import com.quanenix.social.model.ShareContent;
import com.quanenix.social.model.ShareType;

import java.util.ArrayList;
import java.util.List;

public class SubjectStep3Activity extends BaseUMStatisticsActivity implements OnHttpListener, View.OnClickListener, OnLastItemVisibleListener, SwipeRefreshLayout.OnRefreshListener, ShareApi.OnShareListener {

    /**
     * Request codes set on the API before each call and read back from request.requestCode in
     * onResponse to choose the branch.
     */
    private static final int HTTP_CODE_REFRESH = 1;
    private static final int HTTP_CODE_DEL = 2;
    private static final int HTTP_CODE_FAV = 3;
    private static final int HTTP_CODE_LOAD_MORE = 4;

    private SwipeRecyclerRefreshLayout mRefreshView;
    /**
     * Backing list for the adapter, changed in place and re-pushed after each change; positions
     * used as view tags and request tags index into it.
     */
    private List<QuestionBankInfo.ItemsBean> mDataSource = new ArrayList<>();
    private SubjectStep3RecyclerAdapter mAdapter;
    private QuestionBankApi mQuestionBankApi;
    /**
     * Category key from the launching intent's pval; while it is null or empty, refresh and
     * load-more send nothing.
     */
    private String id;
    /**
     * Page number of the last page requested; load-more increments it before sending, and a failed
     * load-more decrements it again.
     */
    private int mPageNo = 1;

    @Override
    public void onCreate(Bundle savedInstanceState, String url) {
        setContentView(R.layout.subject_step3);
    }

    @Override
    public void findView() {
        mRefreshView = findViewById(R.id.refreshview);
        mRefreshView.setLastItemVisibleListener(this);
        mRefreshView.setOnRefreshListener(this);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new SubjectStep3RecyclerAdapter(this);
        recyclerView.setAdapter(mAdapter);
        // The activity handles child clicks itself; onClick expects each clicked view to carry its
        // row position as an Integer tag.
        mAdapter.setItemChildClickListener(this);
    }

    private void toQuestionDetail(QuestionBankInfo.ItemsBean info) {
        QuestionDetailActivity.makeActvity(this, info.id);
    }

    @Override
    public void initialize() {
        mQuestionBankApi = new QuestionBankApi();
        mQuestionBankApi.setListener(this);

        Bundle bundle = getIntent().getExtras();
        // Without a "data" extra holding a non-null OptionsBean, id stays unset and no load
        // happens, so the list stays empty.
        if (bundle != null && bundle.containsKey("data")) {
            CategoryInfo.OptionsBean info = bundle.getParcelable("data");
            if (info != null) {
                id = info.pval;
                // Shows the spinner explicitly, since calling onRefresh directly only sends the
                // request; onResponse ends it through onRefreshComplete.
                mRefreshView.setRefreshing(true);
                onRefresh();
            }
        }
    }

    @Override
    public void onReceiveBroadcast(int code, Bundle bundle) {
        super.onReceiveBroadcast(code, bundle);
        // code 1: an item was bought, mark it as bought in the list
        if (code == 1) {
            String id = bundle.getString("data");
            if (!TextUtils.isEmpty(id) && !CollectionUtil.isEmpty(mDataSource)) {
                for (QuestionBankInfo.ItemsBean itemsBean : mDataSource) {
                    if (id.equals(itemsBean.id)) {
                        itemsBean.buy = 1;
                    }
                }
                mAdapter.setDataSource(mDataSource);
            }
        } else if (code == 3
                || code == 1) {
            finish();
        }
    }

    @Override
    public void onResponse(Request request, Response response) {
        // Runs for every response, success or failure, so the refresh spinner and load-more state
        // always stop.
        mRefreshView.onRefreshComplete();
        if (response.isResponseFail()) {
            ToastUtil.show(this, response.error);
            // Undoes the increment from onLastItemVisible so the next scroll asks for the same
            // page again; failing page 3 sets mPageNo back to 2, and the next load-more requests
            // 3.
            if (request.requestCode == HTTP_CODE_LOAD_MORE) mPageNo--;
        } else if (request.requestCode == HTTP_CODE_REFRESH || request.requestCode == HTTP_CODE_LOAD_MORE) {
            // A successful reply whose data is not a QuestionBankInfo is ignored and the list
            // stays as it was.
            if (response.targetData instanceof QuestionBankInfo) {
                QuestionBankInfo info = response.cast(QuestionBankInfo.class);
                // Refresh replaces the list with page 1; load-more appends, so pages pile up in
                // the order their replies arrive.
                if (request.requestCode == HTTP_CODE_REFRESH) {
                    mDataSource.clear();
                }
                mDataSource.addAll(info.items);
                mAdapter.setDataSource(mDataSource);
            }

        } else if (request.requestCode == HTTP_CODE_DEL) {
            // The tag is the position recorded before the request; if the list shifted in between,
            // a different row would be removed.
            int position = (int) request.tag;
            mDataSource.remove(position);
            mAdapter.setDataSource(mDataSource);
            ToastUtil.show(this, R.string.del_succ);
        } else if (request.requestCode == HTTP_CODE_FAV) {
            // Position stored by onClick through setTag before favQuestion; the row is looked up
            // by index, not by item id, so this relies on the list being unchanged since the tap.
            int position = (int) request.tag;
            QuestionBankInfo.ItemsBean info = mDataSource.get(position);
            // The flag is flipped locally only after the server reports success: 0 becomes 1, and
            // any non-zero value becomes 0.
            info.fav = info.fav == 0 ? 1 : 0;
            mDataSource.set(position, info);
            mAdapter.setDataSource(mDataSource);
            ToastUtil.show(this, R.string.handle_succ);
        }
    }

    @Override
    public void onClick(View v) {
        // Row position put into the tag by the adapter; an item must exist at that index in
        // mDataSource.
        int position = (int) v.getTag();
        QuestionBankInfo.ItemsBean info = mDataSource.get(position);
        switch (v.getId()) {
            case R.id.btn_select:
                toQuestionDetail(info);
                break;
            case R.id.iv_fav:
                // Stored on the API so it comes back as request.tag in onResponse, pairing the
                // reply with the tapped row.
                mQuestionBankApi.setTag(position);
                mQuestionBankApi.addRequestCode(HTTP_CODE_FAV);
                mQuestionBankApi.favQuestion(info.id);
                break;
            case R.id.iv_share:
                // Shares a WeChat applet card that opens the item's pid page, titled from the
                // format_share string with the item title; the outcome arrives in onShareOk or
                // onShareFail.
                ShareApi.doShare(SubjectStep3Activity.this, ShareType.WEIXIN_APPLET, new ShareContent.Builder()
                        .setTargetUrl("http://www.sample.example/")
                        .setAppletPagePath("/subPage/classDetail/index?key=" + info.pid)
                        .setAppIcon(R.mipmap.ic_launcher)
                        .setTitle(String.format(getString(R.string.format_share), info.title))
                        .build(), this);
                break;
        }
    }

    @Override
    public void onRefresh() {
        if (!TextUtils.isEmpty(id)) {
            // Resets paging so the next load-more asks for page 2.
            mPageNo = 1;
            mQuestionBankApi.addRequestCode(HTTP_CODE_REFRESH);
            mQuestionBankApi.getQuestionItems(id, mPageNo, 20);
        }
    }

    @Override
    public void onLastItemVisible() {
        if (!TextUtils.isEmpty(id)) {
            mPageNo++;
            mQuestionBankApi.addRequestCode(HTTP_CODE_LOAD_MORE);
            mQuestionBankApi.getQuestionItems(id, mPageNo, 20);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onShareOk(int type) {
        ToastUtil.show(this, R.string.share_successed);
    }

    @Override
    public void onShareFail(int type, String error) {
        ToastUtil.show(this, R.string.share_faild);
    }
}
