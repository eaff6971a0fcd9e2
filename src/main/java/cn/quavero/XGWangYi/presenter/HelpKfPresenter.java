/*
 * Requests HelpKf information for the attached UserListener2 through encrypted calls, in two
 * variants that differ in how they report the decrypted reply. fetchHelpKfInfoWithIndex forwards
 * code, result and user info whatever the code is. fetchHelpKfInfo forwards only code 1 as an
 * update and turns other codes into an error. Both show progress first and need attachView to have
 * created the listener and the disposable container. Both run the request on the RxJava IO
 * scheduler and deliver callbacks on the Android main thread, and detachView disposes all
 * outstanding requests.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.MenuGroup;
import cn.quavero.XGWangYi.callback.UserListener2;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class HelpKfPresenter implements MenuGroup {
    UserListener2 view;

    CompositeDisposable disposables;

    public void attachView(UserListener2 context){
        this.view = context;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        disposables.clear();
    }

    /**
     * The reply is passed through unfiltered: the listener receives the server code, the result
     * text and the user info, and must decide for itself what each code means.
     */
    public void fetchHelpKfInfoWithIndex(HttpParameterData.InputParameter inputParameter,final int index){
        view.showProgress();
        String msg = DataCipher.encryptData(inputParameter.toJson());
        Disposable disposable = RetrofitFactory.getInstance().httpRequest(msg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(httpReturnData);
                        // A reply that decrypts to null triggers no callback.
                        if (mDecryptionData != null){
                            view.onUserLoaded(mDecryptionData.code,mDecryptionData.result,mDecryptionData.userInfo);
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


    public void fetchHelpKfInfo(HttpParameterData.InputParameter inputParameter){
        view.showProgress();
        String msg = DataCipher.encryptData(inputParameter.toJson());
        Disposable disposable = RetrofitFactory.getInstance().httpRequest(msg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(httpReturnData);
                        // The decrypted reply is logged as JSON at error level, with null printed
                        // when decryption fails.
                        DebugLog.logError("getHelpKfInfo : "+(mDecryptionData != null ? mDecryptionData.toJson() : null));
                        // Only code 1 is forwarded as an update; any other code reaches the view as an
                        // error carrying the server's result, and a null result is dropped.
                        if (mDecryptionData != null && mDecryptionData.code == 1){
                            view.onUserUpdated(mDecryptionData);
                        } else if (mDecryptionData != null){
                            view.error(new Exception(String.valueOf(mDecryptionData.result)));
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Network failures and exceptions raised inside the success consumer, such as
                    // a failing decryption, both reach view.error here.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw "+throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);
    }
}
