/*
 * Loads print content for a print table, building its own request parameter instead of taking one
 * from the caller. fetchPrintContent fills the datatype, user id, token and table id, encrypts the
 * JSON and sends it. The decrypted code, result and printContent go to the PrintContentListener.
 * attachView must come first to supply the listener and the CompositeDisposable, and detachView
 * clears pending subscriptions.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.BadgeGroup;
import cn.quavero.XGWangYi.callback.PrintContentListener;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class PrintContentPresenter implements BadgeGroup {


    PrintContentListener view;

    CompositeDisposable disposables;

    public void attachView(PrintContentListener v) {
        view = v;
        disposables = new CompositeDisposable();
    }


    public void fetchPrintContent(String userId,String token,int printTableID) {
        view.showProgress();
        // Only these four fields are set; any others keep whatever defaults InputParameter gives
        // them.
        HttpParameterData.InputParameter parameter=new HttpParameterData.InputParameter();
        parameter.datatype="GetPrintContent";
        parameter.userId=userId;
        parameter.token=token;
        parameter.printTableID=printTableID;
        // request runs on the io scheduler, results come back on the main thread
        Disposable b = RetrofitFactory.getInstance()
                .httpRequest(DataCipher.encryptData(parameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        httpReturnData -> {
                            HttpReturnData.DecryptionData ret = DataCipher.decryptData(httpReturnData);
                            // The three reply fields are passed separately. A null decryption
                            // result skips the callback entirely.
                            if (ret != null)
                                view.onPrintContentLoaded(ret.code, ret.result,ret.printContent);
                        },
                        throwable -> {
                            DebugLog.logInfo("throw " + throwable);
                            // Errors arrive here after logging; progress shown above is not hidden
                            // by this class.
                            view.error(throwable);
                        }
                );

        disposables.add(b);
    }

    @Override
    public void detachView() {
        disposables.clear();
    }
}
