/*
 * Loads navigation data for a GalleryListener view with one encrypted request. attachView sets the
 * view and a new CompositeDisposable, which getNavigation then uses. The reply is handled on the
 * main thread: progress is hidden first, the result is decrypted and logged, and non-null data
 * goes to onGalleryLoaded. detachView clears pending requests without closing the container.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.GalleryListener;
import cn.quavero.XGWangYi.callback.WidgetGroup;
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

public class NavigationPresenter implements WidgetGroup{

	GalleryListener view;
	CompositeDisposable disposables;


	public  void getNavigation(final HttpParameterData.InputParameter parameter){

        view.showProgress();
		Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
                .subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<HttpReturnData>() {
					@Override
					public void accept(final HttpReturnData mHttpReturnData) throws Exception {
						// Progress is hidden before decryption, so it ends even when decryptData
						// yields null or throws.
						view.hideProgress();
						final HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(mHttpReturnData);

						// Logs the decrypted data as JSON, or the word null when decryption gave
						// nothing.
						DebugLog.logMessage("获取导航"+(mDecryptionData != null ? mDecryptionData.toJson() : null));
                        if(mDecryptionData!=null){
                            view.onGalleryLoaded(mDecryptionData);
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

	public void attachView(GalleryListener view) {
		this.view = view;
		this.disposables = new CompositeDisposable();
	}

	@Override
	public void detachView() {
		// clear() cancels in-flight requests but keeps the container open for later calls.
		disposables.clear();
	}

}
