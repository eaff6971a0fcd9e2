/*
 * Keeps process-wide switches for test mode and logging in static fields and answers questions
 * about the host package name. getBaseUrl reads testMode at each call, so setTestMode takes effect
 * on the next call. The package checks compare exact strings, and isSpecialPackage is true only
 * for names in the allowed list that are not in the Quavero list.
 */
package cn.quavero.gtx.common;

import cn.quavero.XGWangYi.utils.ApiUrls;

public class GtxEnvironment {

    private static boolean testMode = false;

    /**
     * Logging starts on and stays on until setLogEnabled(false) is called.
     */
    private static boolean logEnabled = true;

    public static String getLogTag() {
        return "GTXLog";
    }

    public static void setLogEnabled(boolean enable) {
        logEnabled = enable;
    }

    /**
     * The match is exact and case-sensitive; a null packageName throws NullPointerException,
     * because equals is called on it.
     */
    public static boolean isQuaveroPackage(String packageName) {
        return packageName.equals("cn.quavero.study") || packageName.equals("cn.quavero.app") ||
                packageName.equals("cn.quavero.XGWangYi") || packageName.equals("cn.quavero.aiteacher");
    }

    public static String getBaseUrl() {
        // testMode is read here on every call and not cached, so a URL fetched before setTestMode
        // keeps the old host.
        return ApiUrls.host(isTestMode() ? "https://testopen.printer-api.example" : "https://open.printer-api.example");
    }

    /**
     * @param enable true: 测试版本，false: release版本
     */
    public static void setTestMode(boolean enable) {
        testMode = enable;
    }


    /**
     * Same matching rules as isQuaveroPackage. Its first four names are that method's full list.
     */
    public static boolean isAllowedPackage(String packageName) {
        return packageName.equals("cn.quavero.study") || packageName.equals("cn.quavero.app")
                || packageName.equals("cn.quavero.XGWangYi")
                || packageName.equals("cn.quavero.aiteacher")
                || packageName.equals("com.fenbi.android.printer")
                || packageName.equals("com.fenbi.android.venus")
                || packageName.equals("com.chomp.scanpen")
                || packageName.equals("com.baidu.baidutranslate")
                || packageName.equals("cn.quavero.myapplication")
                || packageName.equals("cn.quavero.baidutranslatemodule")
                || packageName.equals("cn.quavero.usapp")
                ;
    }

    /**
     * Hosts from outside Quavero (allowed, but not Quavero's own apps) get their images equalized
     * before dithering (DoImageSync).
     */
    public static boolean isSpecialPackage(String packageName) {
        return isAllowedPackage(packageName) && !isQuaveroPackage(packageName);
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static boolean isTestMode() {
        return testMode;
    }
}
