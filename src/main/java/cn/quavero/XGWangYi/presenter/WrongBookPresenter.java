package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.callback.CurrencyGroup;
import cn.quavero.XGWangYi.callback.NotificationListener;
import cn.quavero.XGWangYi.utils.DataCipher;
import cn.quavero.XGWangYi.utils.DebugLog;

import f.a.v.a_2;
import f.a.v.b;
import f.a.x.e_2;

/**
 * Three request methods share one subscriptions container. Each one routes the decrypted reply to
 * a different NotificationListener callback.
 */
public class WrongBookPresenter implements CurrencyGroup {

    private NotificationListener view;
    a_2 subscriptions;

    public WrongBookPresenter() {
    }


    /**
     * Does not call showProgress, but its success path still calls hideProgress.
     */
    public void requestWrongBookNavi(HttpParameterData.InputParameter inputParameter) {
        String parameter = DataCipher.encryptData(inputParameter.toJson());
        b s = RetrofitFactory.getInstance().httpRequest(parameter)
                .b(f.a.a0.a_2.a())
                .a(io.reactivex.android.b.a_2.a())
                .a(new e_2<HttpReturnData>() {
                    @Override
                    public void a(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(httpReturnData);
                        if (decryptionData != null) {
                            view.onNotificationMuted(decryptionData);
                        }
                        // Called whether or not decryption produced data, so progress ends even
                        // with no result.
                        view.hideProgress();

                    }
                }, new e_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        // Failure skips hideProgress and only logs the throwable and passes it to
                        // view.error.
                        DebugLog.logMessage("getWrongBookNavi throwable:" + throwable);
                        view.error(throwable);


                    }
                });
        subscriptions.b(s);

    }

    /**
     * Must run before any request method, because view and subscriptions are set only here. A
     * second call swaps in a new container, so detachView reaches only subscriptions added after
     * it.
     */
    public void setView(NotificationListener view) {
        this.view = view;
        this.subscriptions = new a_2();
    }




    @Override
    public void detachView() {
        // Reads the container's c() value before a() is called on it.
        DebugLog.logInfo("  unSubscribe  " + subscriptions.c());
        subscriptions.a();
    }

    /**
     * This is the only request in this class that calls showProgress before sending.
     */
    public void requestWrongBook(HttpParameterData.InputParameter inputParameter) {
        view.showProgress();
        String parameter = DataCipher.encryptData(inputParameter.toJson());

        b subscription1 = RetrofitFactory.getInstance().httpRequest(parameter)
                .b(f.a.a0.a_2.a())
                .a(io.reactivex.android.b.a_2.a())
                .a(new e_2<HttpReturnData>() {
                    @Override
                    public void a(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(httpReturnData);
                        if (decryptionData != null) {
                            view.onNotificationCleared(decryptionData);
                        }
                        view.hideProgress();
                    }
                }, new e_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {

                        // Failure only passes the throwable to view.error, and hideProgress is not
                        // called.
                        view.error(throwable);

                    }
                });

        subscriptions.b(subscription1);

    }

    /**
     * position is final so the success callback can capture it. It is handed back unchanged along
     * with the data.
     */
    public void requestWrongBookAt(HttpParameterData.InputParameter inputParameter, final int position){
        String parameter = DataCipher.encryptData(inputParameter.toJson());
        b subscription2 = RetrofitFactory.getInstance().httpRequest(parameter)
                .b(f.a.a0.a_2.a())
                .a(io.reactivex.android.b.a_2.a())
                .a(new e_2<HttpReturnData>() {
                    @Override
                    public void a(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(httpReturnData);
                        if (decryptionData != null) {
                            view.onNotificationRead(decryptionData, position);
                        }
                        // Runs even when decryption returned null, and like requestWrongBookNavi
                        // it never shows progress first.
                        view.hideProgress();
                    }
                }, new e_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        view.error(throwable);

                    }
                });
        subscriptions.b(subscription2);

    }
}
