/*
 * Runs two encrypted requests for a ContactListener view. attachView must be called first to set
 * the view and the CompositeDisposable. Both methods show progress, send the parameter's encrypted
 * JSON through RetrofitFactory on the io scheduler, and on the main thread hide progress before
 * decrypting. Non-null data goes to onContactAdded or onContactRemoved, and errors are logged and
 * passed to view.error. detachView clears pending requests without closing the container.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.ContactListener;
import cn.quavero.XGWangYi.callback.UpdateGroup;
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

public class ProgressDataPresenter implements UpdateGroup{

	ContactListener view;
	CompositeDisposable disposables;


	public void attachView(ContactListener view) {
		this.view = view;
		this.disposables = new CompositeDisposable();
	}

	@Override
	public void detachView() {
		// clear() keeps the container usable, so requests made after detachView are still tracked.
		disposables.clear();
	}



	/**
	 * A non-null decrypted reply is reported through onContactAdded.
	 */
	public  void loadData( final HttpParameterData.InputParameter parameter){

        view.showProgress();
		Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
                .subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<HttpReturnData>() {
					@Override
					public void accept(final HttpReturnData mHttpReturnData) throws Exception {
						// Hiding progress first ends it even when decryption returns null.
						view.hideProgress();
						final HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(mHttpReturnData);
                        if(mDecryptionData!=null){
                            view.onContactAdded(mDecryptionData);
                        }
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						DebugLog.logMessage("throw " + throwable);
						view.error(throwable);
					}
				});
		disposables.add(disposable);

	}


	/**
	 * Logs the request JSON at error level before sending; a non-null reply goes to
	 * onContactRemoved.
	 */
	public  void getData(final HttpParameterData.InputParameter parameter){

		view.showProgress();
		DebugLog.logError("getData:" + parameter.toJson());
		Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
                .subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<HttpReturnData>() {
					@Override
					public void accept(final HttpReturnData mHttpReturnData) throws Exception {
						view.hideProgress();

						final HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(mHttpReturnData);
						if(mDecryptionData!=null){
							view.onContactRemoved(mDecryptionData);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						DebugLog.logMessage("throw " + throwable);
						view.error(throwable);
					}
				});
		disposables.add(disposable);

	}


}
