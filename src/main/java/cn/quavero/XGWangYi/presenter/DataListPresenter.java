package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.mvp.callback.IDataListPresenter;
import cn.quavero.XGWangYi.mvp.callback.UnstructuredListListener;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.UnstructuredList;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import f.a.v.a_2;
import f.a.v.b;

public class DataListPresenter  implements IDataListPresenter{

    UnstructuredListListener view;

    a_2 disposables;
    /**
     * Must run before requestData, which uses view and disposables and would otherwise throw
     * NullPointerException.
     */
    public void attachView(UnstructuredListListener v){;
        view = v;
        disposables = new a_2();
    }


    /**
     * unstructuredList is not part of the request. It is passed back unchanged with the decrypted
     * data to onUnstructuredResult.
     */
    public void requestData(final HttpParameterData.InputParameter inputParameter, final UnstructuredList unstructuredList) {
        view.showProgress();
        DebugLog.logInfo(" request DATA   " + DataCipher.encryptData(inputParameter.toJson()));
        // request runs on the io scheduler, results come back on the main thread
        b b = RetrofitFactory.getInstance()
                .httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .b(f.a.a0.a_2.a())
                .a(io.reactivex.android.b.a_2.a())
                .a(
                        new f.a.x.e_2<HttpReturnData>() {
                            @Override
                            public void a(HttpReturnData httpReturnData) throws Exception {
                                // Logs the response as received, before decryption.
                                DebugLog.logInfo(" json   " + httpReturnData.toJson());
                                HttpReturnData.DecryptionData ret = DataCipher.decryptData(httpReturnData);
                                // A null decryption result leaves the listener without a callback,
                                // so the progress shown above is not ended here.
                                if (ret != null)
                                    view.onUnstructuredResult(ret, unstructuredList);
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

    public void release() {

    }
}
