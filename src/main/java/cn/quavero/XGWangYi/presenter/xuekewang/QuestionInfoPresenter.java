/*
 * Fetches details for one question for a QuestionInfoCallback view through the client from
 * RetrofitFactory.getInstanceXueke. The signed parameters go out on an IO thread, and the response
 * object comes back on the main thread together with the caller's question id. attachView must be
 * called first to set the view and the CompositeDisposable that detachView clears.
 */
package cn.quavero.XGWangYi.presenter.xuekewang;

import cn.quavero.XGWangYi.entity.xuekewang.QuestionInfoResponse;
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderObject;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.mvp.callback.xuekewang.QuestionInfoCallback;
import cn.quavero.XGWangYi.mvp.callback.xuekewang.QuestionInfoCallbackSet;
import cn.quavero.XGWangYi.utils.DebugLog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class QuestionInfoPresenter implements QuestionInfoCallbackSet {
    private CompositeDisposable disposables;
    private QuestionInfoCallback view;

    public void attachView(QuestionInfoCallback v) {
        view = v;
        disposables = new CompositeDisposable();

    }

    @Override
    public void detachView() {
        disposables.clear();
    }

    /**
     * Shows progress, then sends nonce, sign, timeStamp and version. questionid is not part of the
     * request: the success consumer captures it and passes it to onQuestionInfoLoaded with the
     * response, so the view gets back the id it supplied.
     */
    public void requestQuestionInfo(String nonce, String sign, long timeStamp, int version, long questionid) {
        view.showProgress();
        Disposable disposable = RetrofitFactory.getInstanceXueke().getQuestionInfor(nonce, sign, timeStamp, version)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultBuilderObject<QuestionInfoResponse>>() {
                    @Override
                    public void accept(ResultBuilderObject<QuestionInfoResponse> object) throws Exception {
                        DebugLog.logMessage(" >>>>>>> --- ");
                        view.onQuestionInfoLoaded(object, questionid);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The view is told first, and the exception is logged afterwards.
                        view.error(throwable);
                        DebugLog.logMessage(" getQuestionInfor exception " + throwable.toString());
                    }
                });

        // Kept so detachView can dispose the request if the view leaves before the reply arrives.
        disposables.add(disposable);
    }
}
