/*
 * View callback receiving one QuestionInfoResponse wrapped in a ResultBuilderObject, together with
 * a long key passed beside it.
 */
package cn.quavero.XGWangYi.mvp.callback.xuekewang;

import cn.quavero.XGWangYi.entity.xuekewang.QuestionInfoResponse;
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderObject;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface QuestionInfoCallback extends LoadingView {
    void onQuestionInfoLoaded(ResultBuilderObject<QuestionInfoResponse> questionInfoResponseResultBuilder, long key);

}
