/*
 * Sends one encrypted request per bindPhone call and reports the decrypted code, result, phone,
 * the caller-supplied index and user info to an attached UserEventListener. attachView must come
 * first, since it sets the listener reference and creates the disposable container. The request
 * runs on the RxJava IO scheduler, callbacks arrive on the Android main thread, and detachView
 * disposes requests still in flight.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.GenericHolder;
import cn.quavero.XGWangYi.callback.UserEventListener;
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

public class PhoneBindPresenter implements GenericHolder {
    UserEventListener view;
    CompositeDisposable disposables;

    public void attachView(UserEventListener listener) {
        this.view = listener;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        disposables.clear();
    }

    /**
     * The index is not sent to the server. It is declared final so the anonymous consumer can
     * capture it and hand it back unchanged, which lets the caller match the reply to the action
     * that started it.
     */
    public void bindPhone(HttpParameterData.InputParameter inputParameter, final int index) {
        view.showProgress();
        String msg = DataCipher.encryptData(inputParameter.toJson());
        Disposable disposable = RetrofitFactory.getInstance().httpRequest(msg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(httpReturnData);
                        // A null decryption gives no callback.
                        if (mDecryptionData != null) {
                            view.onUserEvent(mDecryptionData.code, mDecryptionData.result,mDecryptionData.phone, index,mDecryptionData.userInfo);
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
