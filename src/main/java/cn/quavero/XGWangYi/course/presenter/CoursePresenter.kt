/*
 * Sends course requests to the server and routes the decrypted replies to an attached reply view.
 * A view is attached first through attachView or setView, which also creates a fresh disposable
 * container. Each request method shows progress and encrypts the input's JSON. It runs the call on
 * the IO scheduler, delivers results on the Android main thread, and records the subscription so
 * detachView can clear it. Errors from either request go to the view's error method.
 */
package cn.quavero.XGWangYi.course.presenter

import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.http.RetrofitFactory
import cn.quavero.XGWangYi.mvp.contract.reply.ReplyPresenter
import cn.quavero.XGWangYi.mvp.contract.reply.ReplyView
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.DataCipher
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class CoursePresenter : ReplyPresenter {

    /**
     * Every use goes through a safe call, so requests made before a view is set skip the progress
     * and reply callbacks.
     */
    private var view: ReplyView? = null
        private set

    /**
     * Null until setView runs; subscriptions made before then are added to no container, so
     * detachView cannot clear them.
     */
    private var disposables: CompositeDisposable? = null

    fun setView(view: ReplyView?) {
        this.view = view
        // Each attach replaces the container, so subscriptions held by an earlier one are no
        // longer cleared by detachView.
        disposables = CompositeDisposable()
    }

    override fun attachView(view: ReplyView?) {
        setView(view)
    }

    override fun detachView() {
        // clear disposes every tracked subscription but keeps the container usable; the view
        // reference stays set.
        disposables?.clear()
    }

    fun addLearnCourse(input: HttpParameterData.InputParameter) {
        view?.showProgress()
        DebugLog.logError("addLearnCourse : " + input.toJson())
        // The request body is the encrypted JSON of the input, and the reply is decrypted before
        // it reaches onReplyLoaded.
        val disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(input.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer<HttpReturnData> { httpReturnData -> view?.onReplyLoaded(DataCipher.decryptData(httpReturnData)) },
                        Consumer<Throwable> { throwable -> view?.error(throwable) })
        disposables?.add(disposable)
    }

    fun loadCourses(input: HttpParameterData.InputParameter) {
        view?.showProgress()

        // Same pipeline as addLearnCourse, except that the decrypted reply goes to onReplySent and
        // the input is not logged.
        val disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(input.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer<HttpReturnData> { httpReturnData ->
                            view?.onReplySent(DataCipher.decryptData(httpReturnData))
                        },
                        Consumer<Throwable> { throwable -> view?.error(throwable) })
        disposables?.add(disposable)
    }
}
