/*
 * BasePresenter contract bound to DecryptedDataCallback as its view type.
 */
package cn.quavero.XGWangYi.mvp.callback.decryption;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface DecryptedDataCallbackSet extends BasePresenter<DecryptedDataCallback> {
}
