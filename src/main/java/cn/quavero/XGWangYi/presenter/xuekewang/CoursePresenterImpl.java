/*
 * Loads the course list and the question update count from the question service and passes each
 * result or error to the attached CourseCallback. Each request runs on an IO thread, its callbacks
 * run on the Android main thread, and its Disposable goes into a shared container that detachView
 * clears.
 */
package cn.quavero.XGWangYi.presenter.xuekewang;

import cn.quavero.XGWangYi.entity.xuekewang.CourseResponse;
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderList;
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderObject;
import cn.quavero.XGWangYi.entity.xuekewang.UpdateEntriesResponse;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.mvp.callback.xuekewang.CourseCallback;
import cn.quavero.XGWangYi.mvp.callback.xuekewang.CourseCallbackSet;
import cn.quavero.XGWangYi.utils.DebugLog;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class CoursePresenterImpl implements CourseCallbackSet {

    private CourseCallback view;
    /**
     * Created by attachView, so attachView must run before any load call or add throws
     * NullPointerException.
     */
    private CompositeDisposable disposables;

    /**
     * The arguments go straight through to getCourse, so appId reaches the server as the sign
     * parameter and sign as nonce.
     */
    public void loadCourse(String appId, String sign, long timstamp, int stage) {
        Disposable disposable = RetrofitFactory.getInstanceXueke().getCourse(appId, sign, timstamp, stage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<ResultBuilderList<CourseResponse>>() {
                            @Override
                            public void accept(ResultBuilderList<CourseResponse> courseResponseResultBuilderList) throws Exception {
                                view.onCoursesLoaded(courseResponseResultBuilderList);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Without this consumer a failed request would go to RxJava's
                                // global error handler instead of the view.
                                DebugLog.logInfo("getCourse  exception  " + throwable);
                                view.error(throwable);
                            }
                        });

        disposables.add(disposable);
    }

    public void loadQuestionUpdateCount(String appId, String sign, long timstamp) {
        Disposable disposable = RetrofitFactory.getInstanceXueke().getQuestionUpdateCount(appId, sign, timstamp).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultBuilderObject<UpdateEntriesResponse>>() {
                        @Override
                        public void accept(ResultBuilderObject<UpdateEntriesResponse> resultBuilderObject) throws Exception {
                            DebugLog.logInfo(" mResultBuilder " + resultBuilderObject.toJson());
                            view.onEntriesUpdated(resultBuilderObject);
                        }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo("getCourse  exception  " + throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Replaces the container without clearing the old one, so calling it again without detachView
     * leaves earlier requests running and no longer tracked.
     */
    public void attachView(CourseCallback view) {
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        // clear disposes every pending request so no callback reaches the view afterwards, yet
        // keeps the container usable, so loads may run again after it.
        disposables.clear();
    }
}
