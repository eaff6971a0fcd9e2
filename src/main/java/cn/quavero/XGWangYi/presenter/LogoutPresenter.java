package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.mvp.callback.IntStringHitListener;
import cn.quavero.XGWangYi.mvp.callback.LogoutListenerHolder;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import f.a.v.a_2;
import f.a.v.b;
import f.a.x.e_2;

/**
 * attachView must run before logout, because view and disposables are used without null checks.
 */
public class LogoutPresenter implements LogoutListenerHolder {
    IntStringHitListener view;
    a_2 disposables;

    public void attachView(IntStringHitListener view) {
        this.view = view;
        disposables = new a_2();
    }

    /**
     * The view receives only code and result, through onIntStringHit. A null decrypted result
     * triggers no callback, so nothing follows showProgress on that path.
     */
    public void logout(final HttpParameterData.InputParameter parameter) {
        DebugLog.logInfo(" logout   " + parameter.toJson());
        view.showProgress();
        final b disposable =     RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
                .b(f.a.a0.a_2.a())
                .a(io.reactivex.android.b.a_2.a())
                .a(new e_2<HttpReturnData>() {
                    @Override
                    public void a(HttpReturnData httpResult) throws Exception {
                        HttpReturnData.DecryptionData result = DataCipher.decryptData(httpResult);
                        if (result != null) {
                            view.onIntStringHit(result.code,result.result);
                        }
                    }
                }, new e_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw " + throwable);
                        view.error(throwable);
                    }
                });
        // Kept in the disposables object created by attachView.
        disposables.b(disposable);
    }
}
