package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.callback.FilterGroup;
import cn.quavero.XGWangYi.callback.SearchListener;
import cn.quavero.XGWangYi.utils.DataCipher;
import cn.quavero.XGWangYi.utils.DebugLog;

import f.a.v.a_2;
import f.a.v.b;
import f.a.x.e_2;

/**
 * Sends an encrypted list request and hands the decrypted reply to the SearchListener.
 */
public class ListRequestPresenter implements FilterGroup {
    a_2 subscriptions;
    private SearchListener view;

    public ListRequestPresenter() {
    }

    /**
     * Call this before requestList, because view and subscriptions stay null until then.
     */
    public void setView(SearchListener view) {
        this.view = view;
        this.subscriptions = new a_2();
    }



    @Override
    public void detachView() {

    }

    /**
     * Nothing here calls showProgress, yet the success path calls hideProgress.
     */
    public void requestList(HttpParameterData.InputParameter inputParameter) {
        String parameter = DataCipher.encryptData(inputParameter.toJson());
        DebugLog.logInfo("  IP " + inputParameter.IP + "  versionCode   "
                + inputParameter.versionCode + "   platform " + inputParameter.platform);
        b s = RetrofitFactory.getInstance().httpRequest(parameter)
                .b(f.a.a0.a_2.a())
                .a(io.reactivex.android.b.a_2.a())
                .a(new e_2<HttpReturnData>() {
                    @Override
                    public void a(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryptionData = DataCipher.decryptData(httpReturnData);
                        if (decryptionData != null) {
                            view.onSearchResult(decryptionData);
                        }
                        // This runs even when decryption returned null, so progress ends without
                        // any result.
                        view.hideProgress();

                    }
                }, new e_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        DebugLog.logMessage("getDataList throwable:" + throwable);
                        // The error path only calls view.error, and hideProgress is not called
                        // here.
                        view.error(throwable);


                    }
                });
        subscriptions.b(s);


    }

}
