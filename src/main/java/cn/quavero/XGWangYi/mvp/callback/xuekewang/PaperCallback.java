/*
 * View callback for paper data with four methods. Paper info arrives as a ResultBuilderObject
 * wrapping a string-to-string Map. Question types, paper types and questions each arrive as a
 * ResultBuilderList of their own response type.
 */
package cn.quavero.XGWangYi.mvp.callback.xuekewang;

import cn.quavero.XGWangYi.entity.xuekewang.PaperTypeResponse;
import cn.quavero.XGWangYi.entity.xuekewang.QuestionResponse;
import cn.quavero.XGWangYi.entity.xuekewang.QuestionTypeResponse;
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderList;
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderObject;
import cn.quavero.XGWangYi.view2.LoadingView;

import java.util.Map;

public interface PaperCallback extends LoadingView {
   void onPaperInfoLoaded(ResultBuilderObject<Map<String, String>> entityResultBuilder);

    void onQuestionTypesLoaded(ResultBuilderList<QuestionTypeResponse> entityResultBuilder);

    void onPaperTypesLoaded(ResultBuilderList<PaperTypeResponse> entityResultBuilder);

    void onQuestionsLoaded(ResultBuilderList<QuestionResponse> entityResultBuilder);

}
