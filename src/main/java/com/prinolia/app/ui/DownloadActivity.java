/*
 * Downloads one question bank by id and shows its title with a simulated progress bar while the
 * request runs. On success the bank is saved as the latest question in shared preferences and
 * added to the local database. Once the screen has been up for at least MIN_TIME, MainActivity
 * opens on the statistics tab and this screen closes. The main-thread handler and the progress
 * animator hold the pending work, and onDestroy stops both.
 */
package com.prinolia.app.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinolia.app.App;
import com.prinolia.app.base.BaseUMStatisticsActivity;
import com.prinolia.app.bean.AnswerInfo;
import com.prinolia.app.db.DaoSharedPreferences;
import com.prinolia.app.net.QuestionBankApi;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.quizcat.R;
import com.prirara.basic.utils.ToastUtil;

/**
 * 下载题库界面
 */
public class DownloadActivity extends BaseUMStatisticsActivity implements OnHttpListener
{
    
    private TextView mTitleTv;
    
    private QuestionBankApi mQuestionBankApi;
    
    private ImageView mIvLoading;
    
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    
    /**
     * Two seconds in milliseconds, measured from the moment the download request is sent.
     */
    private static final int MIN_TIME = 2 * 1000; // 最少显示2秒
    // 开始下载的时间
    private long mTime;
    private ImageView mIvProgress;
    private ImageView mIvNormal;
    private ValueAnimator mProgressAnimator;
    
    @Override
    public void onCreate(Bundle savedInstanceState,
                         String persistentState)
    {
        setContentView(R.layout.download);
    }
    
    @Override
    public void findView()
    {
        mTitleTv = findViewById(R.id.tv_title);
        mIvLoading = findViewById(R.id.iv_loading);
        mIvProgress = findViewById(R.id.iv_progress);
        mIvNormal = findViewById(R.id.iv_normal);
    }
    
    @Override
    public void initialize()
    {
        mQuestionBankApi = new QuestionBankApi();
        mQuestionBankApi.setListener(this);
        // Without extras no download starts and no animation runs, so the screen waits until the
        // user leaves.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle)
        {
            String id = bundle.getString("id");
            String title = bundle.getString("data");
            mTitleTv.setText(title);
            // Taken just before the request so the minimum time covers the whole wait.
            mTime = System.currentTimeMillis();
            mQuestionBankApi.downloadQuestion(id);
            
            
            //模拟下载进度动画
            mIvNormal.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    mIvNormal.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    final ValueAnimator progressAnimator = ValueAnimator.ofInt(0, 100);
                    // Runs for 20 s at a fixed pace, however long the download takes; the screen
                    // may close before it reaches 100, and then it is cancelled.
                    progressAnimator.setDuration(20 * 1000);
                    progressAnimator.setInterpolator(new LinearInterpolator());
                    progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
                    {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation)
                        {
                            String value = String.valueOf(animation.getAnimatedValue());
                            // ofInt yields Integer values; the string round trip turns each one
                            // into an int from 0 to 100.
                            int intValue = Integer.parseInt(value);
                            // The filled bar reaches at most 90% of the track; for a 500 px track
                            // at value 50 the width is 500 × 0.9 × 0.5 = 225 px.
                            int width = (int) ((mIvNormal.getWidth() * 0.9f) * (intValue / 100f));
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvProgress.getLayoutParams();
                            layoutParams.width = width;
                            mIvProgress.setLayoutParams(layoutParams);
                        }
                    });
                    progressAnimator.start();
                    mProgressAnimator = progressAnimator;
                }
            });
            
        }
    }
    
    /**
     * Callers pass the bank id and the title shown while it loads; they travel as the "id" and
     * "data" extras.
     */
    public static void makeActivity(Activity activity, String id, String title)
    {
        Intent intent = new Intent(activity, DownloadActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("data", title);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
    
    private void toMain()
    {
        Bundle bundle = new Bundle();
        bundle.putInt("extra:pageIntent", MainActivity.TAB_STATISTICS);
        startIntent(MainActivity.class, bundle);
        sendBroadcast(3);
        finish();
    }
    
    @Override
    public void onResponse(Request request, Response response)
    {
        // A failed download only shows the error; the screen and its animation keep running.
        if (response.isResponseFail())
        {
            ToastUtil.show(this, response.error);
            
        }
        else
        {
            if (response.targetData instanceof AnswerInfo)
            {
                AnswerInfo answerInfo = response.cast(AnswerInfo.class);
                
                // Broadcast 2 goes out before the bank is stored.
                sendBroadcast(2);
                
                DaoSharedPreferences.getInstance().setLatestQuestion(answerInfo.key);
                
                App.getInstance().getDB().addQuestionBank(answerInfo);
                
                //最小显示时间
                long time = System.currentTimeMillis() - mTime;
                if (time < MIN_TIME)
                {
                    mUIHandler.postDelayed(() -> DownloadActivity.this.toMain(),
                                           MIN_TIME - time);
                }
                else
                {
                    toMain();
                }
                
            }
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // A screen left before the minimum time opens nothing more.
        mUIHandler.removeCallbacksAndMessages(null);
        if (null != mProgressAnimator)
        {
            mProgressAnimator.cancel();
        }
    }
}
