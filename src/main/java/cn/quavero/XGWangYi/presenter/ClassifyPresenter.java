/*
 * Runs classification-related requests for a ReportListener view over RxJava. Each request method
 * shows progress and sends the encrypted JSON of its input through the RetrofitFactory instance on
 * an io thread. On the main thread it decrypts the reply and hands selected fields to one
 * ReportListener method. attachView (through setView) must run before any request, because it sets
 * the view and the CompositeDisposable that every request uses; detachView clears that container
 * to drop pending requests. Failures are logged and passed to view.error.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.callback.ReportHolder;
import cn.quavero.XGWangYi.callback.ReportListener;
import cn.quavero.XGWangYi.utils.DataCipher;
import cn.quavero.XGWangYi.utils.DebugLog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ClassifyPresenter implements ReportHolder {

    ReportListener view;
    /**
     * Holds every in-flight request subscription so that detachView can dispose them together; it
     * stays null until setView runs.
     */
    CompositeDisposable subscriptions;

    public ClassifyPresenter() {
    }

    /**
     * Each call replaces both the view and the container with a fresh CompositeDisposable, so
     * subscriptions added before a re-attach are no longer reachable through this field.
     */
    public void setView(ReportListener reportListener) {
        this.view = reportListener;
        this.subscriptions = new CompositeDisposable();
    }

    @Override
    public void attachView(ReportListener reportListener) {
        setView(reportListener);
    }


    /**
     * Sends the request and reports code, result, classifyId and classifyType through
     * onReportCounted. A null decryption result reports nothing to the view.
     */
    public void requestClassify(HttpParameterData.InputParameter inputParameter) {
        view.showProgress();

        // subscribeOn moves the network call off the main thread, and observeOn returns both
        // consumers to the Android main thread so they can touch the view.
        Disposable s = RetrofitFactory.getInstance()
                .httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(httpReturnData);
                        if (decryptionData != null) {
                            view.onReportCounted(decryptionData.code, decryptionData.result,

                                    decryptionData.classifyId, decryptionData.classifyType);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Supplying an error consumer keeps RxJava from raising an unhandled-error
                        // exception; the view receives the throwable instead.
                        DebugLog.logInfo("throw " + throwable);
                        view.error(throwable);

                    }
                });
        // Registering the Disposable lets detachView cancel this request before its reply reaches
        // a detached view.
        subscriptions.add(s);

    }

    /**
     * Same pipeline as requestClassify, but it first logs the plain JSON and then passes the whole
     * DecryptionData to onReportHandled.
     */
    public void requestParamData(final HttpParameterData.InputParameter inputParameter) {
        DebugLog.logInfo(" param   " + inputParameter.toJson());
        view.showProgress();
        Disposable s = RetrofitFactory.getInstance()
                .httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(httpReturnData);
                        if (decryptionData != null) {
                            view.onReportHandled(decryptionData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw " + throwable);
                        view.error(throwable);

                    }
                });
        subscriptions.add(s);

    }



    @Override
    public void detachView() {
        // clear disposes every tracked request but keeps the container usable, so new requests can
        // be issued without re-attaching.
        subscriptions.clear();

    }

    /**
     * Same pipeline; it logs the encrypted parameters and then reports code, classifyType,
     * classifyId, classifyName and result through onReportFields, in that argument order.
     */
    public void requestClassifyName(HttpParameterData.InputParameter inputParameter) {
        view.showProgress();
        DebugLog.logInfo("params " + DataCipher.encryptData(inputParameter.toJson()));

        Disposable s = RetrofitFactory.getInstance()
                .httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(httpReturnData);
                        if (decryptionData != null) {
                            view.onReportFields(decryptionData.code, decryptionData.classifyType,
                                    decryptionData.classifyId, decryptionData.classifyName, decryptionData.result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw " + throwable);
                        view.error(throwable);

                    }
                });
        subscriptions.add(s);

    }
}
