/*
 * Loads report types and submits a report for a ReportResultListener. Each time it shows progress
 * and sends the encrypted JSON of the given InputParameter through RetrofitFactory on the IO
 * scheduler. On the main thread it passes the decrypted reply to reportListResult or
 * addReportResult. attachView must run before either method to set the view and the
 * CompositeDisposable that both register with; detachView disposes any request still pending.
 */
package cn.quavero.XGWangYi.user;

import cn.quavero.XGWangYi.callback.ReportResultHolder;
import cn.quavero.XGWangYi.callback.ReportResultListener;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.functions.Consumer;

public class ReportPresenter implements ReportResultHolder {
    ReportResultListener view;
    io.reactivex.disposables.CompositeDisposable disposables;

    public void attachView(ReportResultListener view) {
        this.view = view;
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    // 【举报类型】接口
    public void loadReportList(final HttpParameterData.InputParameter inputParameter) {
        // Logs the unencrypted request JSON before progress is shown.
        DebugLog.logMessage("举报类型接口：" + inputParameter.toJson());
        view.showProgress();

        io.reactivex.disposables.Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData data) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(data);
                        DebugLog.logMessage("举报类型接口：" + decryptionData.toJson());
                        if (decryptionData == null) {
                            return;
                        }
                        // The full decrypted reply is passed on, so the view does any field checks
                        // itself.
                        view.reportListResult(decryptionData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw " + throwable);
                        // Any exception from the success consumer ends up here, as do network
                        // errors.
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);
    }

    // 【addReport】接口
    public void addReport(final HttpParameterData.InputParameter inputParameter) {
        // Same path as loadReportList, with a different log tag and view callback.
        DebugLog.logMessage("addReport举报类型接口：" + inputParameter.toJson());
        view.showProgress();

        io.reactivex.disposables.Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData data) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(data);
                        DebugLog.logMessage("addReportResult举报类型接口：" + decryptionData.toJson());
                        if (decryptionData == null) {
                            return;
                        }
                        // Submission replies go whole to addReportResult.
                        view.addReportResult(decryptionData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw " + throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Cancels pending list and submit requests together, since they share one container.
     */
    @Override
    public void detachView() {
        disposables.clear();
    }
}
