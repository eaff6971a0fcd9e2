// Stand-in for Mob ShareSDK's SinaWeibo platform name (share and sign-in, not rebuilt).
package cn.sharesdk.sina.weibo;

public final class SinaWeibo {
    public static final String NAME = "SinaWeibo";

    private SinaWeibo() {
    }
}
