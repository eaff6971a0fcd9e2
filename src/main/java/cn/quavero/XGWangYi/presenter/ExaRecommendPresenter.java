/*
 * Fetches more recommended items through one encrypted request and hands the whole decrypted reply
 * object to a listener, showing progress while the request is pending. attachView stores the
 * listener and creates the disposable container, so it must be called before
 * fetchExaRecommendMore, and each request's subscription is added to that container. Network work
 * runs on the RxJava IO scheduler, and the listener callbacks are delivered on the Android main
 * thread.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.DecryptionCompleteListener;
import cn.quavero.XGWangYi.mvp.callback.ExaRecommendHolder;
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

public class ExaRecommendPresenter implements ExaRecommendHolder {
    private DecryptionCompleteListener view;

    CompositeDisposable disposables;

    public void attachView(DecryptionCompleteListener exaRecommendListener) {
        this.view = exaRecommendListener;
        this.disposables = new CompositeDisposable();
    }

    public void fetchExaRecommendMore(HttpParameterData.InputParameter inputParameter){
        view.showProgress();
        DebugLog.logInfo("getExaRecommendMore  inputParameter   "+inputParameter.toJson());
        // The same JSON is logged in plain form above and encrypted here, and only the ciphertext
        // goes over the wire.
        String msg = DataCipher.encryptData(inputParameter.toJson());

        DebugLog.logInfo("getExaRecommendMore msg "+msg);
        Disposable disposable = RetrofitFactory.getInstance().httpRequest(msg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(httpReturnData);
                        DebugLog.logInfo("getExaRecommendMore data  "+mDecryptionData);
                        if (mDecryptionData != null) {
                                view.onDecryptionCompleted(mDecryptionData);
                            }
                        // Progress is hidden after every successful reply, including one that
                        // decrypts to null and so delivers no data.
                        view.hideProgress();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport failures surface here, and so does an exception thrown inside
                        // the success consumer, such as one raised while decrypting, because
                        // RxJava routes it to the error consumer.
                        DebugLog.logMessage("getDataList throwable:" + throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);
    }


}
