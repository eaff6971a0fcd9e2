/*
 * Loads a subscription's data list from a parameter the caller builds. The JSON is encrypted and
 * logged, sent on the io scheduler, and decrypted on the Android main thread before reaching
 * onDecryptionVerified. attachView must come before loadSubscriptionData, and detachView clears
 * pending requests.
 */
package cn.quavero.XGWangYi.h.b.subscription;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.callback.DecryptionVerifyListener;
import cn.quavero.XGWangYi.callback.DecryptionVerifyHolder;
import cn.quavero.XGWangYi.utils.DataCipher;
import cn.quavero.XGWangYi.utils.DebugLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SubscriptionDataPresenter implements DecryptionVerifyHolder {

    DecryptionVerifyListener view;
    CompositeDisposable disposables;

    /**
     * Set the view interface
     */
    public void attachView(DecryptionVerifyListener view) {
        this.view = view;
        // Without this composite, disposables.add in loadSubscriptionData would throw a
        // NullPointerException after the request had already started.
        this.disposables = new CompositeDisposable();
    }

    public void loadSubscriptionData(HttpParameterData.InputParameter inputParameter) {
        view.showProgress();

        String pEncrypt = DataCipher.encryptData(inputParameter.toJson());
        DebugLog.logInfo(" msg "+pEncrypt);
        Disposable subscribe = RetrofitFactory.getInstance()
                .httpRequest(pEncrypt)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryption = DataCipher.decryptData(httpReturnData);
                        if (decryption != null) {
                            // Logging and onDecryptionVerified happen only for a non-null
                            // decryption. A null result just ends the progress indicator.
                            DebugLog.logMessage("获取某订阅订阅数据列表解密后：" + decryption.toJson());
                            view.onDecryptionVerified(decryption);
                        }
                        view.hideProgress();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only view.error runs on failure, with no log entry and no hideProgress.
                        view.error(throwable);
                    }
                });
        disposables.add(subscribe);
    }

    @Override
    public void detachView() {
        disposables.clear();
    }
}
