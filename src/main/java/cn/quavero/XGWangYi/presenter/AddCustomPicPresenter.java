/*
 * Sends a caller-built parameter to add a custom picture and reports the decoded reply to a
 * ShareListener through onShared. addCustomPic sets no field itself, so the caller fills in
 * everything the server needs, including the datatype. addCustomPic only serialises the parameter,
 * encrypts it with DataCipher and posts it. attachView must be called before addCustomPic or
 * detachView, because both use the view and the CompositeDisposable it creates.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.CalendarGroup;
import cn.quavero.XGWangYi.callback.ShareListener;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class AddCustomPicPresenter implements CalendarGroup {
    ShareListener view;
    CompositeDisposable disposables;

    public void attachView(ShareListener view) {
        this.view = view;
        disposables = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        // clear disposes every pending request but, unlike dispose, leaves the container usable,
        // so addCustomPic can still add to it after a detach.
        disposables.clear();
    }

    public void addCustomPic(final HttpParameterData.InputParameter parameter) {
        view.showProgress();
        DebugLog.logMessage("addCustomPic:" + parameter.toJson());
        Disposable disposables2 = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpResult) throws Exception {
                        HttpReturnData.DecryptionData result = DataCipher.decryptData(httpResult);
                        // Progress is hidden before the null check, so the spinner goes away even
                        // when the reply decodes to null and onShared is skipped. On the error
                        // path only error is called, and hiding progress is left to the view.
                        view.hideProgress();
                        if (null != result) {
                            DebugLog.logMessage("addCustomPicResult:" + result.toJson());
                            view.onShared(result);

                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("throw " + throwable);
                        view.error(throwable);
                    }
                });

        disposables.add(disposables2);


    }
}
