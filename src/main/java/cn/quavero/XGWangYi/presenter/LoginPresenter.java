/*
 * Runs a login request built by the caller and reports the outcome to a UserIntEventListener
 * through onUserIntEvent. attachView must come first, since it sets the view and creates the
 * CompositeDisposable. login shows progress, logs the request, encrypts it with DataCipher and
 * sends it on the IO scheduler. detachView clears whatever is still pending.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.UserIntEventListener;
import cn.quavero.XGWangYi.callback.UserIntHolder;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class LoginPresenter implements UserIntHolder {
    UserIntEventListener view;
    CompositeDisposable disposables;

    public void attachView(UserIntEventListener view) {
        this.view = view;
        disposables = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        disposables.clear();
    }

    /**
     * parameter is final so the callback can read parameter.type when the reply arrives, not when
     * the request was sent. A later change to that field on the same object reaches the view.
     */
    public void login(final HttpParameterData.InputParameter parameter) {
        view.showProgress();


        // Both the plain JSON and its encrypted form are logged, and the parameter is encrypted
        // once more for the request itself.
        DebugLog.logInfo(" params -----  " + parameter.toJson());
        DebugLog.logInfo(" params  " + DataCipher.encryptData(parameter.toJson()));

        final Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpResult) throws Exception {

                        HttpReturnData.DecryptionData result = DataCipher.decryptData(httpResult);
                        if (result != null) {
                            // Only a non-null decode result reaches onUserIntEvent, together with
                            // the request type, code, result and userInfo.
                            view.onUserIntEvent(parameter.type, result.code,result.result, result.userInfo);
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
