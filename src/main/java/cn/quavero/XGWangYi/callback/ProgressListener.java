package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.view2.LoadingView;

public interface ProgressListener extends LoadingView {

    /**
     * progressValue is a plain int, and this interface sets no range on it.
     */
    void onProgressUpdated(int type, String id, int progressValue);
}
