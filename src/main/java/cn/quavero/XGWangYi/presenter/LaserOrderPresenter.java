/*
 * Sends three order requests for a VoteListener view. Each one shows progress, encrypts the
 * parameter's JSON with DataCipher, sends it via RetrofitFactory on the io scheduler and handles
 * the reply on the main thread. Non-null decrypted data goes to onVoteCounted, onVoteCast or
 * onVoteRetracted depending on the method. Here the error consumers call hideProgress as well as
 * view.error, so progress ends on both the success and the failure path. attachView must come
 * first, since it supplies the view and the CompositeDisposable; detachView clears the pending
 * requests.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.CategoryGroup;
import cn.quavero.XGWangYi.callback.VoteListener;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LaserOrderPresenter implements CategoryGroup {

    /**
     * Null until attachView; holds every request started here so detachView can cancel them
     * together.
     */
    CompositeDisposable disposables;
    VoteListener view;


    /**
     * The submit request; a non-null decrypted reply is reported through onVoteCounted.
     */
    public void submitLaserOrder(final HttpParameterData.InputParameter parameter) {
        view.showProgress();
        Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(final HttpReturnData mHttpReturnData) throws Exception {
                        final HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(mHttpReturnData);
                        if (mDecryptionData != null) {
                            view.onVoteCounted(mDecryptionData);
                        }
                        view.hideProgress();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw " + throwable);
                        // The view receives the error before progress is hidden, so error handling
                        // can still see the progress state.
                        view.error(throwable);
                        view.hideProgress();

                    }
                });
        disposables.add(disposable);
    }




    /**
     * Reads parameter.orderId for the log before sending, so parameter must be non-null here just
     * as it must be for toJson; the reply goes to onVoteCast.
     */
    public void getMyLaserOrder(final HttpParameterData.InputParameter parameter) {
        view.showProgress();
        DebugLog.logInfo("getMyLaserOrder :" + parameter.orderId);
        Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(final HttpReturnData mHttpReturnData) throws Exception {

                        final HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(mHttpReturnData);
                        if (mDecryptionData != null) {
                            view.onVoteCast(mDecryptionData);

                        }
                        view.hideProgress();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw " + throwable);
                        view.error(throwable);
                        view.hideProgress();

                    }
                });
        disposables.add(disposable);
    }



    /**
     * Fetches the order list; a non-null decrypted reply is reported through onVoteRetracted.
     */
    public void getLaserOrderList(final HttpParameterData.InputParameter parameter) {
        view.showProgress();
        Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(final HttpReturnData mHttpReturnData) throws Exception {
                        final HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(mHttpReturnData);
                        if (mDecryptionData != null) {
                            view.onVoteRetracted(mDecryptionData);
                        }
                        view.hideProgress();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw " + throwable);
                        view.error(throwable);
                        view.hideProgress();

                    }
                });
        disposables.add(disposable);
    }


    public void attachView(VoteListener view) {
        this.view = view;
        // Each attach replaces the container, so disposables left over from an earlier attach are
        // no longer tracked.
        this.disposables = new CompositeDisposable();
    }

    public void detachView() {
        // clear() cancels pending requests but, unlike dispose(), leaves the container open, so
        // requests made after detachView are still added and run normally.
        disposables.clear();
    }


}
