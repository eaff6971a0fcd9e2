/*
 * BasePresenter contract bound to QuestionInfoCallback as its view type.
 */
package cn.quavero.XGWangYi.mvp.callback.xuekewang;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface QuestionInfoCallbackSet extends BasePresenter<QuestionInfoCallback> {
}
