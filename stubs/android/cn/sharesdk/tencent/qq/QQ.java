// Stand-in for Mob ShareSDK's QQ platform name (share and sign-in, not rebuilt).
package cn.sharesdk.tencent.qq;

public final class QQ {
    public static final String NAME = "QQ";

    private QQ() {
    }
}
