/*
 * Retrofit declarations for the printer backend, all aimed at AppClientInterface.ashx; each
 * returns an RxJava Observable whose request runs on subscription.
 */
package cn.quavero.XGWangYi.http;

import cn.quavero.XGWangYi.entity.FirmwareInfo;
import cn.quavero.XGWangYi.entity.HttpReturnData;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HttpService {

    /**
     * Sends msg as one form-encoded field; without a leading slash the path is resolved under the
     * base URL's path.
     */
    @FormUrlEncoded
    @POST("encryption/AppClientInterface.ashx")
    Observable<HttpReturnData> httpRequest(@Field("msg") String msg);

    @FormUrlEncoded
    @POST("/encryption/AppClientInterface.ashx")
    Observable<JsonObject> getKey(@Field("datatype") String dataType);

    @GET("/encryption/AppClientInterface.ashx")
    Observable<FirmwareInfo> getDeviceFw(@Query("datatype") String dataType, @Query("version") String version);

}
