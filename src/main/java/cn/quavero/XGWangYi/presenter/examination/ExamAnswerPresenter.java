/*
 * Submits an answer for a ReturnDataCallback view. The input JSON is encrypted and sent through
 * the shared Retrofit client, and the decrypted reply is unpacked into four fields that are passed
 * to onDataReturned. The request runs on an IO thread and results arrive on the main thread.
 * attachView sets the view and a fresh CompositeDisposable and must come before submitExamAnswer.
 * detachView clears that container so a late reply does not reach the view.
 */
package cn.quavero.XGWangYi.presenter.examination;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.mvp.callback.device.ReturnDataCallback;
import cn.quavero.XGWangYi.mvp.callback.device.ReturnDataCallbackSet;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ExamAnswerPresenter implements ReturnDataCallbackSet {

    CompositeDisposable disposables;
    ReturnDataCallback view;

    public void attachView(ReturnDataCallback v) {
        view = v;
        disposables = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        disposables.clear();
    }


    /**
     * Only code, result, examinationId and relationType from the decrypted data reach the view. If
     * the decrypt result is null, this call produces no view callback on success.
     */
    public void submitExamAnswer(HttpParameterData.InputParameter inputParameter) {
        view.showProgress();
        Disposable d = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpReturnData>() {
            @Override
            public void accept(HttpReturnData httpReturnData) throws Exception {
                HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(httpReturnData);
                if (decryptionData != null) {
                    view.onDataReturned(decryptionData.code, decryptionData.result, decryptionData.examinationId, decryptionData.relationType);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Logged, then forwarded to the view.
                DebugLog.logMessage("throw " + throwable);
                view.error(throwable);
            }
        });

        // Held until detachView clears it.
        disposables.add(d);
    }
}
