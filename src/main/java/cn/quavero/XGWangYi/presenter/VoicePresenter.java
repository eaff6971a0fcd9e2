/*
 * Requests voice data for an input parameter and reports the decrypted code, result and
 * voicePageUrl to an IntStringStringListener. attachView sets the listener and a fresh
 * CompositeDisposable. fetchVoice sends the encrypted JSON and registers the subscription there.
 * detachView clears it, so a pending request stops before calling back.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.IntStringStringListener;
import cn.quavero.XGWangYi.callback.IVoicePresenter;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class VoicePresenter implements IVoicePresenter{


    IntStringStringListener view;

    CompositeDisposable disposables;

    public void attachView(IntStringStringListener v) {
        view = v;
        disposables = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        disposables.clear();
    }

    /**
     * Shows no progress before sending, unlike several sibling presenters.
     */
    public void fetchVoice(final HttpParameterData.InputParameter inputParameter) {
        // The logged text comes from a separate encryptData call. Despite its label, the value is
        // the encrypted request, not the reply.
        DebugLog.logInfo("  httpReturnData " + DataCipher.encryptData(inputParameter.toJson()));
        // request runs on the io scheduler, results come back on the main thread
        Disposable b = RetrofitFactory.getInstance()
                .httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new io.reactivex.functions.Consumer<HttpReturnData>() {
                            @Override
                            public void accept(HttpReturnData httpReturnData) throws Exception {
                                HttpReturnData.DecryptionData ret = DataCipher.decryptData(httpReturnData);
                                // The three values are read from the decrypted reply only when it
                                // is non-null; otherwise no callback fires.
                                if (ret != null)
                                    view.onIntStringStringEvent(ret.code, ret.result, ret.voicePageUrl);
                            }
                        },
                        new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                                DebugLog.logInfo("throw " + throwable);
                                // Failures, including exceptions thrown in the success consumer,
                                // end the subscription and are logged before reaching the view.
                                view.error(throwable);
                            }
                        }
                );

        disposables.add(b);
    }
}
