/*
 * Issues three encrypted requests (info, status and detail) for one DecryptionStateListener and
 * routes each decrypted reply to a distinct callback. The listener therefore tells the replies
 * apart by which method is invoked, not by their content. attachView stores the listener and
 * creates the disposable container, and it must precede any load. Every load shows progress, runs
 * its request on the RxJava IO scheduler, delivers results on the Android main thread and adds its
 * subscription to the shared container. detachView disposes those subscriptions and drops the
 * listener reference.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.DecryptionStateListener;
import cn.quavero.XGWangYi.mvp.callback.InfoHolder;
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

public class InfoPresenter implements InfoHolder {
    DecryptionStateListener view;

    CompositeDisposable disposables;

    public void attachView(DecryptionStateListener decryptionStateListener) {
        this.view = decryptionStateListener;
        this.disposables = new CompositeDisposable();
    }

    /**
     * Cancels pending loads and releases the view; call when the screen is destroyed.
     */
    public void detachView() {
        // The null check lets detachView run even if attachView never did, since the container is
        // only created on attach.
        if (disposables != null) {
            disposables.clear();
        }
        // Because the subscriptions are cleared first, no pending callback reaches the listener
        // after its reference is released.
        this.view = null;
    }

    public void loadInfo(HttpParameterData.InputParameter inputParameter){
        view.showProgress();
        String msg = DataCipher.encryptData(inputParameter.toJson());
        Disposable disposable = RetrofitFactory.getInstance().httpRequest(msg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(httpReturnData);
                        // Info replies go to onDecryptionFailedFirst, and a null decryption
                        // produces no callback.
                        if (mDecryptionData != null){
                            view.onDecryptionFailedFirst(mDecryptionData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // All three loads share view.error, so this callback alone does not tell
                        // the listener which request failed.
                        DebugLog.logInfo("throw "+throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Follows the same flow as loadInfo, except that the decrypted reply reaches
     * onDecryptionSkipped, which is how the listener knows it is a status answer.
     */
    public void loadStatus(HttpParameterData.InputParameter inputParameter){
        view.showProgress();
        String msg = DataCipher.encryptData(inputParameter.toJson());
        Disposable disposable = RetrofitFactory.getInstance().httpRequest(msg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(httpReturnData);
                        if (mDecryptionData != null){
                            view.onDecryptionSkipped(mDecryptionData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw "+throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Follows the same flow again, with the plain parameter JSON logged before encryption and the
     * reply delivered to onDecryptionQueued.
     */
    public void loadDetail(HttpParameterData.InputParameter inputParameter){
        DebugLog.logInfo("  inputParameter  "+inputParameter.toJson());
        view.showProgress();
        String msg = DataCipher.encryptData(inputParameter.toJson());
        Disposable disposable = RetrofitFactory.getInstance().httpRequest(msg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(httpReturnData);
                        if (mDecryptionData != null){
                            view.onDecryptionQueued(mDecryptionData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw "+throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);
    }


}
