/*
 * Submits a caller-built parameter set and reports the server's code and result to an
 * IntStringGrantListener through onIntStringGranted. attachView must run first, because it stores
 * the view and creates the CompositeDisposable. submitParams adds its subscription to that
 * container, and detachView clears it. The request runs on the IO scheduler and is decoded on the
 * main thread.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.IntStringGrantListener;
import cn.quavero.XGWangYi.callback.IntStringGrantHolder;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ParamPresenter implements IntStringGrantHolder {

    IntStringGrantListener view;
    CompositeDisposable disposables;


    public void attachView(IntStringGrantListener view) {
        this.view = view;
        disposables = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        // clear cancels any submit still in flight but keeps the container usable for later calls.
        disposables.clear();
    }
    /**
     * Logs the plain parameter JSON, then sends it encrypted. A null decode result yields no
     * callback, and nothing here hides the progress shown at the start.
     */
    public void submitParams(HttpParameterData.InputParameter parameter) {
        view.showProgress();
        DebugLog.logInfo("  patams   " + parameter.toJson());
        final Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpResult) throws Exception {
                        HttpReturnData.DecryptionData result = DataCipher.decryptData(httpResult);
                        if (result != null) {
                            view.onIntStringGranted(result.code,result.result);


                        }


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

}
