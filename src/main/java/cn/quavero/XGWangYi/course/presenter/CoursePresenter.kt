package cn.quavero.XGWangYi.course.presenter

import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.http.RetrofitFactory
import cn.quavero.XGWangYi.mvp.contract.reply.ReplyPresenter
import cn.quavero.XGWangYi.mvp.contract.reply.ReplyView
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.DataCipher
import f.a.v.a_2
import f.a.x.e_2

class CoursePresenter : ReplyPresenter {

    private var view: ReplyView? = null
        private set

    private var disposables: a_2? = null

    fun setView(view: ReplyView?) {
        this.view = view
        disposables = a_2()
    }

    fun addLearnCourse(input: HttpParameterData.InputParameter) {
        view?.showProgress()
        DebugLog.logError("addLearnCourse : " + input.toJson())
        val disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(input.toJson()))
                .b(f.a.a0.a_2.a())
                .a(io.reactivex.android.b.a_2.a())
                .a(
                        e_2<HttpReturnData> { httpReturnData -> view?.onReplyLoaded(DataCipher.decryptData(httpReturnData)) },
                        e_2<Throwable> { throwable -> view?.error(throwable) })
        disposables?.b(disposable)
    }

    fun loadCourses(input: HttpParameterData.InputParameter) {
        view?.showProgress()

        val disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(input.toJson()))
                .b(f.a.a0.a_2.a())
                .a(io.reactivex.android.b.a_2.a())
                .a(
                        e_2<HttpReturnData> { httpReturnData ->
                            view?.onReplySent(DataCipher.decryptData(httpReturnData))
                        },
                        e_2<Throwable> { throwable -> view?.error(throwable) })
        disposables?.b(disposable)
    }
}
