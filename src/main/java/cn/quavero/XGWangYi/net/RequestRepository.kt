/*
 * Wraps the encrypted request call in a reusable pipeline that decrypts each reply before handing
 * it to callbacks supplied by the caller. buildRequest encrypts the input JSON and maps every
 * reply through DecryptMapper. fetchDecryptedData subscribes on the IO scheduler, observes on the
 * main thread, and tracks the subscription in a container that dispose clears.
 */
package cn.quavero.XGWangYi.net

import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.http.RetrofitFactory
import cn.quavero.XGWangYi.utils.DataCipher
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * 统一请求 + 解密映射
 */
class RequestRepository {

    /**
     * Created once with the repository; since dispose only clears it, later fetches are still
     * tracked.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    private object DecryptMapper : Function<HttpReturnData, HttpReturnData.DecryptionData>   {
        override fun apply(it: HttpReturnData): HttpReturnData.DecryptionData {
            return DataCipher.decryptData(it)
        }
    }

    private fun buildRequest(input: HttpParameterData.InputParameter): Observable<HttpReturnData.DecryptionData>? {
        return RetrofitFactory.getInstance()
            .httpRequest(DataCipher.encryptData(input.toJson()))
            .map(DecryptMapper)
    }

    fun fetchDecryptedData(
        input: HttpParameterData.InputParameter,
        onNext: Consumer<HttpReturnData.DecryptionData>,
        onError: Consumer<Throwable>
    ) {
        // If buildRequest yields null, nothing is subscribed and neither callback runs.
        val observable = buildRequest(input) ?: return
        val disposable: Disposable = observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                onNext,
                onError,
            )
        disposables.add(disposable)
    }

    fun dispose() {
        // clear rather than dispose, so the repository can keep issuing requests afterwards.
        disposables.clear()
    }


}
