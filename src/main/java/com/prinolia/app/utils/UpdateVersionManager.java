/*
 * Drives an in-app update from a remote Version description against the installed package. The
 * constructor reads the installed version code, name, label and icon. A caller must set a Version
 * before showRemindDialog, which shows a dialog only when checkNeedUpdate finds a newer,
 * non-ignored version. Confirming starts a DownloadManager download after storage permission is
 * granted, and a ContentObserver on the downloads provider then calls queryDownloadStatus on every
 * change to update progress or finish. On success the APK is copied, its package and signatures
 * are checked, and the installer is launched. When minVersion exceeds the installed code the
 * update is mandatory, so cancelling or failing requests app exit.
 */
package com.prinolia.app.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinolia.app.App;
import com.prirara.basic.activity.BaseUtils;
import com.prirara.basic.utils.DialogUtil;
import com.prirara.basic.utils.FileUtil;
import com.prirara.basic.utils.LogUtil;
import com.prirara.basic.utils.PermissionUtil;
import com.prirara.basic.utils.ToastUtil;
import com.prirara.basic.utils.UpdateManager;
import com.prirara.basic.widget.HorizontalProgressBar;
import com.quizcat.R;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The type parameter V only constrains the constructor and setVersion(V) arguments; inside the
 * class the version is held as the base Version type.
 */
public class UpdateVersionManager<V extends UpdateVersionManager.Version> {

    /**
     * This is the public Downloads directory name, used with setDestinationInExternalPublicDir so
     * that the APK lands in shared external storage.
     */
    private static final String mSavePath = Environment.DIRECTORY_DOWNLOADS;
    /**
     * The name is derived from the app label in the constructor: for example, a label "Notes"
     * gives "Notes.apk". If the package lookup fails, it becomes ".apk".
     */
    private String mApkName = null;
    private Context mContext;
    private ContentObserver downloadObserver; // 下载监听者
    /**
     * 0 means nothing has been enqueued. Cancelling removes a download only when this is non-zero,
     * and queryDownloadStatus filters by it.
     */
    private long mDownloadId = 0; //下载任务id
    /**
     * Static cache for getVersionCode. Because 0 also means "not yet read", a failed lookup is
     * retried on the next call.
     */
    private static int mCurrVersionCode = 0;

    private Version mVersion;
    /**
     * Installed version code, compared against Version.lastVersion in checkNeedUpdate and against
     * minVersion in checkMinVersion.
     */
    private int mVersionCode = 0;
    private String mVersionName;
    private String mAppName = "";
    private Drawable mIconDrawable;
    /**
     * Keeps downloadForSys from enqueueing twice. It is cleared on cancel, failure, success or
     * permission denial.
     */
    private boolean isDownloading = false;

    private TextView mCancelBtn, mConfirmBtn;
    private TextView mTitleTv, mContentTv;
    private HorizontalProgressBar mUpdateProgressBar;
    private DownloadManager mDownloadManager;

    public UpdateVersionManager(Context context) {
        this(context, null);
    }

