/*
 * Presenter contract bound to VideoUrlView through BasePresenter; it declares no members of its
 * own.
 */
package cn.quavero.XGWangYi.callback

import cn.quavero.XGWangYi.presenter.BasePresenter

interface VideoUrlPresenter : BasePresenter<VideoUrlView> {

}
