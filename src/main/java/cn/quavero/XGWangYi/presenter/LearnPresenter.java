/*
 * Fetches a user's study status for a word book and uploads a recite plan, forwarding each
 * decrypted reply to the attached DecryptionEndListener. Status replies go to onDecryptionEnded
 * and plan replies go to onDecryptionUpdated, so the view tells them apart by callback. Both
 * requests are built here, encrypted, sent on the io scheduler and handled on the main thread.
 * attachView must run before either method because it creates the CompositeDisposable they add to.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.DecryptionEndListener;
import cn.quavero.XGWangYi.callback.LearnGroup;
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

/**
 * 学习情况Presenter
 */
public class LearnPresenter implements LearnGroup {
    DecryptionEndListener view;
    CompositeDisposable disposable;

    /**
     * Both request methods dereference view and the composite, so either one throws
     * NullPointerException if called before this.
     */
    public void attachView(DecryptionEndListener view) {
        this.view = view;
        this.disposable = new CompositeDisposable();
    }
    /**
     * WordtypeId is sent as wordTypeId under the GetUserStudyStatus datatype, with no progress
     * shown.
     */
    public void getStudyStatus(String userId, String WordtypeId){
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype= "GetUserStudyStatus";
        inputParameter.userId = userId;
        inputParameter.wordTypeId = WordtypeId;
        Disposable disposable;
        disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData returnData) throws Exception {
                        HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(returnData);
                        if (mDecryptionData != null) {
                            // When decryption yields null, no view method is called at all.
                            view.onDecryptionEnded(mDecryptionData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("getLearnStatu" + " throwable:" + throwable);
                        view.error(throwable);
                    }
                });
        this.disposable.add(disposable);
    }

    /**
     * 设置复习计划
     */
    public void uploadLearnPlan(String userId, String wordTypeId, String wordReciteCount){
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype= "SetUserWordRecitePlan";
        inputParameter.userId = userId;
        inputParameter.wordTypeId = wordTypeId;
        // wordReciteCount is a string, so the count goes out exactly as the caller formatted it.
        inputParameter.wordReciteCount = wordReciteCount;

        Disposable disposable;
        disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData returnData) throws Exception {
                        HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(returnData);
                        if (mDecryptionData != null) {
                            // Plan replies use a different callback from status replies, so the
                            // two requests never share a handler.
                            view.onDecryptionUpdated(mDecryptionData);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("uploadLearnPlan" + " throwable:" + throwable);
                        // Failures from either request reach the same error method, told apart
                        // only by the log tag.
                        view.error(throwable);
                    }
                });
        this.disposable.add(disposable);
    }

}
