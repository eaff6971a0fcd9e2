/*
 * BasePresenter contract bound to QuestionListCallback as its view type.
 */
package cn.quavero.XGWangYi.mvp.callback.xuekewang;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface QuestionListCallbackSet extends BasePresenter<QuestionListCallback> {
}
