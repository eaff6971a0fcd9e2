package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.mvp.callback.IntStringStringListener;
import cn.quavero.XGWangYi.mvp.callback.IVoicePresenter;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import f.a.v.a_2;
import f.a.v.b;

public class VoicePresenter implements IVoicePresenter{


    IntStringStringListener view;

    a_2 disposables;

    /**
     * A repeated attachView replaces disposables, so handles added before it are not reached by
     * detachView.
     */
    public void attachView(IntStringStringListener v) {
        view = v;
        disposables = new a_2();
    }

    @Override
    public void detachView() {
        disposables.a();
    }

    /**
     * Sends the encrypted parameter without calling showProgress. The decrypted code, result and
     * voicePageUrl go to onIntStringStringEvent.
     */
    public void fetchVoice(final HttpParameterData.InputParameter inputParameter) {
        // This encryptData call is separate from the one whose output is actually sent.
        DebugLog.logInfo("  httpReturnData " + DataCipher.encryptData(inputParameter.toJson()));
        // request runs on the io scheduler, results come back on the main thread
        b b = RetrofitFactory.getInstance()
                .httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .b(f.a.a0.a_2.a())
                .a(io.reactivex.android.b.a_2.a())
                .a(
                        new f.a.x.e_2<HttpReturnData>() {
                            @Override
                            public void a(HttpReturnData httpReturnData) throws Exception {
                                HttpReturnData.DecryptionData ret = DataCipher.decryptData(httpReturnData);
                                // A null decryption result gives no callback at all.
                                if (ret != null)
                                    view.onIntStringStringEvent(ret.code, ret.result, ret.voicePageUrl);
                            }
                        },
                        new f.a.x.e_2<Throwable>() {
                            @Override
                            public void a(Throwable throwable) throws Exception {

                                DebugLog.logInfo("throw " + throwable);
                                view.error(throwable);
                            }
                        }
                );

        disposables.b(b);
    }
}
