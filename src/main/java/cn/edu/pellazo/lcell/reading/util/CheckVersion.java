/*
 * Checks for a newer build of the app and installs it in steps. checkVersion asks the server,
 * showUpdateDialog asks the user, download fetches the APK, and install opens it. Results arrive
 * in Retrofit and FileDownloader callbacks. The listener given at construction hears when the
 * download starts and when it ends. All feedback goes through toasts or the dialog, and nothing is
 * returned to the caller.
 */
package cn.edu.pellazo.lcell.reading.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.gallelio.api.ServiceGenerator;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;

import java.io.File;

import cn.edu.pellazo.lcell.reading.BuildConfig;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.Version;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server for the latest version (GET app/version); when it is newer than this build it
 * offers the update, downloads the APK with a progress notification and hands it to the installer.
 */
public class CheckVersion {

    public interface OnVersionUpdateListener {
        /** The download started; id is its FileDownloader id. */
        void onStart(int id);

        /** The download ended, done or failed. */
        void onFinish();
    }

    private final Context mContext;
    /**
     * Must not be null once a download starts, because onStart and onFinish are called on it
     * without a check.
     */
    private final OnVersionUpdateListener mListener;

    public CheckVersion(Context context, OnVersionUpdateListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void checkVersion() {
        ServiceGenerator.createService(GroupApi.class, mContext)
                .checkUpdate(BuildConfig.APPLICATION_ID, "android")
                .enqueue(new Callback<Version>() {
                    @Override
                    public void onResponse(Call<Version> call, Response<Version> response) {
                        Version version = response.body();
                        // A reply outside the 2xx range and an empty body both count as a failed
                        // check.
                        if (!response.isSuccessful() || version == null) {
                            ToastUtil.getInstance().showToast("检查更新失败，请重试");
                        } else if (version.getVersionCode() > Utils.getAppVersionCode()
                                && !TextUtils.isEmpty(version.getUrl())) {
                            showUpdateDialog(version);
                        } else {
                            ToastUtil.getInstance().showToast("已是最新版本");
                        }
                    }

                    @Override
                    public void onFailure(Call<Version> call, Throwable t) {
                        ToastUtil.getInstance().showToast("检查更新失败，请重试");
                    }
                });
    }

    private void showUpdateDialog(final Version version) {
        // AlertDialog needs a context that can show windows, such as an Activity. A null version
        // name is left out of the title.
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本 " + (version.getVersionName() == null ? "" : version.getVersionName()))
                .setMessage(version.getContent())
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(version);
                    }
                })
                .show();
    }

    private void download(Version version) {
        // The version code goes into the file name, so APKs of different versions get different
        // files; for example, code 42 gives yueyeya_42.apk.
        final File apk = new File(Environment.getExternalStorageDirectory(), "YueYeYa/yueyeya_" + version.getVersionCode() + ".apk");
        NotificationListener notificationListener = new NotificationListener(new FileDownloadNotificationHelper(),
                "阅读", "下载中...", "", "", "") {
            @Override
            protected void completed(BaseDownloadTask task) {
                // The superclass runs first, so the notification is updated before the listener
                // and the installer are called.
                super.completed(task);
                mListener.onFinish();
                install(apk);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                // On failure the listener still gets onFinish, so the caller hears the end of the
                // download whether it completed or failed.
                mListener.onFinish();
                ToastUtil.getInstance().showToast("下载失败，请重试");
            }
        };
        // start returns the task's FileDownloader id, which is handed to onStart so the caller can
        // refer to that download.
        int id = FileDownloader.getImpl().create(version.getUrl())
                .setPath(apk.getAbsolutePath())
                .setListener(notificationListener)
                .start();
        mListener.onStart(id);
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the install screen start even when mContext is not an Activity. The read
        // grant lets the installer open the file.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }
}
