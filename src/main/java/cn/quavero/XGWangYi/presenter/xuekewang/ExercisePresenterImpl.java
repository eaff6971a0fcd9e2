/*
 * Loads paper types, question types, area data and question lists from the question service for a
 * PaperCallback view. Each loader first calls showProgress on the calling thread, then runs the
 * request on an IO thread, delivers the result or error to the view on the Android main thread,
 * and adds its Disposable to the container that attachView creates and detachView clears.
 */
package cn.quavero.XGWangYi.presenter.xuekewang;

import cn.quavero.XGWangYi.entity.xuekewang.PaperTypeResponse;
import cn.quavero.XGWangYi.entity.xuekewang.QuestionResponse;
import cn.quavero.XGWangYi.entity.xuekewang.QuestionTypeResponse;
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderList;
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderObject;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.mvp.callback.xuekewang.PaperCallback;
import cn.quavero.XGWangYi.mvp.callback.xuekewang.PaperCallbackSet;
import cn.quavero.XGWangYi.utils.DebugLog;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Map;

public class ExercisePresenterImpl implements PaperCallbackSet {

    private PaperCallback view;
    /**
     * Null until attachView runs; every loader adds to it, so attachView must come first.
     */
    private CompositeDisposable disposables;

    /**
     * view is used at once for showProgress, so a call before attachView fails with
     * NullPointerException before any request starts.
     */
    public void loadPaperTypes(String appId, String sign, long timstamp, int courseId) {
        view.showProgress();

        // The request is sent only when subscribe runs here; the returned Disposable is the only
        // handle for cancelling it.
        Disposable disposable = RetrofitFactory.getInstanceXueke().getPaperTypes(appId, sign, timstamp, courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<ResultBuilderList<PaperTypeResponse>>() {
                            @Override
                            public void accept(ResultBuilderList<PaperTypeResponse> paperTypeResponseList) throws Exception {
                                DebugLog.logInfo("  getPaperTypes " + paperTypeResponseList.toJson());
                                view.onPaperTypesLoaded(paperTypeResponseList);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Errors go only to view.error; nothing else in this class reacts
                                // to them.
                                view.error(throwable);
                            }
                        }
                );

        disposables.add(disposable);

    }

    /**
     * Unlike the other loaders, nonce and timestamp are not separate arguments; whatever the
     * request needs beyond appId must already be in query.
     */
    public void loadQuestionList(String appId, Map<String, Object> query) {
        view.showProgress();

        Disposable disposable = RetrofitFactory.getInstanceXueke().getQuestionList(appId, query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<ResultBuilderList<QuestionResponse>>() {
                            @Override
                            public void accept(ResultBuilderList<QuestionResponse> paperTypeResponseList) throws Exception {
                                view.onQuestionsLoaded(paperTypeResponseList);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                view.error(throwable);
                            }
                        }
                );

        disposables.add(disposable);

    }

    /**
     * Starts a new container without clearing the previous one; call detachView before attaching
     * again, or older requests keep running untracked.
     */
    public void attachView(PaperCallback view) {
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        // Disposing the pending requests stops any late callback reaching the view; the container
        // stays usable for later loads.
        disposables.clear();
    }

    /**
     * Fetches area data as a string-to-string map, which the view receives through
     * onPaperInfoLoaded.
     */
    public void loadAreas(String appId, String sign, long timstamp) {
        view.showProgress();

        // Takes no course id, unlike the type loaders, since getAreas takes only the three shared
        // values.
        Disposable disposable = RetrofitFactory.getInstanceXueke().getAreas(appId, sign, timstamp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<ResultBuilderObject<Map<String, String>>>() {
                            @Override
                            public void accept(ResultBuilderObject<Map<String, String>> paperTypeResponseList) throws Exception {
                                DebugLog.logInfo("  obj  " + paperTypeResponseList.toJson());
                                view.onPaperInfoLoaded(paperTypeResponseList);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                view.error(throwable);
                            }
                        }
                );
        disposables.add(disposable);
    }

    /**
     * Mirrors loadPaperTypes, calling getQuestionTypes for the course and handing the list to
     * onQuestionTypesLoaded.
     */
    public void loadQuestionTypes(String appId, String sign, long timstamp, int courseId) {
        view.showProgress();

        Disposable disposable = RetrofitFactory.getInstanceXueke().getQuestionTypes(appId, sign, timstamp, courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<ResultBuilderList<QuestionTypeResponse>>() {
                            @Override
                            public void accept(ResultBuilderList<QuestionTypeResponse> paperTypeResponseList) throws Exception {
                                DebugLog.logInfo("  getQuestionTypes " + paperTypeResponseList.toJson());
                                view.onQuestionTypesLoaded(paperTypeResponseList);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                view.error(throwable);
                            }
                        }
                );

        disposables.add(disposable);

    }
}
