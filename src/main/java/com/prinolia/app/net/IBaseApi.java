/*
 * Base for the request classes. It lazily builds one HttpManager per instance, adds JSON and
 * login-token headers before each POST or GET, and unwraps the server's status/result envelope in
 * parseResponse before results reach the listener. Each call copies the listener and parse class
 * onto that shared manager, so setListener must be called before a request starts. While
 * mIsShowLoading is true, progress broadcasts naming mLoadingCls are sent when a request starts
 * and when it finishes.
 */
package com.prinolia.app.net;

import android.text.TextUtils;

import com.prinolia.app.App;
import com.prinolia.app.bean.UserInfo;
import com.prirara.basic.activity.BaseUtils;
import com.evvarex.http.HttpManager;
import com.evvarex.http.config.HttpConnectionConfig;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.listener.OnHttpProgressUpdateListener;
import com.evvarex.http.model.HttpParams;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.RequestParams;
import com.evvarex.http.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class IBaseApi {
    /**
     * Envelope status that means success; any other status is copied into response.responseCode.
     */
    private static final int SUCC = 100;

    private HttpManager mHttpManager;

    protected Class<?> mLoadingCls;

    protected boolean mIsShowLoading = true;
    private OnHttpListener mOnHttpListener;

    /**
     * An empty or null url sends nothing and leaves the manager untouched.
     */
    public final void doGet(String url, Class<?> cls, Object... params) {
        if (!TextUtils.isEmpty(url)) {
            buildHeader(null);
            getHttpManager().setParseCls(1, cls);
            getHttpManager().request(url, params);
        }
    }

    /**
     * mOnHttpListener is copied into the manager here, so it must be set beforehand. Token headers
     * come from the App user only while the user is logged in.
     */
    private void buildHeader(HttpParams params) {
        getHttpManager().setListener(mOnHttpListener);

        HttpConnectionConfig config = getHttpManager().getHttpConnectionConfig();
        config.addHeader("Content-Type", "text/xml; charset=UTF-8");
        config.addHeader("Accept", "application/json");
        config.addHeader("Content-Type", "application/json");

        config.setConnectionTime(60000);
        if (App.getInstance().isLogined()) {
            UserInfo userInfo = App.getInstance().getUserInfo();
            config.addHeader("TokenCode", userInfo.tokenCode);
            config.addHeader("TokenInfo", userInfo.tokenInfo);
        }
    }

    protected HttpConnectionConfig getHttpConnectionConfig() {
        return getHttpManager().getHttpConnectionConfig();
    }

    /**
     * A null params becomes an empty HttpParams, so header building and the request always receive
     * an object.
     */
    public final void doPost(String url, HttpParams params, Class<?> cls) {
        if (params == null) {
            params = new HttpParams();
        }
        buildHeader(params);
        getHttpManager().setParseCls(1, cls);
        if (!TextUtils.isEmpty(url)) {
            getHttpManager().request("POST", url, params);
        }
        if (mIsShowLoading)
            BaseUtils.sendProgressBroadcast(App.getInstance(), true, mLoadingCls);
    }

    /**
     * Downloads go through the private overload with a null file name. Unlike doGet and doPost, no
     * headers are built; only the listener and the progress listener are set.
     */
    public final void doLoadFile(OnHttpProgressUpdateListener listener, String url, String savePath) {
        if (!TextUtils.isEmpty(url)) {
            this.doLoadFile(listener, url, savePath, null);
        }
    }

    private void doLoadFile(
            OnHttpProgressUpdateListener listener,
            String url,
            String savePath,
            String fileName
    ) {
        if (!TextUtils.isEmpty(url)) {
            getHttpManager().setListener(mOnHttpListener);
            getHttpManager().setHttpProgressUpdateListener(listener);
            getHttpManager().downloadFile(url, savePath, fileName);
        }
    }

    /**
     * Created on first use and reused for every later call on this instance, so the listener, tag,
     * request codes and parse class are shared across its requests.
     */
    private HttpManager getHttpManager() {
        if (mHttpManager == null) {
            mHttpManager = new HttpManager() {

                @Override
                public Response parseResponse(RequestParams params, Response response) throws JSONException {
                    // For example, {"status":100,"result":{...}} leaves response.data as the
                    // result text, and a missing result gives "". {"status":5,"error":"e"} sets
                    // responseCode 5 and error "e". With no error key, a result other than "null"
                    // becomes the error. A body without status is returned unchanged, and non-JSON
                    // data throws JSONException.
                    if (response != null) {
                        if (!TextUtils.isEmpty(response.data)) {
                            JSONObject json = new JSONObject(response.data);
                            if (!json.isNull("status")) {
                                int status = json.getInt("status");
                                String data = null;
                                if (!json.isNull("result")) {
                                    data = json.getString("result");
                                }
                                if (status == SUCC) {
                                    response.data = data == null ? "" : data;
                                } else {
                                    response.responseCode = status;
                                    String msg = "";
                                    if (!json.isNull("error")) {
                                        msg = json.getString("error");
                                        response.error = msg;
                                    } else {
                                        if (data != null
                                                && !"null".equalsIgnoreCase(data)) {
                                            msg = data;
                                            response.error = msg;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return response;
                }

                @Override
                public void onPreExecute(Request request) {
                    // onPreExecute shows and onPostExecute hides the loading indicator, each only
                    // if mIsShowLoading is true at that moment.
                    if (mIsShowLoading)
                        BaseUtils.sendProgressBroadcast(App.getInstance(), true, mLoadingCls);
                }

                @Override
                public void onPostExecute(Request request, Response response) {
                    if (mIsShowLoading)
                        BaseUtils.sendProgressBroadcast(App.getInstance(), false, mLoadingCls);
                }

            };
        }
        return mHttpManager;
    }

    public void setLoadingActivity(Class<?> cls) {
        this.mLoadingCls = cls;
    }

    /**
     * Setting this to false before a request suppresses every progress broadcast for that request.
     */
    public void setShowLoading(boolean show) {
        this.mIsShowLoading = show;
    }

    public void addRequestCode(int code) {
        getHttpManager().addRequestCode(code);
    }

    public void setTag(Object tag) {
        getHttpManager().setTag(tag);
    }

    public void setListener(OnHttpListener mOnHttpListener) {
        this.mOnHttpListener = mOnHttpListener;
    }

}
