package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.mvp.callback.CalendarGroup;
import cn.quavero.XGWangYi.mvp.callback.ShareListener;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import f.a.v.a_2;
import f.a.v.b;
import f.a.x.e_2;

/**
 * view and disposables are set only by attachView, which must run before addCustomPic.
 */
public class AddCustomPicPresenter implements CalendarGroup {
    ShareListener view;
    a_2 disposables;

    public void attachView(ShareListener view) {
        this.view = view;
        disposables = new a_2();
    }

    public void addCustomPic(final HttpParameterData.InputParameter parameter) {
        view.showProgress();
        DebugLog.logMessage("addCustomPic:" + parameter.toJson());
        b disposables2 = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
                .b(f.a.a0.a_2.a())
                .a(io.reactivex.android.b.a_2.a())
                .a(new e_2<HttpReturnData>() {
                    @Override
                    public void a(HttpReturnData httpResult) throws Exception {
                        HttpReturnData.DecryptionData result = DataCipher.decryptData(httpResult);
                        // hideProgress runs before the null check, so the indicator is dismissed
                        // even when decryption yields null and onShared is skipped. The error path
                        // calls only view.error.
                        view.hideProgress();
                        if (null != result) {
                            DebugLog.logMessage("addCustomPicResult:" + result.toJson());
                            view.onShared(result);

                        }

                    }
                }, new e_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        DebugLog.logMessage("throw " + throwable);
                        view.error(throwable);
                    }
                });

        // Stored in the disposables object created by the latest attachView.
        disposables.b(disposables2);


    }
}
