package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.mvp.callback.ReportHolder;
import cn.quavero.XGWangYi.mvp.callback.ReportListener;
import cn.quavero.XGWangYi.utils.DataCipher;
import cn.quavero.XGWangYi.utils.DebugLog;

import f.a.v.a_2;
import f.a.v.b;
import f.a.x.e_2;

/**
 * Three request methods each call showProgress, then unpack the decrypted reply differently for
 * ReportListener.
 */
public class ClassifyPresenter implements ReportHolder {

    ReportListener view;
    a_2 subscriptions;

    public ClassifyPresenter() {
    }

    /**
     * Call this before any request method, because view and subscriptions start out null.
     */
    public void setView(ReportListener reportListener) {
        this.view = reportListener;
        this.subscriptions = new a_2();
    }


    /**
     * Neither path here calls hideProgress, which is also true of the other two request methods.
     */
    public void requestClassify(HttpParameterData.InputParameter inputParameter) {
        view.showProgress();

        b s = RetrofitFactory.getInstance()
                .httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .b(f.a.a0.a_2.a())
                .a(io.reactivex.android.b.a_2.a())
                .a(new e_2<HttpReturnData>() {
                    @Override
                    public void a(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(httpReturnData);
                        if (decryptionData != null) {
                            // Passes four fields rather than the whole reply, in the order code,
                            // result, classifyId, classifyType.
                            view.onReportCounted(decryptionData.code, decryptionData.result,

                                    decryptionData.classifyId, decryptionData.classifyType);
                        }

                    }
                }, new e_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw " + throwable);
                        view.error(throwable);

                    }
                });
        subscriptions.b(s);

    }

    /**
     * Unlike the other two methods, this one passes the whole decrypted reply to onReportHandled.
     */
    public void requestParamData(final HttpParameterData.InputParameter inputParameter) {
        DebugLog.logInfo(" param   " + inputParameter.toJson());
        view.showProgress();
        b s = RetrofitFactory.getInstance()
                .httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .b(f.a.a0.a_2.a())
                .a(io.reactivex.android.b.a_2.a())
                .a(new e_2<HttpReturnData>() {
                    @Override
                    public void a(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(httpReturnData);
                        if (decryptionData != null) {
                            view.onReportHandled(decryptionData);
                        }
                    }
                }, new e_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw " + throwable);
                        view.error(throwable);

                    }
                });
        subscriptions.b(s);

    }



    @Override
    public void detachView() {
        subscriptions.a();

    }

    public void requestClassifyName(HttpParameterData.InputParameter inputParameter) {
        view.showProgress();
        // The logged value comes from its own encryptData call, and the request encrypts again.
        DebugLog.logInfo("params " + DataCipher.encryptData(inputParameter.toJson()));

        b s = RetrofitFactory.getInstance()
                .httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .b(f.a.a0.a_2.a())
                .a(io.reactivex.android.b.a_2.a())
                .a(new e_2<HttpReturnData>() {
                    @Override
                    public void a(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(httpReturnData);
                        if (decryptionData != null) {
                            // The order here differs from onReportCounted: code, classifyType,
                            // classifyId, classifyName, result. Keep it in step with the listener
                            // signature.
                            view.onReportFields(decryptionData.code, decryptionData.classifyType,
                                    decryptionData.classifyId, decryptionData.classifyName, decryptionData.result);
                        }
                    }
                }, new e_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw " + throwable);
                        // On failure only view.error runs, and a null decryption on success
                        // reports nothing at all.
                        view.error(throwable);

                    }
                });
        subscriptions.b(s);

    }
}
