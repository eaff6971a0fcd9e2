// Stand-in for Bugly's Beta (upgrade service, not rebuilt): no upgrade is ever offered. A check
// answers the state listener with "no new version"; there is nothing to download.
package com.tencent.bugly.beta;

import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

import java.util.ArrayList;
import java.util.List;

public final class Beta {
    public static boolean autoInit;
    public static boolean autoCheckUpgrade;
    public static long initDelay;
    public static int smallIconId;
    public static int defaultBannerId;
    public static boolean enableNotification;
    public static List<Class<?>> canShowUpgradeActs = new ArrayList<>();
    public static UpgradeListener upgradeListener;
    public static UpgradeStateListener upgradeStateListener;

    private Beta() {
    }

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        if (upgradeStateListener != null) upgradeStateListener.onUpgradeNoVersion(isManual);
    }

    public static void startDownload() {
    }

    public static void registerDownloadListener(DownloadListener listener) {
    }
}
