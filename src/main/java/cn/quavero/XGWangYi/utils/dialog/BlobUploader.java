package cn.quavero.XGWangYi.utils.dialog;

import cn.quavero.XGWangYi.utils.ApiUrls;

import com.microsoft.azure.storage.blob.BlobRequestOptions;
import com.microsoft.azure.storage.blob.CloudBlobContainer;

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
            String connectString = ApiUrls.host("DefaultEndpointsProtocol=https;AccountName=exampleaccount;AccountKey=YOUR_ACCOUNT_KEY;EndpointSuffix=core.chinacloudapi.cn");

            // 获取容器引用
            CloudBlobContainer container = com.microsoft.azure.storage.CloudStorageAccount.parse(connectString)
                    .createCloudBlobClient()
                    .getContainerReference("youdao-paper");

            // 自动创建容器
            container.createIfNotExists(com.microsoft.azure.storage.blob.BlobContainerPublicAccessType.BLOB, new BlobRequestOptions(), new com.microsoft.azure.storage.OperationContext());

            // 上传文件
            container.getBlockBlobReference(blobName).uploadFromFile(localFilePath);

            // The return value reflects only whether the local file exists once the calls above
            // finish without throwing.
            return file.exists();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
