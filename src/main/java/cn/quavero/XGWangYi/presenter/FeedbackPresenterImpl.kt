package cn.quavero.XGWangYi.presenter

import android.text.TextUtils
import cn.quavero.XGWangYi.entity.HttpParameterData.InputParameter
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.entity.HttpReturnData.DecryptionData
import cn.quavero.XGWangYi.http.RetrofitFactory
import cn.quavero.XGWangYi.callback.GroupListener
import cn.quavero.XGWangYi.callback.ThemeGroup
import cn.quavero.XGWangYi.utils.AzureUploader
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.DataCipher
import f.a.v.a_2

/**
 * All five request methods share sendRequest. Results are routed by the parameter's datatype, not
 * by which method was called.
 */
class FeedbackPresenterImpl : ThemeGroup {
    private var disposables: a_2? = null
    private var view: GroupListener? = null

    override fun getView(): GroupListener? {
        return view
    }

    /**
     * Each attach creates a new container. Requests sent before attachView are not added to any
     * container.
     */
    override fun attachView(view: GroupListener?) {
        this.view = view
        this.disposables = a_2()
    }

    override fun detachView() {
        disposables?.a()
    }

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


    private fun sendRequest(inputParameter: InputParameter) {

        view?.showProgress()
        DebugLog.logMessage("${inputParameter.datatype}: ${inputParameter.toJson()}")
        //网络请求
        val dis = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .b(f.a.a0.a_2.a())
                .a(io.reactivex.android.b.a_2.a())
                .a(f.a.x.e_2<HttpReturnData> {
                    val data = DataCipher.decryptData(it)
                    // Progress is hidden here only on success. On failure the view is told through
                    // error.
                    view?.hideProgress()
                    DebugLog.logError("${inputParameter.datatype}:${data.toJson()}")
                    dispatchResult(inputParameter.datatype, true, data)
                }, f.a.x.e_2<Throwable> {
                    dispatchResult(inputParameter.datatype, false)
                    DebugLog.logError("${inputParameter.datatype}:" + "error--" + it.message)
                    view?.error(it)
                })

        disposables?.b(dis)
    }

    /**
     * Failures and unknown datatypes produce no callback here.
     */
    private fun dispatchResult(s: String, success: Boolean, data: DecryptionData? = null) {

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

    fun submitWithPics(inputParameter: InputParameter, pics: List<String>) {
        view?.showProgress()
        // Only the first path is checked. An empty list or a blank first path skips uploading and
        // sends the parameter unchanged.
        if (pics.isNotEmpty() && !pics.firstOrNull().isNullOrBlank()) {
            val pre: StringBuilder = StringBuilder()// 要返回的图片链接
            //开始上传
            val disposable = f.a.f_2.a(f.a.h_2<String> { emitter ->
                // 发布所有的内容
                pics.forEach {
                    // Empty paths later in the list are skipped, so fewer items than pics.size can
                    // be emitted.
                    if (!TextUtils.isEmpty(it)) {
                        emitter.onNext(it!!)
                    }
                }
                emitter.onComplete()
            }, f.a.a_2.BUFFER)
                    // 上传完成返回链接
                    .a(f.a.x.f_2<String, f.a.f_2<String>> {
                        // Built from the user id and current millis plus 1. For example, user 42
                        // at millis 1000 gives android_421001.jpg.
                        val name = "android_${inputParameter.userId}${(System.currentTimeMillis() + 1)}.jpg"
                        if (AzureUploader.uploadImage(it, name)) {
                            f.a.f_2.b("https://storage.example/uploads/$name")
                        } else {
                            // A failed upload emits an empty string instead of an error, so the
                            // stream goes on with the remaining paths.
                            f.a.f_2.b("")
                        }
                    })
                    // 原样映射每个链接
                    .b(f.a.x.f_2<String, String> { s: String -> s })
                    // 整合所有上传结果
                    .d()
                    .b(f.a.a0.a_2.a())
                    .a(io.reactivex.android.b.a_2.a())
                    .a(
                            f.a.x.e_2<List<String>> {
                                DebugLog.logError("uploadPics size:${it.size}")//最后结果至少一个
                                // The collected list holds one link per emitted path, with empty
                                // strings for failed uploads.
                                if (it.size > 0) {
                                    it.forEach {
                                        if (!TextUtils.isEmpty(it)) {
                                            // Only non-empty links are joined. Each is followed by
                                            // a comma.
                                            pre.append(it).append(",")
                                        }
                                    }
                                    // Drops the final comma. For example, links a and b give
                                    // "a,b".
                                    inputParameter.feedbackImg = pre.substring(0, pre.toString().length - 1)
                                    // The view receives the parameter with feedbackImg set. No
                                    // request is sent from here.
                                    view!!.onGroupCreateRequested(inputParameter)
                                }
                            },
                            f.a.x.e_2<Throwable> {
                                // An upload error only hides progress and logs. The view gets no
                                // error callback.
                                view?.hideProgress()
                                DebugLog.logError("uploadPics" + it.message)
                            })

            disposables?.b(disposable)
        }else{
            // With no images, the parameter goes through sendRequest and is routed by its own
            // datatype.
            requestRead(inputParameter)
        }
    }
}
