/*
 * Sends one encrypted request per sendMsg call and reports the decrypted code and result to an
 * attached IntStringExpiredListener. attachView must run first, because it sets the listener
 * reference and creates the disposable container. The request runs on the RxJava IO scheduler,
 * callbacks arrive on the Android main thread, and detachView disposes requests still in flight.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.IntStringExpiredListener;
import cn.quavero.XGWangYi.callback.IntStringExpiredHolder;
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

public class SendMsgPresenter implements IntStringExpiredHolder {
    CompositeDisposable disposables;

    IntStringExpiredListener view;

    public void attachView(IntStringExpiredListener context) {
        this.view = context;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        disposables.clear();
    }

    public void sendMsg(HttpParameterData.InputParameter inputParameter){
        view.showProgress();
        DebugLog.logInfo("  sendMsg  "+inputParameter.toJson());
        // The parameters are encrypted once for this log line and again for the request itself, so
        // the logged ciphertext comes from a separate call.
        DebugLog.logInfo("  sendMsg  "+DataCipher.encryptData(inputParameter.toJson()));
        Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        // Progress is hidden as soon as a reply arrives and before decryption, so
                        // it is hidden even when decryption yields null.
                        view.hideProgress();
                        HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(httpReturnData);
                        if (mDecryptionData != null){
                            view.onIntStringExpired(mDecryptionData.code,mDecryptionData.result);
                        }else{
                            // A null decryption only writes a log line, and the listener gets no
                            // callback.
                            DebugLog.logInfo(" null  ");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo(" throw "+throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);
    }
}
