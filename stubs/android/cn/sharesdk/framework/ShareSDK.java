// Stand-in for Mob ShareSDK (share and third-party sign-in, not rebuilt).
package cn.sharesdk.framework;

public final class ShareSDK {
    private ShareSDK() {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
