package cn.quavero.XGWangYi.utils;

public class SubscriptionUploader {

    public static boolean uploadSubscription(String filePath, String key) {
        DebugLog.logInfo(" imagepath " + filePath);
            if (filePath == null) {
                return false;
            }

        try {


            e.i.a.a.f0.q container = e.i.a.a.c_2.a("DefaultEndpointsProtocol=https;AccountName=YOUR_ACCOUNT_NAME;AccountKey=YOUR_ACCOUNT_KEY;EndpointSuffix=core.chinacloudapi.cn").a().a("youdao-subscription");


            container.b(e.i.a.a.f0.d_2.CONTAINER, new e.i.a.a.f0.h_2(), new e.i.a.a.g_2());

            e.i.a.a.f0.o blob = container.a(key);

            DebugLog.logInfo(" upload");
            blob.b(filePath);

            DebugLog.logInfo(" upload2");
            blob.c();

            boolean success = blob.c();


            if (success) {
                container.a();
            }

            return true;

        } catch (Exception ex) {
            DebugLog.logInfo(" ex "+ex.toString());
            return false;

        }
    }

}
