/*
 * LoadingView extension; both callbacks take a DecryptionData, and the progress one also receives
 * an int total.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData.DecryptionData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface CourseListener extends LoadingView {

    void onCourseEnrolled(DecryptionData data);
    void onCourseProgressUpdated(DecryptionData data, int total);
}
