/*
 * Fetches three sets of daily data for a DecryptionBatchListener view, and all three use the same
 * request path. The given InputParameter is turned into JSON, encrypted with DataCipher, sent
 * through the shared RetrofitFactory instance on the io scheduler, and its reply is handled on the
 * Android main thread. A reply that decrypts to non-null data goes to a different view callback
 * per method (first, middle or last), and a failure goes to view.error. attachView must run before
 * any request, because it sets the view and creates the CompositeDisposable that every request is
 * added to; detachView disposes that container.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.DailyWordGroup;
import cn.quavero.XGWangYi.callback.DecryptionBatchListener;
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

public class DailyWordPresenter implements DailyWordGroup{
	private DecryptionBatchListener view;
	/**
	 * Created only in attachView, so it is null until then; each request's Disposable is added
	 * here so detachView can cancel all of them at once.
	 */
	CompositeDisposable		disposables;



    /**
     * Shows progress before sending; on success, hideProgress runs whether or not decryption
     * produced data, so a null result ends progress without any data callback, while the error
     * path calls only view.error.
     */
    public void getDailyEnglish( final HttpParameterData.InputParameter parameter){
		view.showProgress();
		Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<HttpReturnData>() {
					@Override
					public void accept(final HttpReturnData mHttpReturnData) throws Exception {
						// decryptData may return null, and in that case the view callback is
						// skipped.
						final HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(mHttpReturnData);
						if (mDecryptionData != null) {
							view.onFirstDecryption(mDecryptionData);
						}
						view.hideProgress();
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						DebugLog.logMessage("getDailyEnglish  getDataList throwable:" + throwable);
						view.error(throwable);
					}
				});
		disposables.add(disposable);
	}



    /**
     * Takes the same path as getDailyEnglish but never calls showProgress, though it still calls
     * hideProgress on success; data goes to onMiddleDecryption and errors are passed on without
     * logging.
     */
    public void getRecommendedData( final HttpParameterData.InputParameter parameter){
				DebugLog.logInfo(" getRecommendedData ");
				Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<HttpReturnData>() {
					@Override
					public void accept(final HttpReturnData mHttpReturnData) throws Exception {
						final HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(mHttpReturnData);
						if (mDecryptionData != null) {
							view.onMiddleDecryption(mDecryptionData);
						}
						view.hideProgress();
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						view.error(throwable);
					}

				});
				disposables.add(disposable);
	}


    public void attachView(DecryptionBatchListener view) {
        this.view = view;
        // A new container is made on each attach because RxJava disposes at once anything added to
        // a container that has already been disposed, which is the state detachView leaves the old
        // one in.
        this.disposables = new CompositeDisposable();
    }


    @Override
    public void detachView() {
        // dispose() cancels every pending request so none of their consumers reach the view, and
        // the container stays unusable until attachView replaces it.
        disposables.dispose();
    }



	/**
	 * Same path as getDailyEnglish without showProgress; decrypted data goes to onLastDecryption.
	 */
	public void getDailyChinese(final HttpParameterData.InputParameter parameter){
		Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
                .subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<HttpReturnData>() {
					@Override
					public void accept(final HttpReturnData mHttpReturnData) throws Exception {
						final HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(mHttpReturnData);
						if (mDecryptionData != null) {
                            view.onLastDecryption(mDecryptionData);
						}
                        view.hideProgress();
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						DebugLog.logMessage("getDailyChinese getDataList throwable:" + throwable);
						view.error(throwable);
					}
				});
		disposables.add(disposable);
	}

}
