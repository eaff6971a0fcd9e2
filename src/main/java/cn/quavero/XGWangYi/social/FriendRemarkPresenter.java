/*
 * Sends a setFriendRemark request for a DeviceListener2. On a decrypted reply it reports the
 * reply's code and result together with the remark text the caller asked for. attachView must come
 * before the request to set the view reference and the CompositeDisposable; detachView clears
 * pending work.
 */
package cn.quavero.XGWangYi.social;

import cn.quavero.XGWangYi.callback.DeviceListener2;
import cn.quavero.XGWangYi.callback.TileGroup;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.functions.Consumer;

public class FriendRemarkPresenter implements TileGroup{
    DeviceListener2 view;
    io.reactivex.disposables.CompositeDisposable disposables;

    public void attachView(DeviceListener2 view) {
        this.view = view;
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }


    @Override
    public void detachView() {
        disposables.clear();
    }


    // 【setFriendRemark】接口
    public void setFriendRemark(final HttpParameterData.InputParameter inputParameter){
        // Encrypts the JSON of inputParameter and runs the call on the IO scheduler, with both
        // consumers on the main thread.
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
                        // friendRemark is read from the captured request parameter, not from the
                        // reply, so the view gets the value that was sent.
                        view.onDeviceBound(decryptionData.code, decryptionData.result,inputParameter.friendRemark);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("deleteFriend throwable:" +throwable);
                        // Receives network errors and any exception thrown by the success
                        // consumer.
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);

    }

}
