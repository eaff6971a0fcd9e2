/*
 * Fetches a list of data for an input parameter and hands the decrypted reply, together with the
 * caller's UnstructuredList, to an UnstructuredListListener. The callback captures the list and
 * passes it through untouched, so the view receives the same object it supplied. attachView sets
 * the listener and a new CompositeDisposable, requestData registers each subscription there, and
 * release disposes the container.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.mvp.callback.IDataListPresenter;
import cn.quavero.XGWangYi.callback.UnstructuredListListener;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.UnstructuredList;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class DataListPresenter  implements IDataListPresenter{

    UnstructuredListListener view;

    CompositeDisposable disposables;
    public void attachView(UnstructuredListListener v){;
        view = v;
        disposables = new CompositeDisposable();
    }


    /**
     * Shows progress before subscribing. This method does not hide it itself.
     */
    public void requestData(final HttpParameterData.InputParameter inputParameter, final UnstructuredList unstructuredList) {
        view.showProgress();
        // The logged value comes from its own encryptData call on the same JSON, separate from the
        // call that builds the request body.
        DebugLog.logInfo(" request DATA   " + DataCipher.encryptData(inputParameter.toJson()));
        // request runs on the io scheduler, results come back on the main thread
        Disposable b = RetrofitFactory.getInstance()
                .httpRequest(DataCipher.encryptData(inputParameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new io.reactivex.functions.Consumer<HttpReturnData>() {
                            @Override
                            public void accept(HttpReturnData httpReturnData) throws Exception {
                                // Logs the raw reply as received, before decryption.
                                DebugLog.logInfo(" json   " + httpReturnData.toJson());
                                HttpReturnData.DecryptionData ret = DataCipher.decryptData(httpReturnData);
                                // A null decryption result means the listener gets neither the
                                // reply nor the list.
                                if (ret != null)
                                    view.onUnstructuredResult(ret, unstructuredList);
                            }
                        },
                        new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                                DebugLog.logInfo("throw " + throwable);
                                view.error(throwable);
                            }
                        }
                );
        disposables.add(b);
    }

    /**
     * Unlike clear, dispose leaves the container permanently disposed: any subscription added
     * later is disposed at once, so requestData delivers nothing until attachView installs a new
     * container. The null check covers release being called before attachView.
     */
    public void release() {
        if (disposables != null)
            disposables.dispose();
    }
}
