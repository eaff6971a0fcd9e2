/*
 * Loads four related kinds of course data for a CatalogCallback view through the client from
 * RetrofitFactory.getInstanceXueke: textbook versions, textbooks, catalog nodes and knowledge
 * points. Each request method takes a nonce, sign and timestamp plus course parameters and runs
 * its call on an IO thread. On the main thread it passes the returned list to its own view
 * callback, and failures go to view.error. The methods share only the view and one
 * CompositeDisposable, both set by attachView, which must be called before any request. detachView
 * clears that container so replies arriving later are dropped; no method here shows or hides
 * progress.
 */
package cn.quavero.XGWangYi.presenter.xuekewang;

import cn.quavero.XGWangYi.entity.xuekewang.CatalogNodesResponse;
import cn.quavero.XGWangYi.entity.xuekewang.KnowledgePointsResponse;
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderList;
import cn.quavero.XGWangYi.entity.xuekewang.TextBookResponse;
import cn.quavero.XGWangYi.entity.xuekewang.TextBookVersionResponse;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.mvp.callback.xuekewang.CatalogCallback;
import cn.quavero.XGWangYi.mvp.callback.xuekewang.CatalogCallbackSet;
import cn.quavero.XGWangYi.utils.DebugLog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class TextBookPresenter implements CatalogCallbackSet {
    private CompositeDisposable disposables;

    private CatalogCallback view;

    /**
     * Replaces the view and creates a new container; requests made after this call are tracked in
     * it.
     */
    public void attachView(CatalogCallback v) {
        view = v;
        disposables = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        disposables.clear();
    }

    /**
     * Sends both courseId and version, and the resulting list goes to onTextBooksLoaded.
     */
    public void requestTextBook(String nonce, String sign, long timeStamp, int courseId, int version) {

        Disposable disposable = RetrofitFactory.getInstanceXueke().getTextBook(nonce, sign, timeStamp, courseId, version)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultBuilderList<TextBookResponse>>() {
                    @Override
                    public void accept(ResultBuilderList<TextBookResponse> list) throws Exception {


                        view.onTextBooksLoaded(list);
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are forwarded without logging.
                        view.error(throwable);
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Needs only courseId besides the signed fields, and logs courseId before the call.
     */
    public void requestTextBookVersion(String nonce, String sign, long timeStamp, int courseId) {
        DebugLog.logMessage("courseId "+courseId);
        Disposable disposable = RetrofitFactory.getInstanceXueke().getTextBookVersion(nonce, sign, timeStamp, courseId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResultBuilderList<TextBookVersionResponse>>() {
            @Override
            public void accept(ResultBuilderList<TextBookVersionResponse> list) throws Exception {
                // Logs the list through its string form, not as JSON.
                DebugLog.logMessage("accept   "+list);
                view.onVersionsLoaded(list);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                DebugLog.logMessage(" getTextBookVersion exception "+throwable.toString());
                view.error(throwable);
            }
        });

        disposables.add(disposable);

    }

    /**
     * Takes the same parameters as requestTextBook, but the result goes to onCatalogLoaded.
     */
    public void requestCatalogNodes(String nonce, String sign, long timeStamp, int courseId, int version) {
        Disposable disposable = RetrofitFactory.getInstanceXueke().getCatalogNodes(nonce, sign, timeStamp, courseId, version)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResultBuilderList<CatalogNodesResponse>>() {
                    @Override
                    public void accept(ResultBuilderList<CatalogNodesResponse> list) throws Exception {
                        view.onCatalogLoaded(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error is reported to the view before it is logged.
                        view.error(throwable);
                        DebugLog.logMessage("  getCatalogNodes  "+throwable.toString());
                    }
                });
        disposables.add(disposable);

    }

    /**
     * Takes courseId without a version. The list is logged as JSON and then passed to
     * onKnowledgePointsLoaded.
     */
    public void requestKnowledgePoints(String nonce, String sign, long timeStamp, int courseId) {
        Disposable disposable = RetrofitFactory.getInstanceXueke().getKnowledgePoints(nonce, sign, timeStamp, courseId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResultBuilderList<KnowledgePointsResponse>>() {
                    @Override
                    public void accept(ResultBuilderList<KnowledgePointsResponse> list) throws Exception {
                        DebugLog.logMessage("getKnowledgePoints   "+list.toJson());

                        view.onKnowledgePointsLoaded(list);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage(" getKnowledgePoints exception "+throwable.toString());
                        view.error(throwable);

                    }
                });

        // Tracked like the other three requests, so one detachView cancels whichever of them are
        // still pending.
        disposables.add(disposable);
    }
}
