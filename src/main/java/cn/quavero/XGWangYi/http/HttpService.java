package cn.quavero.XGWangYi.http;

import cn.quavero.XGWangYi.entity.FirmwareInfo;
import cn.quavero.XGWangYi.entity.HttpReturnData;

import com.google.gson.JsonObject;

import f.a.m;

import k.s.Field;
import k.s.FormUrlEncoded;
import k.s.GET;
import k.s.POST;
import k.s.Query;

public interface HttpService {

    @FormUrlEncoded
    @POST("encryption/AppClientInterface.ashx")
    m<HttpReturnData> httpRequest(@Field("msg") String msg);

    /**
     * The leading slash makes this path host-absolute. BASE_URL has no path segment, so it
     * resolves to the same URL as httpRequest.
     */
    @FormUrlEncoded
    @POST("/encryption/AppClientInterface.ashx")
    m<JsonObject> getKey(@Field("datatype") String dataType);

    @GET("/encryption/AppClientInterface.ashx")
    m<FirmwareInfo> getDeviceFw(@Query("datatype") String dataType, @Query("version") String version);

}
