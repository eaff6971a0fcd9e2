/*
 * Fixes BasePresenter's type argument to DecryptionReplyListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface DecryptionReplyHolder extends BasePresenter<DecryptionReplyListener> {
}
