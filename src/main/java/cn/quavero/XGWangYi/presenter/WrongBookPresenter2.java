/*
 * Adds and deletes wrong-book entries through the shared Retrofit client and reports the decrypted
 * replies to a DecryptionBindListener. addWrongBook sends a caller-built parameter and answers
 * through onDecryptionBound. deleteWrongBook builds its own parameter with datatype
 * DeleteWrongBook and the given id, and answers through onDecryptionLost. Both register their
 * subscription in the CompositeDisposable from attachView, so attachView must be called first.
 * Neither shows progress, and both report failures through view.error.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.DecryptionBindListener;
import cn.quavero.XGWangYi.mvp.callback.IWrongBookPresenter;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class WrongBookPresenter2 implements IWrongBookPresenter{

    DecryptionBindListener view;

    /**
     * Holds subscriptions from both the add and delete requests; it is null until attachView runs.
     */
    CompositeDisposable disposables;

    public void attachView(DecryptionBindListener v) {
        view = v;
        disposables = new CompositeDisposable();
    }

    public void addWrongBook(final HttpParameterData.InputParameter inputParameter) {

        // Encrypted once on the calling thread and reused as the request body.
        String s = DataCipher.encryptData(inputParameter.toJson());

        // request runs on the io scheduler, results come back on the main thread
        Disposable b = RetrofitFactory.getInstance()
                .httpRequest(s)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new io.reactivex.functions.Consumer<HttpReturnData>() {
                            @Override
                            public void accept(HttpReturnData httpReturnData) throws Exception {

                                HttpReturnData.DecryptionData ret = DataCipher.decryptData(httpReturnData);
                                // A null decryption result means the listener is never told that
                                // the add finished.
                                if (ret != null)
                                    view.onDecryptionBound(ret);

                            }
                        },
                        new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                                // Add failures, including exceptions thrown in the success
                                // consumer, are logged here before reaching the view.
                                DebugLog.logMessage("AddWrongBook addCollection throwable:" + throwable);
                                view.error(throwable);
                            }
                        }
                );

        disposables.add(b);
    }

    public void deleteWrongBook(String wrongbookId, String token) {
        // A fresh parameter object is built here, so only the fields set below are filled.
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();

        inputParameter.datatype = "DeleteWrongBook";
        inputParameter.userId = "";
        inputParameter.wrongbookId = wrongbookId;



        // Runs on the same schedulers as addWrongBook and joins the same container, so detaching
        // or disposing it affects both request kinds.
        Disposable b = RetrofitFactory.getInstance()
                .httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new io.reactivex.functions.Consumer<HttpReturnData>() {
                            @Override
                            public void accept(HttpReturnData httpReturnData) throws Exception {

                                HttpReturnData.DecryptionData ret = DataCipher.decryptData(httpReturnData);
                                // Delete results use a different callback from add results, which
                                // lets the listener tell the two apart.
                                if (ret != null)
                                    view.onDecryptionLost(ret);


                            }
                        },
                        new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                                DebugLog.logMessage("clearCollectionList throwable:" + throwable);

                                // Delete failures share view.error with add failures; only the log
                                // text tells them apart.
                                view.error(throwable);
                            }
                        }
                );

        disposables.add(b);
    }
}
