// Stand-in for Mob ShareSDK's WechatMoments platform name (share and sign-in, not rebuilt).
package cn.sharesdk.wechat.moments;

public final class WechatMoments {
    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}
