/*
 * Runs two kinds of user requests against the shared Retrofit client and reports the decrypted
 * replies to a UserListener. fetchUserInfo passes code, result and userInfo to onUserAssigned,
 * while fetchStatus passes only code and result to onUserRevoked. Both show progress first, send
 * encrypted JSON, and register their subscription in the CompositeDisposable that attachView
 * creates, so attachView must come before either. detachView clears the pending requests from both
 * methods.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.UserHolder;
import cn.quavero.XGWangYi.callback.UserListener;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class UserInfoPresenter implements UserHolder{


    UserListener view;

    /**
     * Shared by both fetch methods, so clearing it in detachView cancels requests of both kinds at
     * once.
     */
    CompositeDisposable disposables;
    public void attachView(UserListener v){;
        view = v;
        disposables = new CompositeDisposable();
    }

    public void fetchUserInfo(final HttpParameterData.InputParameter inputParameter) {
        view.showProgress();
        // request runs on the io scheduler, results come back on the main thread
        Disposable b = RetrofitFactory.getInstance()
                .httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new io.reactivex.functions.Consumer<HttpReturnData>() {
                            @Override
                            public void accept(HttpReturnData httpReturnData) throws Exception {
                                HttpReturnData.DecryptionData ret = DataCipher.decryptData(httpReturnData);
                                // A null decryption result produces no callback. A non-null one
                                // forwards userInfo along with code and result.
                                if (ret != null)
                                    view.onUserAssigned(ret.code, ret.result, ret.userInfo);
                            }
                        },
                        new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                DebugLog.logInfo("  thow   " + throwable);
                                // Failures, including exceptions thrown in the success consumer
                                // above, are logged and then reported to the view.
                                view.error(throwable);
                            }
                        }
                );

        disposables.add(b);
    }
    @Override
    public void detachView() {
        disposables.clear();
    }

    /**
     * Follows the same request path as fetchUserInfo. It differs only in the callback it uses and
     * in not logging errors.
     */
    public void fetchStatus(HttpParameterData.InputParameter inputParameter) {
        view.showProgress();
        Disposable b = RetrofitFactory.getInstance()
                .httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new io.reactivex.functions.Consumer<HttpReturnData>() {
                            @Override
                            public void accept(HttpReturnData httpReturnData) throws Exception {
                                HttpReturnData.DecryptionData ret = DataCipher.decryptData(httpReturnData);
                                // Only code and result are forwarded; any userInfo in the reply is
                                // not passed on.
                                if (ret != null)
                                    view.onUserRevoked(ret.code, ret.result);
                            }
                        },
                        new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Errors from this request reach view.error without being logged.
                                view.error(throwable);
                            }
                        }
                );

        disposables.add(b);
    }
}
