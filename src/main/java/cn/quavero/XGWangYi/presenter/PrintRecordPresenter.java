/*
 * Keeps the user's print history on the server for a HistoryListener: uploading a record, loading
 * pages of records and deleting one. Each method fills an InputParameter, encrypts its JSON with
 * DataCipher, sends it through the shared Retrofit client on the io scheduler, and on the main
 * thread decrypts the reply. It then forwards the server code, the result text and
 * request-specific data to the view. attachView has to run first to supply the view and the
 * CompositeDisposable, and detachView cancels every pending request.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.HistoryScrip;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.NotebookEditText.ScripContent;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.callback.HistoryListener;
import cn.quavero.XGWangYi.callback.RegionGroup;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;

public class PrintRecordPresenter implements RegionGroup {

    HistoryListener view;
    CompositeDisposable disposables;

    public void attachView(HistoryListener view) {
        this.view = view;
        disposables = new CompositeDisposable();
    }

    /**
     * The history object is captured by the success callback and updated with the server's cloudId
     * before it is handed back to the view. The caller's own object therefore gains the id.
     */
    public void addHistoryScrip(HistoryScrip history) {
        HttpParameterData.InputParameter data = new HttpParameterData.InputParameter();
        data.datatype = "AddPrintRecord";
        data.deviceSize = history.getSizeType();
        data.fromUserId = history.getFromUserId();
        data.toUserId = history.getToUserId();
        data.printTime = history.getPrintTime();
        try {
            // Before upload, the stored content JSON is parsed and each text entry's base text is
            // URL-encoded, so a text "a b" becomes "a+b". The re-serialized JSON is then sent.
            // Encoding uses the platform's default charset through the single-argument
            // URLEncoder.encode.
            ScripContent scripContent = JsonUtils.jsonStrToObject(history.getScripContent(),ScripContent.class);
            for (int i = 0; i < scripContent.getTextList().size();i++) {
                scripContent.getTextList().get(i).setBasetext(URLEncoder.encode(scripContent.getTextList().get(i).getBaseText()));//编码
            }
            data.printContent = scripContent.toJson();
        } catch (Exception e) {
            e.printStackTrace();
            data.printContent = history.getScripContent();
        }
        data.smartGuid = history.getDeviceId();
        data.SmartCoreName = history.getSmartCoreName();
        data.historyInfo = history.getHistoryInfo();
        data.originalImgUrl = history.getOriginImgUrl();
        String requestData = DataCipher.encryptData(data.toJson());

        Disposable disposable = RetrofitFactory.getInstance().httpRequest(requestData).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryptionDataBean = DataCipher.decryptData(httpReturnData);
                        if (decryptionDataBean != null) {
                            history.setCloudId(decryptionDataBean.cloudId);
                            view.onHistoryScripLoaded(decryptionDataBean.code,decryptionDataBean.result,history);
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
     * Requests one page of print records for the user at a fixed page size of 10. The page number
     * is passed through as given and the records come back as printRecordList.
     */
    public void getHistoryPage(int page,String userId) {
        HttpParameterData.InputParameter data = new HttpParameterData.InputParameter();
        data.datatype = "GetPrintRecord";
        data.page = page;
        data.pageSize = 10;
        data.userId = userId;
        String requestData = DataCipher.encryptData(data.toJson());

        Disposable disposable = RetrofitFactory.getInstance().httpRequest(requestData).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryptionDataBean = DataCipher.decryptData(httpReturnData);
                        if (decryptionDataBean != null) {
                            view.onHistoryPageLoaded(decryptionDataBean.code,decryptionDataBean.result,decryptionDataBean.printRecordList);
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



    @Override
    public void detachView() {
        // Cancels all pending requests at once; requests made afterwards are cancelled immediately
        // until attachView is called again.
        disposables.dispose();
    }


    /**
     * userId is sent as fromUserId. Both ids are final because the callback returns them to the
     * view with the server's code and result, so the view can remove the matching entry.
     */
    public void deleteHistoryScrip(final String cloudId,final String userId) {
        HttpParameterData.InputParameter data = new HttpParameterData.InputParameter();
        data.datatype = "DeletePrintRecord";
        data.cloudId = cloudId;
        data.fromUserId = userId;

        String requestData = DataCipher.encryptData(data.toJson());

        Disposable disposable = RetrofitFactory.getInstance().httpRequest(requestData).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryptionDataBean = DataCipher.decryptData(httpReturnData);
                        if (decryptionDataBean != null) {
                            view.onHistoryEntryAdded(decryptionDataBean.code,decryptionDataBean.result,cloudId,userId);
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
}
