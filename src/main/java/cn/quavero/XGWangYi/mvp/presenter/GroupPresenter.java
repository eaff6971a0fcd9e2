/*
 * Drives the class-group screen. Each request method shows progress on the attached listener,
 * turns a parameter object into JSON, encrypts it with DataCipher and posts it through the shared
 * Retrofit client on the io scheduler. Replies are decrypted on the main thread and passed to the
 * listener, and stream errors go to its error method. Every subscription goes into one
 * CompositeDisposable, so detachView can cancel them together. setView or attachView has to run
 * first.
 */
package cn.quavero.XGWangYi.mvp.presenter;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.callback.ClassGroupHolder;
import cn.quavero.XGWangYi.callback.ClassGroupListener;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class GroupPresenter implements ClassGroupHolder {
	/**
	 * Receives the progress, result and error callbacks. Because of observeOn, all of them run on
	 * the Android main thread.
	 */
	ClassGroupListener view;
	CompositeDisposable disposables;

	/**
	 * Must run before sendInput, fetchGroups or detachView, which otherwise fail on a null view or
	 * container. Calling it again swaps in a new container, so detach no longer reaches
	 * subscriptions added before.
	 */
	public void setView(ClassGroupListener view) {
		this.view = view;
		disposables = new CompositeDisposable();
	}

	@Override
	public void attachView(ClassGroupListener view) {
		// Delegates to setView, so the interface entry point gets the same setup, including a
		// fresh disposable container.
		setView(view);
	}

	public void sendInput(HttpParameterData.InputParameter hitokotoInput){
		view.showProgress();
		DebugLog.logInfo("  input  " + hitokotoInput.toJson());
		// The call runs on the io scheduler and its results come back on the main thread, so the
		// consumers below can touch the view directly.
		Disposable subscription =RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(hitokotoInput.toJson()))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<HttpReturnData>() {
					@Override
					public void accept(HttpReturnData httpReturnData) throws Exception {
						HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(httpReturnData);
						// If decryptData returns null, the listener gets no callback at all,
						// neither result nor error.
						if (decryptionData != null) {
							DebugLog.logInfo(decryptionData.code +"  "+decryptionData.result);
							// Only the decrypted code reaches the listener, through
							// onClassGroupFailed. The result field is logged but not passed on.
							view.onClassGroupFailed(decryptionData.code);
						}
					}
				},new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						view.error(throwable);
					}
				});

		disposables.add(subscription);
	}

	public void fetchGroups (){
		view.showProgress();
		HttpParameterData.InputParameter getGroupData = new HttpParameterData.InputParameter();
		// Only datatype is set, so this request carries no user id or token.
		getGroupData.datatype = "GetGroup";

		Disposable subscription = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(getGroupData.toJson()))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<HttpReturnData>() {
					@Override
					public void accept(HttpReturnData returnData) throws Exception {
						HttpReturnData.DecryptionData decryptionData =
								DataCipher.decryptData(returnData);
						if (decryptionData != null) {
							view.onClassGroupsLoaded(decryptionData.groupList);
						}
					}
				},new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						view.error(throwable);
					}
				});
		disposables.add(subscription);
	}

	// Drops all pending requests.
	@Override
	public void detachView() {
		disposables.clear();
	}
}
