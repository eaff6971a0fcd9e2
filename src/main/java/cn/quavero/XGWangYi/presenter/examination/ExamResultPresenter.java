/*
 * Submits a result for a StatusCallback view and reports back only the status code. The input is
 * serialized to JSON, encrypted and sent through the shared Retrofit client on an IO thread. The
 * reply is decrypted on the main thread and its code is passed to onStatusChanged. attachView must
 * come before submitExamResult, because it creates the view reference and the CompositeDisposable
 * that detachView later clears.
 */
package cn.quavero.XGWangYi.presenter.examination;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.mvp.callback.device.StatusCallback;
import cn.quavero.XGWangYi.mvp.callback.device.StatusCallbackSet;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ExamResultPresenter implements StatusCallbackSet {

    CompositeDisposable disposables;
    StatusCallback view;

    public void attachView(StatusCallback v) {
        view = v;
        disposables = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        disposables.clear();
    }


    public void submitExamResult(HttpParameterData.InputParameter inputParameter) {
        view.showProgress();
        Disposable d = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpReturnData>() {
            @Override
            public void accept(HttpReturnData httpReturnData) throws Exception {
                HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(httpReturnData);
                if (decryptionData != null) {
                    // The rest of the decrypted data is ignored; only code reaches the view.
                    view.onStatusChanged(decryptionData.code);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Failures are logged, then given to the view.
                DebugLog.logMessage("throw " + throwable);
                view.error(throwable);
            }
        });

        disposables.add(d);
    }
}
