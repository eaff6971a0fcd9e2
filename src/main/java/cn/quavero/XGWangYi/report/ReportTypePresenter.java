package cn.quavero.XGWangYi.report;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.mvp.contract.feedback.FeedbackListPresenter;
import cn.quavero.XGWangYi.mvp.contract.feedback.FeedbackListView;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import f.a.x.e_2;

/**
 * Presenter for a FeedbackListView. The three requests share one pipeline and differ only in which
 * view callback receives the decrypted reply and which fields it gets.
 */
public class ReportTypePresenter implements FeedbackListPresenter{
    FeedbackListView view;
    f.a.v.a_2 disposables;


    /**
     * Must run before any load method, because view and disposables are assigned only here;
     * calling a load method first throws NullPointerException. Each call replaces disposables, so
     * requests registered before a re-attach are no longer reachable through detachView.
     */
    public void attachView(FeedbackListView view) {
        this.view = view;
        disposables = new f.a.v.a_2();
    }

    public void loadReportList(final HttpParameterData.InputParameter inputParameter) {
        view.showProgress();

        // The input is serialized to JSON and passed through DataCipher.encryptData before
        // sending. The reply is passed through DataCipher.decryptData before the view sees it.
        f.a.v.b disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .b(f.a.a0.a_2.a())
                .a(io.reactivex.android.b.a_2.a())
                .a(new e_2<HttpReturnData>() {
                    @Override
                    public void a(HttpReturnData data) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(data);
                        // A null decryption ends the handler without any view call, so after
                        // showProgress the view receives neither a result nor an error.
                        if (decryptionData == null) {
                            return;
                        }
                        // Only code, result and courseId are forwarded; other fields of the
                        // decrypted reply are dropped.
                        view.onFeedbackDeleted(decryptionData.code,decryptionData.result,decryptionData.courseId);
                    }
                }, new e_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw " + throwable);
                        // Request failures arrive here instead of in the success handler, and are
                        // logged before being passed to the view.
                        view.error(throwable);
                    }
                });
        // Registering the handle ties this request to detachView, which acts on the same
        // disposables.
        disposables.b(disposable);
    }

    public void loadResult(final HttpParameterData.InputParameter inputParameter) {
        view.showProgress();

        f.a.v.b disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .b(f.a.a0.a_2.a())
                .a(io.reactivex.android.b.a_2.a())
                .a(new e_2<HttpReturnData>() {
                    @Override
                    public void a(HttpReturnData data) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(data);
                        if (decryptionData == null) {
                            return;
                        }
                        view.onFeedbackLoaded(decryptionData);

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

    public void loadCourseDetail(final HttpParameterData.InputParameter inputParameter) {
        view.showProgress();
        // Logs the plain JSON before it is encrypted.
        DebugLog.logInfo("inputParameter  " + inputParameter.toJson());

        f.a.v.b disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .b(f.a.a0.a_2.a())
                .a(io.reactivex.android.b.a_2.a())
                .a(new e_2<HttpReturnData>() {
                    @Override
                    public void a(HttpReturnData data) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(data);
                        if (decryptionData == null) {
                            return;
                        }
                        // Unlike loadReportList, this also forwards courseName.
                        view.onFeedbackSubmitted(decryptionData.code, decryptionData.result,decryptionData.courseId,decryptionData.courseName);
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
    @Override
    public void detachView() {
        disposables.a();
    }

}
