/*
 * Configures the Bugly Beta upgrade module and drives an app update from the check through to the
 * download. The constructor sets the Beta options and installs the upgrade and state listeners
 * before calling Bugly.init. checkUpgrade stores a callback, and both listeners forward their
 * results to it; a null UpgradeInfo means there is no new version. A caller then passes a found
 * UpgradeInfo to showUpgradeDialog. On confirm, that opens a progress dialog, registers a download
 * listener and starts the download.
 */
package cn.quavero.XGWangYi.utils;

import android.app.Activity;
import android.content.Context;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.setting.SettingActivity;
import cn.quavero.XGWangYi.view.DownloadProgressDialog;
import cn.quavero.XGWangYi.view.UpgradeInfoDialog;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

import java.text.DecimalFormat;

public class BuglyUpdateUtil {
    /**
     * Created by the first getInstance call; later calls ignore their context and get this same
     * object.
     */
    private static BuglyUpdateUtil instance;
    /**
     * A single shared slot that each checkUpgrade call overwrites, so only the latest caller
     * receives results. Results that arrive before any check are dropped.
     */
    private UpgradeCallback         upgradeCallback;

    public interface UpgradeCallback {
        void onUpgradeResult(UpgradeInfo info, boolean isManual, boolean isSilence);
    }

    public static BuglyUpdateUtil getInstance(Context context) {
        if (null == instance) {
            instance = new BuglyUpdateUtil(context);
        }
        return instance;
    }

    public BuglyUpdateUtil(Context context) {
        DebugLog.logInfo("BuglyUpdateUtil  1 ");
        Beta.autoInit = true;
        // Automatic checks are off, so a check runs only when checkUpgrade calls
        // Beta.checkUpgrade.
        Beta.autoCheckUpgrade = false;
        Beta.initDelay = 1000;
        Beta.smallIconId = R.mipmap.logo_launcher;
        Beta.defaultBannerId = R.mipmap.logo_launcher;
        Beta.enableNotification = true;
        // The SDK's own upgrade screens may appear only over these two activities.
        Beta.canShowUpgradeActs.add(MainActivity.class);
        Beta.canShowUpgradeActs.add(SettingActivity.class);
        // The listeners are assigned before Bugly.init, so any result the SDK reports after init
        // already finds them in place.
        registerUpgradeListeners();
        // The application context is passed, so the SDK does not keep the given activity
        // referenced.
        Bugly.init(context.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        DebugLog.logInfo("BuglyUpdateUtil  2 " + "YOUR_BUGLY_APP_ID");
    }

    private void registerUpgradeListeners() {
        DebugLog.logInfo("registerUpdateListener  ");
        Beta.upgradeListener = new UpgradeListener() {
            @Override
            public void onUpgrade(int ret, UpgradeInfo upgradeInfo, boolean isManual, boolean isSilence) {
                DebugLog.logInfo("onUpgrade");
                if (upgradeCallback != null) {
                    upgradeCallback.onUpgradeResult(upgradeInfo, isManual, isSilence);
                }
            }
        };
        Beta.upgradeStateListener = new UpgradeStateListener() {
            @Override
            public void onUpgradeSuccess(boolean isManual) {

            }

            @Override
            public void onUpgradeFailed(boolean isManual) {

            }

            @Override
            public void onUpgrading(boolean isManual) {

            }

            @Override
            public void onUpgradeNoVersion(boolean isManual) {
                DebugLog.logInfo(" 无新版本 " + isManual);
                if (upgradeCallback != null) {
                    // Null info tells the callback that no new version exists, as opposed to the
                    // non-null info that onUpgrade delivers.
                    upgradeCallback.onUpgradeResult(null, isManual, false);
                }
            }

            @Override
            public void onDownloadCompleted(boolean isManual) {

            }

        };
    }

    public void showUpgradeDialog(Activity activity, UpgradeInfo upgradeInfo) {
        UpgradeInfoDialog upgradeDialog = new UpgradeInfoDialog(activity, upgradeInfo);
        upgradeDialog.setOnDialogClickListener(new OnIndexChangedListener() {
            @Override
            public void onIndexChanged(int index) {
                // Only index 0 acts. The upgrade dialog closes, and the progress dialog and its
                // download listener are set up before Beta.startDownload, so the first progress
                // event already has a listener.
                if (index == 0) {
                    if (upgradeDialog.isShowing()) {
                        upgradeDialog.dismiss();
                    }
                    showDownloadDialog(activity, upgradeInfo);
                    Beta.startDownload();
                }
            }
        });

        upgradeDialog.show();
    }

    /**
     * The result arrives later, through one of the listeners installed in the constructor, not as
     * a return value.
     */
    public void checkUpgrade(boolean isManual, boolean showToast, UpgradeCallback callback) {
        upgradeCallback = callback;
        Beta.checkUpgrade(isManual, showToast);
    }

    /**
     * Set just before the download listener is registered and cleared on the first progress event.
     * The progress dialog is therefore shown once and is not reopened if the user dismisses it
     * during the download.
     */
    private boolean downloadDialogShown = false;

    private void showDownloadDialog(Activity activity, UpgradeInfo upgradeInfo) {
        final DownloadProgressDialog progressDialog = new DownloadProgressDialog(activity, upgradeInfo.upgradeType == 2);
        progressDialog.setOnDialogClickListener(new OnIndexChangedListener() {
            @Override
            public void onIndexChanged(int index) {
                if (index == 0) {
                    // Index 0 on the progress dialog calls Beta.startDownload again.
                    Beta.startDownload();
                }
            }
        });
        downloadDialogShown = true;
        Beta.registerDownloadListener(new DownloadListener() {
            @Override
            public void onReceive(DownloadTask downloadTask) {
                // Percent done, as saved megabytes over total megabytes. Both sides divide by the
                // same 1024*1024, so the ratio equals saved bytes over total bytes; for example, 5
                // MiB saved of 20 MiB gives 5/20*100 = 25.
                float progress = toMegabytes(downloadTask.getSavedLength(), "#0.00") / toMegabytes(downloadTask.getTotalLength(), "#0.00") * 100f;
                if (!progressDialog.isShowing() && downloadDialogShown) {
                    progressDialog.show();
                    downloadDialogShown = false;
                }
                progressDialog.setProgress(progress);
            }

            @Override
            public void onCompleted(DownloadTask downloadTask) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailed(DownloadTask downloadTask, int code, String message) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A failure toast appears only for these two activity types; any other activity
                // gets just the dismissed dialog.
                if (activity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.showLongToast("下载失败");
                } else if (activity instanceof SettingActivity) {
                    SettingActivity settingActivity = (SettingActivity) activity;
                    settingActivity.showLongToast("下载失败");
                }
            }
        });
    }

    /**
     * Converts a byte count to mebibytes as a float; 1048576 bytes gives 1.0 and 524288 gives 0.5.
     */
    private float toMegabytes(long bytes, String pattern) {
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        float f = bytes / 1024f / 1024f;
        try {
            return Float.valueOf(f);
        } catch (Exception e) {
            return 0f;
        }
    }
}
