/*
 * Sends one encrypted message request for an IntStringIntListener view and reports the outcome
 * together with the message's msContentId. The request follows the package's path: JSON from the
 * parameter, DataCipher encryption, RetrofitFactory on the io scheduler, and consumers on the main
 * thread. attachView must run first to set the view and the CompositeDisposable; detachView clears
 * pending requests but leaves the container usable.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.IntStringIntListener;
import cn.quavero.XGWangYi.callback.IntStringIntHolder;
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

public class MsgPresenter implements IntStringIntHolder {

	CompositeDisposable disposables;
	IntStringIntListener view;

    /**
     * @param parameter request data; its msContentId is passed back with the result
     */
    public void sendMessage(  final HttpParameterData.InputParameter parameter) {
        // Progress is shown here, but neither consumer hides it.
        view.showProgress();
		Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
                .subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<HttpReturnData>() {
					@Override
					public void accept(final HttpReturnData mHttpReturnData) throws Exception {

						final HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(mHttpReturnData);

						DebugLog.logInfo("   mDecryptionData "+mDecryptionData);
						if (mDecryptionData != null) {
                            // msContentId is read from the captured parameter when the reply
                            // arrives, so the view can tell which message the code and result
                            // belong to; it gets whatever the field holds at that moment.
                            view.onIntStringInt(mDecryptionData.code, mDecryptionData.result,parameter.msContentId);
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



	public void attachView(IntStringIntListener view) {
		this.view = view;
		this.disposables = new CompositeDisposable();
	}

	@Override
	public void detachView() {
		// clear() rather than dispose(), so this presenter still accepts requests after
		// detachView.
		disposables.clear();
	}
}
