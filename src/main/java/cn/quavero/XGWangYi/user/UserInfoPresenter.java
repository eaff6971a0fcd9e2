package cn.quavero.XGWangYi.user;

import cn.quavero.XGWangYi.mvp.contract.BannerGroup;
import cn.quavero.XGWangYi.mvp.contract.DraftListener;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import f.a.x.e_2;

/**
 * Presenter for user info and drafts. Results go to a DraftListener.
 */
public class UserInfoPresenter implements BannerGroup {
    DraftListener view;
    f.a.v.a_2 disposables;

    /**
     * Must run before getUserInfo or getMyDraft, which both use view and disposables.
     */
    public void attachView(DraftListener view) {
        this.view = view;
        disposables = new f.a.v.a_2();
    }

    // 【getUserInfo】接口
    public void getUserInfo(final HttpParameterData.InputParameter inputParameter) {
        DebugLog.logMessage("getUserInfo接口：" + inputParameter.toJson());
        view.showProgress();

        f.a.v.b disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .b(f.a.a0.a_2.a())
                .a(io.reactivex.android.b.a_2.a())
                .a(new e_2<HttpReturnData>() {
                    @Override
                    public void a(HttpReturnData data) throws Exception {

                        // Hidden before decrypting, so the progress indicator is cleared even when
                        // decryption returns null and the handler exits early.
                        view.hideProgress();
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(data);
                        if (decryptionData == null) {
                            return;
                        }
                        // Reached only with non-null decrypted data.
                        view.userResult(decryptionData);

                    }
                }, new e_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw " + throwable);
                        // The failure path calls only view.error, so any progress cleanup on
                        // failure is left to the view.
                        view.error(throwable);
                    }
                });
        disposables.b(disposable);
    }

    // 【我的草稿】接口
    public void getMyDraft(final HttpParameterData.InputParameter inputParameter) {
        view.showProgress();

        f.a.v.b disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .b(f.a.a0.a_2.a())
                .a(io.reactivex.android.b.a_2.a())
                .a(new e_2<HttpReturnData>() {
                    @Override
                    public void a(HttpReturnData data) throws Exception {
                        // Same order as in getUserInfo: progress is hidden first, so a null
                        // decryption still clears it.
                        view.hideProgress();
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(data);
                        if (decryptionData == null) {
                            return;
                        }
                        view.myDraftResult(decryptionData);


                    }
                }, new e_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw " + throwable);
                        view.error(throwable);
                    }
                });
        disposables.b(disposable);
    }

}
