/*
 * Sends an encrypted request for a NoteListener view and returns the decrypted reply together with
 * a string value supplied by the caller. attachView sets the view and a new CompositeDisposable,
 * and getDataWithParam depends on both. The reply is handled on the main thread, where only
 * non-null decrypted data reaches onNoteSaved and failures go to view.error. detachView disposes
 * the container, so calls made after it need a new attachView.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.NoteListener;
import cn.quavero.XGWangYi.callback.ProfileGroup;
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

public class ParameterizedPresenter implements ProfileGroup {

    CompositeDisposable disposables;
    NoteListener view;


    /**
     * Sends the request and passes the result on together with the given value.
     */
    public void getDataWithParam(final HttpParameterData.InputParameter parameter, final String value) {
        // Progress is shown here; neither consumer below calls hideProgress.
        view.showProgress();
        Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(final HttpReturnData mHttpReturnData) throws Exception {

                        final HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(mHttpReturnData);
                        if (mDecryptionData != null) {
                            // value is captured when the call is made and handed back unchanged,
                            // so getDataWithParam(p, "42") ends in onNoteSaved(data, "42"), which
                            // lets the view tell which call the data belongs to.
                            view.onNoteSaved(mDecryptionData, value);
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


    public void attachView(NoteListener view) {
        this.view = view;
        this.disposables = new CompositeDisposable();
    }


    @Override
    public void detachView() {
        // Cancels all pending requests; the container stays disposed until the next attachView.
        disposables.dispose();
    }
}
