/*
 * Two request methods share one ChatListener and one CompositeDisposable. subscribeState delivers
 * its decrypted reply to onChatOpened, and loadMessages delivers to onChatClosed. Both show
 * progress, encrypt the caller's parameter, send it on the io scheduler and decrypt on the Android
 * main thread. Both hide progress after a successful reply, whether or not decryption yielded
 * data. attachView must come first, and detachView clears pending requests so neither callback
 * fires after detach.
 */
package cn.quavero.XGWangYi.h.b.subscription;

import android.util.Log;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.callback.ChatListener;
import cn.quavero.XGWangYi.callback.LocaleGroup;
import cn.quavero.XGWangYi.utils.DataCipher;
import cn.quavero.XGWangYi.utils.DebugLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SubscribeStatePresenter implements LocaleGroup {

    ChatListener view;
    CompositeDisposable disposables;

    public void attachView(ChatListener view) {
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    public void subscribeState(HttpParameterData.InputParameter inputParameter) {
        view.showProgress();
        String pEncrypt = DataCipher.encryptData(inputParameter.toJson());
        // The encrypted payload is logged here, not the plain JSON. loadMessages does the same.
        DebugLog.logMessage("subscribSate 加密后httpReturnData:" + pEncrypt);
        Disposable subscribe = RetrofitFactory.getInstance()
                .httpRequest(pEncrypt)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryption = DataCipher.decryptData(httpReturnData);
                        if (decryption != null) {
                            // The decrypted JSON is logged only when decryption succeeded. A null
                            // result skips the log and onChatOpened, but not hideProgress.
                            DebugLog.logMessage("订阅解密后：" + decryption.toJson());
                            view.onChatOpened(decryption);
                        }
                        view.hideProgress();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.error(throwable);
                    }
                });
        disposables.add(subscribe);
    }

    public void loadMessages(HttpParameterData.InputParameter inputParameter) {
        view.showProgress();
        String pEncrypt = DataCipher.encryptData(inputParameter.toJson());
        DebugLog.logInfo("ms1 "+pEncrypt);
        Disposable subscribe = RetrofitFactory.getInstance()
                .httpRequest(pEncrypt)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryption = DataCipher.decryptData(httpReturnData);
                        if (decryption != null) {
                            // A null decryption skips onChatClosed, and progress is still hidden
                            // on the next line.
                            view.onChatClosed(decryption);
                        }
                        view.hideProgress();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.error(throwable);
                        // Of the two methods, only this one also writes the failure to Android's
                        // Log under the tag "throwable". It does so after view.error, so an
                        // exception thrown by view.error skips that entry.
                        Log.d("throwable",throwable.toString());
                    }
                });
        disposables.add(subscribe);
    }

    @Override
    public void detachView() {
        // clear() disposes both kinds of pending request at once. The composite can still take
        // requests made after a later attach or call.
        this.disposables.clear();
    }
}
