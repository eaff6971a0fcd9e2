package cn.quavero.XGWangYi.net

import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.http.RetrofitFactory
import cn.quavero.XGWangYi.utils.DataCipher
import f.a.m
import f.a.v.a_2
import f.a.v.b
import f.a.x.e_2
import f.a.x.f_2

/**
 * 统一请求 + 解密映射
 */
class RequestRepository {

    private val disposables: a_2 = a_2()

    private object DecryptMapper : f_2<HttpReturnData, HttpReturnData.DecryptionData>   {
        override fun apply(it: HttpReturnData): HttpReturnData.DecryptionData {
            return DataCipher.decryptData(it)
        }
    }

    private fun buildRequest(input: HttpParameterData.InputParameter): m<HttpReturnData.DecryptionData>? {
        return RetrofitFactory.getInstance()
            .httpRequest(DataCipher.encryptData(input.toJson()))
            .a(DecryptMapper)
    }

    fun fetchDecryptedData(
        input: HttpParameterData.InputParameter,
        onNext: e_2<HttpReturnData.DecryptionData>,
        onError: e_2<Throwable>
    ) {
        val observable = buildRequest(input) ?: return
        val disposable: b = observable.b(f.a.a0.a_2.a())
            .a(io.reactivex.android.b.a_2.a())
            .a(
                onNext,
                onError,
            )
        disposables.b(disposable)
    }

    fun dispose() {
        disposables.a()
    }


}
