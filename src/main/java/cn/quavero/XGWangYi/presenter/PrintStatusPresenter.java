package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.mvp.callback.PrintJobListener;
import cn.quavero.XGWangYi.mvp.callback.ReplyGroup;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import f.a.v.a_2;
import f.a.v.b;

public class PrintStatusPresenter implements ReplyGroup {


    PrintJobListener view;

    a_2 disposables;

    public void attachView(PrintJobListener v) {
        view = v;
        // A second attachView replaces disposables, so handles added earlier are not reached by
        // detachView.
        disposables = new a_2();
    }

    @Override
    public void detachView() {
        disposables.a();
    }

    /**
     * Shows progress, then passes the whole decrypted response to onPrintJobFinished. Needs
     * attachView first.
     */
    public void fetchPrintStatus(final HttpParameterData.InputParameter inputParameter) {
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
                                // view is read when the response arrives, so a listener set by a
                                // later attachView receives it.
                                HttpReturnData.DecryptionData ret = DataCipher.decryptData(httpReturnData);
                                // A null decryption result produces neither onPrintJobFinished nor
                                // error.
                                if (ret != null)
                                    view.onPrintJobFinished(ret);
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
