// Stand-in for Mob ShareSDK's QZone platform name (share and sign-in, not rebuilt).
package cn.sharesdk.tencent.qzone;

public final class QZone {
    public static final String NAME = "QZone";

    private QZone() {
    }
}
