/*
 * View callback for course data. Loaded courses arrive as a ResultBuilderList of CourseResponse,
 * and an entries update arrives as a single-object ResultBuilderObject of UpdateEntriesResponse.
 */
package cn.quavero.XGWangYi.mvp.callback.xuekewang;

import cn.quavero.XGWangYi.entity.xuekewang.CourseResponse;
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderList;
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderObject;
import cn.quavero.XGWangYi.entity.xuekewang.UpdateEntriesResponse;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface CourseCallback extends LoadingView {
    void onCoursesLoaded(ResultBuilderList<CourseResponse> entityResultBuilderList);

    void onEntriesUpdated(ResultBuilderObject<UpdateEntriesResponse> updateEntriesResponseResultBuilder);

}
