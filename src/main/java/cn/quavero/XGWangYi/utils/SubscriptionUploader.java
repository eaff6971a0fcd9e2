/*
 * Uploads a local file to the subscription blob container through the Azure Storage client,
 * creating the container with public blob access if it is absent.
 */
package cn.quavero.XGWangYi.utils;

public class SubscriptionUploader {

    /**
     * A null path returns false. After the upload, the method returns true whenever nothing threw,
     * because the exists() results do not affect the return value. Any exception is logged and
     * yields false.
     */
    public static boolean uploadSubscription(String filePath, String key) {
        DebugLog.logInfo(" imagepath " + filePath);
            if (filePath == null) {
                return false;
            }

        try {


            com.microsoft.azure.storage.blob.CloudBlobContainer container = com.microsoft.azure.storage.CloudStorageAccount.parse(ApiUrls.host("DefaultEndpointsProtocol=https;AccountName=YOUR_ACCOUNT_NAME;AccountKey=YOUR_ACCOUNT_KEY;EndpointSuffix=core.chinacloudapi.cn")).createCloudBlobClient().getContainerReference("youdao-subscription");


            container.createIfNotExists(com.microsoft.azure.storage.blob.BlobContainerPublicAccessType.BLOB, new com.microsoft.azure.storage.blob.BlobRequestOptions(), new com.microsoft.azure.storage.OperationContext());

            com.microsoft.azure.storage.blob.CloudBlockBlob blob = container.getBlockBlobReference(key);

            DebugLog.logInfo(" upload");
            blob.uploadFromFile(filePath);

            DebugLog.logInfo(" upload2");
            blob.exists();

            boolean success = blob.exists();


            if (success) {
                container.exists();
            }

            return true;

        } catch (Exception ex) {
            DebugLog.logInfo(" ex "+ex.toString());
            return false;

        }
    }

}
