/*
 * Sends an address-update request for a DecryptionHandledListener. The caller's parameter object
 * is turned into JSON, encrypted and posted on the io scheduler, and the decrypted reply is
 * delivered on the main thread. setView must run first, because it sets both the listener and the
 * CompositeDisposable that collects each subscription.
 */
package cn.quavero.XGWangYi.presenter.remote;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.mvp.callback.AddressUpdateCallbackSet;
import cn.quavero.XGWangYi.callback.DecryptionHandledListener;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AddressUpdatePresenter implements AddressUpdateCallbackSet {
	CompositeDisposable disposables;
	DecryptionHandledListener view;

	public void setView(DecryptionHandledListener view) {
		this.view = view;
		disposables = new CompositeDisposable();
	}

	/**
	 * The caller builds the whole parameter object, including datatype, and this method adds no
	 * fields.
	 */
	public void updateUserAddress(HttpParameterData.InputParameter exchangeCommodityData){
		view.showProgress();
		DebugLog.logMessage("  updateUserAddress requestData  "+exchangeCommodityData.toJson());
		Disposable subscription = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(exchangeCommodityData.toJson()))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<HttpReturnData>() {
					@Override
					public void accept(HttpReturnData httpReturnData) throws Exception {
						// Progress is hidden before decryption, so it also ends when the reply
						// cannot be decrypted. A null result then produces no further callback.
						view.hideProgress();
						HttpReturnData.DecryptionData exchangeCommodity = DataCipher.decryptData(httpReturnData);
						if (exchangeCommodity != null) {
							DebugLog.logMessage("  toJson "+exchangeCommodity.toJson());
							view.onDecryptionHandled(exchangeCommodity);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						DebugLog.logInfo("throw "+throwable);
						// Network and conversion failures arrive here on the main thread. Unlike
						// the success path, this path does not call hideProgress.
						view.error(throwable);
					}
				});
		disposables.add(subscription);
	}
}
