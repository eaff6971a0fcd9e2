/*
 * Five request methods share one ProfileListener and one CompositeDisposable. Each one encrypts
 * the parameter's JSON, sends it through the RetrofitFactory singleton on the io scheduler and
 * decrypts the reply on the Android main thread. Each success goes to a different listener
 * callback, and every failure goes to view.error. Progress handling differs: onInputRejected and
 * getDataList show and hide progress, while updatePrintCount and onInputAccepted touch neither.
 * attachView has to come first, since view and disposables stay null until it runs.
 */
package cn.quavero.XGWangYi.h.b.collection;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.callback.InputValidationListener;
import cn.quavero.XGWangYi.callback.ProfileListener;
import cn.quavero.XGWangYi.utils.DataCipher;
import cn.quavero.XGWangYi.utils.DebugLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CollectionPresenter implements InputValidationListener {

    ProfileListener view;
    CompositeDisposable disposables;

    @Override
    public void detachView() {
        // clear() disposes every request still in flight, so no callback reaches the view after
        // detach. Unlike dispose(), it leaves the composite able to track requests made later.
        this.disposables.clear();
    }

    @Override
    public void onInputRejected(HttpParameterData.InputParameter inputParameter) {
        // Progress is shown before encryption. The success consumer hides it after the callback,
        // but the error consumer calls only the log and view.error.
        view.showProgress();
        String pEncrypt = DataCipher.encryptData(inputParameter.toJson());
        Disposable subscribe = RetrofitFactory.getInstance()
                .httpRequest(pEncrypt)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryption = DataCipher.decryptData(httpReturnData);
                        if (decryption != null) {
                            // The decrypted JSON is logged and then passed to onProfileLoaded. A
                            // null decryption skips both, and only hideProgress runs.
                            DebugLog.logMessage("addCollection解密后：" + decryption.toJson());
                            view.onProfileLoaded(decryption);
                        }
                        view.hideProgress();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("addCollection throwable:" + throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(subscribe);
    }

    public void getDataList(HttpParameterData.InputParameter inputParameter){
        view.showProgress();
        DebugLog.logMessage("parameter:" + inputParameter.toJson());
        String pEncrypt = DataCipher.encryptData(inputParameter.toJson());
        Disposable subscribe = RetrofitFactory.getInstance()
                .httpRequest(pEncrypt)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryptionGrant = DataCipher.decryptData(httpReturnData);
                        // This is the only method here that reports a failed decryption. It logs
                        // and calls view.error with null, so every error implementation must
                        // accept a null Throwable.
                        if (decryptionGrant != null) {
                            DebugLog.logMessage("获取学习数据解密后：" + decryptionGrant.toJson());
                            view.onProfileDeleted(decryptionGrant);
                        }else {
                            DebugLog.logMessage("解密失败");
                            view.error(null);
                        }
                        // hideProgress runs after both branches, so it follows the null-error
                        // report as well as onProfileDeleted.
                        view.hideProgress();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("getDataList throwable:" + throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(subscribe);
    }

    /**
     * No progress indicator is used. A reply reaches onProfileChanged only when decryption
     * succeeds, and a null result produces no callback of any kind.
     */
    public void updatePrintCount(HttpParameterData.InputParameter inputParameter){
        String pEncrypt = DataCipher.encryptData(inputParameter.toJson());
        DebugLog.logInfo("更新打印数量>>>> "+inputParameter.toJson());
        Disposable subscribe = RetrofitFactory.getInstance()
                .httpRequest(pEncrypt)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryptionGrant = DataCipher.decryptData(httpReturnData);
                        if (decryptionGrant != null) {
                            view.onProfileChanged(decryptionGrant);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.error(throwable);
                    }
                });
        disposables.add(subscribe);
    }

    /**
     * Calling attachView again without detachView leaves earlier requests outside the new
     * composite. Their consumers read the view field when they fire, so they report to the newly
     * attached listener.
     */
    @Override
    public void attachView(ProfileListener view) {
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void onInputAccepted(HttpParameterData.InputParameter inputParameter) {
        // The plain JSON is logged before encryption. A successful decryption is logged again and
        // passed to onProfileFetchFailed, a null result is ignored, and progress is never shown or
        // hidden here.
        DebugLog.logMessage("removeCollection：" + inputParameter.toJson());
        String pEncrypt = DataCipher.encryptData(inputParameter.toJson());
        Disposable subscribe = RetrofitFactory.getInstance()
                .httpRequest(pEncrypt)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryption = DataCipher.decryptData(httpReturnData);
                        if (decryption != null) {
                            DebugLog.logMessage("removeCollection：" + decryption.toJson());
                            view.onProfileFetchFailed(decryption);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("removeCollection throwable:" + throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(subscribe);
    }
}
