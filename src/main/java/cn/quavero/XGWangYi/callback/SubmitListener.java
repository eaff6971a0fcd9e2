/*
 * LoadingView extension reporting a submission as an int type and String id.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.view2.LoadingView;

public interface SubmitListener extends LoadingView {

    void onSubmitted(int type, String id);
}
