/*
 * Fetches a list for a RatingListener view through the shared Retrofit client. The caller attaches
 * a view and then calls requestMySubscriptionList with an input parameter; the presenter encrypts
 * that parameter's JSON, sends it, decrypts the reply and hands it to the view. The network call
 * runs on an IO thread, and results come back on the Android main thread. Each subscription is
 * held in one CompositeDisposable so detachView can cancel pending requests. attachView must run
 * before any request, because it sets both the view and that container.
 */
package cn.quavero.XGWangYi.h.b.subscription;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.callback.LanguageGroup;
import cn.quavero.XGWangYi.callback.RatingListener;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MySubscriptionPresenter implements LanguageGroup {

    RatingListener view;
    CompositeDisposable disposables;

    public void attachView(RatingListener v) {
        view = v;
        disposables = new CompositeDisposable();
    }


    /**
     * Shows progress first. On success hideProgress runs whether or not decryption yielded data,
     * so a null decrypt result hides the spinner without calling onRated.
     */
    public void requestMySubscriptionList(HttpParameterData.InputParameter inputParameter) {
        view.showProgress();
        DebugLog.logMessage("getMySubscriptionList:" + inputParameter.toJson());
        String s = DataCipher.encryptData(inputParameter.toJson());
        Disposable d = RetrofitFactory.getInstance().httpRequest(s).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpReturnData>() {
            @Override
            public void accept(HttpReturnData httpReturnData) throws Exception {
                HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(httpReturnData);
                if (decryptionData != null) {
                    DebugLog.logMessage("getMySubscriptionList：" + decryptionData.toJson());
                    view.onRated(decryptionData);
                }
                view.hideProgress();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable c) throws Exception {
                // Failures go to view.error. This includes an exception thrown by the success
                // consumer, which RxJava routes here.
                view.error(c);

            }
        });
        disposables.add(d);
    }

    @Override
    public void detachView() {
        // clear disposes the held requests but leaves the container usable, so a later request is
        // still added and tracked.
        disposables.clear();
    }
}
