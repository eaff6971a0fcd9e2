package cn.quavero.XGWangYi.presenter

import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.http.RetrofitFactory
import cn.quavero.XGWangYi.callback.VideoUrlPresenter
import cn.quavero.XGWangYi.callback.VideoUrlView
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.DataCipher
import f.a.v.a_2

class VideoUrlPresenterImpl : VideoUrlPresenter{

    private var disposables: a_2? = null
    private var view: VideoUrlView? = null

    override fun getView(): VideoUrlView? {
        return view
    }

    override fun attachView(view: VideoUrlView?) {
        this.view=view
        this.disposables = a_2()
    }

    fun requestVideoUrl(parameter: cn.quavero.XGWangYi.entity.HttpParameterData.InputParameter?){
        DebugLog.logError("getVideoUrl :${parameter?.toJson()}")
        // parameter must be non-null. The !! throws before any request is made.
        val dis = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter!!.toJson()))
                .b(f.a.a0.a_2.a())
                .a(io.reactivex.android.b.a_2.a())
                .a(f.a.x.e_2<HttpReturnData> {
                    val data = DataCipher.decryptData(it)
                    // A null decrypted result reaches neither callback on the view.
                    if (data != null) {
                        DebugLog.logError("getVideoUrl succeed:${data.toJson()}")
                        view?.onVideoUrlReceived(data)
                    }

                }, f.a.x.e_2<Throwable> {
                    DebugLog.logError("getVideoList throw $it")
                    view?.error(it)
                })
        // Before attachView, disposables is null, so the request is not added to any container.
        disposables?.b(dis)
    }
}
