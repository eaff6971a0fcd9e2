/*
 * Queries and updates firmware data on the server for a FirmwareListener: changing a device type,
 * checking for a newer firmware version, and fetching firmware details for special devices. Every
 * call encrypts an InputParameter's JSON with DataCipher, sends it through the shared Retrofit
 * client on the io scheduler, decrypts the reply on the main thread and turns it into a code or a
 * FirmwareInfo for the view. attachView must be called before any request so the view and the
 * CompositeDisposable exist, and detachView cancels whatever is still pending.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.entity.FirmwareInfo;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.callback.FirmwareListener;
import cn.quavero.XGWangYi.callback.FirmwareHolder;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class FirmwarePresenter implements FirmwareHolder {

    /**
     * Set only by attachView; every callback uses it directly.
     */
    FirmwareListener view;
    CompositeDisposable disposables;

    /**
     * Creates a new CompositeDisposable each time, so the presenter can be reattached after
     * detachView has disposed the previous one.
     */
    public void attachView(FirmwareListener view) {
        this.view = view;
        disposables = new CompositeDisposable();
    }

    /**
     * The caller supplies the complete parameter object; only the server's code is passed back to
     * the view.
     */
    public void modifyDeviceType(HttpParameterData.InputParameter data) {
        DebugLog.logMessage("modifyDeviceType:"+data.toJson());
        String src = DataCipher.encryptData(data.toJson());
        Disposable disposable = RetrofitFactory.getInstance().httpRequest(src)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryptionDataBean = DataCipher.decryptData(httpReturnData);
                        DebugLog.logMessage("modifyDeviceType:"+decryptionDataBean.toJson());
                        view.onFirmwareCode(decryptionDataBean.code);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("modifyDeviceTYpe  throwable:"+throwable);
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);
    }


    @Override
    public void detachView() {
        disposables.dispose();
    }

    /**
     * The type argument is sent to the server in the version field. It is then stamped onto the
     * returned FirmwareInfo with setType, so the view knows which device type the answer is for.
     */
    public void checkFirmwareVersion(final String type) {
        DebugLog.logMessage("请求固件新版本："+type);
        HttpParameterData.InputParameter data = new HttpParameterData.InputParameter();
        data.datatype = "checksw";
        data.version = type;
        final String requestData = DataCipher.encryptData(data.toJson());
        DebugLog.logInfo( " requestData " + requestData);
        Disposable disposable = RetrofitFactory.getInstance().httpRequest(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryptionDataBean = DataCipher.decryptData(httpReturnData);
                        // The four reply fields (version, download path, and the two release-note
                        // texts) are copied into a FirmwareInfo before the type is attached.
                        FirmwareInfo deviceFWData = new FirmwareInfo(decryptionDataBean.version,decryptionDataBean.path,decryptionDataBean.releaseNote,decryptionDataBean.releaseNoteEnglish);
                        DebugLog.logInfo("  deviceFWData " + deviceFWData.toJson());
                        deviceFWData.setType(type);
                        view.onFirmwareApplied(deviceFWData);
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
     * Unlike checkFirmwareVersion, the caller builds the whole request here, and a successful
     * reply yields either a FirmwareInfo or null.
     */
    public void getSpecialFwInfo(final HttpParameterData.InputParameter data) {
        DebugLog.logMessage("请求特殊设备固件信息："+data.toJson());
        final String requestData = DataCipher.encryptData(data.toJson());
        Disposable disposable = RetrofitFactory.getInstance().httpRequest(requestData)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryptionDataBean = DataCipher.decryptData(httpReturnData);
                        if (decryptionDataBean != null) {
                            FirmwareInfo firmwareInfo = null;
                            // Only code 1 builds a FirmwareInfo; any other code reaches the view
                            // as null. For example, code 1 with packVersion "12" gives version 12
                            // and the result string; code 0 gives null. A non-numeric packVersion
                            // makes parseInt throw, and RxJava then routes that exception to the
                            // error consumer and view.error.
                            if (decryptionDataBean.code == 1) {
                                int fileVersion = Integer.parseInt(decryptionDataBean.packVersion);
                                firmwareInfo = new FirmwareInfo(fileVersion, decryptionDataBean.result);
                            }
                            view.onFirmwareFound(firmwareInfo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("getSpecialFwInfo  throwable:"+throwable);

                        view.error(throwable);
                    }
                });
        disposables.add(disposable);
    }
}
