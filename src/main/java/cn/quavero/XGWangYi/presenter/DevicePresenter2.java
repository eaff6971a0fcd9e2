/*
 * Handles three device-related server calls for an AppUpgradeListener: an app upgrade check, a
 * load of the user's devices and a device bind. Each method builds a fresh InputParameter with its
 * own datatype string and encrypts its JSON with DataCipher. The request is subscribed on the IO
 * scheduler and its result delivered on the main thread. All three calls add their subscription to
 * the CompositeDisposable created by attachView, which must run first, and detachView clears them
 * together. Failures from any call go to the same view.error, so that callback alone does not say
 * which request failed.
 */
package cn.quavero.XGWangYi.presenter;

import android.content.Context;

import cn.quavero.XGWangYi.callback.AppUpgradeHolder;
import cn.quavero.XGWangYi.callback.AppUpgradeListener;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DataCipher;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class DevicePresenter2 implements AppUpgradeHolder {
    AppUpgradeListener view;
    CompositeDisposable disposables;

    public void attachView(AppUpgradeListener view) {
        this.view = view;
        disposables = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        // clear disposes any pending upgrade check, device load or bind at once. The container
        // stays usable, so calls made after a detach are still tracked.
        disposables.clear();
    }

    /**
     * Sends the app's version code, read from the context through CommonUtils, with appType fixed
     * at 0. No progress is shown for this call, and only result.appInfo reaches the view.
     */
    public void checkAppUpgrade(Context context) {
        HttpParameterData.InputParameter parameter = new HttpParameterData.InputParameter();
        parameter.datatype = "AppUpgrad";
        parameter.versionCode = CommonUtils.getVersionCode(context);
        parameter.appType = 0;

        final Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpResult) throws Exception {

                        HttpReturnData.DecryptionData result = DataCipher.decryptData(httpResult);
                        if (result != null) {
                            view.onUpgradeAvailable(result.appInfo);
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
     * Asks for the devices of userId. Each returned device is logged as JSON before the whole
     * result.devices list is handed to onUpgradeDevices in one call.
     */
    public void loadDevices(String userId) {
        HttpParameterData.InputParameter parameter = new HttpParameterData.InputParameter();
        parameter.datatype = "GetUserDevices";
        parameter.userId = userId;

        String param = DataCipher.encryptData(parameter.toJson());
        final Disposable disposable = RetrofitFactory.getInstance().httpRequest(param)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpResult) throws Exception {

                        HttpReturnData.DecryptionData result = DataCipher.decryptData(httpResult);
                        if (null != result) {
                            for (Device device : result.devices) {
                                DebugLog.logMessage(device.toJson());
                            }

                            view.onUpgradeDevices(result.devices);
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
     * Binds the device identified by smartGuid and smartBlueTooth to userId and passes the
     * returned deviceInfo to onUpgradeDevice. A null decode result yields no callback.
     */
    public void bindDevice(String userId, String smartGuid, String smartBlueTooth) {
        HttpParameterData.InputParameter parameter = new HttpParameterData.InputParameter();
        parameter.datatype = "BindDevice";
        parameter.smartGuid = smartGuid;
        parameter.smartBlueTooth = smartBlueTooth;
        parameter.userId = userId;
        final Disposable disposable = RetrofitFactory.getInstance().httpRequest(DataCipher.encryptData(parameter.toJson()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpReturnData>() {
                    @Override
                    public void accept(HttpReturnData httpResult) throws Exception {

                        HttpReturnData.DecryptionData result = DataCipher.decryptData(httpResult);
                        if (null != result) {


                            view.onUpgradeDevice(result.deviceInfo);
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
