package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.mvp.callback.ChipGroup;
import cn.quavero.XGWangYi.mvp.callback.StatusListener;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import f.a.v.a_2;
import f.a.v.b;

/**
 * Presenter for the content request. attachView must run before fetchContent or detachView,
 * because view and disposables stay null until then.
 */
public class ContentPresenter implements ChipGroup {

    StatusListener view;

    a_2 disposables;

    public void attachView(StatusListener v) {
        view = v;
        // A second attachView replaces disposables, so handles added before it are not reached by
        // a later detachView.
        disposables = new a_2();
    }

    @Override
    public void detachView() {
        disposables.a();
    }

    /**
     * Shows progress, then sends inputParameter as JSON encrypted by DataCipher. The decrypted
     * code and result go to onStatusChanged.
     */
    public void fetchContent(final HttpParameterData.InputParameter inputParameter) {
        view.showProgress();
        DebugLog.logInfo("  patams   " + inputParameter.toJson());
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
                                // If decryption yields null, the listener gets no callback at all,
                                // neither onStatusChanged nor error.
                                if (ret != null)
                                    view.onStatusChanged(ret.code, ret.result);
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
