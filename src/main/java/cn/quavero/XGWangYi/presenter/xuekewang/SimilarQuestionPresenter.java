/*
 * Loads a list of similar questions for a QuestionListCallback view through the client from
 * RetrofitFactory.getInstanceXueKeSimilar. The request runs on an IO thread, and the list is
 * delivered to onQuestionListLoaded on the main thread. attachView must come first, because it
 * sets the view and the CompositeDisposable that holds each request until detachView clears it.
 */
package cn.quavero.XGWangYi.presenter.xuekewang;

import cn.quavero.XGWangYi.entity.xuekewang.QuestionResponse;
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderList;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.mvp.callback.xuekewang.QuestionListCallback;
import cn.quavero.XGWangYi.mvp.callback.xuekewang.QuestionListCallbackSet;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SimilarQuestionPresenter implements QuestionListCallbackSet {
    private CompositeDisposable disposables;
    private QuestionListCallback view;

    public void attachView(QuestionListCallback v) {
        view = v;
        disposables = new CompositeDisposable();

    }

    @Override
    public void detachView() {
        disposables.clear();
    }



    /**
     * All six arguments are passed unchanged to getSimilarQuestionList. No progress indicator is
     * shown, and the result reaches the view as-is.
     */
    public void requestSimilarQuestions(String nonce, String sign, long timeStamp, long questionid, int version, int page) {

        Disposable disposable = RetrofitFactory.getInstanceXueKeSimilar().getSimilarQuestionList(nonce, sign, timeStamp, questionid, version, page)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultBuilderList<QuestionResponse>>() {
            @Override
            public void accept(ResultBuilderList<QuestionResponse> list) throws Exception {
                view.onQuestionListLoaded(list);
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
}
