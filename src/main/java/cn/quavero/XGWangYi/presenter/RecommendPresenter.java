/*
 * Fetches recommendations through one encrypted request and reports the decrypted code and result
 * to an attached IntStringEventListener. attachView stores the listener and creates the disposable
 * container, so it must be called before fetchRecommend. Progress is shown before the request,
 * which runs on the RxJava IO scheduler, and the listener is called back on the Android main
 * thread. detachView disposes every subscription still in the container.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.IntStringEventListener;
import cn.quavero.XGWangYi.callback.IntStringHolder;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RecommendPresenter implements IntStringHolder {
    IntStringEventListener view;

    CompositeDisposable disposables;

    public void attachView(IntStringEventListener context) {
        this.view = context;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        this.disposables.clear();
    }

    public void fetchRecommend(HttpParameterData.InputParameter inputParameter){
        view.showProgress();
        String msg = DataCipher.encryptData(inputParameter.toJson());
        Disposable disposable = RetrofitFactory.getInstance().httpRequest(msg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(httpReturnData);
                        // Only a non-null decryption reaches onIntStringEvent, and a null one is
                        // dropped without notice.
                        if (mDecryptionData != null){
                            view.onIntStringEvent(mDecryptionData.code,mDecryptionData.result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network errors and exceptions thrown by the success consumer, including
                        // during decryption, both end up here.
                        DebugLog.logInfo("throw "+throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);
    }
}
