/*
 * Sets and fetches a custom picture for an UploadListener with caller-built parameters.
 * setCustomPic and getCustomPic share one pattern: show progress, encrypt the parameter JSON with
 * DataCipher, run the request on the IO scheduler and decode the reply on the main thread. Both
 * add their subscriptions to the CompositeDisposable made by attachView, which must run first, and
 * detachView clears any that are still pending. The two differ only in logging and in the view
 * method they call: onUploadFinished after a set, onUploadStarted after a get.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.PanelGroup;
import cn.quavero.XGWangYi.callback.UploadListener;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class SetCustomPicPresenter implements PanelGroup {
    UploadListener view;
    CompositeDisposable disposables;

    public void attachView(UploadListener view) {
        this.view = view;
        disposables = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        disposables.clear();
    }

    public void setCustomPic(final HttpParameterData.InputParameter parameter) {
        view.showProgress();
        DebugLog.logMessage("setCustomPic:" + parameter.toJson());
        Disposable disposables2 = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpResult) throws Exception {
                        HttpReturnData.DecryptionData result = DataCipher.decryptData(httpResult);
                        // hideProgress comes before the null check, so progress ends on every
                        // successful emission even when onUploadFinished is skipped.
                        view.hideProgress();
                        if (null != result) {
                            DebugLog.logMessage("setCustomPic:" + result.toJson());
                            view.onUploadFinished(result);

                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("throw " + throwable);
                        view.error(throwable);
                    }
                });

        // Both methods add to the same container, so one detachView cancels a pending set and a
        // pending get together.
        disposables.add(disposables2);


    }

    /**
     * The method sets no field on parameter, so what is fetched depends entirely on what the
     * caller filled in. The reply goes to onUploadStarted.
     */
    public void getCustomPic(final HttpParameterData.InputParameter parameter) {
        view.showProgress();
        Disposable disposables2 = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpResult) throws Exception {
                        HttpReturnData.DecryptionData result = DataCipher.decryptData(httpResult);
                        // As in setCustomPic, progress is hidden before the null check. A failure
                        // skips this step and goes only to error after being logged.
                        view.hideProgress();
                        if (null != result) {
                            view.onUploadStarted(result);

                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("throw " + throwable);
                        view.error(throwable);
                    }
                });

        disposables.add(disposables2);
    }
}
