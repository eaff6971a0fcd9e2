package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.DecryptionListener;
import cn.quavero.XGWangYi.mvp.callback.IPrintParamsPresenter;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import f.a.v.a_2;
import f.a.v.b;

public class PrintParamsPresenter implements IPrintParamsPresenter {


    DecryptionListener view;

    a_2 disposables;

    public void attachView(DecryptionListener v) {
        view = v;
        // Calling attachView again replaces disposables, so earlier handles are not reached by
        // detachView.
        disposables = new a_2();
    }

    @Override
    public void detachView() {
        disposables.a();
    }

    /**
     * No showProgress call here. The decrypted data goes whole to onDecryptionResult, and a failed
     * request goes to error.
     */
    public void fetchParams(final HttpParameterData.InputParameter inputParameter, final int entrance) {
        // This encryptData call is separate from the one whose result is sent in the request.
        DebugLog.logInfo("  params  " + DataCipher.encryptData(inputParameter.toJson()));
        // request runs on the io scheduler, results come back on the main thread
        b b = RetrofitFactory.getInstance()
                .httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .b(f.a.a0.a_2.a())
                .a(io.reactivex.android.b.a_2.a())
                .a(
                        new f.a.x.e_2<HttpReturnData>() {
                            @Override
                            public void a(HttpReturnData httpReturnData) throws Exception {
                                HttpReturnData.DecryptionData ret = DataCipher.decryptData(httpReturnData);
                                // A null decryption result reaches no callback.
                                if (ret != null)
                                    view.onDecryptionResult(ret);
                            }
                        },
                        new f.a.x.e_2<Throwable>() {
                            @Override
                            public void a(Throwable throwable) throws Exception {

                                DebugLog.logInfo("throw " + throwable);
                                view.error(throwable);
                            }
                        }
                );

        disposables.b(b);
    }
}
