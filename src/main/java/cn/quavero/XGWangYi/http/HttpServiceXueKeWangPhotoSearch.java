package cn.quavero.XGWangYi.http;

import cn.quavero.XGWangYi.entity.UnstructuredList;
import cn.quavero.XGWangYi.entity.wrongBook.ResponseData;
import cn.quavero.XGWangYi.entity.xuekewang.PhotoSearchResponse;
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderList;

import f.a.m;

import h.MultipartBody;
import h.RequestBody;
import h.ResponseBody;

import java.util.Map;

import k.s.Field;
import k.s.FormUrlEncoded;
import k.s.GET;
import k.s.Multipart;
import k.s.Part;
import k.s.PartMap;
import k.s.POST;
import k.s.Query;

public interface HttpServiceXueKeWangPhotoSearch {

    /**
     * search, subjectid, stage and the paging values go in the form body, while nonce, timestamp
     * and sign go in the URL query. The raw body is returned for the caller to parse.
     */
    @FormUrlEncoded
    @POST("photosearch/photosearchques/getsearchquestiondata")
    m<ResponseBody> searchByText(@Field("search") String search, @Field("subjectid") int subjectid, @Field("stage") int stage, @Field("pageIndex") int pageIndex, @Field("pageSize") int pageSize, @Query("nonce") String nonce, @Query("timestamp") long timestamp, @Query("sign") String sign);

    @Multipart
    @POST("photosearch/photosearchques/ocrphotosearchquestion")
    m<ResultBuilderList<PhotoSearchResponse>> photoSearch(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> params);

    @GET("photosearch/photosearchques/typesetting")
    m<ResponseData> horizontalPrinting(@Query("originalquesid") String originalquesid,
                                       @Query("fontsize") int fontsize,
                                       @Query("stem") int stem,
                                       @Query("answer") int answer,
                                       @Query("knowpoint") int knowpont,
                                       @Query("pixheight") int pixheight,
                                       @Query("pixwidth") int pixwidth,
                                       @Query("nonce") String nonce,
                                       @Query("timestamp") long timestamp,
                                       @Query("sign") String sign);

    /**
     * Both overloads hit the same endpoint. This one adds the file as its own part and parses the
     * reply; the next sends only the part map and returns the raw body.
     */
    @Multipart
    @POST("/PhotoSearch/PhotoSearchQues/OcrPhotoSearch")
    m<UnstructuredList> photoSearchUnStructured(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("/PhotoSearch/PhotoSearchQues/OcrPhotoSearch")
    m<ResponseBody> photoSearchUnStructured(@PartMap Map<String, RequestBody> params);
}
