/*
 * Runs two encrypted requests for a TokenListener. getMessageDetailList passes the whole decrypted
 * reply to onTokenExpired, while agreeFriend passes only the reply code to onTokenRefreshed. Both
 * follow the same path: JSON, DataCipher encryption, a RetrofitFactory call on the IO scheduler,
 * then decryption on the main thread. attachView must be called first; detachView clears the
 * pending subscriptions held in the shared CompositeDisposable.
 */
package cn.quavero.XGWangYi.social;

import cn.quavero.XGWangYi.callback.OrderGroup;
import cn.quavero.XGWangYi.callback.TokenListener;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.functions.Consumer;

public class MessageDetailPresenter implements OrderGroup {
    TokenListener view;
    io.reactivex.disposables.CompositeDisposable disposables;


    public void attachView(TokenListener view){
        this.view=view;
        disposables=new io.reactivex.disposables.CompositeDisposable();
    }
    //获取消息列表（getMessageDetailList）接口
    public void getMessageDetailList(final HttpParameterData.InputParameter inputParameter){
        // No progress call is made, and httpRequest receives nothing but the encrypted JSON of
        // inputParameter.
        io.reactivex.disposables.Disposable disposable= RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData data) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(data);
                        // A null decryption skips the log line and the view call alike.
                        if (decryptionData == null) {
                            return;
                        }
                        DebugLog.logMessage("getMessageDetailList result:"+decryptionData.toJson());
                        // The full decrypted reply is logged, then passed on as it is.
                        view.onTokenExpired(decryptionData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("getMessageDetailList throwable:"+throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);

    }

    // 【agreeFriend】接口
    public void agreeFriend(final HttpParameterData.InputParameter inputParameter){

        // Same pipeline as getMessageDetailList; only the log tag and the view callback differ.
        io.reactivex.disposables.Disposable disposable= RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData data) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(data);
                        if (decryptionData == null) {
                            return;
                        }
                        DebugLog.logMessage("agreeFriend result:"+decryptionData.toJson());
                        // Only code is passed on, so the view gets no other field of an
                        // agreeFriend reply.
                        view.onTokenRefreshed(decryptionData.code);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("agreeFriend throwable:"+throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);

    }

    /**
     * Disposes both kinds of pending request at once, since they share one container.
     */
    @Override
    public void detachView() {
        disposables.clear();
    }
}
