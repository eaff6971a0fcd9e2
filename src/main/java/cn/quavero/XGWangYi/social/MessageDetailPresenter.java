package cn.quavero.XGWangYi.social;

import cn.quavero.XGWangYi.mvp.contract.OrderGroup;
import cn.quavero.XGWangYi.mvp.contract.TokenListener;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import f.a.x.e_2;

/**
 * Presenter for message details and accepting friend requests. Results go to a TokenListener.
 */
public class MessageDetailPresenter implements OrderGroup {
    TokenListener view;
    f.a.v.a_2 disposables;


    /**
     * Call this before either request method; view and disposables are set only here.
     */
    public void attachView(TokenListener view){
        this.view=view;
        disposables=new f.a.v.a_2();
    }
    //获取消息列表（getMessageDetailList）接口
    public void getMessageDetailList(final HttpParameterData.InputParameter inputParameter){
        // Neither method makes a progress call, so the view learns of completion only through the
        // result or error calls.
        f.a.v.b disposable= RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .b(f.a.a0.a_2.a())
                .a(io.reactivex.android.b.a_2.a())
                .a(new e_2<HttpReturnData>() {
                    @Override
                    public void a(HttpReturnData data) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(data);
                        if (decryptionData == null) {
                            return;
                        }
                        DebugLog.logMessage("getMessageDetailList result:"+decryptionData.toJson());
                        // The full decrypted object is forwarded.
                        view.onTokenExpired(decryptionData);
                    }
                }, new e_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        DebugLog.logMessage("getMessageDetailList throwable:"+throwable);
                        view.error(throwable);
                    }
                });
        disposables.b(disposable);

    }

    // 【agreeFriend】接口
    public void agreeFriend(final HttpParameterData.InputParameter inputParameter){

        f.a.v.b disposable= RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .b(f.a.a0.a_2.a())
                .a(io.reactivex.android.b.a_2.a())
                .a(new e_2<HttpReturnData>() {
                    @Override
                    public void a(HttpReturnData data) throws Exception {
                        // A null decryption ends the handler with no view call and no log line.
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(data);
                        if (decryptionData == null) {
                            return;
                        }
                        DebugLog.logMessage("agreeFriend result:"+decryptionData.toJson());
                        // Only the code is forwarded and the rest of the reply is dropped, so the
                        // listener can judge the outcome only from the code.
                        view.onTokenRefreshed(decryptionData.code);
                    }
                }, new e_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        DebugLog.logMessage("agreeFriend throwable:"+throwable);
                        // Failures are logged under the method's name before being passed to the
                        // view.
                        view.error(throwable);
                    }
                });
        disposables.b(disposable);

    }
}
