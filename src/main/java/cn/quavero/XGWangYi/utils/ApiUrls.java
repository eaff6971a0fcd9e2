package cn.quavero.XGWangYi.utils;

public class ApiUrls {
    public static boolean debugMode;

    /**
     * debugMode selects the plain-HTTP test base URL. Otherwise the HTTPS base URL with an
     * explicit port is returned.
     */
    public static String getBaseUrl() {
        return host(debugMode ? "http://test.api.example/" : "https://api.example:8443/");
    }

    public static String shoppingUrl  = host("https://j.youzan.com/ih9cn9");
    public static String shoppingPath = "study/ShoppingIndex.html?userId=";

    /**
     * Every host the code names is read through here. With the system property app.host set (the
     * stand-in server sets it to its own address, e.g. http://127.0.0.1:8080), it takes the place
     * of the URL's scheme and host, and the path stays; a storage connection string is taken whole
     * from app.storage. Unset, the given URL is used.
     */
    public static String host(String url) {
        if (url.startsWith("DefaultEndpointsProtocol=")) {
            return System.getProperty("app.storage", url);
        }
        String host = System.getProperty("app.host");
        return host == null ? url : url.replaceFirst("^[a-z]+://[^/]+", host);
    }

}
