package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.mvp.callback.DecryptionUpdateListener;
import cn.quavero.XGWangYi.mvp.callback.IResultPresenter;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DataCipher;

import f.a.v.a_2;
import f.a.v.b;

/**
 * attachView is declared below but must have run first, because fetchResult dereferences both
 * disposables and view.
 */
public class ResultPresenter implements IResultPresenter {


    DecryptionUpdateListener view;

    a_2 disposables;


    /**
     * No progress call and no logging here. Failures go straight to view.error.
     */
    public void fetchResult(final HttpParameterData.InputParameter inputParameter) {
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
                                // A null decryption result ends the request without any callback.
                                if (ret != null)
                                    view.onDecryptionUpdate(ret);
                            }
                        },
                        new f.a.x.e_2<Throwable>() {
                            @Override
                            public void a(Throwable throwable) throws Exception {

                                view.error(throwable);
                            }
                        }
                );
        disposables.b(b);
    }

    public void attachView(DecryptionUpdateListener v) {
        view = v;
        // A repeated attachView swaps in a new disposables, so earlier handles are not reached by
        // detachView.
        disposables = new a_2();
    }

    @Override
    public void detachView() {
        disposables.a();
    }
}
