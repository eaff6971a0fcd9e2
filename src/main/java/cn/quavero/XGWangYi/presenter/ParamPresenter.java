package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.mvp.callback.IntStringGrantListener;
import cn.quavero.XGWangYi.mvp.callback.ParamListenerHolder;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import f.a.v.a_2;
import f.a.v.b;
import f.a.x.e_2;

/**
 * view and disposables are both null until attachView runs, and detachView and submitParams use
 * them unguarded.
 */
public class ParamPresenter implements ParamListenerHolder {

    IntStringGrantListener view;
    a_2 disposables;


    public void attachView(IntStringGrantListener view) {
        this.view = view;
        disposables = new a_2();
    }

    @Override
    public void detachView() {
        disposables.a();
    }
    /**
     * Only code and result reach onIntStringGranted. A null decrypted result calls nothing, so
     * showProgress is not followed by any view call on that path.
     */
    public void submitParams(HttpParameterData.InputParameter parameter) {
        view.showProgress();
        DebugLog.logInfo("  patams   " + parameter.toJson());
        final b disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
                .b(f.a.a0.a_2.a())
                .a(io.reactivex.android.b.a_2.a())
                .a(new e_2<HttpReturnData>() {
                    @Override
                    public void a(HttpReturnData httpResult) throws Exception {
                        HttpReturnData.DecryptionData result = DataCipher.decryptData(httpResult);
                        if (result != null) {
                            view.onIntStringGranted(result.code,result.result);


                        }


                    }
                }, new e_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw " + throwable);
                        view.error(throwable);
                    }
                });
        // Kept in disposables so that detachView's a() call reaches it.
        disposables.b(disposable);
    }

}
