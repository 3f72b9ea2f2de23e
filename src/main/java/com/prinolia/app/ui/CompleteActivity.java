/*
 * Closing screen after a session. Both the back-home button and the Back key route through toMain,
 * which opens the statistics or card tab of MainActivity depending on whether a parent id arrived
 * in the "data" extra. With a parent id, a reset link appears that asks StudyCardApi to reset that
 * card set; on success it opens the set's preview and closes.
 */
package com.prinolia.app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.prinolia.app.base.BaseUMStatisticsActivity;
import com.prinolia.app.net.StudyCardApi;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.quizcat.R;
import com.prirara.basic.utils.ToastUtil;

/**
 * 完成界面
 */
public class CompleteActivity extends BaseUMStatisticsActivity implements OnHttpListener
{
    
    private String mParentId;
    
    private StudyCardApi mStudyCardApi;
    private TextView mTvReset;
    
    @Override
    public void onCreate(Bundle savedInstanceState,
                         String persistentState)
    {
        setContentView(R.layout.complete);
    }
    
    @Override
    public void findView()
    {
        findViewById(R.id.btn_back_home).setOnClickListener(v -> toMain());
        
        mTvReset = findViewById(R.id.tv_reset);
    }
    
    @Override
    public void initialize()
    {
        Bundle extras = getIntent().getExtras();
        // mParentId stays null when the extra is absent, which leaves the reset link without a
        // listener and sends Back to the statistics tab.
        if (null != extras && extras.containsKey("data"))
        {
            mParentId = extras.getString("data");
        }
        if (!TextUtils.isEmpty(mParentId))
        {
            mStudyCardApi = new StudyCardApi();
            mStudyCardApi.setListener(this);
            // The listener is attached only when there is an id, so the link never sends a reset
            // with an empty id.
            mTvReset.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    mStudyCardApi.reset(mParentId);
                }
            });
            mTvReset.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            toMain();
            return true;
        }
        // Other keys are reported as unhandled.
        return false;
    }
    
    private void toMain()
    {
        // Broadcast 2 and then 6 go out on both paths; only the target tab differs.
        sendBroadcast(2);
        if (TextUtils.isEmpty(mParentId))
        {
            sendBroadcast(6);
            MainActivity.toMain(this, MainActivity.TAB_STATISTICS);
        }
        else
        {
            sendBroadcast(6);
            MainActivity.toMain(this, MainActivity.TAB_CARD);
        }
    }
    
    @Override
    public void onResponse(Request request, Response response)
    {
        if (response.isResponseFail())
        {
            ToastUtil.show(this, response.error);
        }
        else
        {
            // The only request this screen sends is the reset, so any success is taken as a
            // finished reset.
            sendBroadcast(6);
            Bundle bundle = new Bundle();
            bundle.putString("id", mParentId);
            startIntent(StudyCardPreviewActivity.class, bundle);
            finish();
        }
    }
}
