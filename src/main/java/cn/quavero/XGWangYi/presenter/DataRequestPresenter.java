/*
 * Sends one kind of encrypted request for a DecryptionEventListener view and forwards the
 * decrypted reply to it. attachView stores the view and a new CompositeDisposable, and must run
 * before requestData. requestData shows progress, encrypts the input JSON, runs the call on an io
 * thread and handles results on the main thread. There a non-null decryption goes to
 * onDecryptionResult and a failure goes to view.error. detachView clears pending subscriptions.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.callback.DecryptionEventListener;
import cn.quavero.XGWangYi.callback.DecryptionHolder;
import cn.quavero.XGWangYi.utils.DataCipher;
import cn.quavero.XGWangYi.utils.DebugLog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class DataRequestPresenter implements DecryptionHolder {

    DecryptionEventListener view;
    CompositeDisposable subscriptions;

    public DataRequestPresenter() {
    }

    @Override
    public void attachView(DecryptionEventListener view) {
        this.view = view;
        this.subscriptions = new CompositeDisposable();
    }



    @Override
    public void detachView() {
        subscriptions.clear();

    }

    /**
     * The input is encrypted twice from the same JSON, once for the log line and once for the
     * request itself.
     */
    public void requestData(HttpParameterData.InputParameter inputParameter) {
        view.showProgress();
        DebugLog.logInfo("  pa " + DataCipher.encryptData(inputParameter.toJson()));
        Disposable subscription1 = RetrofitFactory.getInstance()
                .httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(httpReturnData);
                        if (decryptionData != null) {
                            view.onDecryptionResult(decryptionData);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw " + throwable);
                        view.error(throwable);
                    }
                });
        // Tracked so that detachView can cancel the call before its reply reaches the view.
        subscriptions.add(subscription1);



    }
}
