/*
 * Requests the word book list and sets the default book, passing each decrypted reply to the
 * attached AlbumListener. Both calls build a fresh parameter object with its datatype and user ID,
 * encrypt its JSON, send it on the io scheduler and deliver the reply on the main thread.
 * attachView must come first because it creates the CompositeDisposable that each subscription
 * joins. detachView clears it so replies that arrive later are dropped.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.AlbumListener;
import cn.quavero.XGWangYi.callback.TaskGroup;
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

//获取单词列表的接口实现

public class BookListPresenter implements TaskGroup {
    AlbumListener view;
    CompositeDisposable disposable;

    @Override
    public void attachView(AlbumListener view) {
        this.view = view;
        // Each attach starts with an empty set, and both request methods need this field to be
        // non-null.
        this.disposable = new CompositeDisposable();
    }

    public void getBookList(String userId){
        // Only datatype and userId are set here; every other field keeps whatever default
        // InputParameter gives it.
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "GetWordTypeList";
        inputParameter.userId = userId;//用户ID
        Disposable disposable;
        disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData returnData) throws Exception {
                        HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(returnData);
                        // A null decryption result is dropped without any view call, so the view
                        // hears neither success nor error.
                        if (mDecryptionData != null) {
                            view.onBookListLoaded(mDecryptionData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // RxJava also routes here any exception thrown inside the success consumer
                        // above, not only request failures.
                        DebugLog.logMessage("getBookList" + " throwable:" + throwable);
                        view.error(throwable);
                    }
                });
        this.disposable.add(disposable);
    }

    /**
     * counBagId is sent as wordTypeId under SetDefaultBook, and the decrypted reply is delivered
     * through onDefaultBookSet.
     */
    public void setDefaultBook(String userId,String counBagId){
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "SetDefaultBook";
        inputParameter.userId = userId;//用户ID
        inputParameter.wordTypeId = counBagId;
        Disposable disposable;
        disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData returnData) throws Exception {
                        HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(returnData);
                        if (mDecryptionData != null) {
                            view.onDefaultBookSet(mDecryptionData);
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
        // One clear disposes pending requests from both methods, since both add to this single
        // composite.
        this.disposable.clear();
    }
}
