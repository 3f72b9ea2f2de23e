/*
 * Shows the user's current points in a list header and a paged list of point records below, with
 * pull-to-refresh and load-more at the list end. Refresh and load-more share one IntegralApi and
 * are told apart by request code. Both land in onResponse, which rebuilds or extends mDataSource
 * and hands it to the adapter. mPageNo tracks the last page asked for. The header's info icon
 * opens a description dialog that is created on first use and dismissed in onDestroy.
 */
package com.prinolia.app.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prinolia.app.base.BaseUMStatisticsActivity;
import com.prinolia.app.bean.IntegralInfo;
import com.prinolia.app.dialog.BaseDialog;
import com.prinolia.app.dialog.IntegralDetailDescDialog;
import com.prinolia.app.net.IntegralApi;
import com.prinolia.app.ui.adapter.IntegralDetailAdapter;
import com.prirara.basic.utils.CollectionUtil;
import com.prirara.basic.utils.ToastUtil;
import com.prirara.basic.widget.refresh.OnLastItemVisibleListener;
import com.prirara.basic.widget.refresh.SwipeListRefreshLayout;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.quizcat.R;

import java.util.ArrayList;
import java.util.List;

public class IntegralDetailActivity extends BaseUMStatisticsActivity implements
                                                                    OnHttpListener,
                                                                    OnLastItemVisibleListener,
                                                                    SwipeRefreshLayout.OnRefreshListener
{
    private static final int HTTP_CODE_REFRESH = 1;
    private static final int HTTP_CODE_LOAD_MORE = 2;
    
    private TextView mTvCurrIntegral;
    private SwipeListRefreshLayout mRefreshView;
    private IntegralDetailAdapter mAdapter;
    
    /**
     * Page numbers start at 1; refresh resets to 1 and load-more advances before asking.
     */
    private int mPageNo = 1;
    /**
     * The same list object is handed to the adapter after every reply.
     */
    private List<IntegralInfo.IntegralDetailInfo> mDataSource = new ArrayList<>();
    
    private IntegralApi mIntegralApi;
    
    private IntegralDetailDescDialog mDialog;
    
    @Override
    public void onCreate(Bundle savedInstanceState, String persistentState)
    {
        setContentView(R.layout.integral_detail);
    }
    
    @Override
    public void findView()
    {
        mRefreshView = findViewById(R.id.swiperefresh);
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.setLastItemVisibleListener(this);
        ListView listView = findViewById(R.id.listview);
        mAdapter = new IntegralDetailAdapter(this);
        listView.setAdapter(mAdapter);
        
        View headerView = LayoutInflater.from(this).inflate(R.layout.integral_detail_header,
                                                            null);
        mTvCurrIntegral = headerView.findViewById(R.id.tv_curr_integral_value);
        // The dialog is built on the first tap and reused after that.
        headerView.findViewById(R.id.iv_integral_desc).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (null == mDialog)
                {
                    mDialog = new IntegralDetailDescDialog(IntegralDetailActivity.this);
                }
                mDialog.show();
            }
        });
        listView.addHeaderView(headerView);
    }
    
    @Override
    public void initialize()
    {
        mIntegralApi = new IntegralApi();
        mIntegralApi.setListener(this);
        // The spinner is switched on by hand, and onRefresh is called directly to fetch page 1.
        mRefreshView.setRefreshing(true);
        onRefresh();
    }
    
    @Override
    public void onRefresh()
    {
        mPageNo = 1;
        mIntegralApi.addRequestCode(HTTP_CODE_REFRESH);
        mIntegralApi.getUserIntegral(mPageNo);
    }
    
    @Override
    public void onLastItemVisible()
    {
        // The page is raised before the request, and a failed reply lowers it again. The next
        // attempt then asks for the same page; e.g. if page 3 fails, the retry asks for page 3
        // again.
        mPageNo++;
        mIntegralApi.addRequestCode(HTTP_CODE_LOAD_MORE);
        mIntegralApi.getUserIntegral(mPageNo);
    }
    
    
    @Override
    public void onResponse(Request request, Response response)
    {
        // The spinner ends on every reply, success or failure.
        mRefreshView.onRefreshComplete();
        if (response.isResponseFail())
        {
            ToastUtil.show(this, response.error);
            if (request.requestCode == HTTP_CODE_LOAD_MORE) mPageNo--;
        }
        else
        {
            if (response.targetData instanceof IntegralInfo)
            {
                IntegralInfo integralInfo = response.cast(IntegralInfo.class);
                if (request.requestCode == HTTP_CODE_REFRESH)
                {
                    // Only a refresh drops the old rows; a load-more appends to them.
                    mDataSource.clear();
                }
                if (!CollectionUtil.isEmpty(integralInfo.page))
                {
                    mDataSource.addAll(integralInfo.page);
                    // A page of fewer than 20 rows is taken as the last one: 20 rows keep
                    // load-more on, while 13 rows turn it off.
                    mRefreshView.setCanLoadMore(integralInfo.page.size() < 20 ? false :
                                                true);
                }
                else
                {
                    // An empty page also ends paging.
                    mRefreshView.setCanLoadMore(false);
                }
                // The point total in the header is updated from every successful reply, including
                // load-more pages.
                mTvCurrIntegral.setText(String.valueOf(integralInfo.catPoint));
                mAdapter.setDataSource(mDataSource);
            }
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        BaseDialog.dismiss(mDialog);
    }
}
