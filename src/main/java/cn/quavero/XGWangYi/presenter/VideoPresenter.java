/*
 * Sends two caller-built video requests, a play count update and a list fetch, and hands each
 * decrypted reply to a different DecryptionBlockListener callback. Both show progress first,
 * encrypt the parameter JSON, run on the io scheduler and deliver on the main thread. attachView
 * must come first because it sets the view and the CompositeDisposable that both methods add to.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.DecryptionBlockListener;
import cn.quavero.XGWangYi.callback.VideoGroup;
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

public class VideoPresenter implements VideoGroup {
    DecryptionBlockListener view;
    CompositeDisposable disposable;

    public void attachView(DecryptionBlockListener view) {
        this.view = view;
        // Both methods call view.showProgress and add to this composite, so neither works before
        // an attach.
        this.disposable = new CompositeDisposable();
    }

    /**
     * The caller sets datatype and all other fields; the object is sent as given.
     */
    public void updateVideoPlayAccount(HttpParameterData.InputParameter inputParameter){
        view.showProgress();

            DebugLog.logMessage("updataVideoPlayAccount:"+inputParameter.toJson());
        Disposable disposable;
        disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData returnData) throws Exception {
                        HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(returnData);
                        if (mDecryptionData != null) {
                            // The decrypted reply is logged before the view sees it.
                            DebugLog.logMessage("updataVideoPlayAccount:"+mDecryptionData.toJson());
                            // Update replies go to onDecryptionBlocked and list replies to
                            // onDecryptionJoined, so the view tells them apart by callback.
                            view.onDecryptionBlocked(mDecryptionData);

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("updataVideoPlayAccount throw "+throwable);
                        view.error(throwable);
                    }
                });
        this.disposable.add(disposable);
    }
    public void getVideoList(HttpParameterData.InputParameter inputParameter){
        // Unlike the update path, this path logs neither the request nor the reply.
        view.showProgress();

        Disposable disposable;
        disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData returnData) throws Exception {
                        HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(returnData);
                        // A null decryption result calls neither this callback nor error.
                        if (mDecryptionData != null) {
                            view.onDecryptionJoined(mDecryptionData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("getVideoList throw "+throwable);
                        view.error(throwable);
                    }
                });
        this.disposable.add(disposable);
    }
}
