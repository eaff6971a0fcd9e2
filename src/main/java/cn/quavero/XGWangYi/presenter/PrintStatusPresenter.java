/*
 * Queries print status for an input parameter and reports the decrypted reply to a
 * PrintJobListener through onPrintJobFinished. attachView supplies the listener and the
 * CompositeDisposable, so it must be called before fetchPrintStatus or detachView. Each request
 * shows progress first and is sent as encrypted JSON. Its subscription stays in the container
 * until detachView clears it.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.PrintJobListener;
import cn.quavero.XGWangYi.callback.ReplyGroup;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class PrintStatusPresenter implements ReplyGroup {


    PrintJobListener view;

    CompositeDisposable disposables;

    public void attachView(PrintJobListener v) {
        view = v;
        disposables = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        disposables.clear();
    }

    public void fetchPrintStatus(final HttpParameterData.InputParameter inputParameter) {
        // Progress is shown before the request. Nothing in this class hides it, so that falls to
        // the listener's callbacks.
        view.showProgress();
        // request runs on the io scheduler, results come back on the main thread
        Disposable b = RetrofitFactory.getInstance()
                .httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new io.reactivex.functions.Consumer<HttpReturnData>() {
                            @Override
                            public void accept(HttpReturnData httpReturnData) throws Exception {
                                HttpReturnData.DecryptionData ret = DataCipher.decryptData(httpReturnData);
                                // A null decryption result means no callback at all for this
                                // response.
                                if (ret != null)
                                    view.onPrintJobFinished(ret);
                            }
                        },
                        new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                                DebugLog.logInfo("throw " + throwable);
                                // Failures, including exceptions thrown in the success consumer
                                // above, end the subscription and reach the view after logging.
                                view.error(throwable);
                            }
                        }
                );

        disposables.add(b);
    }
}
