/*
 * Sends one encrypted request for a ShotDraftListener and passes the decrypted result to
 * shotDraftResult on the main thread. Along the way it logs the plain request, the raw reply and
 * the decrypted reply. attachView must be called first to set the view and the
 * CompositeDisposable; detachView disposes the request if its reply is still pending.
 */
package cn.quavero.XGWangYi.user;

import cn.quavero.XGWangYi.callback.ShotDraftHolder;
import cn.quavero.XGWangYi.callback.ShotDraftListener;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.functions.Consumer;

public class ShootBirdPresenter implements ShotDraftHolder{
    ShotDraftListener view;
    io.reactivex.disposables.CompositeDisposable disposables;

    public void attachView(ShotDraftListener view){
        this.view=view;
        disposables=new io.reactivex.disposables.CompositeDisposable();
    }

    // 【射击打鸟】接口
    public void shootBird(final HttpParameterData.InputParameter inputParameter){
        DebugLog.logMessage("射击打鸟接口："+inputParameter.toJson());
        // Progress is shown after the request is logged and before it is encrypted and sent.
        view.showProgress();

        io.reactivex.disposables.Disposable disposable= RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData data) throws Exception {
                        // The reply is logged both before and after decryption, so both forms
                        // appear in the debug output.
                        DebugLog.logMessage("射击打鸟接口返回："+data.toJson());
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(data);
                        DebugLog.logMessage("射击打鸟接口返回："+decryptionData.toJson());
                        if (decryptionData == null) {
                            return;
                        }

                        // The whole decrypted object goes to the view.
                        view.shotDraftResult(decryptionData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw "+throwable);
                        // Receives network failures and exceptions raised by the success consumer.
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
