/*
 * Sends a caller-built parameter object and reports the decrypted reply's code and result to the
 * attached SubmitListener. attachView must run first to set the view and the CompositeDisposable
 * that submit adds its subscription to.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.ScheduleGroup;
import cn.quavero.XGWangYi.callback.SubmitListener;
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

public class SubmitPresenter implements ScheduleGroup {
    SubmitListener view;
    CompositeDisposable disposable;

    public void attachView(SubmitListener view) {
        this.view = view;
        this.disposable = new CompositeDisposable();
    }

    public void submit(HttpParameterData.InputParameter inputParameter){
        // Progress starts before encryption; the outcome arrives later through onSubmitted or
        // error on the main thread.
        view.showProgress();
        // This log line encrypts the JSON once, and the request below encrypts it again.
        DebugLog.logInfo("  "+ DataCipher.encryptData(inputParameter.toJson()));
        Disposable disposable;
        disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData returnData) throws Exception {
                        HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(returnData);
                        if (mDecryptionData != null) {
                            // Only code and result are forwarded; a null decryption result sends
                            // nothing to the view.
                            view.onSubmitted(mDecryptionData.code,mDecryptionData.result );
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw "+throwable);
                        view.error(throwable);
                    }
                });
        this.disposable.add(disposable);
    }
}
