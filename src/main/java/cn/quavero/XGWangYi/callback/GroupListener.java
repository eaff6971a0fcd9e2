/*
 * LoadingView extension for group events; five callbacks take a DecryptionData result, while one
 * takes an InputParameter.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpParameterData.InputParameter;
import cn.quavero.XGWangYi.entity.HttpReturnData.DecryptionData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface GroupListener extends LoadingView {

    void onGroupJoined(DecryptionData data);
    void onGroupLeft(DecryptionData data);
    void onGroupMembersLoaded(DecryptionData data);
    void onGroupMembersChanged(DecryptionData data);
    /**
     * Unlike its sibling callbacks, this one receives an InputParameter instead of a
     * DecryptionData.
     */
    void onGroupCreateRequested(InputParameter inputParam);
    void onGroupUpdated(DecryptionData data);
}
