/*
 * Requests the list of fonts available on the server and passes it, with the server's code, to a
 * FontListener on the main thread. The FontManager request has no fields besides its datatype; it
 * is encrypted with DataCipher and sent on the io scheduler. Its reply is decrypted, and a null
 * result is dropped without notifying the view. attachView must come first to set the view and the
 * CompositeDisposable, and detachView cancels the pending call.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.callback.FontListener;
import cn.quavero.XGWangYi.callback.FontHolder;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class FontPresenter implements FontHolder {
    FontListener view;
    CompositeDisposable disposables;

    public void attachView(FontListener view) {
        this.view = view;
        disposables = new CompositeDisposable();
    }

    public void getRemoteFontList() {
        HttpParameterData.InputParameter data = new HttpParameterData.InputParameter();
        data.datatype = "FontManager";
        String requestData = DataCipher.encryptData(data.toJson());
        // Network or decryption exceptions end up in the error consumer and are reported through
        // view.error; a reply that merely decrypts to null produces no callback.
        Disposable disposable = RetrofitFactory.getInstance().httpRequest(requestData).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryptionDataBean = DataCipher.decryptData(httpReturnData);
                        if (decryptionDataBean != null) {
                            view.onFontChanged(decryptionDataBean.code, decryptionDataBean.fontList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);
    }


    /**
     * After disposal, later requests are cancelled immediately until attachView supplies a new
     * container.
     */
    @Override
    public void detachView() {
        disposables.dispose();
    }
}
