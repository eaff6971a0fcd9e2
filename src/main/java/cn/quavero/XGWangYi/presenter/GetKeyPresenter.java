package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.CardGroup;
import cn.quavero.XGWangYi.callback.MemberListener;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import f.a.v.a_2;
import f.a.v.b;
import f.a.x.e_2;

/**
 * Presenter for the key request. attachView must run before requestKey or detachView, because view
 * and disposables are set only there and both are used without null checks.
 */
public class GetKeyPresenter implements CardGroup {
    MemberListener view;
    a_2 disposables;
    public void attachView(MemberListener view) {
        this.view = view;
        disposables = new a_2();
    }

    @Override
    public void detachView() {
        disposables.a();
    }

    /**
     * parameter is final so the success callback can read parameter.type. A null decrypted result
     * calls nothing on the view, so the progress shown here is not dismissed on that path.
     */
    public void requestKey(final HttpParameterData.InputParameter parameter) {
        view.showProgress();

        DebugLog.logInfo(">>>>  " + DataCipher.encryptData(parameter.toJson()));

        final b disposable =   RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
                .b(f.a.a0.a_2.a())
                .a(io.reactivex.android.b.a_2.a())
                .a(new e_2<HttpReturnData>() {
                    @Override
                    public void a(HttpReturnData httpResult) throws Exception {

                        HttpReturnData.DecryptionData result = DataCipher.decryptData(httpResult);
                        if (result!=null) {
                            view.onMemberAdded(parameter.type,result.code,result.result, result.userInfo);
                        }

                    }
                }, new e_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        DebugLog.logMessage("getKey throwable:" + throwable);
                        view.error(throwable);
                    }
                });
        // Stored in the same disposables object that detachView calls a() on.
        disposables.b(disposable);

    }
}
