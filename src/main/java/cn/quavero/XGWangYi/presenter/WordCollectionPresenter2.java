/*
 * Manages word lists and the user's word collection for an OrderStatusListener view. Unlike the
 * other presenters here, each method builds its own InputParameter from plain arguments, setting
 * datatype to pick the server operation, and then sends it encrypted via RetrofitFactory on the io
 * scheduler. Replies are decrypted on the main thread, and non-null data goes to onOrderCreated,
 * onOrderCancelled or onOrderUpdated depending on the method. attachView must run first to set the
 * view and the container; detachView disposes it, so later requests need a new attachView.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.DraftGroup;
import cn.quavero.XGWangYi.callback.OrderStatusListener;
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

public class WordCollectionPresenter2 implements DraftGroup{

	OrderStatusListener view;
	/**
	 * Created in attachView and disposed in detachView; all three requests add their Disposable
	 * here.
	 */
	CompositeDisposable subscriptions;


	public void attachView(OrderStatusListener view) {
		this.view = view;
		this.subscriptions = new CompositeDisposable();
	}

	@Override
	public void detachView() {
		// After dispose(), requests added to this container are cancelled at once until attachView
		// creates a new one.
		subscriptions.dispose();
	}

	/**
	 * page and pageSize are copied into the request as given; the reply goes to onOrderCreated.
	 */
	public void getWordList(String userId,String wordTypeId,int wordType,int page,int pageSize) {
		HttpParameterData.InputParameter parameter=new HttpParameterData.InputParameter();
		// wordType picks the operation: 3 gives GetUserCollectionWord and 4 gives GetWordToDay,
		// and in both cases the wordType field is not set on the request.
		if(wordType==3){
			parameter.datatype="GetUserCollectionWord";
		}else if(wordType==4){
			parameter.datatype="GetWordToDay";
		}else{
			parameter.datatype="GetWordByTypeId";
			// Any other value, such as 1, gives GetWordByTypeId and is also sent as wordType, so
			// the server receives wordType 1.
			parameter.wordType=wordType;
		}

		parameter.userId=userId;
		parameter.wordTypeId=wordTypeId;
		parameter.page=page;
		parameter.pageSize=pageSize;
		DebugLog.logInfo("params  "+parameter.toJson());
		Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<HttpReturnData>() {
					@Override
					public void accept(final HttpReturnData mHttpReturnData) throws Exception {
						final HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(mHttpReturnData);
						if (mDecryptionData != null) {
							view.onOrderCreated(mDecryptionData);
						}

					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						DebugLog.logMessage("getWordList throwable:" + throwable);
						view.error(throwable);
					}
				});
		subscriptions.add(disposable);
	}


	/**
	 * Adds wordId under wordTypeId to the user's collection; a non-null reply goes to
	 * onOrderCancelled.
	 */
	public void addCollectionWord(String userId,String wordTypeId,String wordId){
		HttpParameterData.InputParameter parameter=new HttpParameterData.InputParameter();
		parameter.datatype="addUserCollectionWord";
		parameter.userId=userId;
		parameter.wordTypeId=wordTypeId;
		parameter.wordId=wordId;
		Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<HttpReturnData>() {
					@Override
					public void accept(final HttpReturnData mHttpReturnData) throws Exception {

						final HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(mHttpReturnData);

						if (mDecryptionData != null) {
							view.onOrderCancelled(mDecryptionData);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						DebugLog.logMessage("deleteCollection throwable:" + throwable);
						view.error(throwable);

					}
				});
		subscriptions.add(disposable);
	}



	/**
	 * Sends DelUserCollection with only userId and wordTypeId and no word id; a non-null reply
	 * goes to onOrderUpdated.
	 */
	public void clearCollectionList(String userId,String wordTypeId){
		HttpParameterData.InputParameter parameter=new HttpParameterData.InputParameter();
		parameter.datatype="DelUserCollection";
		parameter.userId=userId;
		parameter.wordTypeId=wordTypeId;

		Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<HttpReturnData>() {
					@Override
					public void accept(final HttpReturnData mHttpReturnData) throws Exception {
						final HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(mHttpReturnData);
						if (mDecryptionData != null) {
							view.onOrderUpdated(mDecryptionData);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						DebugLog.logMessage("clearCollectionList throwable:" + throwable);
						view.error(throwable);
					}
				});
		subscriptions.add(disposable);
	}

}
