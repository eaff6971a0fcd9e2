/*
 * Sends one encrypted request for a DecryptionValidateListener, showing progress before it and
 * hiding progress as soon as a reply arrives. attachView must run first to set the view and the
 * CompositeDisposable that fetchData adds to. The reply is decrypted on the main thread and handed
 * to onDecryptionValidated.
 */
package cn.quavero.XGWangYi.user;

import cn.quavero.XGWangYi.callback.DecryptionValidateListener;
import cn.quavero.XGWangYi.callback.DraftListenerHolder;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.functions.Consumer;

public class DraftPresenter implements DraftListenerHolder{
    DecryptionValidateListener view;
    io.reactivex.disposables.CompositeDisposable disposables;

    public void attachView(DecryptionValidateListener view){
        this.view=view;
        disposables=new io.reactivex.disposables.CompositeDisposable();
    }

    public void fetchData(final HttpParameterData.InputParameter inputParameter){
        view.showProgress();

        io.reactivex.disposables.Disposable disposable= RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData data) throws Exception {
                        // Progress is hidden before decryption, so it is cleared even when
                        // decryption returns null and the view gets no result.
                        view.hideProgress();
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(data);
                        if (decryptionData == null) {
                            return;
                        }
                        // The whole decrypted reply is handed to the view.
                        view.onDecryptionValidated(decryptionData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw "+throwable);
                        // Network failures and exceptions from the success consumer both arrive
                        // here after a log line.
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);

    }
}
