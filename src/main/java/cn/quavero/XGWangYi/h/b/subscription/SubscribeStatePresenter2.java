/*
 * Queries a state for a FollowListener view. requestSubscribeState shows progress, encrypts the
 * input JSON, logs the ciphertext and sends it on an IO thread. On the main thread it decrypts the
 * reply and passes it to onFollowed. attachView supplies the view and a new CompositeDisposable,
 * and detachView clears that container to cancel any request still in flight.
 */
package cn.quavero.XGWangYi.h.b.subscription;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.callback.FollowListener;
import cn.quavero.XGWangYi.callback.SortGroup;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SubscribeStatePresenter2 implements SortGroup {
    FollowListener view;
    CompositeDisposable disposables;

    public void attachView(FollowListener v) {
        view = v;
        disposables = new CompositeDisposable();

    }

    /**
     * Requires attachView first, because the view and disposables fields are read directly.
     */
    public void requestSubscribeState(HttpParameterData.InputParameter inputParameter) {
        view.showProgress();

        String s = DataCipher.encryptData(inputParameter.toJson());

        // Logs the encrypted payload, not the plain JSON.
        DebugLog.logMessage("subscribSate 加密后httpReturnData:" + s);

        Disposable d = RetrofitFactory.getInstance().httpRequest(s).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpReturnData>() {
            @Override
            public void accept(HttpReturnData httpReturnData) throws Exception {
                HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(httpReturnData);

                // A null result skips both the log and onFollowed, but hideProgress below still
                // runs.
                if (decryptionData != null) {
                    DebugLog.logMessage("订阅解密后：" + decryptionData.toJson());

                    view.onFollowed(decryptionData);
                }
                view.hideProgress();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable c) throws Exception {
                // On failure only view.error is called.
                view.error(c);
            }
        });

        // Added after subscribing so detachView can dispose the request while it is pending.
        disposables.add(d);

    }

    /**
     * Clears disposables when the view detaches. It needs attachView to have run first, or
     * disposables is null.
     */
    @Override
    public void detachView() {
        disposables.clear();
    }
}
