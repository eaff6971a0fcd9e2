/*
 * Sends an encrypted input request for a DecryptionJobListener view and returns the decrypted
 * reply to it. attachView must run first, since it sets both the view and the CompositeDisposable
 * that requestInput adds to. requestInput logs the plain JSON, shows progress, encrypts the input
 * and calls the RetrofitFactory instance on an io thread. Results are handled on the main thread:
 * non-null data goes to onDecryptionJob and a throwable goes to view.error. detachView clears the
 * pending subscriptions.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.callback.DecryptionJobHolder;
import cn.quavero.XGWangYi.callback.DecryptionJobListener;
import cn.quavero.XGWangYi.utils.DataCipher;
import cn.quavero.XGWangYi.utils.DebugLog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class InputRequestPresenter implements DecryptionJobHolder {

    DecryptionJobListener view;
    CompositeDisposable subscriptions;

    public InputRequestPresenter() {
    }

    @Override
    public void attachView(DecryptionJobListener view) {
        this.view = view;
        this.subscriptions = new CompositeDisposable();
    }



    /**
     * A null decryption result skips the view callback entirely, so the view hears nothing from a
     * successful call that decrypts to null.
     */
    public void requestInput(HttpParameterData.InputParameter inputParameter) {
        view.showProgress();
        DebugLog.logMessage("inputParameter:" + inputParameter.toJson());


        Disposable subscription1 = RetrofitFactory.getInstance()
                .httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(httpReturnData);
                        if (decryptionData != null) {
                            view.onDecryptionJob(decryptionData);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw " + throwable);
                        view.error(throwable);
                    }
                });
        // Adding the Disposable ties this request's lifetime to detachView.
        subscriptions.add(subscription1);
    }

    @Override
    public void detachView() {
        // clear cancels all tracked requests while keeping the container for later calls; it needs
        // attachView to have run, as subscriptions is created only there.
        subscriptions.clear();
    }
}
