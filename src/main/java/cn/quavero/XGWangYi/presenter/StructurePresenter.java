/*
 * Sends a structure request and returns the decrypted reply to a PhotoSearchListener together with
 * the caller's result list and token string. The callback captures both and passes them back
 * unchanged. attachView must run first, because it supplies the listener and the
 * CompositeDisposable that addStructure registers each subscription in.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.mvp.callback.IStructurePresenter;
import cn.quavero.XGWangYi.callback.PhotoSearchListener;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.xuekewang.PhotoSearchResponse;
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderList;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class StructurePresenter implements IStructurePresenter {

    PhotoSearchListener view;

    CompositeDisposable disposables;

    public void attachView(PhotoSearchListener v) {
        view = v;
        disposables = new CompositeDisposable();
    };

    public void release() {

    }

    /**
     * mTokenString is not sent with the request; it only travels to the success callback,
     * alongside resultBuilderList.
     */
    public void addStructure(final HttpParameterData.InputParameter inputParameter,final ResultBuilderList<PhotoSearchResponse> resultBuilderList,final String mTokenString) {
        view.showProgress();
        // Logs the output of a separate encryptData call on the same JSON that forms the request
        // body.
        DebugLog.logInfo("  add structure   " + DataCipher.encryptData(inputParameter.toJson()));
        // request runs on the io scheduler, results come back on the main thread
        Disposable b = RetrofitFactory.getInstance()
                .httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new io.reactivex.functions.Consumer<HttpReturnData>() {
                            @Override
                            public void accept(HttpReturnData httpReturnData) throws Exception {
                                HttpReturnData.DecryptionData ret = DataCipher.decryptData(httpReturnData);
                                // The list and token reach the listener only when decryption
                                // returns non-null.
                                if (ret != null)
                                    view.onPhotoSearchResult(ret, resultBuilderList,mTokenString);
                            }
                        },
                        new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                                DebugLog.logInfo("throw " + throwable);
                                // Failures, and exceptions thrown in the success consumer, end the
                                // subscription and are logged and reported here. The list and
                                // token are not passed on in this case.
                                view.error(throwable);
                            }
                        }
                );

        disposables.add(b);
    }
}
