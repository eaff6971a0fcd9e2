/*
 * Reports a completed laser pattern to the server. completeLaserPattern fills an InputParameter
 * with a fixed datatype plus the caller's user id, token, numeric id and picture string, then
 * encrypts its JSON and sends it on the io scheduler. The reply is decrypted on the Android main
 * thread and passed to onDataDecrypted, and failures reach view.error. attachView must run first,
 * since it creates the CompositeDisposable that each request joins and that detachView clears.
 */
package cn.quavero.XGWangYi.h.b.laser;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.mvp.callback.decryption.DecryptedDataCallback;
import cn.quavero.XGWangYi.mvp.callback.decryption.DecryptedDataCallbackSet;
import cn.quavero.XGWangYi.utils.DataCipher;
import cn.quavero.XGWangYi.utils.DebugLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LaserPatternPresenter implements DecryptedDataCallbackSet {

    DecryptedDataCallback view;
    CompositeDisposable disposables;

    public void attachView(DecryptedDataCallback view) {
        this.view = view;
        disposables = new CompositeDisposable();
    }

    /**
     * No progress indicator is shown or hidden here, so any waiting state belongs to the caller.
     * laserPicture is sent exactly as passed in.
     */
    public void completeLaserPattern(String userId, String token, int id, String laserPicture){
        //给输入参数添加内容
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "CompleteLaserPattern";
        inputParameter.userId = userId;
        inputParameter.token = token;
        inputParameter.Id= id;
        inputParameter.laserPicture = laserPicture;
        //输入参数转化成json字符串
        String pJson = inputParameter.toJson();
        //加密输入参数
        String pEncrypt = DataCipher.encryptData(pJson);

        Disposable subscribe = RetrofitFactory.getInstance()
                .httpRequest(pEncrypt)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryptionGrant = DataCipher.decryptData(httpReturnData);
                        // A reply that decrypts to null triggers no callback at all, neither
                        // onDataDecrypted nor error.
                        if (decryptionGrant != null) {
                            view.onDataDecrypted(decryptionGrant);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw " + throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(subscribe);
    }

    @Override
    public void detachView() {
        // clear() cancels an unfinished request so its callbacks never run on a detached view. The
        // composite stays usable if completeLaserPattern is called again.
        disposables.clear();
    }
}
