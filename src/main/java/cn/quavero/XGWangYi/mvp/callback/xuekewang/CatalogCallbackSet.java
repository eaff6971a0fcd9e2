/*
 * BasePresenter contract bound to CatalogCallback as its view type.
 */
package cn.quavero.XGWangYi.mvp.callback.xuekewang;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface CatalogCallbackSet extends BasePresenter<CatalogCallback> {
}
