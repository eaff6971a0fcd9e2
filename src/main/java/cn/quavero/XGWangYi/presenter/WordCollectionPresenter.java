/*
 * Adds a word to the user's collection and uploads the words the user has read, forwarding each
 * decrypted reply to the attached DecryptionHoldListener. Each method builds its own parameter
 * object, encrypts the JSON, sends it on the io scheduler and handles the reply on the main
 * thread. Collection replies go to onDecryptionNotified and read-word replies go to
 * onDecryptionHeld. attachView must run first to create the CompositeDisposable both methods add
 * to, and detachView clears it so later replies are dropped.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.DecryptionHoldListener;
import cn.quavero.XGWangYi.callback.WordCollectionGroup;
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
 * 创建收藏单词Presenter
 */
public class WordCollectionPresenter implements WordCollectionGroup {
    DecryptionHoldListener view;
    CompositeDisposable disposable;

    @Override
    public void attachView(DecryptionHoldListener view) {
        this.view = view;
        // Both upload methods throw NullPointerException if called before this sets the view and
        // the composite.
        this.disposable = new CompositeDisposable();
    }

    /**
     * 上传收藏单词
     */
    public void addCollection(String userId, String wordTypeId, String wordId){

        // A new object for each call, so no field from an earlier request carries over.
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "addUserCollectionWord";
        inputParameter.userId = userId;
        inputParameter.wordTypeId = wordTypeId;
        inputParameter.wordId = wordId;
        Disposable disposable;
        disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData returnData) throws Exception {
                        HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(returnData);
                        // Nothing reaches the view when decryption yields null.
                        if (mDecryptionData != null) {
                            view.onDecryptionNotified(mDecryptionData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("modifyCollection" + " throwable:" + throwable);
                        view.error(throwable);
                    }
                });
        this.disposable.add(disposable);
    }


    /**
     * 上传学习情况在词汇表
     */
    public void uploadReadWords(String userId, String JsonWordList){

        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "addUserReadWord";
        inputParameter.userId = userId;
        // The word list goes up as one JSON string built by the caller, nested inside the JSON
        // that gets encrypted.
        inputParameter.wordListJson = JsonWordList;

        // Encrypted once and reused for the request; the plain word list is then logged.
        String encryptData = DataCipher.encryptData(inputParameter.toJson());
        DebugLog.logMessage("上传学习情况："+inputParameter.wordListJson);
        Disposable disposable;
        disposable = RetrofitFactory.getInstance().httpRequest(encryptData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData returnData) throws Exception {
                        HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(returnData);
                        if (mDecryptionData != null) {

                            view.onDecryptionHeld(mDecryptionData);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("uploadCurrentBookId" + " throwable:" + throwable);
                        view.error(throwable);
                    }
                });
        this.disposable.add(disposable);
    }


    @Override
    public void detachView() {
        // One clear cancels pending calls from both methods, since both add to this composite.
        this.disposable.clear();
    }
}
