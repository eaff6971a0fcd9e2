/*
 * Runs a parameterized question search for a WrongBookCallback view through the client from
 * RetrofitFactory.getInstanceXueKePhotoSearch, the same factory used for photo search.
 * requestHorizontalPrinting shows progress and passes its ten arguments unchanged to the service
 * on an IO thread. On the main thread it logs the reply as JSON and hands it to onWrongBookLoaded.
 * attachView must be called first to set the view and the CompositeDisposable, and detachView
 * clears that container to cancel a search still running.
 */
package cn.quavero.XGWangYi.presenter.xuekewang;

import cn.quavero.XGWangYi.entity.wrongBook.ResponseData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.mvp.callback.xuekewang.WrongBookCallback;
import cn.quavero.XGWangYi.mvp.callback.xuekewang.WrongBookCallbackSet;
import cn.quavero.XGWangYi.utils.DebugLog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class TopicSearchPresenter implements WrongBookCallbackSet {

    private CompositeDisposable disposables;
    private WrongBookCallback view;

    public void attachView(WrongBookCallback v) {
        view = v;
        disposables = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        disposables.clear();
    }

    /**
     * Arguments reach the service in this order: search content, type, offset, limit, course,
     * phase, difficulty, nonce, timestamp and signature.
     */
    public void requestHorizontalPrinting(String searchContent, int searchType, int offset, int limit,
                             int courseId, int phaseId, int difficulty, String nonce, long timeStamp, String Signature) {
        view.showProgress();

        Disposable disposable = RetrofitFactory.getInstanceXueKePhotoSearch()
                .horizontalPrinting(searchContent, searchType, offset, limit, courseId, phaseId, difficulty, nonce, timeStamp, Signature)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseData>() {
                    @Override
                    public void accept(ResponseData data) throws Exception {

                        DebugLog.logMessage(" " + data.toJson());
                        view.onWrongBookLoaded(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("getTopic throwable " + throwable);
                        // Failures are logged, then forwarded to the view.
                        view.error(throwable);
                    }
                });
        // Held so detachView can dispose the search if the view goes away first.
        disposables.add(disposable);
    }


}
