package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.mvp.callback.DecryptionJobHolder;
import cn.quavero.XGWangYi.mvp.callback.DecryptionJobListener;
import cn.quavero.XGWangYi.utils.DataCipher;
import cn.quavero.XGWangYi.utils.DebugLog;

import f.a.v.a_2;
import f.a.v.b;
import f.a.x.e_2;

/**
 * Sends an encrypted request and delivers the decrypted reply to onDecryptionJob.
 */
public class InputRequestPresenter implements DecryptionJobHolder {

    DecryptionJobListener view;
    a_2 subscriptions;

    public InputRequestPresenter() {
    }

    /**
     * Must come before requestInput, because both fields are assigned only here.
     */
    public void setView(DecryptionJobListener view) {
        this.view = view;
        this.subscriptions = new a_2();
    }



    public void requestInput(HttpParameterData.InputParameter inputParameter) {
        view.showProgress();
        // Logs the plain JSON before that same JSON is encrypted for the request.
        DebugLog.logMessage("inputParameter:" + inputParameter.toJson());


        b subscription1 = RetrofitFactory.getInstance()
                .httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .b(f.a.a0.a_2.a())
                .a(io.reactivex.android.b.a_2.a())
                .a(new e_2<HttpReturnData>() {
                    @Override
                    public void a(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(httpReturnData);
                        // On a null decryption, nothing reaches the listener and hideProgress is
                        // not called on this path.
                        if (decryptionData != null) {
                            view.onDecryptionJob(decryptionData);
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
