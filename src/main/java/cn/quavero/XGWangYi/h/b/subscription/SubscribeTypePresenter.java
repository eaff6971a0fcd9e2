/*
 * Fetches the list of subscription types for a user. loadSubscribeTypes builds the request itself
 * from a user id, a token and a fixed datatype, instead of taking a prepared parameter. The
 * encrypted request runs on the io scheduler, and the reply is logged, decrypted on the Android
 * main thread and passed to onTopicSelected. attachView must be called first to supply the
 * listener and CompositeDisposable, and detachView clears a request still pending.
 */
package cn.quavero.XGWangYi.h.b.subscription;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.callback.ToolbarGroup;
import cn.quavero.XGWangYi.callback.TopicListener;
import cn.quavero.XGWangYi.utils.DataCipher;
import cn.quavero.XGWangYi.utils.DebugLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SubscribeTypePresenter implements ToolbarGroup {

    TopicListener view;
    CompositeDisposable disposables;

    public void attachView(TopicListener view) {
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    public void loadSubscribeTypes(String userId, String token) {
        view.showProgress();
        // Only datatype, userId and token are set, so every other field keeps the value a new
        // InputParameter starts with.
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
                        // The raw reply is logged before decryption and the decrypted JSON after
                        // it. A log with the first line but not the second shows that decryption
                        // returned null.
                        DebugLog.logMessage("GetSubscribeTypesPresenter解密前httpReturnData:" + httpReturnData.toJson());
                        HttpReturnData.DecryptionData decryption = DataCipher.decryptData(httpReturnData);
                        if (decryption != null) {
                            DebugLog.logMessage("获取订阅分类列表解密后：" + decryption.toJson());
                            view.onTopicSelected(decryption);
                        }
                        // Progress ends after every successful reply. Failures are logged and
                        // passed to view.error without calling hideProgress.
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

    @Override
    public void detachView() {
        disposables.clear();
    }
}
