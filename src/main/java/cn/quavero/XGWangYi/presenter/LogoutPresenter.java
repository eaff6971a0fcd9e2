/*
 * Sends a caller-built logout request and reports the decoded code and result to an
 * IntStringHitListener through onIntStringHit. attachView must run before logout, because it sets
 * the view and creates the CompositeDisposable that the subscription is added to. The request runs
 * on the IO scheduler, and its reply is decoded on the main thread.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.IntStringHitListener;
import cn.quavero.XGWangYi.mvp.callback.LogoutListenerHolder;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class LogoutPresenter implements LogoutListenerHolder {
    IntStringHitListener view;
    CompositeDisposable disposables;

    public void attachView(IntStringHitListener view) {
        this.view = view;
        disposables = new CompositeDisposable();
    }

    /**
     * Progress is shown before sending. The success path passes code and result on only when the
     * reply decodes to non-null, while a failure is logged and goes to error.
     */
    public void logout(final HttpParameterData.InputParameter parameter) {
        DebugLog.logInfo(" logout   " + parameter.toJson());
        view.showProgress();
        final Disposable disposable =     RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpResult) throws Exception {
                        HttpReturnData.DecryptionData result = DataCipher.decryptData(httpResult);
                        if (result != null) {
                            view.onIntStringHit(result.code,result.result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw " + throwable);
                        view.error(throwable);
                    }
                });
        // Adding the subscription to the container created by attachView ties its lifetime to that
        // container rather than to this method.
        disposables.add(disposable);
    }
}
