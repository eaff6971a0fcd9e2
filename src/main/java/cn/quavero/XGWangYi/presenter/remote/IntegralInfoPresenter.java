/*
 * Fetches sign-in and task information. fetchIntegralInfo puts user id, token, platform, version
 * code, machine code and IP into a GetIntegralInfo parameter object, encrypts its JSON and posts
 * it on the io scheduler. On the main thread, the decrypted reply's code, userSign, taskList and
 * isFirst go to SignCallback.onSignLoaded, and failures go to error. setView must run first to
 * install the callback and the disposable container that detachView clears.
 */
package cn.quavero.XGWangYi.presenter.remote;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.mvp.callback.coin.SignCallback;
import cn.quavero.XGWangYi.mvp.callback.coin.SignCallbackSet;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class IntegralInfoPresenter implements SignCallbackSet {
	SignCallback view;
	CompositeDisposable disposables;

	/**
	 * Must run before fetchIntegralInfo or detachView. Calling it again drops the old container, so
	 * detachView no longer covers earlier requests.
	 */
	public void setView(SignCallback view) {
		this.view = view;
		disposables = new CompositeDisposable();
	}

	// Drops all pending requests.
	@Override
	public void detachView() {
		disposables.clear();
	}

	/**
	 * Every argument is copied into the request as given, and none is checked here.
	 */
	public void fetchIntegralInfo(String userId, String token, String platform, int versionCode, String machineCode, String IP) {
		view.showProgress();
		HttpParameterData.InputParameter integralInfoData = new HttpParameterData.InputParameter();
		integralInfoData.datatype = "GetIntegralInfo";
		integralInfoData.userId = userId;
		integralInfoData.token = token;
		integralInfoData.platform = platform;
		integralInfoData.versionCode = versionCode;
		integralInfoData.machineCode = machineCode;
		integralInfoData.IP = IP;

		Disposable subscription = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(integralInfoData.toJson()))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<HttpReturnData>() {
					@Override
					public void accept(HttpReturnData returnData) throws Exception {
						HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(returnData);
						// When decryption returns null, the callback receives nothing, neither a
						// result nor an error.
						if (decryptionData != null) {
							view.onSignLoaded(decryptionData.code,decryptionData.userSign, decryptionData.taskList, decryptionData.isFirst);
						}
					}
				},new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						// Failures are logged before being passed on. This class never calls
						// hideProgress, on either path.
						DebugLog.logInfo("throw "+throwable);
						view.error(throwable);
					}
				});
		disposables.add(subscription);
	}

}
