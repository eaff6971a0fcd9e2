/*
 * Drives two friend-list requests for a FileListener: one deletes a friend using a string the
 * caller builds, the other fetches the list for a user id using a parameter built here. Both
 * encrypt their payload with DataCipher and send it through RetrofitFactory on the IO scheduler.
 * They decrypt the reply on the main thread and hand it to the view, with failures going to
 * view.error. attachView must come first to set the view and the CompositeDisposable that both
 * methods add to; detachView cancels whatever is still pending.
 */
package cn.quavero.XGWangYi.social;

import cn.quavero.XGWangYi.callback.FileListener;
import cn.quavero.XGWangYi.callback.SyncGroup;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.functions.Consumer;

public class FriendListPresenter implements SyncGroup{
    FileListener view;
    io.reactivex.disposables.CompositeDisposable disposables;

    public void attachView(FileListener view) {
        this.view = view;
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    /**
     * Disposes pending requests; the container stays usable for later calls.
     */
    public void detachView() {
        disposables.clear();
    }

    // 【deleteFriend】接口
    public void deleteFriend(final String inputParameter) {
        // Takes a raw string instead of an InputParameter, so the caller must supply the full
        // request text. It is logged and encrypted exactly as given, with no toJson step.
        DebugLog.logMessage("删除好友"+inputParameter);
        io.reactivex.disposables.Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData data) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(data);
                        if (decryptionData == null) {
                            return;
                        }
                        // A decrypted delete reply is handed whole to onFileDeleted.
                        view.onFileDeleted(decryptionData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("deleteFriend throwable:" + throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);

    }

    // 【getFriendsList】接口
    public void  getFriendList(String  userId) {
        // Builds the request here, setting only datatype "GetFriendList" and userId; other fields
        // stay as the constructor leaves them.
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "GetFriendList";
        inputParameter.userId = userId;
        io.reactivex.disposables.Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData data) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(data);
                        if (decryptionData == null) {
                            return;
                        }
                        // The decrypted friend-list reply is handed to onFileSaved.
                        view.onFileSaved(decryptionData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("getFriendsList throwable:" + throwable);
                        // Both methods share this view callback, so only the log tag tells the two
                        // failing requests apart.
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);

    }
}