    /**
     * Reads the installed version code, name, label and icon once. If a lookup throws, these keep
     * their defaults (0, null, empty, null) and only the error is logged. The DownloadManager is
     * fetched here so that later cancel and query calls can use it.
     */
    public UpdateVersionManager(Context context, V version) {
        mContext = context;
        mVersion = version;
        try {
            PackageManager packageManager = mContext.getPackageManager();
            ApplicationInfo applicationInfo =
                    packageManager.getApplicationInfo(mContext.getPackageName(),
                            0);
            mVersionCode = packageManager.getPackageInfo(mContext.getPackageName(), 0).versionCode;
            mVersionName = packageManager.getPackageInfo(mContext.getPackageName(), 0).versionName;
            mAppName = packageManager.getApplicationLabel(applicationInfo).toString();
            mIconDrawable = applicationInfo.loadIcon(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.error(getClass(), e.getMessage());
        }
        mApkName = mAppName + ".apk";
        mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public void setVersion(V version) {
        mVersion = version;
    }


    /**
     * Replaces any previously set version with a fresh base Version built from raw values. A
     * minVersion above the installed code makes the update mandatory.
     */
    public void setVersion(int lastVersion, String lastVersionName, int minVersion, String updateUrl, String updateContext) {
        mVersion = new Version();
        mVersion.lastVersion = lastVersion;
        mVersion.lastVersionName = lastVersionName;
        mVersion.minVersion = minVersion;
        mVersion.updateUrl = updateUrl;
        mVersion.updateContext = updateContext;
    }

    public static int getVersionCode(Context context) {
        if(mCurrVersionCode==0){
            try {
                mCurrVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                LogUtil.error(UpdateManager.class, e.getMessage());
            }
        }
        return mCurrVersionCode;
    }

    private Dialog mVersionDialog;

    /**
     * With showNoNewestDialog false and no update needed, the method returns without showing
     * anything. Because checkNeedUpdate runs first, a missing version also sends onFail(null) to
     * the listener.
     */
    public void showRemindDialog(boolean showNoNewestDialog) {
        if (!checkNeedUpdate()) {
            if (showNoNewestDialog) {
                showNoNewestDialog();
            }
            return;
        }
        // The first call inflates the dialog so the TextViews and buttons below are non-null.
        // Later calls reuse the same views and overwrite their texts and listeners.
        getVersionDialog();
        Resources resources = mContext.getResources();
        mTitleTv.setText(resources.getString(R.string.update_title));
        if (TextUtils.isEmpty(mVersion.updateContext)) {
            mContentTv.setText(mContext.getResources().getString(R.string.update_content, mAppName));
        } else {
            mContentTv.setText(mVersion.updateContext);
        }
        // For a mandatory update, cancel becomes an exit button and the dialog cannot be dismissed
        // by back or by an outside touch, leaving only update or exit.
        if (checkMinVersion()) {
            mCancelBtn.setText(mContext.getString(R.string.update_exit));
            mVersionDialog.setCanceledOnTouchOutside(false);
            mVersionDialog.setCancelable(false);
        } else {
            mVersionDialog.setCanceledOnTouchOutside(true);
        }

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateVersionManager.this.getVersionDialog().dismiss();
                // Removes any in-flight download and detaches the observer so that a dismissed
                // dialog leaves no background progress callbacks.
                if (mDownloadId != 0) {
                    mDownloadManager.remove(mDownloadId);
                }
                isDownloading = false;
                if (downloadObserver != null) {
                    mContext.getContentResolver().unregisterContentObserver(downloadObserver);
                }

                if (checkMinVersion()) {
                    BaseUtils.requestExit(mContext);
                }
            }

        });
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDownloadDialog();
            }
        });
        // Sends back or outside cancellations through the cancel button's logic, so cleanup and
        // the forced exit happen the same way.
        getVersionDialog().setOnCancelListener(new Dialog.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mCancelBtn.performClick();
            }
        });
        getVersionDialog().show();
    }

    /**
     * mContext must be an Activity, because the cast to Activity supplies the layout inflater. The
     * progress bar starts invisible and the confirm button visible; showDownloadDialog later
     * changes both on these same views.
     */
    private Dialog getVersionDialog() {
        if (mVersionDialog == null) {
            View updateView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.dialog_version_update, null);
            ImageView thumbnail = updateView.findViewById(R.id.thumbnail_iv);
            thumbnail.setImageDrawable(mIconDrawable);

            mTitleTv = updateView.findViewById(R.id.title_tv);
            mContentTv = updateView.findViewById(R.id.content_tv);
            mUpdateProgressBar = updateView.findViewById(R.id.update_pb);
            mUpdateProgressBar.setVisibility(View.INVISIBLE);
            mCancelBtn = updateView.findViewById(R.id.cancel_btn);
            mConfirmBtn = updateView.findViewById(R.id.confirm_btn);
            mConfirmBtn.setVisibility(View.VISIBLE);

            mVersionDialog = DialogUtil.createCustomDialog(mContext, updateView);
        }
        return mVersionDialog;
    }

    /**
     * Reuses the shared dialog views and replaces the confirm text and both button listeners, so
     * the buttons here only close the dialog.
     */
    private void showNoNewestDialog() {
        getVersionDialog().show();
        mTitleTv.setText(mContext.getResources().getString(R.string.update_not_newest));
        mContentTv.setText(mContext.getResources().getString(R.string.update_not_need_warn, mAppName, mVersionName));
        mConfirmBtn.setText(mContext.getResources().getString(R.string.yes));
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVersionDialog.dismiss();
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDownloading = false;
                mVersionDialog.dismiss();
            }
        });
    }

    /**
     * Returns true only when a version is set, its lastVersion exceeds the installed code, and the
     * code stored by ignoreVersion is lower than lastVersion. For example, with installed 5 and
     * lastVersion 7, a stored 7 gives false and a stored 6 gives true.
     */
    public boolean checkNeedUpdate() {
        if (mVersion == null) {
            if(mUpdateListener != null){
                mUpdateListener.onFail(null);
            }
            return false;
        }
        if (mVersion.lastVersion > mVersionCode)
            return new DbConfig(mContext).getVersionIgnoreCode() < mVersion.lastVersion;
        return false;
    }

    /**
     * Re-runs showRemindDialog(false) so the dialog is built and showing with current texts, then
     * turns it into a progress view. For an optional update, the confirm button becomes a
     * background button that only hides the dialog, while the download and observer keep running.
     * For a mandatory update it is hidden, leaving only cancel, which exits.
     */
    public void showDownloadDialog() {
        if (!checkNeedUpdate()) {
            return;
        }

        showRemindDialog(false);
        mUpdateProgressBar.setVisibility(View.VISIBLE);
        if (checkMinVersion()) {
            mConfirmBtn.setVisibility(View.GONE);
        } else {
            mConfirmBtn.setText(mContext.getResources().getString(R.string.version_background_update));
            mConfirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.show(mContext, R.string.background_wait);
                    mVersionDialog.dismiss();
                }
            });
        }
        downloadForSys();
    }


    /**
     * The first call builds the request and asks for WRITE_EXTERNAL_STORAGE; the download is
     * enqueued and its id stored only if permission is granted. A denial resets the flag, closes
     * the dialog and opens the update URL in an external viewer instead. A repeat call while
     * downloading only refreshes progress from the current status.
     */
    private void downloadForSys() {
        if (!isDownloading) {
            isDownloading = true;
            final Uri resource = Uri.parse(mVersion.updateUrl);
            final DownloadManager.Request request = new DownloadManager.Request(resource);
            // Allowing mobile, Wi-Fi and roaming lets the download start on any connection type.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setAllowedOverRoaming(true);
            // The MIME type is guessed from the URL's file extension, so an unknown extension
            // yields null.
            String mimeString = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(mVersion.updateUrl));
            request.setMimeType(mimeString);
            request.setShowRunningNotification(true);
            request.setVisibleInDownloadsUi(true);

            //sdcard的目录下的download文件夹
            request.setDestinationInExternalPublicDir(mSavePath, mApkName);
            request.setTitle(mAppName);
            request.setDescription(mContext.getString(R.string.updated_form, mAppName));

            PermissionUtil.with((Activity) mContext).listener(new PermissionUtil.RequestPermissionListener() {
                @Override
                public void onResult(boolean success, int mRequestCode) {
                    if (success) {
                        mDownloadId = mDownloadManager.enqueue(request);
                    } else {
                        isDownloading = false;
                        mVersionDialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW, resource);
                        mContext.startActivity(intent);
                    }
                }
            }).request(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            queryDownloadStatus();
        }
        // Runs in both branches, so the observer is registered even while the permission request
        // is still pending.
        registerReceiver();
    }

    /**
     * The observer is created once and then re-registered; unregistering first keeps repeated
     * calls from attaching it twice. new Handler() binds to the calling thread's looper, so
     * queryDownloadStatus runs on that thread.
     */
    private void registerReceiver() {
        if (downloadObserver == null) {
            downloadObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    queryDownloadStatus();
                }
            };
        }
        mContext.getContentResolver().unregisterContentObserver(downloadObserver);
        // notifyForDescendants is true, so a change to any download triggers a query, which is
        // then filtered by mDownloadId.
        mContext.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, downloadObserver);
    }

    // 下载状态
    private void queryDownloadStatus() {
        // Reads the single row for mDownloadId and acts on its status, and the finally block
        // always closes the cursor. If no row matches, for example with id 0 before enqueueing,
        // nothing happens.
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(mDownloadId);
        Cursor c = null;
        try {
            c = mDownloadManager.query(query);

            if (c != null && c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    case DownloadManager.STATUS_FAILED:
                        LogUtil.info(getClass(), "STATUS_FAILED");
                        mDownloadManager.remove(mDownloadId);
                        isDownloading = false;
                        mContext.getContentResolver().unregisterContentObserver(downloadObserver);
                        // A failure during a mandatory update requests app exit, the same as
                        // cancelling it.
                        if (checkMinVersion()) {
                            tryFinish();
                        }
                        // When a listener is set, it receives the failure message in place of the
                        // toast.
                        if(mUpdateListener != null){
                            mUpdateListener.onFail(mContext.getString(R.string.update_fail));
                        }else {
                            Toast.makeText(mContext, mContext.getString(R.string.update_fail), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case DownloadManager.STATUS_PAUSED:
                        LogUtil.info(getClass(), "STATUS_PAUSED");
                        break;

                    case DownloadManager.STATUS_PENDING:
                        LogUtil.info(getClass(), "STATUS_PENDING");
                        break;

                    case DownloadManager.STATUS_RUNNING:
                        LogUtil.info(getClass(), "STATUS_RUNNING");
                        int totalSize = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        int downloaded = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        // Integer percentage of bytes received: for example, 3,000,000 of
                        // 12,000,000 gives 25. A total of 0 or less (unknown size) shows 0.
                        int progress = totalSize > 0 ? (int) (((float) downloaded / totalSize) * 100) : 0;
                        if (mVersionDialog != null && mVersionDialog.isShowing()) {
                            mUpdateProgressBar.setProgress(progress);
                        }
                        if(mUpdateListener != null){
                            mUpdateListener.onProgress(progress);
                        }
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        LogUtil.info(getClass(), "STATUS_SUCCESSFUL");
                        isDownloading = false;
                        if(mUpdateListener != null){
                            mUpdateListener.onProgress(100);
                        }
                        if (mVersionDialog != null && mVersionDialog.isShowing()) {
                            mVersionDialog.dismiss();
                        }
                        // Local URI of the finished file, which installApk turns into a file path.
                        int columinIndex = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                        String url = c.getString(columinIndex);
                        installApk(url);
                        if (downloadObserver != null) {
                            mContext.getContentResolver().unregisterContentObserver(downloadObserver);
                        }
                        // For a mandatory update, the app requests exit right after starting
                        // installation.
                        if (checkMinVersion()) {
                            tryFinish();
                        }
                        break;

                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * 忽略该版本
     */
    public void ignoreVersion() {
        // Only optional updates can be ignored: when minVersion exceeds the installed code,
        // nothing is stored. Storing lastVersion makes checkNeedUpdate return false until a higher
        // lastVersion arrives.
        if (mVersion.minVersion <= mVersionCode)
            new DbConfig(mContext).setVersionIgnoreCode(mVersion.lastVersion);
    }

    /**
     * 检测是否最小版本
     */
    public boolean checkMinVersion() {
        // True when the installed code is below minVersion, which makes the update mandatory.
        // mVersion must already be set.
        return (mVersion.minVersion > mVersionCode);
    }

    /**
     * Closes the dialog if it is visible, then asks the app to exit through BaseUtils.
     */
    private void tryFinish() {
        if (mVersionDialog != null && mVersionDialog.isShowing())
            mVersionDialog.dismiss();

        BaseUtils.requestExit(mContext);

    }


    /**
     * Copies the downloaded APK off the main thread into the app's SD-card folder under a name
     * carrying lastVersion (for example CatApp_7.apk), then checks the copy. A null result reports
     * failure to the listener or by toast. Otherwise the installer intent starts on the main
     * thread.
     */
    private void installApk(final String filePath) {

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {

                String sdcardPath = App.getInstance().getSDCardAppPath();
                String copyFilePath = sdcardPath + File.separator + "CatApp_" + mVersion.lastVersion + ".apk";
                String path = Uri.parse(filePath).getPath();
                FileUtil.copy(new File(path), new File(copyFilePath));
                if (!isSignedLikeThisApp(copyFilePath)) {
                    return null;
                }
                return copyFilePath;
            }

            @Override
            protected void onPostExecute(String path) {
                super.onPostExecute(path);
                if (path == null) {
                    if (mUpdateListener != null) {
                        mUpdateListener.onFail(mContext.getString(R.string.update_fail));
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.update_fail), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                Intent intent = getInstallIntent(path);
                mContext.startActivity(intent);
            }
        }.execute();
    }

    /**
     * Accepts the APK only if its package name matches this app and its non-empty signature set
     * equals the installed app's. Comparing as sets makes the order of signatures irrelevant. An
     * unparsable archive, a different package or missing signatures all give false.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || !mContext.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && new HashSet<>(Arrays.asList(archive.signatures)).equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Below Android 7.0, a file URI is passed directly. From 7.0 on, the file goes through the
     * app's FileProvider with authority packageName + ".fileprovider" and a read grant. NEW_TASK
     * lets the install screen start from a non-Activity context.
     */
    private Intent getInstallIntent(String filePath) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(filePath);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            ////版本在7.0以上是不能直接通过uri访问的
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        } else {
            Uri fileUri = FileProvider.getUriForFile(App.getInstance(), App.getInstance().getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        }
        return intent;
    }


    /**
     * Optional callback. When set, it replaces the failure toasts and receives progress from 0 to
     * 100.
     */
    private UpdateListener mUpdateListener;

    public void listener(UpdateListener l) {
        this.mUpdateListener = l;
    }

    public interface UpdateListener {
        /**
         * percent runs from 0 to 100.
         */
        void onProgress(int percent);
        void onFail(String msg);
    }

    /**
     * Remote update description, made Parcelable so it can travel in Intents or Bundles.
     */
    public static class Version implements Parcelable {

        public int lastVersion;
        public int minVersion;
        public String updateUrl;
        public String lastVersionName;
        public String updateContext;

        public Version() {
        }

        public static void main(String[] args) {

        }
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the Parcel constructor: two ints, then three strings.
            dest.writeInt(this.lastVersion);
            dest.writeInt(this.minVersion);
            dest.writeString(this.updateUrl);
            dest.writeString(this.lastVersionName);
            dest.writeString(this.updateContext);
        }

        protected Version(Parcel in) {
            this.lastVersion = in.readInt();
            this.minVersion = in.readInt();
            this.updateUrl = in.readString();
            this.lastVersionName = in.readString();
            this.updateContext = in.readString();
        }


        /**
         * The framework uses this static CREATOR to rebuild a Version from a Parcel.
         */
        public static final Creator<Version> CREATOR = new Creator<Version>() {
            @Override
            public Version createFromParcel(Parcel source) {
                return new Version(source);
            }

            @Override
            public Version[] newArray(int size) {
                return new Version[size];
            }
        };
    }

    /**
     * Stores the ignored version code in a private SharedPreferences file. An absent value reads
     * as 0, so no version is ignored at first.
     */
    private class DbConfig {

        private static final String DB_NAME = "version_config";
        private static final String IGNORE_VERSION_CODE = "ignore_version_code";
        private Context context;

        public DbConfig(Context context) {
            this.context = context;
        }

        /**
         * 获取忽略的版本号
         */
        public int getVersionIgnoreCode() {
            return getPreferences().getInt(IGNORE_VERSION_CODE, 0);
        }

        /**
         * 设置忽略的版本号
         */
        public void setVersionIgnoreCode(float versionIgnoreCode) {
            SharedPreferences.Editor editor = getPreferences().edit();
            // The float argument is truncated to int, and apply() writes asynchronously.
            editor.putInt(IGNORE_VERSION_CODE, (int) versionIgnoreCode);
            editor.apply();
        }

        private SharedPreferences getPreferences() {
            return context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
        }
    }

}
