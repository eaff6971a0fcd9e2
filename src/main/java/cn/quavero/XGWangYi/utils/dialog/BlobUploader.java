package cn.quavero.XGWangYi.utils.dialog;

import e.i.a.a.f0.h_2;
import e.i.a.a.f0.q;

import java.io.File;

public class BlobUploader {

    /**
     * 上传文件到 Azure Blob
     *
     * @param localFilePath 本地文件路径
     * @param blobName      存储到 Blob 的文件名
     * @return 上传是否成功
     */
    public static boolean uploadToBlob(String localFilePath, String blobName) {
        // Any exception from the calls below is printed and turned into false rather than thrown
        // to the caller.
        try {
            File file = new File(localFilePath);

            // Azure 存储账户连接字符串
            String connectString = "DefaultEndpointsProtocol=https;AccountName=exampleaccount;AccountKey=YOUR_ACCOUNT_KEY;EndpointSuffix=core.chinacloudapi.cn";

            // 获取容器引用
            q container = e.i.a.a.c_2.a(connectString)
                    .a()
                    .a("youdao-paper");

            // 自动创建容器
            container.b(e.i.a.a.f0.d_2.CONTAINER, new h_2(), new e.i.a.a.g_2());

            // 上传文件
            container.a(blobName).a(localFilePath);

            // The return value reflects only whether the local file exists once the calls above
            // finish without throwing.
            return file.exists();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
