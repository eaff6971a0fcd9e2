/*
 * LoadingView extension whose one callback delivers a PrintContent along with an int type and
 * String id.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.friendsMsg.PrintContent;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface PrintContentListener extends LoadingView {

    void onPrintContentLoaded(int type, String id, PrintContent content);
}
