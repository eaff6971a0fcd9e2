/*
 * Sends one encrypted request per subscribe call and passes the whole decrypted reply object to an
 * attached DecryptionPauseListener. attachView must run first, because it sets the listener
 * reference and creates the disposable container. The request runs on the RxJava IO scheduler,
 * callbacks arrive on the Android main thread, and detachView disposes requests still in flight.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.DecryptionPauseHolder;
import cn.quavero.XGWangYi.callback.DecryptionPauseListener;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SubscriptionPresenter implements DecryptionPauseHolder {
    CompositeDisposable disposables;

    DecryptionPauseListener view;

    public void attachView(DecryptionPauseListener decryptionPauseListener) {
        this.view = decryptionPauseListener;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        disposables.clear();
    }

    /**
     * This method shares its name with RxJava's subscribe but is a plain presenter method, and the
     * chained subscribe below is the RxJava call.
     */
    public void subscribe(HttpParameterData.InputParameter inputParameter) {
        view.showProgress();
        // Encryption runs twice, once for this log line and once for the request payload.
        DebugLog.logInfo(" subScription  "+DataCipher.encryptData(inputParameter.toJson()));
        Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(httpReturnData);
                        // A null decryption gives no callback, and exceptions thrown in this
                        // consumer are routed to the error consumer below.
                        if (mDecryptionData != null){
                            view.onDecryptionPaused(mDecryptionData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw "+throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);
    }
}
