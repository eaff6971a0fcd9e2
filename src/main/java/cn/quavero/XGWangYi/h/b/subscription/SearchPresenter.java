/*
 * Sends two kinds of encrypted search request for a DecryptionGroupListener view and routes the
 * decrypted replies to different callbacks: searchTopics goes to onDecryptionGroup and
 * searchRecords goes to onDecryptionVerify. Both share one pipeline: serialize the input to JSON,
 * encrypt it, send it through the shared Retrofit client on an IO thread, then decrypt and
 * dispatch on the main thread. attachView sets the view and a fresh CompositeDisposable. Both
 * request methods read those fields directly, so attachView must run before either of them.
 */
package cn.quavero.XGWangYi.h.b.subscription;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.callback.DecryptionGroupListener;
import cn.quavero.XGWangYi.callback.DecryptionGroupHolder;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SearchPresenter implements DecryptionGroupHolder {
    /**
     * Receives every callback; only attachView sets it.
     */
    private DecryptionGroupListener view;
    CompositeDisposable disposables;


    /**
     * Does not show progress itself. hideProgress still runs after any successful reply, even when
     * decryption returns null and onDecryptionGroup is skipped.
     */
    public void searchTopics(HttpParameterData.InputParameter inputParameter) {

        String s = DataCipher.encryptData(inputParameter.toJson());

        Disposable d = RetrofitFactory.getInstance().httpRequest(s).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpReturnData>() {
            @Override
            public void accept(HttpReturnData returnModel) throws Exception {
                HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(returnModel);

                if (decryptionData != null) {
                    view.onDecryptionGroup(decryptionData);
                }
                view.hideProgress();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

                // Logs the failure before forwarding it, so the cause shows in debug output
                // whatever the view does with it.
                DebugLog.logMessage("search throwable:" + throwable);
                view.error(throwable);

            }
        });
        disposables.add(d);
    }


    /**
     * Uses the same pipeline as searchTopics and differs only in the success callback,
     * onDecryptionVerify.
     */
    public void searchRecords(HttpParameterData.InputParameter inputParameter) {

        String s = DataCipher.encryptData(inputParameter.toJson());

        Disposable d = RetrofitFactory.getInstance().httpRequest(s).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpReturnData>() {
            @Override
            public void accept(HttpReturnData returnModel) throws Exception {
                HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(returnModel);

                if (decryptionData != null) {
                    view.onDecryptionVerify(decryptionData);
                }
                view.hideProgress();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

                DebugLog.logMessage("search throwable:" + throwable);
                view.error(throwable);

            }
        });
        // Tracked so detachView can dispose it if the view goes away before the reply arrives.
        disposables.add(d);

    }

    /**
     * Replaces both fields; call this before either search method.
     */
    public void attachView(DecryptionGroupListener v) {
        view = v;
        disposables = new CompositeDisposable();
    }

    /**
     * Disposes the held requests so no callback reaches the detached view.
     */
    @Override
    public void detachView() {
        if (disposables != null) {
            disposables.clear();
        }
    }
}
