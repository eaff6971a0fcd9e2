/*
 * Uploads a PNG file for image search in one blocking OkHttp call, so it has to run off the main
 * thread. Returns the response body on a 2xx status, and null on any other status or an
 * IOException.
 */
package cn.quavero.XGWangYi.utils;

import android.util.Base64;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ImageSearchUploader {

    public String uploadImageForSearch(String imageFile) {
        final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
        OkHttpClient client = new OkHttpClient();
        // The current time in milliseconds is sent as id and is also encrypted with Rc4Cipher. The
        // result is Base64-encoded without line breaks to form submit_key, so each request carries
        // a fresh pair.
        String id = System.currentTimeMillis() + "";
        String secureKey = "YOUR_SUBMIT_SECRET";
        String submitKey = Base64.encodeToString(Rc4Cipher.rc4Crypt(id.getBytes(), secureKey), Base64.NO_WRAP);

        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("co_id", "YOUR_CO_ID")
                .addFormDataPart("id", id)
                .addFormDataPart("submit_key", submitKey)
                .addFormDataPart("pic", "head_image", RequestBody.create(MEDIA_TYPE_PNG, new File(imageFile)))
                .build();

        Request request = new Request.Builder()
                .url(ApiUrls.host("https://imagesearch.example/image_search/submit_image_and_get_result_co/"))
                .post(requestBody)
                .build();

        Response response = null;
        try {
            response = client.newCall(request).execute();
            // The body is read before the status check, so it is consumed on failure too.
            String body = response.body().string();
            if (response.isSuccessful()) {
                return body;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
