package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.mvp.callback.DecryptionEventListener;
import cn.quavero.XGWangYi.mvp.callback.DecryptionHolder;
import cn.quavero.XGWangYi.utils.DataCipher;
import cn.quavero.XGWangYi.utils.DebugLog;

import f.a.v.a_2;
import f.a.v.b;
import f.a.x.e_2;

/**
 * Sends one encrypted request per call and passes the decrypted reply to the listener given in
 * setView.
 */
public class DataRequestPresenter implements DecryptionHolder {

    DecryptionEventListener view;
    a_2 subscriptions;

    public DataRequestPresenter() {
    }

    /**
     * Must run before requestData, because view and subscriptions are assigned only here and start
     * out null.
     */
    public void setView(DecryptionEventListener view) {
        this.view = view;
        this.subscriptions = new a_2();
    }



    @Override
    public void detachView() {
        subscriptions.a();

    }

    public void requestData(HttpParameterData.InputParameter inputParameter) {
        view.showProgress();
        // encryptData runs a second time below for the request itself.
        DebugLog.logInfo("  pa " + DataCipher.encryptData(inputParameter.toJson()));
        b subscription1 = RetrofitFactory.getInstance()
                .httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .b(f.a.a0.a_2.a())
                .a(io.reactivex.android.b.a_2.a())
                .a(new e_2<HttpReturnData>() {
                    @Override
                    public void a(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(httpReturnData);
                        // A null decryption result is dropped, and the listener gets neither a
                        // result nor an error.
                        if (decryptionData != null) {
                            view.onDecryptionResult(decryptionData);
                        }

                    }
                }, new e_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw " + throwable);
                        view.error(throwable);
                    }
                });
        subscriptions.b(subscription1);



    }
}
