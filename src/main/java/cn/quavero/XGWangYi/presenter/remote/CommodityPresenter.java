/*
 * Runs two commodity requests for a DecryptionStartListener. getUserAddress and exchangeCommodity
 * each take a parameter object built by the caller, encrypt its JSON with DataCipher and post it
 * on the io scheduler. Replies return on the main thread, hide progress and are decrypted. A
 * non-null result goes to onDecryptionMerged for an address lookup or to onDecryptionStarted for
 * an exchange. setView must run first to set the listener and the CompositeDisposable that holds
 * every subscription, and this class has no method that clears that container.
 */
package cn.quavero.XGWangYi.presenter.remote;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.mvp.callback.CommodityCallbackSet;
import cn.quavero.XGWangYi.callback.DecryptionStartListener;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CommodityPresenter implements CommodityCallbackSet {
	CompositeDisposable disposables;
	DecryptionStartListener view;

	public void setView(DecryptionStartListener view) {
		this.view = view;
		disposables = new CompositeDisposable();
	}

	/**
	 * The caller's parameter object, datatype included, is sent unchanged, so the request type is
	 * decided entirely by the caller.
	 */
	public void getUserAddress (HttpParameterData.InputParameter exchangeCommodityData){
		view.showProgress();
		DebugLog.logMessage("  getUserAddress requestData  "+exchangeCommodityData.toJson());
		Disposable subscription = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(exchangeCommodityData.toJson()))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<HttpReturnData>() {
					@Override
					public void accept(HttpReturnData httpReturnData) throws Exception {	view.hideProgress();
						// The raw reply is logged while it is still encrypted, before decryption.
						DebugLog.logMessage("  兑换 "+httpReturnData.toJson());
						HttpReturnData.DecryptionData exchangeCommodity = DataCipher.decryptData(httpReturnData);
						if (exchangeCommodity != null) {
							DebugLog.logMessage("  toJson "+exchangeCommodity.toJson());
							// Address replies come back through onDecryptionMerged and exchange
							// replies through onDecryptionStarted, so the listener can tell the
							// two kinds apart.
							view.onDecryptionMerged(exchangeCommodity);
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

	/**
	 * Uses the same pipeline as getUserAddress, and only the listener method that receives the
	 * decrypted reply is different.
	 */
	public void exchangeCommodity ( HttpParameterData.InputParameter exchangeCommodityData){
		view.showProgress();
		DebugLog.logMessage("  exchangeCommodity "+exchangeCommodityData.toJson());
		Disposable subscription = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(exchangeCommodityData.toJson()))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<HttpReturnData>() {
					@Override
					public void accept(HttpReturnData httpReturnData) throws Exception {
						// Progress is hidden before decryption, so a null decrypt result ends with
						// progress hidden and no result callback.
						view.hideProgress();
						HttpReturnData.DecryptionData exchangeCommodity = DataCipher.decryptData(httpReturnData);
						if (exchangeCommodity != null) {
							DebugLog.logMessage(" 咕币兑换返回exchangeCommodity toJson "+exchangeCommodity.toJson());
							view.onDecryptionStarted(exchangeCommodity);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						// Errors are passed straight to the listener without logging or hiding
						// progress.
						view.error(throwable);
					}
				});
		disposables.add(subscription);
	}
}
