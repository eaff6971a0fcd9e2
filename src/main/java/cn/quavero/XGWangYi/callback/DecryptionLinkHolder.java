/*
 * Fixes BasePresenter's type argument to DecryptionLinkListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface DecryptionLinkHolder extends BasePresenter<DecryptionLinkListener> {
}
