package cn.quavero.XGWangYi.social;

import cn.quavero.XGWangYi.mvp.contract.DecryptionOpenListener;
import cn.quavero.XGWangYi.mvp.contract.FindFriendListenerHolder;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import f.a.x.e_2;

/**
 * Presenter for findFriend. Results go to DecryptionOpenListener.onDecryptionOpened.
 */
public class FindFriendPresenter implements FindFriendListenerHolder{
    DecryptionOpenListener view;
    f.a.v.a_2 disposables;

    /**
     * Call this before findFriend, which dereferences disposables directly and view in its
     * handlers.
     */
    public void attachView(DecryptionOpenListener view){
        this.view=view;
        disposables=new f.a.v.a_2();
    }

    // 【findFriend】接口
    public void findFriend(final HttpParameterData.InputParameter inputParameter){
        // No progress call precedes this request, so the view hears only the result or the error.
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
                        // Logged only after the null check, so a null decryption produces neither
                        // a log line nor a view call.
                        DebugLog.logMessage("findFriend "+decryptionData.toJson());
                        view.onDecryptionOpened(decryptionData);
                    }
                }, new e_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        DebugLog.logMessage("findFriend throwable:" +throwable);
                        view.error(throwable);
                    }
                });
        disposables.b(disposable);

    }
}
