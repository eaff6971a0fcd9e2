/*
 * Fetches a list for a SearchListener view. requestList encrypts the input JSON, calls the
 * RetrofitFactory instance on an io thread and, on the main thread, passes a non-null decrypted
 * reply to onSearchResult. setView, reached through attachView, stores the view and a new
 * CompositeDisposable that requestList needs. detachView clears that container.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.callback.FilterGroup;
import cn.quavero.XGWangYi.callback.SearchListener;
import cn.quavero.XGWangYi.utils.DataCipher;
import cn.quavero.XGWangYi.utils.DebugLog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ListRequestPresenter implements FilterGroup {
    CompositeDisposable subscriptions;
    private SearchListener view;

    public ListRequestPresenter() {
    }

    public void setView(SearchListener view) {
        this.view = view;
        this.subscriptions = new CompositeDisposable();
    }

    public void attachView(SearchListener view) {
        setView(view);
    }



    @Override
    public void detachView() {
        // The null check means that detaching before any attach does nothing instead of failing.
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    /**
     * Does not call showProgress itself; the success path calls hideProgress whether or not
     * decryption returned data.
     */
    public void requestList(HttpParameterData.InputParameter inputParameter) {
        String parameter = DataCipher.encryptData(inputParameter.toJson());
        // Logs only IP, versionCode and platform from the input, not the encrypted payload.
        DebugLog.logInfo("  IP " + inputParameter.IP + "  versionCode   "
                + inputParameter.versionCode + "   platform " + inputParameter.platform);
        Disposable s = RetrofitFactory.getInstance().httpRequest(parameter)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(httpReturnData);
                        if (decryptionData != null) {
                            view.onSearchResult(decryptionData);
                        }
                        view.hideProgress();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure only view.error runs; hideProgress is called only on the
                        // success path.
                        DebugLog.logMessage("getDataList throwable:" + throwable);
                        view.error(throwable);


                    }
                });
        // Tracking the subscription lets detachView cancel a list request that is still pending.
        subscriptions.add(s);


    }

}
