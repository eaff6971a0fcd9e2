/*
 * Submits a report for an InfoCallback view along the same path as the other encrypted requests.
 * The input JSON is encrypted and sent through the shared Retrofit client on an IO thread, then
 * the reply is decrypted on the main thread. Only code, result and examinationId from the reply go
 * to onInfoReturned. attachView is declared after the request method but must be called before it,
 * because it creates the view reference and the CompositeDisposable used at the end of
 * submitExamReport.
 */
package cn.quavero.XGWangYi.presenter.examination;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.mvp.callback.device.InfoCallback;
import cn.quavero.XGWangYi.mvp.callback.device.InfoCallbackSet;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ExamReportPresenter implements InfoCallbackSet {
    CompositeDisposable disposables;

    InfoCallback view;

    public void submitExamReport(HttpParameterData.InputParameter inputParameter) {
        view.showProgress();
        Disposable d = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpReturnData>() {
            @Override
            public void accept(HttpReturnData httpReturnData) throws Exception {
                HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(httpReturnData);
                if (decryptionData != null) {
                    // Skipped when decryption returns null; in that case neither this callback nor
                    // error is called.
                    view.onInfoReturned(decryptionData.code, decryptionData.result, decryptionData.examinationId);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                DebugLog.logMessage("throw " + throwable);
                // Network and decryption failures, and exceptions thrown by onInfoReturned, are
                // logged and then given to the view.
                view.error(throwable);
            }
        });


        disposables.add(d);

    }

    public void attachView(InfoCallback v) {
        view = v;
        disposables = new CompositeDisposable();

    }

    @Override
    public void detachView() {
        // Cancels requests still pending when the view goes away and keeps the container reusable.
        disposables.clear();
    }

}
