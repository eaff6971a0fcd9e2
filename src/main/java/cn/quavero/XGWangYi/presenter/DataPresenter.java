/*
 * Sends one encrypted request per loadData call and reports the decrypted server reply to an
 * attached listener as a code and result pair. attachView must run first, because it stores the
 * listener and creates the CompositeDisposable that loadData adds each subscription to. detachView
 * clears that container, which disposes any request still in flight so its callbacks no longer
 * fire. The request runs on the RxJava IO scheduler, and both callbacks run on the Android main
 * thread.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.IntStringFailedListener;
import cn.quavero.XGWangYi.callback.IntStringFailedHolder;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class DataPresenter implements IntStringFailedHolder {

    CompositeDisposable disposables;

    IntStringFailedListener view;

    public void attachView(IntStringFailedListener listener) {
        this.view = listener;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        this.disposables.clear();
    }

    public void loadData(HttpParameterData.InputParameter inputParameter){
        // The parameter object is serialized to JSON and encrypted before it is handed to the
        // shared Retrofit request, and the reply comes back in the matching encrypted form.
        String msg = DataCipher.encryptData(inputParameter.toJson());
        Disposable disposable = RetrofitFactory.getInstance().httpRequest(msg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(httpReturnData);
                        DebugLog.logInfo("   mDecryptionData "+mDecryptionData);
                        // If decryption yields null, the reply is dropped and the listener hears
                        // nothing.
                        if (mDecryptionData != null){
                            view.onIntStringFailed(mDecryptionData.code,mDecryptionData.result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw "+throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);
    }
}
