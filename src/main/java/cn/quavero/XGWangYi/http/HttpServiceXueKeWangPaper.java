/*
 * Retrofit declarations for course, textbook, catalog and question lookups, served through
 * RetrofitFactory.getInstanceXueke with the client that adds the app id header. Most calls send
 * three shared query parameters and get back a ResultBuilderList for lists or a
 * ResultBuilderObject for a single value, which Gson fills from the JSON body. Parameter names
 * differ from the wire names: the value passed as appId goes out as the query parameter sign, and
 * the one passed as sign goes out as nonce.
 */
package cn.quavero.XGWangYi.http;

import cn.quavero.XGWangYi.entity.wrongBook.ResponseData;
import cn.quavero.XGWangYi.entity.xuekewang.CatalogNodesResponse;
import cn.quavero.XGWangYi.entity.xuekewang.CourseResponse;
import cn.quavero.XGWangYi.entity.xuekewang.KnowledgePointsResponse;
import cn.quavero.XGWangYi.entity.xuekewang.PaperTypeResponse;
import cn.quavero.XGWangYi.entity.xuekewang.QuestionInfoResponse;
import cn.quavero.XGWangYi.entity.xuekewang.QuestionResponse;
import cn.quavero.XGWangYi.entity.xuekewang.QuestionTypeResponse;
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderList;
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderObject;
import cn.quavero.XGWangYi.entity.xuekewang.TextBookResponse;
import cn.quavero.XGWangYi.entity.xuekewang.TextBookVersionResponse;
import cn.quavero.XGWangYi.entity.xuekewang.UpdateEntriesResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface HttpServiceXueKeWangPaper {

    /**
     * Like httpRequestXuKeWang, this path has no leading slash, so Retrofit appends it to the base
     * URL's path instead of resolving it from the host root.
     */
    @GET("source/getCourse")
    Observable<ResultBuilderList<CourseResponse>> getCourse(@Query("sign") String appId, @Query("nonce") String sign, @Query("timestamp") long timestamp, @Query("stage") int stage);

    @GET("/source/getQuestionTypes")
    Observable<ResultBuilderList<QuestionTypeResponse>> getQuestionTypes(@Query("sign") String appId, @Query("nonce") String sign, @Query("timestamp") long timestamp, @Query("courseId") int courseId);

    @GET("/source/getPaperTypes")
    Observable<ResultBuilderList<PaperTypeResponse>> getPaperTypes(@Query("sign") String appId, @Query("nonce") String sign, @Query("timestamp") long timestamp, @Query("courseId") int courseId);

    /**
     * Only sign is a separate argument; nonce, timestamp and all filters go in query, each entry
     * becoming one query parameter, and Retrofit rejects a null key or value there.
     */
    @GET("/question/getQuestionList")
    Observable<ResultBuilderList<QuestionResponse>> getQuestionList(@Query("sign") String appId, @QueryMap Map<String, Object> query);

    @GET("/source/getTextBookVersion")
    Observable<ResultBuilderList<TextBookVersionResponse>> getTextBookVersion(@Query("sign") String appId, @Query("nonce") String sign, @Query("timestamp") long timestamp, @Query("courseId") int courseId);

    @GET("/source/getTextBook")
    Observable<ResultBuilderList<TextBookResponse>> getTextBook(@Query("sign") String appId, @Query("nonce") String sign, @Query("timestamp") long timestamp, @Query("versionId") int versionId, @Query("courseId") int courseId);

    @GET("/source/getCatalogNodes")
    Observable<ResultBuilderList<CatalogNodesResponse>> getCatalogNodes(@Query("sign") String appId, @Query("nonce") String sign, @Query("timestamp") long timestamp, @Query("courseId") int courseId, @Query("textBookId") int textBookId);

    @GET("/source/getKnowledgePoints")
    Observable<ResultBuilderList<KnowledgePointsResponse>> getKnowledgePoints(@Query("sign") String appId, @Query("nonce") String sign, @Query("timestamp") long timestamp, @Query("courseId") int courseId);

    /**
     * Returns one question wrapped in ResultBuilderObject rather than a list.
     */
    @GET("/question/getQuestionInfor")
    Observable<ResultBuilderObject<QuestionInfoResponse>> getQuestionInfor(@Query("sign") String appId, @Query("nonce") String sign, @Query("timestamp") long timestamp, @Query("questionId") int questionId);

    @GET("/question/getQuestionUpdateCount")
    Observable<ResultBuilderObject<UpdateEntriesResponse>> getQuestionUpdateCount(@Query("sign") String appId, @Query("nonce") String sign, @Query("timestamp") long timestamp);

    /**
     * Same query as HttpServiceXueKeWangSimilar.getSimilarQuestionList, but the leading slash
     * makes Retrofit resolve the path from the host root; the long code is sent as quesId, paged
     * by pageIndex and pageSize.
     */
    @GET("/question/getSimilarQuestionList")
    Observable<ResultBuilderList<QuestionResponse>> getSimilarQuestionList(@Query("sign") String appId, @Query("nonce") String sign, @Query("timestamp") long timestamp, @Query("quesId") long code, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * The result body is parsed into a string-to-string map.
     */
    @GET("/source/getAreas")
    Observable<ResultBuilderObject<Map<String, String>>> getAreas(@Query("sign") String appId, @Query("nonce") String sign, @Query("timestamp") long timestamp);

    /**
     * Sends the question id and its four options as strings, with no sign, nonce or timestamp, on
     * a photosearch path under this interface's base URL.
     */
    @GET("photosearch/photosearchques/typesetting")
    Observable<ResponseData> httpRequestXuKeWang(@Query("originalquesid") String originalquesid,
                                        @Query("fontsize") String fontsize,
                                        @Query("stem") String stem,
                                        @Query("answer") String answer,
                                        @Query("knowpoint") String knowpont);
}
