// Stand-in for Bugly's UpgradeListener (upgrade service, not rebuilt).
package com.tencent.bugly.beta.upgrade;

import com.tencent.bugly.beta.UpgradeInfo;

public interface UpgradeListener {
    void onUpgrade(int ret, UpgradeInfo info, boolean isManual, boolean isSilence);
}
