/*
 * Handles messages for an AccountListener: fetching the list for a user id, deleting a message
 * using a string the caller builds, and setting a message on top from an InputParameter. Each call
 * encrypts its payload with DataCipher and sends it through RetrofitFactory on the IO scheduler.
 * It decrypts the reply on the main thread and passes it to a separate view callback, with
 * failures going to view.error. attachView must run before any of them to set the view and the
 * CompositeDisposable they all add to; detachView cancels every pending one.
 */
package cn.quavero.XGWangYi.social;

import cn.quavero.XGWangYi.callback.AccountListener;
import cn.quavero.XGWangYi.callback.FeedGroup;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.functions.Consumer;

public class MessagePresenter implements FeedGroup{

    /**
     * Receives list, delete and top results plus errors, all on the main thread.
     */
    AccountListener view;
    io.reactivex.disposables.CompositeDisposable disposables;

    public void attachView(AccountListener view) {
        this.view = view;
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }


  // 【getMsgList】接口

    public void getMsgList(String userId) {
        // A fresh parameter object gets only datatype "GetMsgList" and userId before it is turned
        // into JSON.
        HttpParameterData.InputParameter inputParameter=new HttpParameterData.InputParameter();
        inputParameter.datatype="GetMsgList";
        inputParameter.userId=userId;
        io.reactivex.disposables.Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData data) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(data);
                        // A null decryption returns with no callback at all.
                        if (decryptionData==null){
                            return;
                        }
                        view.onAccountUpdated(decryptionData);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Unlike the other two methods, this error path logs nothing, so list
                        // failures show up only through the view.
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);

    }

    // 【deleteMsg】接口
    public void deleteMsg (final String inputParameter){
        // The string is logged and encrypted as given, so the caller must supply it in its full
        // request form.
        DebugLog.logMessage("deleteMsg inputParameter："+inputParameter);
        io.reactivex.disposables.Disposable disposable= RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData data) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(data);
                        if (decryptionData==null){
                            return;
                        }
                        DebugLog.logMessage("deleteMsg result:"+decryptionData.toJson());
                        // Delete replies go whole to onAccountDeleted.
                        view.onAccountDeleted(decryptionData);

                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("deleteMsg throwable:"+throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);

    }

    // 【msgTop】接口
    public void  setMsgTop(final  HttpParameterData.InputParameter inputParameter){
        // Logs the plain JSON before encryption, the only point where the unencrypted request is
        // visible.
        DebugLog.logMessage("msgTop inputParameter："+inputParameter.toJson());
        io.reactivex.disposables.Disposable disposable= RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData data) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(data);
                        if (decryptionData==null){
                            return;
                        }
                        DebugLog.logMessage("msgTop result:"+decryptionData.toJson());
                        // Top replies go whole to onAccountBound.
                        view.onAccountBound(decryptionData);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("msgTop throwable:"+throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);

    }

    @Override
    public void detachView() {
        // clear keeps the container reusable, so new requests can be issued afterwards without
        // another attachView.
        disposables.clear();
    }
}
