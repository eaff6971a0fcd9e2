/*
 * Sends one encrypted findFriend request for a DecryptionOpenListener and hands the decrypted
 * reply to its onDecryptionOpened callback. attachView must run before findFriend because it sets
 * the view and the CompositeDisposable that the request registers with. detachView clears that
 * container to cancel a pending reply.
 */
package cn.quavero.XGWangYi.social;

import cn.quavero.XGWangYi.callback.DecryptionOpenListener;
import cn.quavero.XGWangYi.callback.DecryptionOpenHolder;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.functions.Consumer;

public class FindFriendPresenter implements DecryptionOpenHolder{
    DecryptionOpenListener view;
    io.reactivex.disposables.CompositeDisposable disposables;

    public void attachView(DecryptionOpenListener view){
        this.view=view;
        disposables=new io.reactivex.disposables.CompositeDisposable();
    }

    // 【findFriend】接口
    public void findFriend(final HttpParameterData.InputParameter inputParameter){
        // No progress call is made here. The JSON of inputParameter is encrypted, sent on the IO
        // scheduler and answered on the main thread.
        io.reactivex.disposables.Disposable disposable= RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData data) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(data);
                        // A null decryption returns before the log line and before the view is
                        // told anything.
                        if (decryptionData == null) {
                            return;
                        }
                        DebugLog.logMessage("findFriend "+decryptionData.toJson());
                        view.onDecryptionOpened(decryptionData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("findFriend throwable:" +throwable);
                        // Gets both network failures and exceptions thrown by the success
                        // consumer, after logging them.
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);

    }

    @Override
    public void detachView() {
        disposables.clear();
    }
}
