package cn.quavero.XGWangYi.utils;

import java.io.File;

public class AzureUploader {

    public static  boolean uploadFileIfExists(String filePath, String key) {


        try{
            File file=new File(filePath);

            e.i.a.a.f0.q container = e.i.a.a.c_2.a("DefaultEndpointsProtocol=https;AccountName=YOUR_ACCOUNT_NAME;AccountKey=YOUR_ACCOUNT_KEY;EndpointSuffix=core.chinacloudapi.cn").a().a("youdao");

            container.b(e.i.a.a.f0.d_2.CONTAINER, new e.i.a.a.f0.h_2(), new e.i.a.a.g_2());

            e.i.a.a.f0.o blob =container.a(key);

            blob.a(filePath);


            if (file.exists()) {


                return true;
            }


        } catch (Exception ex) {
            ex.printStackTrace();



        }


        return false;

    }




    public static boolean uploadImage(String imagepath,String key) {

        DebugLog.logInfo(" imagepath "+imagepath);
        boolean success = false;

        if (imagepath==null){
            return  false;
        }

        try {




            e.i.a.a.f0.q container = e.i.a.a.c_2.a("DefaultEndpointsProtocol=https;AccountName=YOUR_ACCOUNT_NAME;AccountKey=YOUR_ACCOUNT_KEY;EndpointSuffix=core.chinacloudapi.cn").a().a("youdao");

            container.b(e.i.a.a.f0.d_2.CONTAINER, new e.i.a.a.f0.h_2(), new e.i.a.a.g_2());

            e.i.a.a.f0.o blob = container.a(key);
            DebugLog.logInfo(" upload");
            blob.b(imagepath);
            blob.c();



            success = blob.c() && container.a();


            return success;

        } catch (Exception ex) {
            DebugLog.logInfo(" ex "+ex.toString());

            return false;

        }
    }


}
