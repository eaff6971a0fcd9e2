/*
 * Sends an encrypted delete request for a StringEventListener view and reports the server's code
 * and result strings back to it. attachView sets the view and a new CompositeDisposable, and
 * deleteMaterial needs both. The reply is decrypted on the main thread, and only a non-null result
 * reaches onStringEvent, while failures go to view.error. detachView disposes the container, so
 * requests made later are cancelled at once unless attachView runs again.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.StringEventListener;
import cn.quavero.XGWangYi.callback.StringKeyedHolder;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class MaterialPresenter implements StringKeyedHolder {

    CompositeDisposable disposables;
    StringEventListener view;

    public void attachView(StringEventListener view) {
        this.view = view;
        this.disposables = new CompositeDisposable();
    }


    @Override
    public void detachView() {
        // After dispose(), the container rejects new work by disposing it immediately; a new
        // attachView creates a usable one.
        disposables.dispose();
    }


    /**
     * 删除素材库
     */
    public void deleteMaterial(final HttpParameterData.InputParameter parameter) {
        // Progress is shown here, and neither consumer below calls hideProgress.
        view.showProgress();
        // Serializes and encrypts the parameter a second time only for this log line, so the log
        // shows the encrypted form rather than the JSON.
        DebugLog.logInfo("delete  mateial" + "  " + DataCipher.encryptData(parameter.toJson()));
        Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(final HttpReturnData mHttpReturnData) throws Exception {
                        final HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(mHttpReturnData);
                        DebugLog.logInfo("   deleteMaterialResult" + "  " + mDecryptionData);
                        if (mDecryptionData != null) {
                            // Only the code and result fields of the decrypted reply are passed
                            // on, not the whole object.
                            view.onStringEvent( mDecryptionData.code, mDecryptionData.result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw " + throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);
    }
}
