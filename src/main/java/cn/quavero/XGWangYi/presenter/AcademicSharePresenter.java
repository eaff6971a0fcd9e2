/*
 * Requests the academic analysis share data for one user and hands the decoded reply to a
 * RankListener. attachView must run first, because it stores the view and creates the
 * CompositeDisposable that getAcademicShare adds its subscription to and detachView clears. The
 * request parameter is built here, its JSON is passed through DataCipher.encryptData and sent on
 * the IO scheduler. The reply is decoded with DataCipher.decryptData on the Android main thread
 * before it reaches the view.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.AlertGroup;
import cn.quavero.XGWangYi.callback.RankListener;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class AcademicSharePresenter implements AlertGroup {
    RankListener view;
    CompositeDisposable disposables;
    public void attachView(RankListener view) {
        this.view = view;
        disposables = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        disposables.clear();
    }

    public void getAcademicShare(String userId,String token) {
        HttpParameterData.InputParameter parameter = new HttpParameterData.InputParameter();
        parameter.datatype = "GetAcademicAnalysisShare";
        parameter.token =token;
        parameter.userId = userId;
        view.showProgress();

        // Keeping this subscription in disposables lets detachView cancel it, so a reply that
        // arrives after detaching is not delivered to the view.
        final Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpResult) throws Exception {
                        HttpReturnData.DecryptionData result = DataCipher.decryptData(httpResult);
                        // A null decode result is dropped silently: neither onRankLoaded nor error
                        // is called, so the view gets no callback at all for that request.
                        if (result!=null) {
                            view.onRankLoaded(result.shareRankModel, result.code);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo("throw " + throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);
    }
}
