/*
 * Makes two encrypted order requests for a CommentListener view. attachView must run first because
 * it provides the view and the CompositeDisposable each request is added to. Replies are decrypted
 * on the main thread, and non-null data goes to onCommentRemoved or onCommentPosted depending on
 * the method; any failure goes to view.error. detachView disposes the container, so it must be
 * followed by a new attachView before the presenter can send again.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.CommentListener;
import cn.quavero.XGWangYi.callback.MediaGroup;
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

public class OrderPresenter2 implements MediaGroup{

	CompositeDisposable disposables;
	CommentListener view;


   public void attachView(CommentListener view) {
        this.view = view;
        this.disposables = new CompositeDisposable();
    }


  	/**
  	 * Shows no progress; logs the plain JSON and then the encrypted form before sending, and a
  	 * non-null reply goes to onCommentRemoved.
  	 */
  	public void getOrderInfo(final HttpParameterData.InputParameter parameter) {
		DebugLog.logInfo("   params "+(parameter.toJson()));
    	DebugLog.logInfo(" parmas" + "  " + ",msgdes"+"  "+DataCipher.encryptData(parameter.toJson()));
        Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<HttpReturnData>() {
					@Override
					public void accept(final HttpReturnData mHttpReturnData) throws Exception {
						final HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(mHttpReturnData);
						if(mDecryptionData!=null){
     						view.onCommentRemoved(mDecryptionData);
						}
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


 	/**
 	 * Shows progress that neither consumer hides; a non-null reply goes to onCommentPosted.
 	 */
 	public void getOrderList(final HttpParameterData.InputParameter parameter) {
        view.showProgress();
        Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<HttpReturnData>() {
					@Override
					public void accept(final HttpReturnData mHttpReturnData) throws Exception {
						final HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(mHttpReturnData);
						if(mDecryptionData!=null){
     						view.onCommentPosted(mDecryptionData);
						}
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


    @Override
    public void detachView() {
        // dispose() cancels pending requests and leaves the container closed, so anything added
        // afterwards is disposed at once.
        disposables.dispose();


    }



}
