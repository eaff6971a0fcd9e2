/*
 * Retrofit declaration for fetching questions similar to a given one, page by page; the values
 * passed as appId and sign are sent as the sign and nonce parameters.
 */
package cn.quavero.XGWangYi.http;

import cn.quavero.XGWangYi.entity.xuekewang.QuestionResponse;
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderList;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HttpServiceXueKeWangSimilar {
    @GET("question/getSimilarQuestionList")
    Observable<ResultBuilderList<QuestionResponse>> getSimilarQuestionList(@Query("sign") String appId, @Query("nonce") String sign, @Query("timestamp") long timestamp, @Query("quesId") long code, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);
}
