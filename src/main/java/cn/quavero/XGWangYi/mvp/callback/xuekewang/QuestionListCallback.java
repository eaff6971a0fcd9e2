/*
 * View callback receiving a ResultBuilderList of QuestionResponse items through its single method,
 * onQuestionListLoaded.
 */
package cn.quavero.XGWangYi.mvp.callback.xuekewang;

import cn.quavero.XGWangYi.entity.xuekewang.QuestionResponse;
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderList;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface QuestionListCallback extends LoadingView {
    void onQuestionListLoaded(ResultBuilderList<QuestionResponse> questionResponseResultBuilderList);

}
