/*
 * Posts an order request built from an input parameter and passes the decrypted reply to a
 * DecryptionLinkListener. attachView sets the listener and a fresh CompositeDisposable. fetchOrder
 * shows progress, sends the encrypted JSON on the io scheduler and registers the subscription.
 * detachView clears the container so in-flight requests stop reporting.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.DecryptionLinkListener;
import cn.quavero.XGWangYi.callback.DecryptionLinkHolder;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class OrderPresenter implements DecryptionLinkHolder{

    DecryptionLinkListener view;

    /**
     * Collects the subscriptions from fetchOrder. It is null until attachView runs, so calling
     * fetchOrder or detachView first throws NullPointerException.
     */
    CompositeDisposable disposables;

    public void attachView(DecryptionLinkListener v) {
        view = v;
        disposables = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        disposables.clear();
    }

    public void fetchOrder(final HttpParameterData.InputParameter inputParameter) {
        view.showProgress();
        // request runs on the io scheduler, results come back on the main thread
        Disposable b = RetrofitFactory.getInstance()
                .httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new io.reactivex.functions.Consumer<HttpReturnData>() {
                            @Override
                            public void accept(HttpReturnData httpReturnData) throws Exception {
                                HttpReturnData.DecryptionData ret = DataCipher.decryptData(httpReturnData);
                                // When decryption yields null the listener is not called at all,
                                // neither with a result nor with an error.
                                if (ret != null)
                                    view.onDecryptionLinked(ret);
                            }
                        },
                        new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                                DebugLog.logInfo("throw " + throwable);
                                // Failures, including exceptions thrown in the success consumer,
                                // end the subscription and are logged before reaching the view.
                                view.error(throwable);
                            }
                        }
                );

        disposables.add(b);
    }
}
