// Stand-in for Bugly's UpgradeInfo (upgrade service, not rebuilt); none is ever handed out.
package com.tencent.bugly.beta;

public class UpgradeInfo {
    public int upgradeType;
    public int publishType;
    public String newFeature;
    public int versionCode;
    public String versionName;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }
}
