/*
 * Paged list of the user's own question banks with pull-to-refresh, load-more, delete, a favourite
 * toggle and applet sharing. Every call goes through one `QuestionBankApi`; a request code and,
 * where needed, a row position tag are set just before each call and read back from the request in
 * `onResponse`. The request code decides whether the list is replaced, appended to, has a row
 * removed, or has a row's fav flag flipped. `mDataSource` is the single list behind the adapter
 * and is handed to it again after each change; pages hold 20 items and start at 1.
 */
package com.prinolia.app.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinolia.app.base.BaseProcessFragment;
import com.prinolia.app.bean.QuestionBankInfo;
import com.prinolia.app.db.DaoSharedPreferences;
import com.prinolia.app.net.QuestionBankApi;
import com.prinolia.app.ui.QuestionDetailActivity;
import com.prinolia.app.ui.adapter.MyQuestionBankRecyclerAdapter;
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

public class MyQuestionBankFragment extends BaseProcessFragment implements OnHttpListener,
        OnLastItemVisibleListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ShareApi.OnShareListener {

    private static final int HTTP_CODE_REFRESH = 1;
    private static final int HTTP_CODE_LOAD_MORE = 2;
    private static final int HTTP_CODE_DEL = 3;
    private static final int HTTP_CODE_FAV = 4;
    private SwipeRecyclerRefreshLayout mRefreshView;
    private MyQuestionBankRecyclerAdapter mAdapter;

    /**
     * Last requested page. It is advanced before a load-more and stepped back if that load fails,
     * so the next attempt asks for the same page.
     */
    private int mPageNo = 1;
    private QuestionBankApi mQuestionBankApi;
    /**
     * The position tags on child views and on requests index into this list.
     */
    private List<QuestionBankInfo.ItemsBean> mDataSource = new ArrayList<>();
    private AlertDialog mDelDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState,String tag) {
        return inflater.inflate(R.layout.my_question_bank_fragment, container, false);
    }

    @Override
    public void findView() {
        mRefreshView = findViewById(R.id.swiperefresh);
        mRefreshView.setLastItemVisibleListener(this);
        mRefreshView.setOnRefreshListener(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MyQuestionBankRecyclerAdapter(getActivity());
        mAdapter.setItemChildClickListener(this);
        // The adapter marks the bank matching the saved latest question; this is read once, when
        // the views are created.
        mAdapter.setCurrQuestionId(DaoSharedPreferences.getInstance().getLatestQuestion());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initialize() {
        mQuestionBankApi = new QuestionBankApi();
        mQuestionBankApi.setListener(this);
        mQuestionBankApi.getCategory();
        // `onRefresh` is called directly below rather than by a swipe, so the spinner is started
        // by hand.
        mRefreshView.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onResponse(Request request, Response response) {
        if(!isAdded()) {
            return;
        }
        // The spinner stops on every response, success or failure.
        mRefreshView.onRefreshComplete();
        if(response.isResponseFail()) {
            ToastUtil.show(getActivity(), response.error);
            // Undoes the increment from `onLastItemVisible` so the failed page is asked for again.
            if(request.requestCode == HTTP_CODE_LOAD_MORE) mPageNo--;
            return;
        } else if(response.targetData instanceof QuestionBankInfo) {
            QuestionBankInfo questionBankInfo = response.cast(QuestionBankInfo.class);
            // A refresh replaces the list, while a load-more appends. Example: page 1 gives 20
            // rows and page 2 grows the list to 40.
            if(request.requestCode == HTTP_CODE_REFRESH) {
                mDataSource.clear();
            }
            mDataSource.addAll(questionBankInfo.items);
            mAdapter.setDataSource(mDataSource);
        } else if(request.requestCode == HTTP_CODE_DEL) {
            // The tag is the row position captured when the delete was confirmed.
            int position = (int) request.tag;
            mDataSource.remove(position);
            mAdapter.setDataSource(mDataSource);
            ToastUtil.show(getActivity(), R.string.del_succ);
        }

        // Checked apart from the chain above, on any non-failed response with the favourite code.
        if(request.requestCode == HTTP_CODE_FAV) {
            int position = (int) request.tag;
            QuestionBankInfo.ItemsBean itemsBean = mDataSource.get(position);
            // Flips 0 to 1 and any other value to 0, then pushes the list to the adapter again.
            itemsBean.fav = itemsBean.fav == 0 ? 1 : 0;
            mDataSource.set(position, itemsBean);
            mAdapter.setDataSource(mDataSource);
            ToastUtil.show(getActivity(), R.string.handle_succ);
        }

    }

    @Override
    public void onLastItemVisible() {
        // The page is advanced before the request, and `onResponse` rolls it back on failure.
        mPageNo++;
        mQuestionBankApi.addRequestCode(HTTP_CODE_LOAD_MORE);
        mQuestionBankApi.getMyQuestionBank(mPageNo, 20);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1, and its response clears the list.
        mPageNo = 1;
        mQuestionBankApi.addRequestCode(HTTP_CODE_REFRESH);
        mQuestionBankApi.getMyQuestionBank(mPageNo, 20);
    }

    @Override
    public void onClick(final View v) {
        if(!isAdded()) {
            return;
        }
        // Child views carry their list position as an Integer tag, which selects the row acted on.
        final int currPosition = (Integer) v.getTag();
        final QuestionBankInfo.ItemsBean itemsBean = mDataSource.get(currPosition);
        switch (v.getId()) {
            case R.id.btn_select:
                QuestionDetailActivity.makeActvity(getActivity(), itemsBean.pid);
                break;
            case R.id.iv_del:
                String questionId = DaoSharedPreferences.getInstance().getLatestQuestion();
                // The bank currently saved as the latest question cannot be deleted.
                if(questionId.equals(itemsBean.pid)) {
                    ToastUtil.show(getActivity(), R.string.current_question_bank_cannot_deleted);
                    return;
                }
                mDelDialog = new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.confirm_del)
                        .setPositiveButton(R.string.del, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The row is not removed here; removal happens in `onResponse`
                                // once the delete succeeds.
                                mAdapter.setDataSource(mDataSource);
                                mQuestionBankApi.addRequestCode(HTTP_CODE_DEL);
                                // The tag is set before the call so the response knows which row
                                // to remove.
                                mQuestionBankApi.setTag(currPosition);
                                mQuestionBankApi.delQuestion(itemsBean.pid);
                            }
                        })
                        .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                        .create();
                mDelDialog.show();
                break;
            case R.id.iv_fav:
                // The position tag and favourite code are set before `favQuestion` so the response
                // flips the right row.
                mQuestionBankApi.setTag(currPosition);
                mQuestionBankApi.addRequestCode(HTTP_CODE_FAV);
                mQuestionBankApi.favQuestion(itemsBean.pid);
                break;
            case R.id.iv_share:
                // Shares as a WEIXIN_APPLET item whose page path carries the bank's pid and whose
                // title is formatted from the bank title.
                ShareContent content = new ShareContent.Builder()
                        .setTargetUrl("http://www.sample-app.example/")
                        .setAppletPagePath("/subPage/classDetail/index?key=" + itemsBean.pid)
                        .setAppIcon(R.mipmap.ic_launcher)
                        .setTitle(String.format(getString(R.string.format_share), itemsBean.title)).build();
                ShareApi.doShare(getActivity(), ShareType.WEIXIN_APPLET, content, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses an open dialog so it does not outlive the fragment.
        if(mDelDialog != null && mDelDialog.isShowing()) {
            mDelDialog.dismiss();
        }
    }

    @Override
    public void onShareOk(int platform) {
        // Share results that arrive after detach are ignored.
        if(!isAdded()) {
            return;
        }
        ToastUtil.show(getActivity(), R.string.share_successed);
    }

    @Override
    public void onShareFail(int platform, String des) {
        if(!isAdded()) {
            return;
        }
        ToastUtil.show(getActivity(), R.string.share_faild);
    }
}
