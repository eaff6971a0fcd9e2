/*
 * Sends a share request built by the caller and records a usage statistic chosen by its shareType
 * before the request goes out. The Context from the constructor is used only for
 * PropertiesUtil.saveProperty. The listener and CompositeDisposable come from attachView, which
 * must be called before shareContent. The reply is decrypted on the Android main thread and passed
 * to onDecryptionRetry, and detachView clears a pending share request.
 */
package cn.quavero.XGWangYi.h.b.subscription;

import android.content.Context;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.callback.DecryptionRetryListener;
import cn.quavero.XGWangYi.callback.DecryptionRetryHolder;
import cn.quavero.XGWangYi.utils.DataCipher;
import cn.quavero.XGWangYi.utils.PropertiesUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SharePresenter implements DecryptionRetryHolder {

    DecryptionRetryListener view;
    CompositeDisposable disposables;
    Context context;

    public SharePresenter(Context context) {
        this.context = context;
    }

    public void shareContent(HttpParameterData.InputParameter inputParameter) {
        view.showProgress();
        String pEncrypt = DataCipher.encryptData(inputParameter.toJson());
        //统计代码
        if (inputParameter.shareType == 2) {
            PropertiesUtil.saveProperty(context, "分享素材", "发现模块分享素材", "点击分享素材");
        }
        if (inputParameter.shareType == 1) {
            PropertiesUtil.saveProperty(context, "分享订阅号", "发现模块分享订阅号", "点击分享订阅号");
        }
        if (inputParameter.shareType == 4) {
            PropertiesUtil.saveProperty(context, "分享素材用户", "发现模块分享素材用户", "点击分享素材用户");
        }
        if (inputParameter.shareType == 3) {
            PropertiesUtil.saveProperty(context, "分享订阅文章", "发现模块分享订阅文章", "点击分享订阅文章");
        }
        Disposable subscribe = RetrofitFactory.getInstance()
                .httpRequest(pEncrypt)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryption = DataCipher.decryptData(httpReturnData);
                        if (decryption != null) {
                            view.onDecryptionRetry(decryption);
                        }
                        // hideProgress runs after every successful reply, whether or not
                        // decryption produced data.
                        view.hideProgress();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only view.error runs on failure; hideProgress is not called on this
                        // path.
                        view.error(throwable);
                    }
                });
        disposables.add(subscribe);
    }

    public void attachView(DecryptionRetryListener view) {
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        this.disposables.clear();
    }
}
