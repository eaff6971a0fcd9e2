/*
 * Presenter for feedback requests that reports to a GroupListener. All five request methods go
 * through sendRequest. It encrypts the parameter JSON, runs the HTTP call on the IO scheduler,
 * decrypts the reply on the main thread, and routes it by datatype to one listener callback.
 * submitWithPics first uploads local images, joins their URLs into feedbackImg, and then hands the
 * parameter back to the view. Call attachView before any request, because subscriptions are
 * tracked only once the composite exists. detachView clears the tracked subscriptions.
 */
package cn.quavero.XGWangYi.presenter

import android.text.TextUtils
import cn.quavero.XGWangYi.entity.HttpParameterData.InputParameter
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.entity.HttpReturnData.DecryptionData
import cn.quavero.XGWangYi.http.RetrofitFactory
import cn.quavero.XGWangYi.callback.GroupListener
import cn.quavero.XGWangYi.callback.ThemeGroup
import cn.quavero.XGWangYi.utils.ApiUrls
import cn.quavero.XGWangYi.utils.AzureUploader
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.DataCipher
import io.reactivex.disposables.CompositeDisposable

class FeedbackPresenterImpl : ThemeGroup {
    /**
     * Null until attachView. A request made earlier is still sent, but its subscription is not
     * added here, so detachView cannot cancel it.
     */
    private var disposables: CompositeDisposable? = null
    private var view: GroupListener? = null

    fun getView(): GroupListener? {
        return view
    }

    override fun attachView(view: GroupListener?) {
        this.view = view
        // Each attach replaces the composite with a new, empty one.
        this.disposables = CompositeDisposable()
    }

    override fun detachView() {
        // clear() disposes the pending subscriptions and leaves the composite usable. The view
        // reference is kept.
        disposables?.clear()
    }

    /**
     * These five methods behave the same way. Which callback fires depends only on
     * inputParameter.datatype, not on which method was called.
     */
    fun requestFeedbackType(inputParameter: InputParameter) {
        sendRequest(inputParameter)
    }

    fun requestFeedback(inputParameter: InputParameter) {
        sendRequest(inputParameter)
    }

    fun requestDelete(inputParameter: InputParameter) {
        sendRequest(inputParameter)
    }

    fun requestRead(inputParameter: InputParameter) {
        sendRequest(inputParameter)
    }

    fun requestAdd(inputParameter: InputParameter) {
        sendRequest(inputParameter)
    }


    /**
     * showProgress runs before the call. Only the success path calls hideProgress; the error path
     * reports through view.error instead.
     */
    private fun sendRequest(inputParameter: InputParameter) {

        view?.showProgress()
        DebugLog.logMessage("${inputParameter.datatype}: ${inputParameter.toJson()}")
        //网络请求
        val dis = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(io.reactivex.functions.Consumer<HttpReturnData> {
                    val data = DataCipher.decryptData(it)
                    view?.hideProgress()
                    DebugLog.logError("${inputParameter.datatype}:${data.toJson()}")
                    dispatchResult(inputParameter.datatype, true, data)
                }, io.reactivex.functions.Consumer<Throwable> {
                    // Every branch of dispatchResult checks success, so this call with false
                    // triggers no callback.
                    dispatchResult(inputParameter.datatype, false)
                    DebugLog.logError("${inputParameter.datatype}:" + "error--" + it.message)
                    view?.error(it)
                })

        disposables?.add(dis)
    }

    private fun dispatchResult(s: String, success: Boolean, data: DecryptionData? = null) {

        // The string decides the callback. For example, "GetFeedback" goes to onGroupLeft and
        // "AddUserFeedback" goes to onGroupJoined. Any other datatype produces no callback beyond
        // hideProgress.
        when (s) {

            //获取反馈分类
            "GetFeedbackType" -> if (success) view?.onGroupMembersChanged(data)
            //获取反馈
            "GetFeedback" -> if (success) view?.onGroupLeft(data)
            //删除反馈
            "DeleteUserFeedback" -> if (success) view?.onGroupUpdated(data)
            //设置反馈已读
            "SetFeedbackRead" -> if (success) view?.onGroupMembersLoaded(data)
            //添加用户反馈
            "AddUserFeedback" -> if (success) view?.onGroupJoined(data)

        }


    }

    /**
     * Shows progress, then either uploads the images or, with no usable first path, sends the
     * parameter at once through requestRead.
     */
    fun submitWithPics(inputParameter: InputParameter, pics: List<String>) {
        view?.showProgress()
        // Only the first path is checked. For example, ["", "a.jpg"] skips uploading entirely,
        // while ["a.jpg", ""] uploads a.jpg.
        if (pics.isNotEmpty() && !pics.firstOrNull().isNullOrBlank()) {
            val pre: StringBuilder = StringBuilder()// 要返回的图片链接
            //开始上传
            val disposable = io.reactivex.Flowable.create(io.reactivex.FlowableOnSubscribe<String> { emitter ->
                // 发布所有的内容
                pics.forEach {
                    // Empty paths are skipped, so they never reach the uploader.
                    if (!TextUtils.isEmpty(it)) {
                        emitter.onNext(it!!)
                    }
                }
                emitter.onComplete()
            }, io.reactivex.BackpressureStrategy.BUFFER)
                    // 上传完成返回链接
                    .flatMap(io.reactivex.functions.Function<String, io.reactivex.Flowable<String>> {
                        // The file name combines userId with the current millisecond plus one.
                        val name = "android_${inputParameter.userId}${(System.currentTimeMillis() + 1)}.jpg"
                        // The upload runs synchronously inside flatMap on the IO thread. A failure
                        // yields an empty string, so the result list still has one entry per
                        // emitted path.
                        if (AzureUploader.uploadImage(it, name)) {
                            io.reactivex.Flowable.just(ApiUrls.host("https://storage.example/uploads/$name"))
                        } else {
                            io.reactivex.Flowable.just("")
                        }
                    })
                    // 原样映射每个链接
                    .map(io.reactivex.functions.Function<String, String> { s: String -> s })
                    // 整合所有上传结果
                    .toList()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                            io.reactivex.functions.Consumer<List<String>> {
                                DebugLog.logError("uploadPics size:${it.size}")//最后结果至少一个
                                // Example: the results ["u1", "", "u2"] build "u1,u2,", and
                                // removeSuffix turns that into "u1,u2".
                                if (it.size > 0) {
                                    it.forEach {
                                        if (!TextUtils.isEmpty(it)) {
                                            pre.append(it).append(",")
                                        }
                                    }
                                    inputParameter.feedbackImg = pre.removeSuffix(",").toString()
                                    // The view must still be attached, because view!! throws if it
                                    // is null. Progress is not hidden on this path, so the view is
                                    // left to handle it.
                                    view!!.onGroupCreateRequested(inputParameter)
                                }
                            },
                            io.reactivex.functions.Consumer<Throwable> {
                                // On an upload error, progress is hidden and only a log line is
                                // written; the view gets no error callback.
                                view?.hideProgress()
                                DebugLog.logError("uploadPics" + it.message)
                            })

            disposables?.add(disposable)
        }else{
            // Sends the unchanged parameter through the shared request path, so the result is
            // routed by its datatype.
            requestRead(inputParameter)
        }
    }
}
