/*
 * Sends an encrypted request built from an input parameter and hands the decrypted reply to a
 * DecryptionFetchListener. attachView stores the listener and creates the CompositeDisposable that
 * fetchDataList adds each subscription to, so it must run first or both fields are null. Replies
 * are decrypted on the main thread. A null decryption result skips onDecryptionFetched, but
 * hideProgress still runs. Errors go to view.error.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.DecryptionFetchHolder;
import cn.quavero.XGWangYi.callback.DecryptionFetchListener;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class CollectionPresenter implements DecryptionFetchHolder {

    private DecryptionFetchListener view;

    /**
     * Holds each request subscription. attachView replaces it with a new container on every call.
     */
    CompositeDisposable disposables;

    public void attachView(DecryptionFetchListener v) {
        view = v;
        disposables = new CompositeDisposable();
    }

    public void fetchDataList(final HttpParameterData.InputParameter inputParameter) {
        // The request body is the encrypted JSON form of inputParameter, built on the calling
        // thread before the subscription starts.
        String s = DataCipher.encryptData(inputParameter.toJson());
        // request runs on the io scheduler, results come back on the main thread
        Disposable b = RetrofitFactory.getInstance()
                .httpRequest(s)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new io.reactivex.functions.Consumer<HttpReturnData>() {
                            @Override
                            public void accept(HttpReturnData httpReturnData) throws Exception {
                                // In RxJava 2, an exception thrown inside this consumer, such as
                                // one from decryptData, is routed to the error consumer below.
                                HttpReturnData.DecryptionData ret = DataCipher.decryptData(httpReturnData);

                                if (ret != null)
                                    view.onDecryptionFetched(ret);

                                // Runs after every response, even when decryption gave null, so
                                // the progress indicator is dismissed either way; the error path
                                // below does not call it.
                                view.hideProgress();

                            }
                        },
                        new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                                DebugLog.logMessage("getDataList throwable:  >>>>>  " + throwable);

                                view.error(throwable);
                            }
                        }
                );

        disposables.add(b);
    }

    @Override
    public void detachView() {

    }


}
