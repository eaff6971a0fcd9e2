package cn.quavero.XGWangYi.utils;

public class VoiceUploader {

    public static boolean uploadVoice(String voicePath, String key) {

        DebugLog.logInfo(" path "+voicePath+"   key  "+key);
        boolean success = false;

        if (voicePath==null){
            return  false;
        }

        try {
            e.i.a.a.f0.q container = e.i.a.a.c_2.a("DefaultEndpointsProtocol=https;AccountName=YOUR_ACCOUNT_NAME;AccountKey=YOUR_ACCOUNT_KEY;EndpointSuffix=core.chinacloudapi.cn").a().a("youdao-voice");
            container.b(e.i.a.a.f0.d_2.CONTAINER, new e.i.a.a.f0.h_2(), new e.i.a.a.g_2());

            e.i.a.a.f0.o blob = container.a(key);
            blob.b(voicePath);
            blob.c();



            success = blob.c();

            if (success) {
                container.a();
            }

            return true;

        } catch (Exception ex) {

            return false;

        }
    }


}
