package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.mvp.callback.DecryptionBindListener;
import cn.quavero.XGWangYi.mvp.callback.IWrongBookPresenter;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import f.a.v.a_2;
import f.a.v.b;

/**
 * attachView must run before either request method, because view and disposables start null.
 */
public class WrongBookPresenter2 implements IWrongBookPresenter{

    DecryptionBindListener view;

    a_2 disposables;

    public void attachView(DecryptionBindListener v) {
        view = v;
        // A repeated attachView replaces disposables, leaving earlier handles outside the new one.
        disposables = new a_2();
    }

    /**
     * Encrypts the parameter once and sends that string. Success goes to onDecryptionBound and
     * failure to error. No progress call is made.
     */
    public void addWrongBook(final HttpParameterData.InputParameter inputParameter) {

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

                                // view is read when the response arrives, not when the request
                                // starts.
                                HttpReturnData.DecryptionData ret = DataCipher.decryptData(httpReturnData);
                                // A null decryption result reaches no callback.
                                if (ret != null)
                                    view.onDecryptionBound(ret);

                            }
                        },
                        new f.a.x.e_2<Throwable>() {
                            @Override
                            public void a(Throwable throwable) throws Exception {

                                DebugLog.logMessage("AddWrongBook addCollection throwable:" + throwable);
                                view.error(throwable);
                            }
                        }
                );

        disposables.b(b);
    }

    /**
     * Builds its own request with datatype fixed to "DeleteWrongBook" and wrongbookId taken from
     * the caller.
     */
    public void deleteWrongBook(String wrongbookId, String token) {
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();

        inputParameter.datatype = "DeleteWrongBook";
        inputParameter.userId = "";
        inputParameter.wrongbookId = wrongbookId;



        b b = RetrofitFactory.getInstance()
                .httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .b(f.a.a0.a_2.a())
                .a(io.reactivex.android.b.a_2.a())
                .a(
                        new f.a.x.e_2<HttpReturnData>() {
                            @Override
                            public void a(HttpReturnData httpReturnData) throws Exception {

                                // Success reaches onDecryptionLost, a different callback from
                                // addWrongBook's, so the listener can tell the two responses
                                // apart.
                                HttpReturnData.DecryptionData ret = DataCipher.decryptData(httpReturnData);
                                if (ret != null)
                                    view.onDecryptionLost(ret);


                            }
                        },
                        new f.a.x.e_2<Throwable>() {
                            @Override
                            public void a(Throwable throwable) throws Exception {

                                DebugLog.logMessage("clearCollectionList throwable:" + throwable);

                                view.error(throwable);
                            }
                        }
                );

        disposables.b(b);
    }
}
