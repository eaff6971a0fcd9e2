/*
 * Handles every server call about a user's devices: looking one up, renaming it, setting its LED,
 * buzzer and paper speed, listing, binding and unbinding. Each method fills one InputParameter
 * with a datatype string and its fields, encrypts the JSON with DataCipher, sends it through the
 * shared Retrofit client on the io scheduler, and decrypts the reply on the main thread. Only when
 * decryption gives a non-null result does it call the matching DeviceListener method. Network
 * failures always go to view.error. attachView has to come first, because it supplies the view and
 * the CompositeDisposable that detachView later disposes to cancel pending calls.
 */
package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.callback.DeviceListener;
import cn.quavero.XGWangYi.callback.DeviceHolder;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class DevicePresenter implements DeviceHolder {
    /**
     * Set by attachView; each callback dereferences it without a null check, so the presenter must
     * be attached before any request.
     */
    DeviceListener view;
    /**
     * Collects the subscription of every request so that one detachView call cancels them all.
     */
    CompositeDisposable disposables;

    public void attachView(DeviceListener view) {
        this.view = view;
        disposables = new CompositeDisposable();
    }

    /**
     * The lookup key depends on the GUID: a non-null, non-empty smartGuid sends GetDeviceInfo
     * keyed by the GUID, and anything else falls back to GetDeviceInfoByBluetooth keyed by
     * smartBluetooth. For example, smartGuid "" with a Bluetooth address sends only the address.
     * userId is attached in both cases.
     */
    public void getDeviceInfo(String smartGuid, final String smartBluetooth, final String userId) {
        view.showProgress();
        HttpParameterData.InputParameter data = new HttpParameterData.InputParameter();
        if (smartGuid != null && smartGuid.length() > 0) {
            data.datatype = "GetDeviceInfo";
            data.smartGuid = smartGuid;
            DebugLog.logMessage(data.datatype+ "getDeviceInfo: smartGuid:" + smartGuid + " bluetoothId:" + smartBluetooth + " userId:" + userId);
        } else {
            data.datatype = "GetDeviceInfoByBluetooth";
            data.smartBluetooth = smartBluetooth;
            DebugLog.logMessage(data.datatype+ "getDeviceInfo: smartGuid:" + smartGuid + " bluetoothId:" + smartBluetooth + " userId:" + userId);
        }
        data.userId = userId;
        String requestData = DataCipher.encryptData(data.toJson());
        Disposable disposable = RetrofitFactory.getInstance().httpRequest(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryptionDataBean = DataCipher.decryptData(httpReturnData);
                        if (decryptionDataBean != null) {
                            // deviceInfo is dereferenced for logging without a null check, so the
                            // reply has to carry it whenever decryption succeeds.
                            DebugLog.logMessage("获取设备信息："+decryptionDataBean.deviceInfo.toJson());
                            view.onDeviceRemoved(decryptionDataBean.deviceInfo);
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
     * deviceName is final because the success callback passes it back to the view alongside the
     * server code; the view gets the name it asked for, not a name read back from the server.
     */
    public void modifyDeviceName(String smartGuid, final String deviceName, String userId) {
        HttpParameterData.InputParameter data = new HttpParameterData.InputParameter();
        data.datatype = "ModifyDeviceName";
        data.smartGuid = smartGuid;
        data.deviceName = deviceName;
        data.userId = userId;
        String requestData = DataCipher.encryptData(data.toJson());
        Disposable disposable = RetrofitFactory.getInstance().httpRequest(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryptionDataBean = DataCipher.decryptData(httpReturnData);
                        if (decryptionDataBean != null) {
                            view.onDeviceNamed(decryptionDataBean.code, deviceName);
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
     * The GUID goes into the lowercase smartguid field, not smartGuid as the other device calls
     * use. The three switch and speed values are sent as given, with no range checks.
     */
    public void setDevice(String smartguid, final int LedSwitchState, final int buzSwitchState,final int paperSpeed, String userId) {
        HttpParameterData.InputParameter data = new HttpParameterData.InputParameter();
        data.datatype = "setbuzled";
        data.smartguid = smartguid;
        data.led = LedSwitchState;
        data.buz = buzSwitchState;
        data.speed = paperSpeed;
        data.userId = userId;
        DebugLog.logMessage( " setDevice parasm  " + data.toJson());
        Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(data.toJson()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryptionDataBean = DataCipher.decryptData(httpReturnData);
                        if (decryptionDataBean != null) {
                            DebugLog.logMessage("setDeviceResult:"+decryptionDataBean.toJson());
                            // The view receives the server code together with the requested LED,
                            // buzzer and speed values, so it can apply or roll back its own state
                            // depending on the code.
                            view.onDeviceRange(decryptionDataBean.code, LedSwitchState, buzSwitchState,paperSpeed);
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
     * No showProgress is issued here, yet the success path calls hideProgress; an earlier call
     * such as bindDevice or getDeviceInfo may be the one that showed it.
     */
    public void getUserDevices(String userId) {
        HttpParameterData.InputParameter data = new HttpParameterData.InputParameter();
        data.datatype = "GetUserDevices";
        data.userId = userId;
        final String requestData = DataCipher.encryptData(data.toJson());
        Disposable disposable = RetrofitFactory.getInstance().httpRequest(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        view.hideProgress();
                        HttpReturnData.DecryptionData decryptionDataBean = DataCipher.decryptData(httpReturnData);
                        if (decryptionDataBean != null) {
                            DebugLog.logMessage("设备列表："+decryptionDataBean.toJson());
                            // Each device is logged one by one before the list is delivered; a
                            // null devices list in a decrypted reply would throw here and reach
                            // view.error through the subscriber's error path.
                            for(Device device:decryptionDataBean.devices){
                                DebugLog.logMessage(device.toJson());
                            }
                            view.onDevicesLoaded(decryptionDataBean.devices);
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
     * Both the device GUID and the Bluetooth MAC are sent, so the server can record the pairing
     * under the user.
     */
    public void bindDevice(String userId, String smartGuid, String smartBlueTooth) {
        view.showProgress();
        HttpParameterData.InputParameter data = new HttpParameterData.InputParameter();
        data.datatype = "BindDevice";
        data.smartGuid = smartGuid;//设备ID
        data.smartBlueTooth = smartBlueTooth;//蓝牙MAC
        data.userId = userId;//UserID

        DebugLog.logMessage("绑定设备："+data.toJson());

        Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(data.toJson()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        view.hideProgress();
                        HttpReturnData.DecryptionData decryptionDataBean = DataCipher.decryptData(httpReturnData);
                        if (decryptionDataBean != null) {
                            // deviceInfo is checked only for the log line; the view is called even
                            // when it is null, so onDeviceAdded must accept a null device.
                            if (decryptionDataBean.deviceInfo != null) {
                                DebugLog.logInfo("绑定成功："+decryptionDataBean.deviceInfo.toJson());
                            }
                            view.onDeviceAdded(decryptionDataBean.deviceInfo);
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
     * The outcome is reported only as the server code through onDeviceCode; the result text is
     * logged and not passed on.
     */
    public void unbindDevice(String userId, String smartGuid) {
        HttpParameterData.InputParameter data = new HttpParameterData.InputParameter();
        data.datatype = "UnBindDevice";
        data.smartGuid = smartGuid;
        data.userId = userId;

        DebugLog.logMessage("解绑："+data.toJson());

        Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(data.toJson()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpReturnData) throws Exception {
                        HttpReturnData.DecryptionData decryptionDataBean = DataCipher.decryptData(httpReturnData);
                        if (decryptionDataBean != null) {
                            DebugLog.logMessage("解绑成功："+decryptionDataBean.result);
                            view.onDeviceCode(decryptionDataBean.code);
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
        // Cancels every pending request; until attachView runs again and creates a new container,
        // any new request is cancelled as soon as it is added.
        disposables.dispose();
    }

}
