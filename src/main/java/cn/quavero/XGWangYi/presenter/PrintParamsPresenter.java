/*
 * Requests print parameters and forwards the decrypted reply to a DecryptionListener. attachView
 * stores the listener and creates the CompositeDisposable, and fetchParams adds each new
 * subscription to it. detachView clears the container, which cancels pending requests and leaves
 * the container reusable.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.DecryptionListener;
import cn.quavero.XGWangYi.callback.DecryptionListenerHolder;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class PrintParamsPresenter implements DecryptionListenerHolder {


    DecryptionListener view;

    CompositeDisposable disposables;

    public void attachView(DecryptionListener v) {
        view = v;
        disposables = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        disposables.clear();
    }

    /**
     * Does not call showProgress, so any progress indicator is the caller's to manage.
     */
    public void fetchParams(final HttpParameterData.InputParameter inputParameter, final int entrance) {
        // Logs the output of a separate encryptData call. The request body below is encrypted
        // again from the same JSON.
        DebugLog.logInfo("  params  " + DataCipher.encryptData(inputParameter.toJson()));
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
                                // Only a non-null decryption result reaches the listener; a null
                                // one is dropped without any callback.
                                if (ret != null)
                                    view.onDecryptionResult(ret);
                            }
                        },
                        new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                                DebugLog.logInfo("throw " + throwable);
                                // Any failure, including an exception thrown in the success
                                // consumer, ends this subscription and is logged, then reported
                                // here.
                                view.error(throwable);
                            }
                        }
                );

        disposables.add(b);
    }
}
