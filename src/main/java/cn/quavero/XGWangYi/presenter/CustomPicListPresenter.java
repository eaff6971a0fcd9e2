/*
 * Fetches the list of custom pictures with a caller-built parameter and passes the decoded reply
 * to a BookmarkListener through onBookmarked. attachView sets up the view and the
 * CompositeDisposable. loadCustomPicList shows progress, logs the plain JSON, encrypts it once
 * into dsParams and subscribes. detachView clears any request still in flight.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.BookmarkListener;
import cn.quavero.XGWangYi.callback.VersionGroup;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class CustomPicListPresenter implements VersionGroup {
    BookmarkListener view;
    CompositeDisposable disposables;

    public void attachView(BookmarkListener view) {
        this.view = view;
        disposables = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        disposables.clear();
    }

    public void loadCustomPicList(HttpParameterData.InputParameter parameter) {
        view.showProgress();
        DebugLog.logMessage("获取图片数据列表：" + parameter.toJson());
        // The parameter is serialised twice, once for the log line and once here, so both reflect
        // its fields as they are at call time.
        String dsParams = DataCipher.encryptData(parameter.toJson());
        Disposable disposables2 = RetrofitFactory.getInstance().httpRequest(dsParams)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpResult) throws Exception {
                        HttpReturnData.DecryptionData result = DataCipher.decryptData(httpResult);
                        // hideProgress runs on every successful emission before the null check. A
                        // failure goes only to error and leaves progress handling to the view.
                        view.hideProgress();
                        if (null != result) {
                            DebugLog.logMessage("getCustomPicList Result:" + result.toJson());
                            view.onBookmarked(result);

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
