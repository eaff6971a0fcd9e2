/*
 * Sends one encrypted like request per submitLike call and reports the server's code, result and
 * like id back to an attached listener. The Context kept from the constructor is used only to
 * record a local property entry for types 1 and 2 before the request is sent. attachView must run
 * before submitLike, because it sets the listener reference and creates the disposable container.
 * The request runs on the RxJava IO scheduler, the listener is called on the Android main thread,
 * and detachView disposes outstanding requests.
 */
package cn.quavero.XGWangYi.presenter;

import android.content.Context;

import cn.quavero.XGWangYi.callback.IntStringIntRecordListener;
import cn.quavero.XGWangYi.callback.IntStringIntRecordHolder;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LikePresenter implements IntStringIntRecordHolder {
    Context context;
    IntStringIntRecordListener view;

    CompositeDisposable disposables;

    public LikePresenter(Context context){
        this.context = context;
    }

    public void attachView(IntStringIntRecordListener listener) {
        this.view = listener;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        disposables.clear();
    }

    public void submitLike(HttpParameterData.InputParameter inputParameter){
        view.showProgress();
        // Types 1 and 2 each save their own fixed set of three property strings via
        // PropertiesUtil, and any other type saves nothing and goes straight to the request.
        if (inputParameter.type == 1){
            PropertiesUtil.saveProperty(context,"点赞订阅文章","发现模块点赞订阅文章","点击点赞订阅文章");
        }
        if (inputParameter.type == 2){
            PropertiesUtil.saveProperty(context,"点赞素材","发现模块点赞素材","点击点赞素材");
        }
        String msg = DataCipher.encryptData(inputParameter.toJson());
        Disposable disposable = RetrofitFactory.getInstance().httpRequest(msg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(httpReturnData);
                        DebugLog.logInfo("   mDecryptionData "+(mDecryptionData != null ? mDecryptionData.toJson() : null));
                        if (mDecryptionData != null){
                            // Besides code and result, the listener receives likeId from the
                            // decrypted reply, and a null decryption yields no callback.
                            view.onIntStringIntRecorded(mDecryptionData.code,mDecryptionData.result,mDecryptionData.likeId);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw "+throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);
    }
}
