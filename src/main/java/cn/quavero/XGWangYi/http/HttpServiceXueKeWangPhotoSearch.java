/*
 * Retrofit declarations for text and photo question search and for rendering a question, served by
 * the photo-search client of RetrofitFactory. Text search and typesetting carry nonce, timestamp
 * and sign as query parameters; the multipart calls carry everything in their parts.
 */
package cn.quavero.XGWangYi.http;

import cn.quavero.XGWangYi.entity.UnstructuredList;
import cn.quavero.XGWangYi.entity.wrongBook.ResponseData;
import cn.quavero.XGWangYi.entity.xuekewang.PhotoSearchResponse;
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderList;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HttpServiceXueKeWangPhotoSearch {

    /**
     * Search settings travel as form fields while nonce, timestamp and sign stay in the query
     * string; the raw ResponseBody comes back unparsed, so the caller must read and close it.
     */
    @FormUrlEncoded
    @POST("photosearch/photosearchques/getsearchquestiondata")
    Observable<ResponseBody> searchByText(@Field("search") String search, @Field("subjectid") int subjectid, @Field("stage") int stage, @Field("pageIndex") int pageIndex, @Field("pageSize") int pageSize, @Query("nonce") String nonce, @Query("timestamp") long timestamp, @Query("sign") String sign);

    /**
     * The image goes in as one prepared part and each map entry becomes a further part named by
     * its key.
     */
    @Multipart
    @POST("photosearch/photosearchques/ocrphotosearchquestion")
    Observable<ResultBuilderList<PhotoSearchResponse>> photoSearch(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> params);

    @GET("photosearch/photosearchques/typesetting")
    Observable<ResponseData> horizontalPrinting(@Query("originalquesid") String originalquesid,
                                       @Query("fontsize") int fontsize,
                                       @Query("stem") int stem,
                                       @Query("answer") int answer,
                                       @Query("knowpoint") int knowpont,
                                       @Query("pixheight") int pixheight,
                                       @Query("pixwidth") int pixwidth,
                                       @Query("nonce") String nonce,
                                       @Query("timestamp") long timestamp,
                                       @Query("sign") String sign);

    @Multipart
    @POST("/PhotoSearch/PhotoSearchQues/OcrPhotoSearch")
    Observable<UnstructuredList> photoSearchUnStructured(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> params);

    /**
     * An overload of the same endpoint with no file part, returning the raw body.
     */
    @Multipart
    @POST("/PhotoSearch/PhotoSearchQues/OcrPhotoSearch")
    Observable<ResponseBody> photoSearchUnStructured(@PartMap Map<String, RequestBody> params);
}
