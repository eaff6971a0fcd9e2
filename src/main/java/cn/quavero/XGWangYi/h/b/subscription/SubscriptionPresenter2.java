/*
 * Requests a list for a ReportListener2 view. The input is serialized to JSON, encrypted and sent
 * through the shared Retrofit client on an IO thread. The reply is decrypted on the main thread
 * and passed to onReported. attachView must run first to set the view and the CompositeDisposable
 * that holds each request. detachView clears that container, and its null check lets it be called
 * even when no view was attached.
 */
package cn.quavero.XGWangYi.h.b.subscription;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.callback.ReportListener2;
import cn.quavero.XGWangYi.callback.TagGroup;
import cn.quavero.XGWangYi.utils.DataCipher;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SubscriptionPresenter2 implements TagGroup {

    ReportListener2 view;
    CompositeDisposable disposables;

    public void attachView(ReportListener2 v) {
        view = v;
        disposables = new CompositeDisposable();
    }

    /**
     * Disposes requests already handed to disposables when the view detaches.
     */
    @Override
    public void detachView() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Shows progress before the call. hideProgress follows any successful reply, including one
     * whose decryption gives null.
     */
    public void requestSubscriptionList(HttpParameterData.InputParameter inputParameter){
        view.showProgress();
        String s = DataCipher.encryptData(inputParameter.toJson());

        Disposable d = RetrofitFactory.getInstance().httpRequest(s).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpReturnData>() {
            @Override
            public void accept(HttpReturnData httpReturnData) throws Exception {
                HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(httpReturnData);
                if (decryptionData != null){

                    view.onReported(decryptionData);
                }
                view.hideProgress();

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable c) throws Exception {
                // Errors arrive here, including any exception thrown by onReported in the success
                // consumer.
                view.error(c);

            }
        });
        disposables.add(d);
    }

}
