package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.mvp.callback.DecryptionFetchListener;
import cn.quavero.XGWangYi.mvp.callback.ICollectionPresenter;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import f.a.v.a_2;
import f.a.v.b;

/**
 * attachView must run before fetchDataList, which uses view and disposables.
 */
public class CollectionPresenter implements ICollectionPresenter {

    private DecryptionFetchListener view;

    a_2 disposables;

    public void attachView(DecryptionFetchListener v) {
        view = v;
        // A repeated attachView replaces disposables, so earlier handles are not kept in it.
        disposables = new a_2();
    }

    /**
     * No showProgress call here, yet a successful response still calls hideProgress.
     */
    public void fetchDataList(final HttpParameterData.InputParameter inputParameter) {
        String s = DataCipher.encryptData(inputParameter.toJson());
        // request runs on the io scheduler, results come back on the main thread
        b b = RetrofitFactory.getInstance()
                .httpRequest(s)
                .b(f.a.a0.a_2.a())
                .a(io.reactivex.android.b.a_2.a())
                .a(
                        new f.a.x.e_2<HttpReturnData>() {
                            @Override
                            public void a(HttpReturnData httpReturnData) throws Exception {
                                HttpReturnData.DecryptionData ret = DataCipher.decryptData(httpReturnData);

                                // With a null decryption result, onDecryptionFetched is skipped
                                // but hideProgress below still runs.
                                if (ret != null)
                                    view.onDecryptionFetched(ret);

                                // Runs on every successful response. The error path calls only
                                // error, not hideProgress.
                                view.hideProgress();

                            }
                        },
                        new f.a.x.e_2<Throwable>() {
                            @Override
                            public void a(Throwable throwable) throws Exception {

                                DebugLog.logMessage("getDataList throwable:  >>>>>  " + throwable);

                                view.error(throwable);
                            }
                        }
                );

        disposables.b(b);
    }

    @Override
    public void detachView() {

    }


}
