package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.mvp.callback.AlertGroup;
import cn.quavero.XGWangYi.mvp.callback.RankListener;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import f.a.v.a_2;
import f.a.v.b;
import f.a.x.e_2;

/**
 * attachView must run before getAcademicShare or detachView, because both fields are assigned only
 * there.
 */
public class AcademicSharePresenter implements AlertGroup {
    RankListener view;
    a_2 disposables;
    public void attachView(RankListener view) {
        this.view = view;
        disposables = new a_2();
    }

    @Override
    public void detachView() {
        disposables.a();
    }

    /**
     * A new request is built on each call from userId and token, and showProgress runs only after
     * it is filled. onRankLoaded takes the model first and the code second. A null decrypted
     * result calls nothing.
     */
    public void getAcademicShare(String userId,String token) {
        HttpParameterData.InputParameter parameter = new HttpParameterData.InputParameter();
        parameter.datatype = "GetAcademicAnalysisShare";
        parameter.token =token;
        parameter.userId = userId;
        view.showProgress();

        final b disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
                .b(f.a.a0.a_2.a())
                .a(io.reactivex.android.b.a_2.a())
                .a(new e_2<HttpReturnData>() {
                    @Override
                    public void a(HttpReturnData httpResult) throws Exception {
                        HttpReturnData.DecryptionData result = DataCipher.decryptData(httpResult);
                        if (result!=null) {
                            view.onRankLoaded(result.shareRankModel, result.code);
                        }
                    }
                }, new e_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw " + throwable);
                        view.error(throwable);
                    }
                });
        // Stored in the same disposables object that detachView calls a() on.
        disposables.b(disposable);
    }
}
