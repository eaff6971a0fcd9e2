/*
 * Fetches the wrong book list from a caller-built parameter and deletes one book by ID, handing
 * each decrypted reply to the attached DecryptionStatusListener. List replies go to
 * onDecryptionSuccess and delete replies go to onDecryptionError, so the view tells them apart by
 * callback rather than by outcome. Both requests are encrypted, sent on the io scheduler and
 * handled on the main thread. attachView must run first to create the CompositeDisposable they add
 * to.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.mvp.callback.DecryptionStatusListener;
import cn.quavero.XGWangYi.mvp.callback.WrongBookGroup;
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

public class WrongBookPresenter3 implements WrongBookGroup {
    DecryptionStatusListener view;
    CompositeDisposable disposable;

    public void attachView(DecryptionStatusListener view) {
        this.view = view;
        this.disposable = new CompositeDisposable();
    }

    /**
     * No progress is shown here, so the view gets only the reply callback or error.
     */
    public void getWrongBookList(HttpParameterData.InputParameter inputParameter){

        // The caller fills datatype and every other field; the object is encrypted as given.
        String encryptData = DataCipher.encryptData(inputParameter.toJson());
        Disposable disposable;
        disposable = RetrofitFactory.getInstance().httpRequest(encryptData).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData returnData) throws Exception {
                        HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(returnData);
                        if (mDecryptionData != null) {
                            view.onDecryptionSuccess(mDecryptionData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("getWrongBook " + " throwable:" + throwable);
                        view.error(throwable);
                    }
                });
        this.disposable.add(disposable);

    }
    /**
     * 删除错题本
     * @param WrongbookId 错题本ID
     * @param userId 用户ID
     */
    public void deleteWrongBook(String WrongbookId,String userId){
        // The book ID is the first argument and the user ID the second; only these two fields and
        // datatype are set.
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype= "DeleteWrongBook";
        inputParameter.userId = userId;
        inputParameter.wrongbookId = WrongbookId;
        Disposable disposable;
        disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData returnData) throws Exception {
                        HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(returnData);
                        if (mDecryptionData != null) {
                            // Delete replies arrive here whatever their code, so the view must
                            // check the code inside mDecryptionData.
                            view.onDecryptionError(mDecryptionData);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("deleteWrongBook" + " throwable:" + throwable);
                        // Request failures and exceptions thrown in the success consumer both end
                        // up here, on the main thread.
                        view.error(throwable);
                    }
                });
        this.disposable.add(disposable);

    }

}
