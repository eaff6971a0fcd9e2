/*
 * Adds no members to LoadingView, so implementing it means implementing exactly LoadingView's
 * contract.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.view2.LoadingView;

public interface BaseCallbackAlias extends LoadingView {
}
