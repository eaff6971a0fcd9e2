/*
 * Sends a caller-built key request for a MemberListener and reports the outcome through
 * onMemberAdded. attachView stores the view and creates the CompositeDisposable. requestKey shows
 * progress, logs and encrypts the parameter JSON, runs the request on the IO scheduler and
 * delivers on the main thread. detachView clears pending requests.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.CardGroup;
import cn.quavero.XGWangYi.callback.MemberListener;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class GetKeyPresenter implements CardGroup {
    MemberListener view;
    CompositeDisposable disposables;
    public void attachView(MemberListener view) {
        this.view = view;
        disposables = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        disposables.clear();
    }

    /**
     * parameter is final because the success callback reads parameter.type. That field is read
     * when the reply arrives, so changing it on the same object before then changes what the view
     * receives.
     */
    public void requestKey(final HttpParameterData.InputParameter parameter) {
        view.showProgress();

        DebugLog.logInfo(">>>>  " + DataCipher.encryptData(parameter.toJson()));

        final Disposable disposable =   RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpResult) throws Exception {

                        HttpReturnData.DecryptionData result = DataCipher.decryptData(httpResult);
                        if (result!=null) {
                            // Besides the server's code, result and userInfo, the view gets back
                            // the request's own type, so one listener can tell which kind of
                            // request replied.
                            view.onMemberAdded(parameter.type,result.code,result.result, result.userInfo);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("getKey throwable:" + throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);

    }
}
