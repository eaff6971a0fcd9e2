package cn.quavero.XGWangYi.user;

import cn.quavero.XGWangYi.mvp.contract.DecryptionValidateListener;
import cn.quavero.XGWangYi.mvp.contract.DraftListenerHolder;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import f.a.x.e_2;

/**
 * Single-request presenter that hands decrypted replies to onDecryptionValidated.
 */
public class DraftPresenter implements DraftListenerHolder{
    DecryptionValidateListener view;
    f.a.v.a_2 disposables;

    /**
     * Required before fetchData, because view and disposables stay null until then.
     */
    public void attachView(DecryptionValidateListener view){
        this.view=view;
        disposables=new f.a.v.a_2();
    }

    public void fetchData(final HttpParameterData.InputParameter inputParameter){
        view.showProgress();

        f.a.v.b disposable= RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .b(f.a.a0.a_2.a())
                .a(io.reactivex.android.b.a_2.a())
                .a(new e_2<HttpReturnData>() {
                    @Override
                    public void a(HttpReturnData data) throws Exception {
                        // Runs before decryption, so a null result, which returns early, still
                        // hides the progress.
                        view.hideProgress();
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(data);
                        if (decryptionData == null) {
                            return;
                        }
                        view.onDecryptionValidated(decryptionData);
                    }
                }, new e_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw "+throwable);
                        // The failure path calls view.error without calling hideProgress.
                        view.error(throwable);
                    }
                });
        disposables.b(disposable);

    }
}
