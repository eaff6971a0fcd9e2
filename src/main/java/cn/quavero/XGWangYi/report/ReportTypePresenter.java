/*
 * Runs three encrypted requests for a FeedbackListView and sends each decrypted reply to a
 * different callback on that view. attachView must run first. It stores the view and creates the
 * CompositeDisposable that every request adds its subscription to, so a request made before it
 * hits a null field. Each request turns the InputParameter into JSON and encrypts it with
 * DataCipher. It then sends the result through the shared RetrofitFactory instance on the IO
 * scheduler and handles the reply on the Android main thread. detachView disposes every
 * subscription added so far, so those requests no longer call the view.
 */
package cn.quavero.XGWangYi.report;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.mvp.contract.feedback.FeedbackListPresenter;
import cn.quavero.XGWangYi.mvp.contract.feedback.FeedbackListView;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.functions.Consumer;

public class ReportTypePresenter implements FeedbackListPresenter{
    /**
     * View that receives progress, results and errors; it is set only by attachView and read from
     * the main-thread callbacks.
     */
    FeedbackListView view;
    /**
     * Holds one Disposable per request; attachView creates a new, empty instance each time it
     * runs.
     */
    io.reactivex.disposables.CompositeDisposable disposables;


    public void attachView(FeedbackListView view) {
        this.view = view;
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    /**
     * Shows progress, then sends the request; a decrypted reply passes its code, result and
     * courseId to onFeedbackDeleted.
     */
    public void loadReportList(final HttpParameterData.InputParameter inputParameter) {
        view.showProgress();

        // httpRequest receives the encrypted JSON of inputParameter. subscribeOn moves the network
        // call off the main thread, and observeOn brings both consumers back to it so they may
        // touch the view.
        io.reactivex.disposables.Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData data) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(data);
                        // A null decryption ends the callback without any view call, so neither a
                        // result nor an error is reported.
                        if (decryptionData == null) {
                            return;
                        }
                        view.onFeedbackDeleted(decryptionData.code,decryptionData.result,decryptionData.courseId);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw " + throwable);
                        // RxJava also routes an exception thrown inside the success consumer here,
                        // so view.error covers decryption failures as well as network errors.
                        view.error(throwable);
                    }
                });
        // Registering the subscription lets detachView dispose it if the reply has not arrived
        // yet.
        disposables.add(disposable);
    }

    /**
     * Uses the same request path as loadReportList, but hands the whole decrypted object to
     * onFeedbackLoaded instead of single fields.
     */
    public void loadResult(final HttpParameterData.InputParameter inputParameter) {
        view.showProgress();

        io.reactivex.disposables.Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData data) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(data);
                        if (decryptionData == null) {
                            return;
                        }
                        view.onFeedbackLoaded(decryptionData);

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
     * Logs the plain JSON before it is encrypted, then forwards code, result, courseId and
     * courseName to onFeedbackSubmitted.
     */
    public void loadCourseDetail(final HttpParameterData.InputParameter inputParameter) {
        view.showProgress();
        DebugLog.logInfo("inputParameter  " + inputParameter.toJson());

        io.reactivex.disposables.Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData data) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(data);
                        if (decryptionData == null) {
                            return;
                        }
                        view.onFeedbackSubmitted(decryptionData.code, decryptionData.result,decryptionData.courseId,decryptionData.courseName);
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
     * clear() disposes every tracked request but keeps the container usable, so requests made
     * after this still subscribe and run.
     */
    @Override
    public void detachView() {
        disposables.clear();
    }

}
