package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.mvp.callback.DecryptionLinkListener;
import cn.quavero.XGWangYi.mvp.callback.IOrderPresenter;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import f.a.v.a_2;
import f.a.v.b;

public class OrderPresenter implements IOrderPresenter{

    DecryptionLinkListener view;

    a_2 disposables;

    public void attachView(DecryptionLinkListener v) {
        view = v;
        // A repeated attachView replaces disposables, so earlier handles are not reached by
        // detachView.
        disposables = new a_2();
    }

    @Override
    public void detachView() {
        // Calling this before attachView throws NullPointerException, because disposables is null
        // until then.
        disposables.a();
    }

    /**
     * Shows progress, then passes the decrypted response to onDecryptionLinked, or the failure to
     * error.
     */
    public void fetchOrder(final HttpParameterData.InputParameter inputParameter) {
        view.showProgress();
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
                                // A null decryption result produces no callback, so the progress
                                // shown above is not ended here.
                                if (ret != null)
                                    view.onDecryptionLinked(ret);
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
