/*
 * Downloads the app update package described by UserSession.upgradeInfo and then opens the system
 * installer on it. getInstance keeps a single shared instance but attaches the calling activity
 * each time, together with a new progress dialog. downloadUpdate feeds download events into that
 * dialog and a notification, and on success calls installApk, which starts the install intent only
 * while the activity is still alive.
 */
package cn.quavero.XGWangYi.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.view.DownloadProgressDialog;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import java.io.File;

public class AppUpdater {
    private Activity activity;
    DownloadProgressDialog progressDialog;
    /**
     * Evaluated once, when the single instance is created, from the version name current at that
     * moment. Later calls reuse this path.
     */
    private String apkPath = FileUtils.getStorageDir(StoragePaths.apkDir) + UserSession.upgradeInfo.getVersionName() + ".apk";
    static AppUpdater instance;

    public static AppUpdater getInstance(Activity activity) {
        if (instance == null) {
            instance = new AppUpdater();
        }

        instance.attachActivity(activity);
        return instance;
    }

    /**
     * Every getInstance call swaps in the new activity and a new dialog, so callbacks always use
     * the most recently attached pair.
     */
    private void attachActivity(Activity activity) {
        this.activity = activity;
        progressDialog = new DownloadProgressDialog(activity, false);
    }

    private void startInstall(File file) {
        Intent intent = new Intent();
        // From Android N onward, the file is passed as a content Uri from FileUtils with a read
        // grant. Older versions pass a plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileUtils.getFileUri(activity, file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    public void downloadUpdate() {
        DownloadTaskFactory.createDownloadTask(UserSession.upgradeInfo.getDownUrl(), FileUtils.getStorageDir(StoragePaths.apkDir), UserSession.upgradeInfo.getVersionName() + ".apk", true, new DownloadListener1() {
            @Override
            public void taskStart(DownloadTask task, Listener1Assist.Listener1Model info) {
                DebugLog.logFatal("开始下载：ID = " + task.getId() + ", Url = " + task.getUrl() + ", Path = " + task.getFile());
                progressDialog.setOnDialogClickListener(new OnIndexChangedListener() {
                    @Override
                    public void onIndexChanged(int index) {
                        if (index == 0) {
                            progressDialog.showLoadingState();
                            // Index 0 from the dialog restarts the whole download and puts the
                            // dialog back into its loading state.
                            downloadUpdate();
                        }
                    }
                });
                progressDialog.show();
            }

            @Override
            public void retry(DownloadTask task, ResumeFailedCause cause) {

            }

            @Override
            public void progress(DownloadTask task, long currentOffset, long totalLength) {
                // Offsets are narrowed to int for the notification. The dialog gets a float
                // fraction: for example, 5,000,000 of 20,000,000 bytes gives 0.25.
                NotificationHelper.showDownloadProgress(activity.getApplicationContext(), (int) currentOffset, (int) totalLength);
                progressDialog.setFractionProgress((float) currentOffset / totalLength);
            }

            @Override
            public void connected(DownloadTask task, int blockIndex, long currentOffset, long totalLength) {

            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
                // On completion, install starts from apkPath, which matches the directory and file
                // name given to the task as long as the version name has not changed since the
                // instance was created.
                if (cause == EndCause.COMPLETED) {
                    DebugLog.logFatal("下载结束");
                    progressDialog.setFractionProgress(1.0f);
                    progressDialog.showSuccessState();
                    installApk(new File(apkPath));
                    progressDialog.cancel();
                    NotificationHelper.cancelAllNotifications(activity.getApplicationContext());
                } else if (cause == EndCause.SAME_TASK_BUSY) {
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                } else {
                    DebugLog.logFatal("下载错误");
                    progressDialog.showFailState();
                }
            }
        });
    }

    /**
     * Skips the install when there is no file or when the activity is finishing or destroyed,
     * since startActivity needs a live activity.
     */
    public void installApk(File file) {
        if (file == null) return;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        startInstall(file);
    }
}
