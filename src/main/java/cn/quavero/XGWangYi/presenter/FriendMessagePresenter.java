/*
 * Drives four message requests for a MessageListener: loading, sending, querying and deleting,
 * each from a caller-built parameter. Every method encrypts the parameter's JSON with DataCipher,
 * runs the request on the IO scheduler and decodes the reply on the main thread. Each then calls a
 * different view method, and each of those receives a different slice of the decoded data. All
 * subscriptions go into the one CompositeDisposable created by attachView, which must precede any
 * request, and detachView cancels them together. Only loadMessages shows progress, and in all four
 * a null decode result produces no view callback.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.ChatGroup;
import cn.quavero.XGWangYi.callback.MessageListener;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class FriendMessagePresenter implements ChatGroup {
    MessageListener view;
    CompositeDisposable disposables;

    /**
     * Each call makes a fresh CompositeDisposable, so anything stored before a repeated attach can no longer be
     * reached from detachView.
     */
    public void attachView(MessageListener view) {
        this.view = view;
        disposables = new CompositeDisposable();
    }

    /**
     * Hands the whole decoded result to onMessageQueued rather than picking individual fields out
     * of it as the other three methods do.
     */
    public void loadMessages(HttpParameterData.InputParameter parameter) {
        view.showProgress();

        final Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpResult) throws Exception {
                        HttpReturnData.DecryptionData result = DataCipher.decryptData(httpResult);
                        if (result != null) {
                            view.onMessageQueued(result);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw " + throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * onMessageFailed is called for every non-null decoded reply, whether or not the send worked.
     * The view has to read code and result to tell the outcomes apart.
     */
    public void sendMessage(HttpParameterData.InputParameter parameter) {
        final Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpResult) throws Exception {
                        HttpReturnData.DecryptionData result = DataCipher.decryptData(httpResult);
                        if (result != null) {
                            view.onMessageFailed(result.code,result.result);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw " + throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);
    }



    @Override
    public void detachView() {
        // clear cancels every outstanding load, send, query and delete. The container stays usable
        // afterwards.
        disposables.clear();
    }



    public void queryMessage(HttpParameterData.InputParameter parameter) {
        // The log line runs encryptData once and the request below runs it again, so each call
        // serialises and encrypts the parameter twice.
        DebugLog.logInfo(" params  " + DataCipher.encryptData(parameter.toJson()));

        final Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpResult) throws Exception {
                        HttpReturnData.DecryptionData result = DataCipher.decryptData(httpResult);
                        if (result != null) {
                            // Unlike the send and delete paths, the query path also hands msgData
                            // to the view along with code and result.
                            view.onMessageReceived(result.code,result.result,result.msgData);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw " + throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * position is final so the callback can capture it. It is not written into the parameter but
     * is echoed back to onMessageSent with the reply, tying the outcome to whatever index the
     * caller passed.
     */
    public void deleteMessage(HttpParameterData.InputParameter parameter, final int position) {
        DebugLog.logInfo(" deleteFriendMessage " + parameter.toJson());
        DebugLog.logInfo(" deleteFriendMessage  des  " + DataCipher.encryptData(parameter.toJson()));

        final Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                           @Override
                           public void accept(HttpReturnData httpResult) throws Exception {
                               HttpReturnData.DecryptionData result = DataCipher.decryptData(httpResult);
                               if (result != null) {
                                   view.onMessageSent(result.code,result.result,position);
                               }

                           }
                       }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw " + throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);
    }
}
