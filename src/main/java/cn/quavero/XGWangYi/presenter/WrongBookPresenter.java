/*
 * Drives three wrong-book requests for a NotificationListener view, all sharing one pipeline. Each
 * encrypts the input JSON, calls the RetrofitFactory instance on an io thread, decrypts on the
 * main thread and passes non-null data to its own listener method before hiding progress. setView
 * or attachView must run first to set the view and the CompositeDisposable that every request adds
 * to. detachView logs how many subscriptions it holds and clears them. Only requestWrongBook shows
 * progress itself.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.callback.CurrencyGroup;
import cn.quavero.XGWangYi.callback.NotificationListener;
import cn.quavero.XGWangYi.utils.DataCipher;
import cn.quavero.XGWangYi.utils.DebugLog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class WrongBookPresenter implements CurrencyGroup {

    private NotificationListener view;
    CompositeDisposable subscriptions;

    public WrongBookPresenter() {
    }


    /**
     * Reports through onNotificationMuted; hideProgress runs even when decryption returns null,
     * but not on error.
     */
    public void requestWrongBookNavi(HttpParameterData.InputParameter inputParameter) {
        String parameter = DataCipher.encryptData(inputParameter.toJson());
        Disposable s = RetrofitFactory.getInstance().httpRequest(parameter)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(httpReturnData);
                        if (decryptionData != null) {
                            view.onNotificationMuted(decryptionData);
                        }
                        view.hideProgress();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only this request logs its failure before passing it to view.error.
                        DebugLog.logMessage("getWrongBookNavi throwable:" + throwable);
                        view.error(throwable);


                    }
                });
        // Registered so that detachView also cancels this request.
        subscriptions.add(s);

    }

    /**
     * Replaces the view and starts a fresh subscription container; before this call both fields
     * are null, so no request may run earlier.
     */
    public void setView(NotificationListener view) {
        this.view = view;
        this.subscriptions = new CompositeDisposable();
    }

    public void attachView(NotificationListener view) {
        setView(view);
    }




    @Override
    public void detachView() {
        // size reports how many subscriptions the container holds right before clear disposes and
        // removes them.
        DebugLog.logInfo("  unSubscribe  " + subscriptions.size());
        subscriptions.clear();
    }

    /**
     * The only request here that shows progress first; a non-null reply goes to
     * onNotificationCleared.
     */
    public void requestWrongBook(HttpParameterData.InputParameter inputParameter) {
        view.showProgress();
        String parameter = DataCipher.encryptData(inputParameter.toJson());

        Disposable subscription1 = RetrofitFactory.getInstance().httpRequest(parameter)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(httpReturnData);
                        if (decryptionData != null) {
                            view.onNotificationCleared(decryptionData);
                        }
                        view.hideProgress();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        view.error(throwable);

                    }
                });

        subscriptions.add(subscription1);

    }

    /**
     * position is final so the anonymous consumer can capture it, and it is handed back unchanged
     * with the data. For example, calling with position 3 yields onNotificationRead(data, 3).
     */
    public void requestWrongBookAt(HttpParameterData.InputParameter inputParameter, final int position){
        String parameter = DataCipher.encryptData(inputParameter.toJson());
        Disposable subscription2 = RetrofitFactory.getInstance().httpRequest(parameter)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(httpReturnData);
                        if (decryptionData != null) {
                            view.onNotificationRead(decryptionData, position);
                        }
                        view.hideProgress();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.error(throwable);

                    }
                });
        // Added like the others, so detachView also cancels a pending per-position request.
        subscriptions.add(subscription2);

    }
}
