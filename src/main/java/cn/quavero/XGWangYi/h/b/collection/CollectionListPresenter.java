/*
 * Sends one encrypted list request for each loadDataList call and hands the decrypted reply to the
 * attached listener. attachView must run first, because it stores the listener and creates the
 * CompositeDisposable that each request is added to; before that, loadDataList fails with a
 * NullPointerException at disposables.add. The request runs on the io scheduler, and decryption
 * and the listener calls run on the Android main thread.
 */
package cn.quavero.XGWangYi.h.b.collection;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.callback.DecryptionGrantListener;
import cn.quavero.XGWangYi.callback.DecryptionGrantHolder;
import cn.quavero.XGWangYi.utils.DataCipher;
import cn.quavero.XGWangYi.utils.DebugLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CollectionListPresenter implements DecryptionGrantHolder {

    private DecryptionGrantListener view;
    CompositeDisposable disposables;

    public void attachView(DecryptionGrantListener view) {
        this.view = view;
        // A new composite on every attach matters because detachView calls dispose(). After that,
        // RxJava disposes anything added to the old composite immediately, and re-attaching gives
        // later requests a working composite again.
        this.disposables = new CompositeDisposable();
    }

    /**
     * Disposes the pending requests, so no reply reaches the detached view.
     */
    @Override
    public void detachView() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    public void loadDataList(HttpParameterData.InputParameter inputParameter){

        String pEncrypt = DataCipher.encryptData(inputParameter.toJson());
        Disposable subscribe = RetrofitFactory.getInstance()
                .httpRequest(pEncrypt)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {

                        HttpReturnData.DecryptionData decryption = DataCipher.decryptData(httpReturnData);
                        if (decryption != null) {
                            view.onDecryptionGranted(decryption);
                        }
                        // hideProgress runs after every successful reply, even when decryption
                        // returned null. The error consumer calls only the log and view.error.
                        view.hideProgress();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("getDataList throwable:" + throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(subscribe);
    }
}
