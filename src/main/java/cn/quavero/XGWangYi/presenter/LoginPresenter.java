package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.mvp.callback.UserIntEventListener;
import cn.quavero.XGWangYi.mvp.callback.UserIntHolder;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import f.a.v.a_2;
import f.a.v.b;
import f.a.x.e_2;

/**
 * attachView must come before login or detachView, because view and disposables are null until
 * then.
 */
public class LoginPresenter implements UserIntHolder {
    UserIntEventListener view;
    a_2 disposables;

    public void attachView(UserIntEventListener view) {
        this.view = view;
        disposables = new a_2();
    }

    @Override
    public void detachView() {
        disposables.a();
    }

    /**
     * parameter is final so the success callback can send parameter.type back with code, result
     * and userInfo. A null decrypted result calls nothing, and errors reach only view.error, so
     * neither path undoes showProgress.
     */
    public void login(final HttpParameterData.InputParameter parameter) {
        view.showProgress();


        DebugLog.logInfo(" params -----  " + parameter.toJson());
        DebugLog.logInfo(" params  " + DataCipher.encryptData(parameter.toJson()));

        final b disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
                .b(f.a.a0.a_2.a())
                .a(io.reactivex.android.b.a_2.a())
                .a(new e_2<HttpReturnData>() {
                    @Override
                    public void a(HttpReturnData httpResult) throws Exception {

                        HttpReturnData.DecryptionData result = DataCipher.decryptData(httpResult);
                        if (result != null) {
                            view.onUserIntEvent(parameter.type, result.code,result.result, result.userInfo);
                        }

                    }
                }, new e_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        DebugLog.logMessage("getKey throwable:" + throwable);
                        view.error(throwable);
                    }
                });

        // Kept in disposables so that detachView's a() call reaches this request too.
        disposables.b(disposable);

    }


}
