package cn.quavero.XGWangYi.mvp.presenter;

import cn.quavero.XGWangYi.callback.VoteListener;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DataCipher;
import cn.quavero.XGWangYi.utils.DebugLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Laser engraving orders of the user: the order list (onVoteCast), one order found by its number
 * (onVoteRetracted) and the orderer's phone matched to an order (onVoteCounted).
 */
public class GuguMadePresenter {

    VoteListener view;
    CompositeDisposable disposables;

    /**
     * Must run before the requests, which use view and disposables.
     */
    public void attachView(VoteListener view) {
        this.view = view;
        disposables = new CompositeDisposable();
    }

    public void getMyLaserOrder(HttpParameterData.InputParameter inputParameter) {
        request(inputParameter, new Consumer<HttpReturnData.DecryptionData>() {
            @Override
            public void accept(HttpReturnData.DecryptionData data) {
                view.onVoteCast(data);
            }
        });
    }

    public void getLaserOrderList(HttpParameterData.InputParameter inputParameter) {
        request(inputParameter, new Consumer<HttpReturnData.DecryptionData>() {
            @Override
            public void accept(HttpReturnData.DecryptionData data) {
                view.onVoteRetracted(data);
            }
        });
    }

    public void submitLaserOrder(HttpParameterData.InputParameter inputParameter) {
        request(inputParameter, new Consumer<HttpReturnData.DecryptionData>() {
            @Override
            public void accept(HttpReturnData.DecryptionData data) {
                view.onVoteCounted(data);
            }
        });
    }

    /**
     * Sends the request with progress shown and hands the decrypted reply to result; a failed
     * request goes to the view's error.
     */
    private void request(HttpParameterData.InputParameter inputParameter, final Consumer<HttpReturnData.DecryptionData> result) {
        view.showProgress();
        Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        view.hideProgress();
                        result.accept(DataCipher.decryptData(httpReturnData));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        DebugLog.logInfo("throw " + throwable);
                        view.hideProgress();
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);
    }
}
