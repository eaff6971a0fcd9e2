/*
 * Presenter that fetches a video URL for a VideoUrlView. requestVideoUrl encrypts the parameter
 * JSON, sends it on the IO scheduler, and switches to the main thread. There it decrypts the reply
 * and passes it to onVideoUrlReceived; errors go to view.error. No progress callbacks are made.
 * attachView must run first for the subscription to be tracked and later cleared by detachView.
 */
package cn.quavero.XGWangYi.presenter

import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.http.RetrofitFactory
import cn.quavero.XGWangYi.callback.VideoUrlPresenter
import cn.quavero.XGWangYi.callback.VideoUrlView
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.DataCipher
import io.reactivex.disposables.CompositeDisposable

class VideoUrlPresenterImpl : VideoUrlPresenter{

    /**
     * Null before attachView; a request made then still runs but is not tracked.
     */
    private var disposables: CompositeDisposable? = null
    private var view: VideoUrlView? = null

    fun getView(): VideoUrlView? {
        return view
    }

    override fun attachView(view: VideoUrlView?) {
        this.view=view
        this.disposables = CompositeDisposable()
    }

    override fun detachView() {
        disposables?.clear()
    }

    /**
     * The parameter must be non-null, because parameter!! throws before any request is sent.
     */
    fun requestVideoUrl(parameter: cn.quavero.XGWangYi.entity.HttpParameterData.InputParameter?){
        DebugLog.logError("getVideoUrl :${parameter?.toJson()}")
        val dis = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter!!.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(io.reactivex.functions.Consumer<HttpReturnData> {
                    val data = DataCipher.decryptData(it)
                    // A null decrypt result is dropped without any callback to the view.
                    if (data != null) {
                        DebugLog.logError("getVideoUrl succeed:${data.toJson()}")
                        view?.onVideoUrlReceived(data)
                    }

                }, io.reactivex.functions.Consumer<Throwable> {
                    DebugLog.logError("getVideoList throw $it")
                    view?.error(it)
                })
        // Tracked so that detachView can dispose it if the view goes away before the reply
        // arrives.
        disposables?.add(dis)
    }
}
