/*
 * Shows a searchable, paged feed list with pull-to-refresh and load-more, and lets the user
 * favourite or like its entries. The first load, a pull, and a search all start again at page 1
 * and ask for 20 items matching the trimmed keyword in the header's search box. Reaching the last
 * item asks for the next page. Every request goes through one FindApi and is tagged with a request
 * code, and onResponse uses that code to replace the list, append to it, or flip one item's fav or
 * zan flag. The fragment keeps its own item list and hands the whole list to the adapter after
 * each change.
 */
package com.prinolia.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.prinolia.app.base.BaseProcessFragment;
import com.prinolia.app.bean.FindInfo;
import com.prinolia.app.net.FindApi;
import com.prinolia.app.ui.NewsDetailActivity;
import com.prinolia.app.ui.QuestionDetailActivity;
import com.prinolia.app.ui.StudyCardPreviewActivity;
import com.prinolia.app.ui.adapter.FindAdapter;
import com.prirara.basic.utils.ToastUtil;
import com.prirara.basic.widget.refresh.OnLastItemVisibleListener;
import com.prirara.basic.widget.refresh.SwipeListRefreshLayout;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.quizcat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 微头条 发现界面
 */
public class MainFindFragment extends BaseProcessFragment implements OnHttpListener, OnLastItemVisibleListener
        , SwipeRefreshLayout.OnRefreshListener {

    /**
     * Sits in the list's header view; its trimmed text is the keyword for every list request, both
     * refresh and load-more.
     */
    private EditText mSearchEt;

    private SwipeListRefreshLayout mRefreshView;
    private FindAdapter mAdapter;
    private FindApi mFindApi;
    /**
     * Page of the last list request. A refresh resets it to 1 and each load-more raises it by one,
     * and lowers it again when it fails. Every page asks for 20 items.
     */
    private int mPageNo = 1;

    /**
     * The items shown, in list order. Indexes carried in click tags and request tags point into
     * this list, and the whole list goes to the adapter after each change.
     */
    private List<FindInfo.ItemsBean> mDataSource = new ArrayList<>();
    /**
     * Request codes are attached before each call and come back on the Request, so onResponse can
     * tell the four kinds of reply apart.
     */
    private static final int HTTP_CODE_REFRESH = 1;
    private static final int HTTP_CODE_LOAD_MORE = 2;
    /**
     * 收藏
     */
    private static final int HTTP_CODE_FAV = 3;
    /**
     * 点赞
     */
    private static final int HTTP_CODE_STAR = 4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, String name) {
        return inflater.inflate(R.layout.find, container, false);
    }

    @Override
    public void findView() {
        mRefreshView = findViewById(R.id.swiperefresh);
        mRefreshView.setLastItemVisibleListener(this);
        mRefreshView.setOnRefreshListener(this);

        ListView listView = findViewById(R.id.listview);

        mAdapter = new FindAdapter(getActivity());
        listView.setAdapter(mAdapter);
        // Because the search box is added as a header row, getItemAtPosition returns null for that
        // row, and the null check skips it.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            FindInfo.ItemsBean item = (FindInfo.ItemsBean) parent.getItemAtPosition(position);
            if (item != null) {
                // The type string picks the screen: "0" opens a news page built from the item's
                // content, "1" opens its url, "2" opens a question by objid, and "3" opens a study
                // card preview with the objid under "id". Any other type does nothing.
                switch (item.type) {
                    case "0": // 资讯
                        NewsDetailActivity.makeActvity(getActivity(), item.title, item.content, null, 150);
                        break;
                    case "1": // 引导页

                        NewsDetailActivity.makeActvity(getActivity(), item.title, null, item.url);
                        break;
                    case "2":// 问答

                        QuestionDetailActivity.makeActvity(getActivity(), item.objid);
                        break;
                    case "3": // 题卡

                        Bundle bundle = new Bundle();
                        bundle.putString("id", item.objid);
                        startIntent(StudyCardPreviewActivity.class, bundle);
                        break;
                }
            }
        });

        // The clicked view's tag is used as an index into mDataSource. The same index is sent as
        // the request tag, so the response can find and update that item.
        mAdapter.setOnClickListener(v -> {
            int tag = (int) v.getTag();
            FindInfo.ItemsBean bean = mDataSource.get(tag);
            switch (v.getId()) {
                case R.id.iv_fav: //收藏
                    // The tag and the code are set before the call, so the request carries both
                    // back to onResponse.
                    mFindApi.setTag(tag);
                    mFindApi.addRequestCode(HTTP_CODE_FAV);
                    mFindApi.favNews(bean.infoid);
                    break;
                case R.id.iv_star: // 点赞

                    mFindApi.setTag(tag);
                    mFindApi.addRequestCode(HTTP_CODE_STAR);
                    mFindApi.starNews(bean.infoid);
                    break;
            }

        });

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.find_header, null);
        listView.addHeaderView(view);
        mSearchEt = view.findViewById(R.id.et_content);
        // Only the keyboard's search action starts a search. Other actions return false, which
        // leaves them to the default handling.
        mSearchEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });


    }

    /**
     * Shows the spinner and reuses the refresh path, so a new keyword restarts at page 1 and
     * replaces the list instead of appending to it.
     */
    private void search() {
        mRefreshView.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void initialize() {
        // Runs after findView, because it needs mRefreshView and mSearchEt; the first load starts
        // here with the spinner already showing.
        mFindApi = new FindApi();
        mFindApi.setListener(this);
        mRefreshView.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Stops here once the fragment is detached, because the keyword is read from its views.
        if (!isAdded()) {
            return;
        }
        mPageNo = 1;
        String keyword = mSearchEt.getText().toString().trim();
        mFindApi.addRequestCode(HTTP_CODE_REFRESH);
        mFindApi.getFindList(keyword, mPageNo, 20);
    }

    @Override
    public void onLastItemVisible() {
        if (!isAdded()) {
            return;
        }
        String keyword = mSearchEt.getText().toString().trim();
        // Example: with page 1 loaded, reaching the end asks for page 2. If that fails, mPageNo
        // drops back to 1, so the next attempt asks for page 2 again.
        mPageNo++;
        mFindApi.addRequestCode(HTTP_CODE_LOAD_MORE);
        mFindApi.getFindList(keyword, mPageNo, 20);
    }

    @Override
    public void onResponse(Request request, Response response) {
        if (!isAdded()) {
            return;
        }
        // The spinner is stopped for every reply, including favourite and like replies and
        // failures.
        mRefreshView.onRefreshComplete();
        if (response.isResponseFail()) {
            ToastUtil.show(getActivity(), response.error);
            // Only a failed load-more rolls the page back. A failed refresh keeps mPageNo at 1,
            // and a failed favourite or like changes nothing.
            if (request.requestCode == HTTP_CODE_LOAD_MORE) mPageNo--;
        } else {

            if (request.requestCode == HTTP_CODE_FAV) { // 收藏

                int tag = (Integer) request.tag;
                FindInfo.ItemsBean bean = mDataSource.get(tag);
                // A flag of 0 becomes 1 and any other value becomes 0. The same bean is written
                // back, and the adapter gets the whole list again to redraw it.
                bean.fav = bean.fav == 0 ? 1 : 0;
                mDataSource.set(tag, bean);
                mAdapter.setDataSource(mDataSource);
                ToastUtil.show(getActivity(), R.string.handle_succ);
            } else if (request.requestCode == HTTP_CODE_STAR) { // 点赞

                int tag = (Integer) request.tag;
                FindInfo.ItemsBean bean = mDataSource.get(tag);
                bean.zan = bean.zan == 0 ? 1 : 0;
                mDataSource.set(tag, bean);
                mAdapter.setDataSource(mDataSource);
                ToastUtil.show(getActivity(), R.string.handle_succ);
            } else if (response.targetData instanceof FindInfo) {

                FindInfo result = response.cast(FindInfo.class);
                if (request.requestCode == HTTP_CODE_REFRESH) {
                    mDataSource.clear();
                }
                mDataSource.addAll(result.items);
                mAdapter.setDataSource(mDataSource);
            }
        }
    }
}
