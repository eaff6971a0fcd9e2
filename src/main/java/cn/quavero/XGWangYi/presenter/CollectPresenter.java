/*
 * Sends a caller-built collect request and reports the reply's code, result and collectId to the
 * attached listener. attachView creates the composite that collect needs, and detachView clears it
 * to drop pending replies.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.IntStringIntDoneListener;
import cn.quavero.XGWangYi.callback.IntStringIntDoneHolder;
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

/**
 * 收藏
 */
public class CollectPresenter implements IntStringIntDoneHolder {
    IntStringIntDoneListener view;
    CompositeDisposable disposable;

    @Override
    public void attachView(IntStringIntDoneListener view) {
        this.view = view;
        this.disposable = new CompositeDisposable();
    }
    @Override
    public void detachView() {
        // clear, unlike dispose, leaves the composite open, so collect still works after detaching
        // without a new attachView.
        this.disposable.clear();
    }

    public void collect(HttpParameterData.InputParameter inputParameter){
        // Progress is shown before the payload is encrypted or sent.
        view.showProgress();

        // The log encrypts the JSON separately from the request line below, so each call encrypts
        // the payload twice.
        DebugLog.logMessage("收藏：" + DataCipher.encryptData(inputParameter.toJson()));
        Disposable disposable;
        disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData returnData) throws Exception {
                        HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(returnData);
                        if (mDecryptionData != null) {
                            // collectId is passed along whatever code comes back; only a null
                            // decryption result skips this call.
                            view.onIntStringIntDone(mDecryptionData.code,mDecryptionData.result,mDecryptionData.collectId);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw "+throwable);
                        view.error(throwable);
                    }
                });
        this.disposable.add(disposable);
    }
}
