/*
 * Loads one page of point-detail records. fetchIntegralDetail fills a GetIntegralDetail parameter
 * object, encrypts its JSON with DataCipher and posts it through the shared Retrofit client on the
 * io scheduler. On the main thread, the decrypted reply is split into code, expenditure list,
 * income list, help name and contact way for the DetailsCallback. setView provides the callback
 * and the CompositeDisposable that detachView clears.
 */
package cn.quavero.XGWangYi.presenter.remote;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.mvp.callback.coin.DetailsCallback;
import cn.quavero.XGWangYi.mvp.callback.coin.DetailsCallbackSet;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class IntegralDetailPresenter implements DetailsCallbackSet {
	DetailsCallback view;
	CompositeDisposable disposables;

	/**
	 * Must run before fetchIntegralDetail or detachView. A second call replaces the container, leaving
	 * earlier subscriptions outside detachView's reach.
	 */
	public void setView(DetailsCallback view) {
		this.view = view;
		disposables = new CompositeDisposable();
	}

	// Drops all pending requests.
	@Override
	public void detachView() {
		disposables.clear();
	}

	/**
	 * page, pageSize and type are copied into the request as given. Paging arithmetic and range
	 * checks are left to the caller and the server.
	 */
	public void fetchIntegralDetail(String userId, String token, int page, int pageSize, int type) {
		view.showProgress();
		HttpParameterData.InputParameter parameter = new HttpParameterData.InputParameter();
		parameter.datatype =  "GetIntegralDetail";
		parameter.userId = userId;
		parameter.token = token;
		parameter.page = page;
		parameter.pageSize = pageSize;
		parameter.type = type;
		DebugLog.logInfo("page --->>>>  "+page);
		// encryptData runs here only for logging and runs again below, so the JSON is encrypted
		// twice on each call.
		DebugLog.logInfo("  requestData  "+DataCipher.encryptData(parameter.toJson()));

		Disposable subscription = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<HttpReturnData>() {
					@Override
					public void accept(HttpReturnData httpReturnData) throws Exception {
						HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(httpReturnData);
						// No hideProgress call appears in this class, so ending the progress
						// display is left to the callback's handlers, including when decryption
						// returns null.
						if (decryptionData != null) {
							DebugLog.logInfo("  toJson "+decryptionData.toJson());
							view.onDetailsLoaded(decryptionData.code, decryptionData.expenditureDetails,
									decryptionData.incomeDetails, decryptionData.helpName, decryptionData.contactWay);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						DebugLog.logInfo("throw "+throwable);
						view.error(throwable);
					}
				});
		disposables.add(subscription);
	}
}
