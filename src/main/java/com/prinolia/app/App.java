/*
 * Application subclass that keeps one process-wide instance, sets up Glide, Umeng analytics and
 * push, and the social SDK in init(), and answers the status-bar and refresh-colour hooks of
 * BaseApplication. The push registration callback passes the device token to bindToken(String),
 * which stores it in DaoSharedPreferences and sends it through TokenApi only once isLogined()
 * finds a user id. User state flows from the lazily created IDao into the cached mUserInfo:
 * getUserInfo, getCurrentUserId and isLogined read that cache, refreshUser replaces it and writes
 * it back, and onDestory releases the Dao so the next getDB() builds a fresh one.
 */
package com.prinolia.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.prinolia.app.bean.UserInfo;
import com.prinolia.app.db.Dao;
import com.prinolia.app.db.DaoSharedPreferences;
import com.prinolia.app.db.IDao;
import com.prinolia.app.net.TokenApi;
import com.prinolia.app.utils.AppDataUtils;
import com.bumptech.glide.request.target.ViewTarget;
import com.prirara.basic.app.BaseApplication;
import com.prirara.basic.status.FlymeUtils;
import com.prirara.basic.status.MIUIUtils;
import com.prirara.basic.utils.AppUtil;
import com.prirara.basic.utils.FilePathUtil;
import com.prirara.basic.utils.SDCardUtil;
import com.quizcat.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.quanenix.social.SocialConfig;

import java.io.File;

public class App extends BaseApplication {
    /**
     * Assigned in init(), so getInstance() returns null if it is called before init has run.
     */
    private static App mInstance;

    /**
     * Created on the first getDB() call; onDestory releases it and sets it back to null.
     */
    private IDao mDao;
    /**
     * Null means either not loaded yet or no user stored, so callers reload it on demand instead
     * of trusting a null.
     */
    private UserInfo mUserInfo;
    /**
     * An empty or null value means the path has not been built yet.
     */
    private String mRootEnginePath;

    /**
     * The value -1 marks "not computed"; getStatusBarAlpha replaces it once with 0 or 112 and then
     * keeps returning the cached number.
     */
    private int mStatusBarAlpha = -1;
    private boolean mIsModifyStatusBarTextColor = true;

    @Override
    protected void init() {
        MultiDex.install(this);
        mInstance = this;
        // Glide keeps its request under this id instead of the view's plain tag, which leaves
        // setTag free for the app's own use; it has to run before any image is loaded into a view.
        ViewTarget.setTagId(R.id.glide_tag);
        initUM();
        initPush();
        SocialConfig.initSDK(this);
        SocialConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        SocialConfig.setWeixinOriginalId("YOUR_WEIXIN_ORIGINAL_ID");
    }


    private void initUM() {
        String channelName = AppDataUtils.getChannelName(this);
        Log.e("TAG", "channelName = " + channelName);
        // The channel name read just above is passed here, so analytics reports can be split by
        // channel.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", channelName, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        // In manual mode page views are recorded only where the code reports them explicitly.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        //开启错误捕获
        MobclickAgent.setCatchUncaughtExceptions(true);
    }

