/*
 * Uploads a local file to an Azure blob container through the Azure Storage client. Both methods
 * build the account from a connection string passed through ApiUrls.host, open the same container,
 * and create it with public blob access if it is absent. They then upload to the blob named by
 * key. They differ only in how success is judged: one checks the local file, the other queries the
 * uploaded blob.
 */
package cn.quavero.XGWangYi.utils;

import java.io.File;

public class AzureUploader {

    /**
     * Returns true only when the upload finishes without throwing and the file at filePath still
     * exists afterwards. Any exception, including one raised during the upload for a missing file,
     * is printed and yields false.
     */
    public static  boolean uploadFileIfExists(String filePath, String key) {


        try{
            File file=new File(filePath);

            com.microsoft.azure.storage.blob.CloudBlobContainer container = com.microsoft.azure.storage.CloudStorageAccount.parse(ApiUrls.host("DefaultEndpointsProtocol=https;AccountName=YOUR_ACCOUNT_NAME;AccountKey=YOUR_ACCOUNT_KEY;EndpointSuffix=core.chinacloudapi.cn")).createCloudBlobClient().getContainerReference("youdao");

            container.createIfNotExists(com.microsoft.azure.storage.blob.BlobContainerPublicAccessType.BLOB, new com.microsoft.azure.storage.blob.BlobRequestOptions(), new com.microsoft.azure.storage.OperationContext());

            com.microsoft.azure.storage.blob.CloudBlockBlob blob =container.getBlockBlobReference(key);

            blob.uploadFromFile(filePath);


            if (file.exists()) {


                return true;
            }


        } catch (Exception ex) {
            ex.printStackTrace();



        }


        return false;

    }




    /**
     * A null path returns false before any network work. Otherwise the result is true only if both
     * the blob and the container answer exists() after the upload. Any exception is logged and
     * yields false.
     */
    public static boolean uploadImage(String imagepath,String key) {

        DebugLog.logInfo(" imagepath "+imagepath);
        boolean success = false;

        if (imagepath==null){
            return  false;
        }

        try {




            com.microsoft.azure.storage.blob.CloudBlobContainer container = com.microsoft.azure.storage.CloudStorageAccount.parse(ApiUrls.host("DefaultEndpointsProtocol=https;AccountName=YOUR_ACCOUNT_NAME;AccountKey=YOUR_ACCOUNT_KEY;EndpointSuffix=core.chinacloudapi.cn")).createCloudBlobClient().getContainerReference("youdao");

            container.createIfNotExists(com.microsoft.azure.storage.blob.BlobContainerPublicAccessType.BLOB, new com.microsoft.azure.storage.blob.BlobRequestOptions(), new com.microsoft.azure.storage.OperationContext());

            com.microsoft.azure.storage.blob.CloudBlockBlob blob = container.getBlockBlobReference(key);
            DebugLog.logInfo(" upload");
            blob.uploadFromFile(imagepath);
            blob.exists();



            success = blob.exists() && container.exists();


            return success;

        } catch (Exception ex) {
            DebugLog.logInfo(" ex "+ex.toString());

            return false;

        }
    }


}
