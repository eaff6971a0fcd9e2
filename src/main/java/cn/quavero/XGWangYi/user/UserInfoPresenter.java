/*
 * Fetches user info and the user's drafts for a DraftListener. Both methods show progress and send
 * the encrypted JSON of their InputParameter through RetrofitFactory on the IO scheduler. On the
 * main thread they hide progress, decrypt, and pass the reply to userResult or myDraftResult.
 * attachView must run first to set the view and the CompositeDisposable both methods add to;
 * detachView cancels any pending request.
 */
package cn.quavero.XGWangYi.user;

import cn.quavero.XGWangYi.callback.BannerGroup;
import cn.quavero.XGWangYi.callback.DraftListener;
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

public class UserInfoPresenter implements BannerGroup {
    DraftListener view;
    CompositeDisposable disposables;

    public void attachView(DraftListener view) {
        this.view = view;
        disposables = new CompositeDisposable();
    }

    // 【getUserInfo】接口
    public void getUserInfo(final HttpParameterData.InputParameter inputParameter) {
        // Logs the unencrypted request before progress is shown.
        DebugLog.logMessage("getUserInfo接口：" + inputParameter.toJson());
        view.showProgress();

        Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData data) throws Exception {

                        // hideProgress runs before decryption, so progress is cleared even when
                        // decryption gives null and no result is delivered.
                        view.hideProgress();
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(data);
                        if (decryptionData == null) {
                            return;
                        }
                        view.userResult(decryptionData);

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

    // 【我的草稿】接口
    public void getMyDraft(final HttpParameterData.InputParameter inputParameter) {
        // Same path as getUserInfo, without the request log line.
        view.showProgress();

        Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData data) throws Exception {
                        view.hideProgress();
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(data);
                        if (decryptionData == null) {
                            return;
                        }
                        // Draft replies go whole to myDraftResult.
                        view.myDraftResult(decryptionData);


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw " + throwable);
                        // Failures of either request, including exceptions thrown in a success
                        // consumer, reach view.error after logging.
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Disposes both kinds of pending request; the container can still take new ones.
     */
    @Override
    public void detachView() {
        disposables.clear();
    }
}
