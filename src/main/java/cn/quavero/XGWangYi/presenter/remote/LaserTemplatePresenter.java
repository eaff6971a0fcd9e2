/*
 * Fetches the laser template list for one user. attachView sets the TemplateCallback and a new
 * CompositeDisposable. fetchLaserTemplate then sends an encrypted GetLaserTemplate request
 * carrying user id and token on the io scheduler, and hands the decrypted code, result and
 * template list to the callback on the main thread. detachView cancels the pending requests.
 */
package cn.quavero.XGWangYi.presenter.remote;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.mvp.callback.coin.TemplateCallback;
import cn.quavero.XGWangYi.mvp.callback.coin.TemplateCallbackSet;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LaserTemplatePresenter implements TemplateCallbackSet {
	CompositeDisposable disposables;
	TemplateCallback view;

	/**
	 * Here the setup method is named attachView rather than setView. It must run before
	 * fetchLaserTemplate or detachView, and calling it again replaces the container, so older
	 * subscriptions are no longer reached by detachView.
	 */
	public void attachView(TemplateCallback view) {
		this.view = view;
		disposables = new CompositeDisposable();
	}

	public void fetchLaserTemplate (String userId, String token){
		view.showProgress();
		HttpParameterData.InputParameter getTemplateData = new HttpParameterData.InputParameter();
		getTemplateData.datatype = "GetLaserTemplate";
		getTemplateData.userId = userId;
		getTemplateData.token = token;
		Disposable subscription = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(getTemplateData.toJson()))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<HttpReturnData>() {
					@Override
					public void accept(HttpReturnData returnData) throws Exception {
						HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(returnData);
						if (decryptionData != null) {
							DebugLog.logInfo(" return data  " + decryptionData.toJson());
							// code, result and the template list are forwarded together, and the
							// callback handles any non-success code.
							view.onTemplatesLoaded(decryptionData.code, decryptionData.result, decryptionData.laserTemplates);
						}
					}
				},new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						DebugLog.logInfo("throw "+throwable);
						view.error(throwable);
					}
				});
		disposables.add(subscription);
	}

	@Override
	public void detachView() {
		// clear disposes the pending requests but leaves the container usable, so
		// fetchLaserTemplate can be called again without attaching again.
		disposables.clear();
	}
}
