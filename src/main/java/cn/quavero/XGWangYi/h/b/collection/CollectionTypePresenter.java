/*
 * Builds a navigation-list request from a numeric type code and a user id, sends it encrypted, and
 * passes the decrypted reply to the LikeListener on the Android main thread. attachView must come
 * before getTypeList, because it supplies both the listener and the CompositeDisposable the
 * request joins. detachView clears pending requests but keeps the composite reusable for later
 * calls.
 */
package cn.quavero.XGWangYi.h.b.collection;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.callback.LikeListener;
import cn.quavero.XGWangYi.callback.LinkGroup;
import cn.quavero.XGWangYi.utils.DataCipher;
import cn.quavero.XGWangYi.utils.DebugLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CollectionTypePresenter implements LinkGroup {

    LikeListener view;
    CompositeDisposable disposables;

    public void attachView(LikeListener view) {
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    public void getTypeList(int type,String userId) {
        view.showProgress();
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        // The type code chooses two things. The last digit (0 to 3) picks one of four datatype
        // strings, and a leading 2 instead of 1 also sets isCollect. For example, 102 gives
        // "appGetATNav" with isCollect untouched, while 202 gives the same datatype with isCollect
        // set to true.
        switch (type){
            case 100:
                inputParameter.datatype = "appGetPPNav";
                break;
            case 200:
                inputParameter.datatype = "appGetPPNav";
                inputParameter.isCollect = true;
                break;
            case 101:
                inputParameter.datatype = "appGetFormulasNav";
                break;
            case 201:
                inputParameter.datatype = "appGetFormulasNav";
                inputParameter.isCollect = true;
                break;
            case 102:
                inputParameter.datatype = "appGetATNav";
                break;
            case 202:
                inputParameter.datatype = "appGetATNav";
                inputParameter.isCollect = true;
                break;
            case 103:
                inputParameter.datatype = "appGetCLNav";
                break;
            case 203:
                inputParameter.datatype = "appGetCLNav";
                inputParameter.isCollect = true;
                break;
            // Any other code, such as 104 or 0, leaves datatype and isCollect as the new
            // InputParameter set them, and the request is still sent.
            default:
                break;
        }
        // userId is assigned after the switch, so it is included for every code, matched or not.
        inputParameter.userId = userId;
        String pEncrypt = DataCipher.encryptData(inputParameter.toJson());
        Disposable subscribe = RetrofitFactory.getInstance()
                .httpRequest(pEncrypt)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryption = DataCipher.decryptData(httpReturnData);
                        if (decryption != null) {
                            view.onLiked(decryption);
                        }
                        // hideProgress follows every successful reply, including one whose
                        // decryption yields null. On failure, only the log and view.error run.
                        view.hideProgress();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("getTypeList throwable:" + throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(subscribe);
    }

    @Override
    public void detachView() {
        disposables.clear();
    }
}
