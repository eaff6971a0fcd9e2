package cn.quavero.XGWangYi.utils;

public class ApiUrls {
    public static boolean debugMode;

    /**
     * debugMode selects the plain-HTTP test base URL. Otherwise the HTTPS base URL with an
     * explicit port is returned.
     */
    public static String getBaseUrl() {
        String url = debugMode ? "http://test.api.example/" : "https://api.example:8443/";
        return url;
    }

    public static String shoppingUrl  = "https://j.youzan.com/ih9cn9";
    public static String shoppingPath = "study/ShoppingIndex.html?userId=";

}
