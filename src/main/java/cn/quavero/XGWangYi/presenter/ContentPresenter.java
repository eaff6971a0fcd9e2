/*
 * Requests content for an input parameter through the shared Retrofit client and reports the
 * decrypted code and result to a StatusListener. attachView must run before fetchContent because
 * it supplies both the listener and the CompositeDisposable that each request is registered in.
 * detachView clears that container, which cancels pending requests so no callback reaches a
 * detached view, and leaves it usable for later calls.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.ChipGroup;
import cn.quavero.XGWangYi.callback.StatusListener;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class ContentPresenter implements ChipGroup {

    StatusListener view;

    CompositeDisposable disposables;

    public void attachView(StatusListener v) {
        view = v;
        disposables = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        disposables.clear();
    }

    /**
     * Shows progress, then sends inputParameter as JSON encrypted by DataCipher. The decrypted
     * code and result go to onStatusChanged.
     */
    public void fetchContent(final HttpParameterData.InputParameter inputParameter) {
        view.showProgress();
        // Logs the plain JSON before encryption, so the request fields appear unencrypted in the
        // debug log.
        DebugLog.logInfo("  patams   " + inputParameter.toJson());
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
                                // A null decryption result produces neither a status callback nor
                                // an error, so the view hears nothing for that response.
                                if (ret != null)
                                    view.onStatusChanged(ret.code, ret.result);
                            }
                        },
                        new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                                DebugLog.logInfo("throw " + throwable);
                                // Errors end the subscription and are reported here. This includes
                                // any exception thrown in the success consumer above.
                                view.error(throwable);
                            }
                        }
                );

        disposables.add(b);
    }

}
