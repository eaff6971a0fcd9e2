// Stand-in for Mob ShareSDK's PlatformDb (not rebuilt): no account is ever signed in, so it holds nothing.
package cn.sharesdk.framework;

public class PlatformDb {
    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }
}
