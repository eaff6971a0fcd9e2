package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.ClassGroup;
import cn.quavero.XGWangYi.view2.LoadingView;

import java.util.List;

public interface ClassGroupListener extends LoadingView {

    void onClassGroupsLoaded(List<ClassGroup> classGroups);
    /**
     * Failure passes only an int type code, not the list the success callback gets.
     */
    void onClassGroupFailed(int type);
}
