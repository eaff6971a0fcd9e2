/*
 * Three request methods share one RoomListener and one CompositeDisposable. Each sends an
 * encrypted parameter on the io scheduler and decrypts the reply on the Android main thread.
 * submitParameters passes its result to onRoomLeft, createSubscriptionAccount to onRoomJoined, and
 * loadSubscribeTypes to onRoomCreated. All three show progress first, hide it after a successful
 * reply, and send failures to view.error. loadSubscribeTypes builds the same GetMsTypeList request
 * as SubscribeTypePresenter but routes the answer to this listener. attachView must come first.
 */
package cn.quavero.XGWangYi.h.b.subscription;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.callback.NoticeGroup;
import cn.quavero.XGWangYi.callback.RoomListener;
import cn.quavero.XGWangYi.utils.DataCipher;
import cn.quavero.XGWangYi.utils.DebugLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SubscriptionPresenter implements NoticeGroup {

    RoomListener view;
    CompositeDisposable disposables;

    public void attachView(RoomListener view) {
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    public void detachView() {
        // clear() cancels every pending request from all three methods. The composite keeps
        // working, so calls made afterwards are still tracked.
        disposables.clear();
    }

    public void submitParameters(HttpParameterData.InputParameter inputParameter) {
        view.showProgress();
        String pEncrypt = DataCipher.encryptData(inputParameter.toJson());
        // The encrypted payload is logged, not the plain parameter.
        DebugLog.logInfo(" params  "+pEncrypt);
        Disposable subscribe = RetrofitFactory.getInstance()
                .httpRequest(pEncrypt)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryption = DataCipher.decryptData(httpReturnData);
                        if (decryption != null) {
                            view.onRoomLeft(decryption);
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

    public void createSubscriptionAccount(HttpParameterData.InputParameter inputParameter) {
        view.showProgress();
        // Here the plain JSON is logged. toJson is then called again for encryption, so both calls
        // should yield the same text.
        DebugLog.logMessage("createSubscriptionAccount:" + inputParameter.toJson());

        String pEncrypt = DataCipher.encryptData(inputParameter.toJson());
        Disposable subscribe = RetrofitFactory.getInstance()
                .httpRequest(pEncrypt)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        // The raw reply is logged before decryption. A missing onRoomJoined call
                        // with this line present points to decryption returning null.
                        DebugLog.logMessage("createSubscriptionAccount解密前httpReturnData:" + httpReturnData.toJson());
                        HttpReturnData.DecryptionData decryption = DataCipher.decryptData(httpReturnData);
                        if (decryption != null) {
                            view.onRoomJoined(decryption);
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


    public void loadSubscribeTypes(String userId, String token) {
        view.showProgress();
        // Only datatype, userId and token are filled in, so all other fields keep the defaults of
        // a new InputParameter.
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "GetMsTypeList";
        inputParameter.userId = userId;
        inputParameter.token = token;
        String pEncrypt = DataCipher.encryptData(inputParameter.toJson());
        Disposable subscribe = RetrofitFactory.getInstance()
                .httpRequest(pEncrypt)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        DebugLog.logMessage("GetSubscribeTypesPresenter解密前httpReturnData:" + httpReturnData.toJson());
                        HttpReturnData.DecryptionData decryption = DataCipher.decryptData(httpReturnData);
                        if (decryption != null) {
                            DebugLog.logMessage("获取订阅分类列表解密后：" + decryption.toJson());
                            view.onRoomCreated(decryption);
                        }
                        // Progress ends after every successful reply, even when decryption gave
                        // null and onRoomCreated was skipped.
                        view.hideProgress();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("getTypeList throwable:" + throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(subscribe);
    }
}
