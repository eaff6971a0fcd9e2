package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.ClassGroup;
import cn.quavero.XGWangYi.view2.LoadingView;

import java.util.List;

public interface ClassGroupListener extends LoadingView {

    void onClassGroupsLoaded(List<ClassGroup> classGroups);
    /**
     * Receives the result code of every decrypted reply to GroupPresenter.sendInput, success
     * included.
     */
    void onClassGroupFailed(int code);
}
