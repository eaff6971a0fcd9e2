/*
 * Sends a result request built from an input parameter and passes the decrypted reply to a
 * DecryptionUpdateListener through onDecryptionUpdate. attachView is declared after fetchResult
 * but must be called before it, because it sets the listener and creates the CompositeDisposable
 * that fetchResult adds to. detachView clears that container, cancelling any pending request.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.DecryptionUpdateListener;
import cn.quavero.XGWangYi.callback.DecryptionUpdateHolder;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class ResultPresenter implements DecryptionUpdateHolder {


    DecryptionUpdateListener view;

    CompositeDisposable disposables;


    /**
     * Shows no progress and logs nothing. A failure goes straight to view.error.
     */
    public void fetchResult(final HttpParameterData.InputParameter inputParameter) {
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
                                // If decryption yields null, the listener hears nothing for this
                                // response.
                                if (ret != null)
                                    view.onDecryptionUpdate(ret);
                            }
                        },
                        new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                                view.error(throwable);
                            }
                        }
                );
        disposables.add(b);
    }

    public void attachView(DecryptionUpdateListener v) {
        view = v;
        disposables = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        disposables.clear();
    }
}
