/*
 * Uploads a voice file to its own blob container through the Azure Storage client, creating the
 * container with public blob access when it is missing.
 */
package cn.quavero.XGWangYi.utils;

public class VoiceUploader {

    /**
     * Returns false for a null path or for any exception, which is swallowed without logging.
     * Otherwise it returns true after the upload, whatever exists() reports.
     */
    public static boolean uploadVoice(String voicePath, String key) {

        DebugLog.logInfo(" path "+voicePath+"   key  "+key);
        boolean success = false;

        if (voicePath==null){
            return  false;
        }

        try {
            com.microsoft.azure.storage.blob.CloudBlobContainer container = com.microsoft.azure.storage.CloudStorageAccount.parse(ApiUrls.host("DefaultEndpointsProtocol=https;AccountName=YOUR_ACCOUNT_NAME;AccountKey=YOUR_ACCOUNT_KEY;EndpointSuffix=core.chinacloudapi.cn")).createCloudBlobClient().getContainerReference("youdao-voice");
            container.createIfNotExists(com.microsoft.azure.storage.blob.BlobContainerPublicAccessType.BLOB, new com.microsoft.azure.storage.blob.BlobRequestOptions(), new com.microsoft.azure.storage.OperationContext());

            com.microsoft.azure.storage.blob.CloudBlockBlob blob = container.getBlockBlobReference(key);
            blob.uploadFromFile(voicePath);
            blob.exists();



            success = blob.exists();

            if (success) {
                container.exists();
            }

            return true;

        } catch (Exception ex) {

            return false;

        }
    }


}
