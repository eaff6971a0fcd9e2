/*
 * BasePresenter contract bound to CourseCallback as its view type.
 */
package cn.quavero.XGWangYi.mvp.callback.xuekewang;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface CourseCallbackSet extends BasePresenter<CourseCallback> {
}
