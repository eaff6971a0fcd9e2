/*
 * Loads a list through one encrypted request and passes the whole decrypted reply object to a
 * DecryptionLoadListener. attachView stores the listener and creates the disposable container, so
 * it must be called before loadList. Each load shows progress, runs the request on the RxJava IO
 * scheduler and delivers callbacks on the Android main thread, and detachView disposes any request
 * still pending.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.DecryptionLoadListener;
import cn.quavero.XGWangYi.callback.ListHolder;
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

public class ListPresenter implements ListHolder {
    CompositeDisposable disposables;

    DecryptionLoadListener view;

    public void attachView(DecryptionLoadListener context) {
        this.view = context;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        disposables.clear();
    }

    public void loadList(HttpParameterData.InputParameter inputParameter){
        view.showProgress();
        // Only the encrypted form of the parameter JSON is passed to the request.
        String msg = DataCipher.encryptData(inputParameter.toJson());
        Disposable disposable = RetrofitFactory.getInstance().httpRequest(msg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(httpReturnData);
                        // A reply that decrypts to null is dropped without any callback, so the
                        // listener hears only about non-null replies or errors.
                        if (mDecryptionData != null){
                            view.onDecryptionLoaded(mDecryptionData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo(" throw "+throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);
    }
}