    private void initPush() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // The app's resources come from the R class of package com.quizcat (see the import), so
        // the push SDK is told to look there rather than in this class's package.
        mPushAgent.setResourcePackageName("com.quizcat");
        //注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.e("TAG", "注册成功：deviceToken：-------->  " + deviceToken);
                // The token is stored, and bound now if a user is logged in, otherwise when
                // bindToken() is called later.
                bindToken(deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                // A failure is only logged and no token is stored, so bindToken() can replay only
                // a token that an earlier successful registration saved.
                Log.e("TAG", "注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });
    }

    /**
     * Replays the token stored by bindToken(String). Call it once a user has
     * logged in.
     */
    public void bindToken() {
        // This reads whatever token was saved earlier; a null or empty value makes
        // bindToken(String) return without doing anything.
        String deviceToken = DaoSharedPreferences.getInstance().getDeviceToken();
        bindToken(deviceToken);
    }

    /**
     * A null or empty token is ignored. The token is kept in preferences, so that bindToken()
     * binds it to the next user who logs in, and sent when logged in.
     */
    public void bindToken(String deviceToken) {
        if (TextUtils.isEmpty(deviceToken))
            return;
        // The token is saved before the login check, so a later bindToken() call still has it when
        // nobody is logged in at this point.
        DaoSharedPreferences.getInstance().setDeviceToken(deviceToken);
        if (isLogined())
            new TokenApi().bindToken(deviceToken);
    }

    public IDao getDB() {
        // The Dao is built lazily; after onDestory it is rebuilt on the next call.
        if (mDao == null)
            mDao = new Dao();
        return mDao;
    }

    public UserInfo getUserInfo() {
        // If the database holds no user, the field stays null and the query runs again on every
        // call.
        if (mUserInfo == null) {
            mUserInfo = getDB().getUserInfo();
        }
        return mUserInfo;
    }

    public String getCurrentUserId() {
        if (mUserInfo != null)
            return mUserInfo.userid;
        // This loads and caches the user the same way getUserInfo does; with no stored user the
        // method returns "" instead of null.
        mUserInfo = getDB().getUserInfo();
        return mUserInfo != null ? mUserInfo.userid : "";
    }


    public void refreshUser(UserInfo userInfo) {
        mUserInfo = userInfo;
        // The cache is updated first and the user is then persisted through addUser, so later
        // reads return this object without another query.
        getDB().addUser(userInfo);
    }

    public boolean isLogined() {
        // Logged in means a non-empty user id: no stored user gives "", and a user whose userid is
        // null also counts as logged out.
        return !TextUtils.isEmpty(getCurrentUserId());
    }

    public static boolean inMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = AppUtil.getCurProcessName(context);
        // A process whose name differs from the package name, such as one declared with a ":"
        // suffix, returns false, and so does a null process name.
        return packageName.equals(processName);
    }

    /**
     * Built once, then cached. Android creates the private folder, named app_PrinoLia, if
     * missing.
     */
    public String getRootEnginePath() {
        // The check is for emptiness rather than null, so if makeFilePath returns an empty string
        // the path is rebuilt on every call.
        if (TextUtils.isEmpty(mRootEnginePath)) {
            String abPath = getDir("PrinoLia", Context.MODE_PRIVATE).getAbsolutePath();
            mRootEnginePath = FilePathUtil.makeFilePath(getApplicationContext(),
                    abPath, null);
        }
        return mRootEnginePath;
    }

    public static App getInstance() {
        return mInstance;
    }

    @Override
    public int getStatusBarColor() {
        // This returns a resolved colour value, whereas getRefreshColor returns a resource id.
        return getResources().getColor(R.color.color_ffffff);
    }

    @Override
    public int getStatusBarAlpha() {
        if (mStatusBarAlpha == -1) {
            // Example: on an API 23 device the alpha is 0, and on an API 21 device that is neither
            // MIUI nor Flyme it is 112; the result is computed only once.
            if (MIUIUtils.isMIUI() || FlymeUtils.isFlyme()||Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                mStatusBarAlpha = 0;
            } else {
                mStatusBarAlpha = 112;
            }
        }
        return mStatusBarAlpha;
    }

    @Override
    protected void onDestory() {
        // The null check covers the case where getDB() was never called; clearing the field lets
        // getDB() create a new Dao afterwards.
        if (mDao != null) {
            mDao.release();
            mDao = null;
        }
    }

    @Override
    public boolean isTranslucentStatus() {
        return true;
    }

    @Override
    public boolean isModifyStatusBarTextColor() {
        return mIsModifyStatusBarTextColor;
    }

    @Override
    public boolean isDebugModel() {
        return false;
    }

    @Override
    public int getRefreshColor() {
        // This is a resource id, not a colour int, unlike getStatusBarColor.
        return R.color.color_5468ff;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed right after super.attachBaseContext so that classes from secondary
        // dex files can load before the rest of startup.
        MultiDex.install(this);
    }

    public String getSDCardAppPath() {
        PackageInfo packageInfo = AppUtil.getPackageInfo(getInstance());
        String packageName = packageInfo.packageName;
        // The path is the SD card root, then a separator, then the package name; for example a
        // root of /sdcard and a package of a.b give /sdcard/a/b before makeFilePath processes it.
        return FilePathUtil.makeFilePath(this, SDCardUtil.getSDCardPath() + File.separator + packageName, null);
    }

    public void setIsModifyStatusBarTextColor(boolean isModifyStatusBarTextColor) {
        // The default is true; isModifyStatusBarTextColor returns whatever value was set here
        // last.
        mIsModifyStatusBarTextColor = isModifyStatusBarTextColor;
    }
}
