// Stand-in for Mob ShareSDK's Wechat platform name (share and sign-in, not rebuilt).
package cn.sharesdk.wechat.friends;

public final class Wechat {
    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
