/*
 * Claims the reward for a task. receiveReward builds a ReceiveReward parameter object from user
 * id, token, platform, version code, machine code, IP and task id, encrypts its JSON and posts it
 * on the io scheduler. On the main thread, the decrypted code, result and task id go to
 * ChangeCallback.onChangeResult, and failures go to error. setView must run first to set the
 * callback and the disposable container that detachView clears.
 */
package cn.quavero.XGWangYi.presenter.remote;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.mvp.callback.coin.ChangeCallback;
import cn.quavero.XGWangYi.mvp.callback.coin.ChangeCallbackSet;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class TaskRewardPresenter implements ChangeCallbackSet {
	CompositeDisposable disposables;
	ChangeCallback view;

	/**
	 * Calling this again replaces the container, so detachView no longer reaches subscriptions
	 * added before.
	 */
	public void setView(ChangeCallback view) {
		this.view = view;
		disposables = new CompositeDisposable();
	}

	// Drops all pending requests.
	public void detachView() {
		disposables.clear();
	}

	public void receiveReward(String userId, String token, String platform, int versionCode,
							  String machineCode, String IP, int taskId) {
		view.showProgress();
		HttpParameterData.InputParameter changeData = new HttpParameterData.InputParameter();
		changeData.datatype = "ReceiveReward";
		changeData.userId = userId;
		changeData.token = token;
		changeData.platform = platform;
		changeData.versionCode = versionCode;
		changeData.machineCode = machineCode;
		changeData.IP = IP;
		// The task id is sent with the request, and the reply's taskId is passed back so the
		// callback can match each result to the task it claimed when several claims are pending.
		changeData.taskId = taskId;

		DebugLog.logInfo(" machineCode " + machineCode + " IP " + IP);

		Disposable subscription = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(changeData.toJson()))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<HttpReturnData>() {
					@Override
					public void accept(HttpReturnData returnData) throws Exception {
						HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(returnData);
						// A null decrypt result means no callback runs, and progress is not hidden
						// anywhere in this class.
						if (decryptionData != null) {
							DebugLog.logInfo(" return data >>>>>>>>>>>>>> " + decryptionData.toJson());
							view.onChangeResult(decryptionData.code, decryptionData.result, decryptionData.taskId);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						DebugLog.logInfo("throw " + throwable);
						view.error(throwable);
					}
				});
		disposables.add(subscription);
	}
}
