/*
 * Fetches two kinds of course data from the server for a CourseListener screen: the word-type list
 * for a user and the carousel list. Each request follows the same path: a parameter object is
 * turned into JSON, encrypted with DataCipher, and sent through the shared Retrofit client on the
 * io scheduler. The reply is decrypted and handed to the view on the Android main thread.
 * attachView must run first, because it sets both the view and the CompositeDisposable that every
 * request is added to, and detachView cancels all of them together.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.callback.CourseListener;
import cn.quavero.XGWangYi.callback.DialogGroup;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class BookPresenter implements DialogGroup {

    /**
     * Receives every progress, result and error callback; it is set only by attachView, so calling
     * a request method before attachView throws a NullPointerException.
     */
    CourseListener view;
    /**
     * Holds every in-flight request so detachView can cancel them together; a fresh container is
     * created on each attachView.
     */
    CompositeDisposable disposables;

    /**
     * softType is not sent to the server; it is only passed back to the view with the decrypted
     * reply, so the caller can tell which screen asked.
     */
    public void getBookList(final String userId, final int softType) {
        HttpParameterData.InputParameter data = new HttpParameterData.InputParameter();
        data.datatype = "GetWordTypeList";
        data.userId = userId;
        view.showProgress();
        Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(data.toJson()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        // Progress is hidden before decryption, so a reply that decrypts to null
                        // still clears the spinner but sends no data to the view; on a network
                        // error only view.error runs.
                        view.hideProgress();
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(httpReturnData);
                        if (decryptionData != null) {
                            view.onCourseProgressUpdated(decryptionData, softType);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("getBookList throwable:" + throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);
    }


    /**
     * The caller builds the whole parameter object, including datatype, and this method sends it
     * unchanged.
     */
    public void getCarouselList(HttpParameterData.InputParameter data) {
        view.showProgress();
        DebugLog.logMessage("getCarouselList:"+data.toJson());
        Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(data.toJson()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        view.hideProgress();
                        HttpReturnData.DecryptionData data = DataCipher.decryptData(httpReturnData);
                        if (data != null) {
                            DebugLog.logMessage("轮播数据获取："+data.toJson());
                            view.onCourseEnrolled(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("getCarouselList throwable:"+throwable);
                        view.error(throwable);
                    }
                });
                // After detachView, a CompositeDisposable that has been disposed cancels anything
                // added to it at once, so requests made before the next attachView never reach the
                // view.
                disposables.add(disposable);
    }


    public void attachView(CourseListener listener) {
        view = listener;
        disposables = new CompositeDisposable();
    }


    @Override
    public void detachView() {
        disposables.dispose();
    }
}
