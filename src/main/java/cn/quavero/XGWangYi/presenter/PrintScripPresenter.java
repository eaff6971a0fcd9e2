/*
 * Builds a scrip packet, wraps it in a print request and reports the server's code and result to
 * an attached listener. Unlike the other requests here, the payload is not made by encrypting the
 * input parameter's JSON. Instead, sendScrip stamps one timestamp onto the packet, the packet
 * content, the input parameter and the outer HttpParameterData, then sends that wrapper's
 * print-specific JSON. attachView must precede sendScrip, the request runs on the IO scheduler
 * with results on the Android main thread, and detachView disposes pending requests.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.callback.IntStringDoneListener;
import cn.quavero.XGWangYi.callback.IntStringDoneHolder;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.NotebookEditText.ScripPacket;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PacketFactory;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PrintScripPresenter implements IntStringDoneHolder {

    IntStringDoneListener view;

    CompositeDisposable disposables;

    public void attachView(IntStringDoneListener context) {
        this.view = context;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        disposables.clear();
    }

    public void sendScrip(ScripPacket scripPacket){
        // The timestamp is taken once and reused everywhere, so the packet, sysDate and wrapper
        // all carry the same value.
        String strDate = DataCipher.getCurrentTime();
        scripPacket.setStrDate(strDate);
        String content = PacketFactory.createPacket(scripPacket, strDate);
        DebugLog.logMessage("scripSend纸条浓度:" + scripPacket.printSpeed);
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        // The request is tagged with the fixed datatype sendpaperBySmartGuid, and the built packet
        // travels as its content.
        inputParameter.datatype = "sendpaperBySmartGuid";
        inputParameter.content = content;
        inputParameter.sysDate = strDate;

        // The input parameter's print JSON becomes the wrapper's body along with the same
        // timestamp, and the wrapper's own print JSON is the request payload.
        HttpParameterData parameterData = new HttpParameterData(inputParameter.toJsonForPrintScrip(), strDate, 1);

        Disposable disposable = RetrofitFactory.getInstance().httpRequest(parameterData.toJsonForPrintScrip())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData mDecryptionData = DataCipher.decryptData(httpReturnData);
                        if (mDecryptionData != null){
                            view.onIntStringDone(mDecryptionData.code,mDecryptionData.result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logInfo(" throw "+throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);
    }
}
