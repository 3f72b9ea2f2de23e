/*
 * Full-screen page that shows a title and a web view filled with raw HTML, a URL, or both, all
 * passed in through intent extras. makeActvity packs title, content, URL and text zoom into those
 * extras, and initialize unpacks them once findView has looked up the views.
 */
package com.prinolia.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.prinolia.app.base.BaseUMStatisticsActivity;
import com.prinolia.app.widget.ProgressWebView;
import com.quizcat.R;

public class NewsDetailActivity extends BaseUMStatisticsActivity {
    private ProgressWebView mWebView;
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_CONTENT = "content";
    private static final String EXTRA_TEXT_ZOOM = "textZoom";
    private TextView mTitleTv;

    @Override
    public void onCreate(Bundle savedInstanceState, String msgBody) {
        setContentView(R.layout.news_detail);
    }

    @Override
    public void findView() {
        mWebView = findViewById(R.id.webview);
        mTitleTv = findViewById(R.id.tv_title);
    }


    /**
     * Passes a text zoom of 100, the WebView's unscaled text size.
     */
    public static void makeActvity(Activity activity, String title, String content, String url) {
        makeActvity(activity, title, content, url, 100);
    }


    public static void makeActvity(Activity activity, String title, String content, String url, int textZoom) {
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, title);
        args.putString(EXTRA_URL, url);
        args.putString(EXTRA_CONTENT, content);
        args.putInt(EXTRA_TEXT_ZOOM, textZoom);
        intent.putExtras(args);
        activity.startActivity(intent);
    }

    @Override
    public void initialize() {
        Bundle arg = getIntent().getExtras();
        if (arg != null) {
            String title = arg.getString(EXTRA_TITLE);
            String content = arg.getString(EXTRA_CONTENT);
            String url = arg.getString(EXTRA_URL);
            // A missing zoom reads as 0 from the Bundle, and only positive values are applied, so
            // the WebView then keeps its default.
            int textZoom = arg.getInt(EXTRA_TEXT_ZOOM);
            if (textZoom > 0) {
                mWebView.getSettings().setTextZoom(textZoom);
            }
            mTitleTv.setText(title);
            // The content is rendered as UTF-8 HTML with a null base URL, so relative links inside
            // it have no base to resolve against.
            if (!TextUtils.isEmpty(content)) {
                mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            }
            // When both content and URL are given, the URL load is issued after the HTML and takes
            // over the view.
            if (!TextUtils.isEmpty(url)) {
                mWebView.loadUrl(url);
            }
        }
    }


}
