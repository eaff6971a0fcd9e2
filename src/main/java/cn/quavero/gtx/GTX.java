/*
 * Entry point for an Android SDK that gates device work behind app verification, forwards
 * Bluetooth, print, setting and firmware requests to task singletons, runs image conversions and
 * calls an HTTPS server. init stores the application context, then either passes the package check
 * at once or posts the key on a background executor; the reply later sets the shared sdkCheckPass
 * flag and, in the listener form, initResult. Search, connect, print, settings, firmware update,
 * device-info and async image calls first run errorBaseCheck, so init must run and verification
 * must pass before they act; otherwise the listener gets -1002 or -1001. Each kind of async image
 * task is held in a static slot, one at a time, until onDestroy or a setter clears it. The server
 * calls share getHttpConnectConfig and getRequestResult, which post a form body and read one reply
 * line.
 */
package cn.quavero.gtx;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextUtils;

import cn.quavero.gtx.common.GtxEnvironment;
import cn.quavero.gtx.common.ImageFilterSettings;
import cn.quavero.gtx.data.BaseData;
import cn.quavero.gtx.data.DeviceInfo;
import cn.quavero.gtx.data.FirmwareInfo;
import cn.quavero.gtx.data.ImageData;
import cn.quavero.gtx.listener.OnBluetoothFindListener;
import cn.quavero.gtx.listener.OnCodeListener;
import cn.quavero.gtx.listener.OnDeviceInfoListener;
import cn.quavero.gtx.listener.OnDeviceStateListener;
import cn.quavero.gtx.listener.OnGetDeviceResultListener;
import cn.quavero.gtx.listener.OnGetFwInfoListener;
import cn.quavero.gtx.listener.OnImageToDataListener;
import cn.quavero.gtx.listener.OnImageToDitherListener;
import cn.quavero.gtx.listener.OnImageToFilterListener;
import cn.quavero.gtx.listener.OnInitResultListener;
import cn.quavero.gtx.listener.OnUpdateFwListener;
import cn.quavero.gtx.task.DeviceStateTask;
import cn.quavero.gtx.task.DoImageSync;
import cn.quavero.gtx.task.DoImageToDataAsyncTask;
import cn.quavero.gtx.task.DoImageToDitherAsyncTask;
import cn.quavero.gtx.task.DoImageToFilterAsyncTask;
import cn.quavero.gtx.task.FindDeviceTask;
import cn.quavero.gtx.task.HandleMessageTask;
import cn.quavero.gtx.task.PrintTask;
import cn.quavero.gtx.task.TaskControl;
import cn.quavero.gtx.task.UpdateFwTask;
import cn.quavero.app.imageStudio.BitmapJniUtil;
import cn.quavero.gtx.util.BleUtil;
import cn.quavero.gtx.util.BluetoothUtil;
import cn.quavero.gtx.util.MonoBitmapConverter;
import cn.quavero.gtx.util.Base64Helper;
import cn.quavero.gtx.util.TimeFormatUtil;
import cn.quavero.gtx.util.StorageDirs;
import cn.quavero.gtx.util.BitmapPixels;
import cn.quavero.gtx.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

/**
 * All members are static, so the context, the verification flags and the task slots are shared by
 * every caller in the process.
 */
public class GTX {
    /**
     * Set by init and cleared by exitApp; while null, errorBaseCheck returns -1002 and the server
     * methods log and return without sending anything.
     */
    public static Context mContext;
    /**
     * Read by getInitState: -1 until a result is known, 1 when verified, 2 when the server
     * rejected the key or answered with a non-200 status, 3 when the request threw. Only the
     * listener form of init ever sets 2 or 3.
     */
    private static int initResult=-1;
    /**
     * Becomes true through the package check or a server reply starting with "true"; once true,
     * later init calls skip verification. It is written on executor threads and read on callers'
     * threads.
     */
    private static boolean sdkCheckPass = false;
    /**
     * Single slots for running async image tasks; while a slot is non-null, the matching doImage
     * call logs an error and returns, so the slot must be cleared through onDestroy or the public
     * setter before another task of that kind can start.
     */
    private static DoImageToDataAsyncTask doImageToDataAsyncTask;
    private static DoImageToDitherAsyncTask doImageToDitherAsyncTask;
    private static DoImageToFilterAsyncTask doImageToFilterAsyncTask;

    /**
     * Runs the HTTPS calls: up to 10 core threads, then up to 10 queued tasks, then extra threads
     * up to 20. With 20 running and 10 queued, the next execute throws RejectedExecutionException
     * on the caller's thread, because no handler is given. Idle threads above the core 10 end
     * after 60 seconds.
     */
    private static final ExecutorService executor = new ThreadPoolExecutor(10, 20, 60, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(10));

    /**
     * Configure your apppackname and ak
     *
     * @param context
     * @param ak
     */
    public static void init(Context context, String ak) {

        // Keeping the application context instead of the one passed in stops the static field from
        // referencing a short-lived component such as an Activity.
        mContext = context.getApplicationContext();
        // An earlier pass short-circuits, so a repeated init sends no request; otherwise the
        // package check decides.
        if (sdkCheckPass || GtxEnvironment.isAllowedPackage(context.getPackageName())) {
            initResult = 1;
            sdkCheckPass = true;


        } else {
            // Verification here is asynchronous and reports to no one; until the server answers,
            // errorBaseCheck returns -1001, and this path never changes initResult.
            doPost(ak);
        }
        // Runs whether or not verification has passed, so connection handling is set up even while
        // the server request is pending.
        initTask(context);
    }

    /*
    验证ak
     */
    private static void doPost(final String ak) {
        // Without a context the package name cannot be read, so nothing is sent and sdkCheckPass
        // keeps its value.
        if (mContext == null) {
            Logger.warning("Initialization parameter error!");
            return;
        }

        // The URL and package name are read before the Runnable runs, so a later exitApp that
        // clears mContext does not affect this request.
        final String httpURL = GtxEnvironment.getBaseUrl() + "/User/CheckAkBySDK";
        final String appPackName = mContext.getPackageName();
        executor.execute(new Runnable() {
            @Override
            public void run() {

                try {

                    // URLEncoder turns a space into a plus sign, so a key "a b" is sent as
                    // "AK=a+b".
                    String body = "AK=" + URLEncoder.encode(ak) +
                            "&appPackName=" + URLEncoder.encode(appPackName);

                    HttpsURLConnection conn = getHttpConnectConfig(httpURL, body);

                    // Reading the response code completes the request whose body
                    // getHttpConnectConfig already wrote.
                    int code = conn.getResponseCode();
                    if (code == 200) {
                        String result = getRequestResult(conn);
                        Logger.verbose("接口返回sdkCheckPass:" + result + "   " +
                                conn.getResponseMessage());
                        // Only the first reply line counts, and any line beginning with "true"
                        // passes: "true,ok" sets the flag, while "false" or "True" clears it. An
                        // empty reply makes readLine return null, and the resulting exception
                        // lands in the catch below.
                        sdkCheckPass = result.startsWith("true");
                        Logger.verbose("sdkCheckPass:" + sdkCheckPass);
                    } else {
                        // A non-200 status leaves sdkCheckPass as it was.
                        Logger.warning("code is not 200 ,code is " + code + "  " + conn.getResponseMessage());
                    }
                } catch (Exception e) {
                    // Failures are only logged; no caller is told.
                    e.printStackTrace();
                    Logger.warning("Server request exception!  " + e);
                }
            }
        });
    }

    /**
     * Configure your apppackname and ak
     *
     * @param context
     * @param ak
     * @param skipInitTask Skip connection initialization
     */
    public static void init(Context context, String ak, OnInitResultListener responseListener ,boolean skipInitTask) {

        // The context is stored first, because verificationAK returns at once if mContext is null.
        mContext = context.getApplicationContext();

        if (sdkCheckPass || GtxEnvironment.isAllowedPackage(context.getPackageName())) {
            sdkCheckPass = true;
            initResult = 1;
            // A package that is already known to pass is reported on the caller's thread with code
            // 1 before this method returns.
            if (responseListener != null) {
                responseListener.onResult(1,"",null);
            }

        } else {
            // Otherwise the listener is called later on an executor thread with 1, 2 or 3, and
            // initResult is updated at the same time.
            verificationAK(ak, responseListener);
        }

        // skipInitTask lets a caller verify the key without setting up connection handling.
        if (!skipInitTask) {
            initTask(context);
        }
    }
    /**
     * init connection
     * @param context
     */
    private static void initTask(Context context){
        // A new HandleMessageTask is created on each call, so each init call runs its own init
        // step.
        new HandleMessageTask().init(context);
    }

    /**
     * Releases the image processing tasks.
     */
    public static void onDestroy() {
        // Each exitTask is followed by clearing the slot; without that, the next doImage call of
        // that kind would be refused.
        if (doImageToDataAsyncTask != null) {
            doImageToDataAsyncTask.exitTask();
            doImageToDataAsyncTask = null;
        }
        if (doImageToFilterAsyncTask != null) {
            doImageToFilterAsyncTask.exitTask();
            doImageToFilterAsyncTask = null;
        }
        if (doImageToDitherAsyncTask != null) {
            doImageToDitherAsyncTask.exitTask();
            doImageToDitherAsyncTask = null;
        }
    }
    public static void exitApp() {

        // Afterwards errorBaseCheck returns -1002 until init runs again; sdkCheckPass stays set,
        // so that next init passes at once without a request.
        mContext = null;
        BleUtil.getInstance().setmHandler(null);
        BleUtil.getInstance().disconnect();

    }

    /**
     * Search Bluetooth devices,
     * Including the device model name and mac address.
     *
     * @param listener Result of search listening device
     *                 (device model name, mac address,
     *                 signal strength, {@link BluetoothDevice})
     */
    public static void searchBluetoothDevices(OnBluetoothFindListener listener, Dialog dialog) {
        // The dialog is shown before any check, so it appears even when the call returns early.
        if (dialog != null) {
            dialog.show();
        }
        // On failure the listener gets -1002 or -1001 with no device and a signal value of 0.
        if (errorBaseCheck() != 1) {
            if (listener != null) {
                listener.returnResult(errorBaseCheck(), null, (short) 0);
            }
            return;
        }
        // Bluetooth is off: ask the user to turn it on
        boolean isOpen = openBluetooth();
        // When Bluetooth was off, an enable request was started and this call returns without
        // searching or calling the listener, so the caller must search again after the user turns
        // Bluetooth on.
        if (!isOpen) {
            return;
        }
        TaskControl.getTaskControl().inputFindTask(listener);

    }


    /**
     * Pass in the bluetooth device object and connect to a device.
     *
     * @param device   {@link GTX#searchBluetoothDevices(OnBluetoothFindListener, Dialog)}Get the device object
     */
    public static void connectBluetoothDevice(OnCodeListener codelistener, BluetoothDevice device, Dialog dialog) {
        if (errorBaseCheck() != 1) {
            if (codelistener != null) {
                codelistener.returnResult(errorBaseCheck());
            }
            return;
        }
        // Passes state 9 to DeviceStateTask before the connect task is queued.
        DeviceStateTask.getInstance().sendBlueToothState(9);

        TaskControl.getTaskControl().inputConnectTask(device, codelistener);

    }


    /**
     * Send text :info information, up to 50,000 characters.
     *
     * @param text --
     */
    public static void printText(OnCodeListener listener, String text, boolean bold, boolean underline, Dialog dialog) {

        if (errorBaseCheck() != 1) {
            if (listener != null) {
                listener.returnResult(errorBaseCheck());
            }
            return;
        }


        // Null or empty text gets code 4; length is checked next, so 50,000 characters are
        // accepted and 50,001 get code 5.
        if (text == null || text.length() == 0) {
            if (listener != null) {
                listener.returnResult(4);
            }
            return;
        }
        //The sent text cannot exceed 50,000 characters.
        if (text.length() > 50000) {
            if (listener != null) {
                listener.returnResult(5);
            }
            return;
        }
        // Element type 1 carries text; bold and underline are set on the element before it is
        // queued.
        GTXScripElement plainText = new GTXScripElement(1, text);
        plainText.setBold(bold);
        plainText.setUnderline(underline);
        TaskControl.getTaskControl().inputPrintTask(plainText, listener);
    }

    /**
     * Send image by file path
     *
     * @param imagePath
     */
    public static void printImage(OnCodeListener listener, String imagePath, Dialog dialog) {

        if (errorBaseCheck() != 1) {
            if (listener != null) {
                listener.returnResult(errorBaseCheck());
            }
            return;
        }

        // Element type 5 carries the image path, which is queued without any check for existence
        // or null.
        GTXScripElement plainText = new GTXScripElement(5, imagePath);
        TaskControl.getTaskControl().inputPrintTask(plainText, listener);
    }


    public static void inputAutoScrip(OnCodeListener listener, GTXScrip gtxScrip) {
        if (errorBaseCheck() != 1) {
            if (listener != null) {
                listener.returnResult(errorBaseCheck());
            }
            return;
        }
        // The listener is used only for a failed check; the script is queued without it.
        TaskControl.getTaskControl().inputAutoScrip(gtxScrip);
    }

    /**
     * 打印混合排版数据
     *
     * @param list
     * @return
     */
    public static boolean printMixing(OnCodeListener listener, List<GTXScripElement> list, Dialog dialog) {

        if (errorBaseCheck() != 1) {
            if (listener != null) {
                listener.returnResult(errorBaseCheck());
            }
            return false;
        }


        // A null or empty list gets code 6; otherwise the boolean from inputPrintTask is returned
        // to the caller.
        if (list == null || list.size() == 0) {
            if (listener != null) {
                listener.returnResult(6);
            }
            return false;
        }
        return TaskControl.getTaskControl().inputPrintTask(list, listener);
    }


    /**
     * Set the printing darkness
     */
    public static boolean setPrintDeep(OnCodeListener listener, int deep, Dialog dialog) {
        if (errorBaseCheck() != 1) {
            if (listener != null) {
                listener.returnResult(errorBaseCheck());
            }
            return false;
        }
        // Uses setting key 0 through the state-returning variant, while setPrintDeepNew sends key
        // 4 through inputSettingTask and returns nothing.
        return TaskControl.getTaskControl().inputSettingTaskWithState(0, deep, listener);
    }


    /**
     * Set printing strength
     */
    public static void setPrintDeepNew(OnCodeListener listener, int deep, Dialog dialog) {

        if (errorBaseCheck() != 1) {
            if (listener != null) {
                listener.returnResult(errorBaseCheck());
            }
            return;
        }
        TaskControl.getTaskControl().inputSettingTask(4, deep, listener);
    }


    /**
     * Update firmware
     *
     * @param savePath   Absolute path for storing firmware
     */
    public static void updateFw(String savePath,int updateMode, OnUpdateFwListener listener) {
        Logger.verbose("  updateFw 更新固件");
        if (errorBaseCheck() != 1) {
            if (listener != null) {
                listener.returnResult(errorBaseCheck(), 0);
            }
            return;
        }
       Logger.verbose("  updateFw 更新固件 >>>>>>>>>>>>>>>>>>>>>>>> ");

        // The static flag is raised before the update task is queued and is not cleared in this
        // class.
        UpdateFwTask.isLoadingFw = true;

        TaskControl.getTaskControl().inputUpdateTask(savePath, updateMode, listener);


    }

    /**
     * Stop updating firmware
     */
    public static void stopUpdateFw() {
        // Goes straight to the update task singleton without errorBaseCheck.
        UpdateFwTask.getUpdateFwTask().stopUpdate();
    }


    /**
     * exit  print task
     */
    public static void interruptPrint() {
        // Goes straight to the print task singleton without errorBaseCheck.
        PrintTask.getPrintTask().interruptPrint();
    }

    /**
     * stop all task
     */
    public static void stopAllTask() {
        TaskControl.getTaskControl().inputStopAllTask();
    }

    public static void stopHandle() {
        TaskControl.getTaskControl().inputStopHandle();
    }

    public static void stopSearchDevice() {
        TaskControl.getTaskControl().inputStopFindTask();
    }


    /**
     * storage userId
     *
     * @param userId
     */
    public static void saveUserId(String userId,  OnCodeListener listener) {
        // getBytes uses the platform default charset, and a null userId throws
        // NullPointerException; no errorBaseCheck runs here.
        byte[] bytes = userId.getBytes();

        // The same icon task as setPic and clerDevicePic, here with index 0 and size 0.
        TaskControl.getTaskControl().inputUpdataIconTask(bytes,0,0,listener);

    }


    /**
     * Convert a picture to a byte array
     *
     * @param mBitmap
     * @param imagePixel
     */
    public static void doImageToData(OnImageToDataListener onImageToDataListener, Bitmap mBitmap, int imagePixel, Dialog dialog, int deep) {

        if (errorBaseCheck() != 1) {
            if (onImageToDataListener != null) {
                onImageToDataListener.returnResult(null, null, errorBaseCheck());
            }
            return;
        }

        // Refuses a second data task while one is running; the listener of the refused call is
        // never called.
        if (doImageToDataAsyncTask != null) {
            Logger.error("The task already exists!");
            return;
        }

        // The task is built with the application context stored by init.
        doImageToDataAsyncTask = new DoImageToDataAsyncTask(mContext, mBitmap, imagePixel, dialog, deep);
        doImageToDataAsyncTask.execute();
        doImageToDataAsyncTask.setOnTaskReturnListener(onImageToDataListener);
    }

    /**
     * Convert a picture to a byte array
     *
     * @param imageFile
     * @param imagePixel
     */
    public static void doImageToData(OnImageToDataListener onImageToDataListener, File imageFile, int imagePixel, Dialog dialog, int deep) {

        if (errorBaseCheck() != 1) {
            if (onImageToDataListener != null) {
                onImageToDataListener.returnResult(null, null, errorBaseCheck());
            }
            return;
        }

        // Shares the single data-task slot with the Bitmap overload, so only one of the two can
        // run at a time.
        if (doImageToDataAsyncTask != null) {
            Logger.error("The task already exists!");
            return;
        }

        doImageToDataAsyncTask = new DoImageToDataAsyncTask(mContext, imageFile, imagePixel, dialog, deep);
        doImageToDataAsyncTask.execute();
        doImageToDataAsyncTask.setOnTaskReturnListener(onImageToDataListener);
    }


    /**
     * Image processing, generating byte array
     *
     * @param mBitmap
     * @param deviceImgPixel
     * @param isEnhancement
     */
    public static void doImageToDither(OnImageToDitherListener onImageToDitherListener, Bitmap mBitmap, Dialog dialog, int deviceImgPixel, boolean isEnhancement) {
        Logger.debug("deviceImgPixel:" + deviceImgPixel);

        if (errorBaseCheck() != 1) {
            if (onImageToDitherListener != null) {
                onImageToDitherListener.returnResult(null, null, errorBaseCheck());
            }
            return;
        }

        if (doImageToDitherAsyncTask != null) {
            Logger.error("The task already exists!");
            return;
        }

        // Here the listener is attached before execute.
        doImageToDitherAsyncTask = new DoImageToDitherAsyncTask(mContext, mBitmap, dialog, deviceImgPixel, isEnhancement);
        doImageToDitherAsyncTask.setOnTaskReturnListener(onImageToDitherListener);
        doImageToDitherAsyncTask.execute();
    }


    /**
     * Image processing, generating byte array
     *
     * @param mBitmap
     * @return
     */
    public static ImageData doImageToDither(Bitmap mBitmap, Dialog dialog, int devicePixel, boolean isEnhancement) {
        // Runs synchronously on the caller's thread with no errorBaseCheck, and returns whatever
        // DoImageSync produces.
        return DoImageSync.doImageDither(mContext, mBitmap, dialog, devicePixel, isEnhancement);
    }

    /**
     * filter
     *
     * @param mBitmap
     * @param filter
     * @return
     */
    public static ImageData doImageFilter(Bitmap mBitmap, int filter, Dialog dialog) {
        // Synchronous like doImageToDither above, also with no errorBaseCheck.
        return DoImageSync.doImageFilter(mContext, mBitmap, filter, dialog);
    }


    /**
     * Image filtering result, in bmp
     *
     * @param bitmap
     * @param filter
     */
    public static void doImageToFilter(OnImageToFilterListener onImageToFilterListener, Bitmap bitmap, int filter, Dialog dialog) {

        if (errorBaseCheck() != 1) {
            if (onImageToFilterListener != null) {
                onImageToFilterListener.returnResult(null, errorBaseCheck());
            }
            return;
        }

        // Uses the filter-task slot, separate from the data and dither slots, so one task of each
        // kind can run at once.
        if (doImageToFilterAsyncTask != null) {
            Logger.error("The task already exists!");
            return;
        }

        doImageToFilterAsyncTask = new DoImageToFilterAsyncTask(mContext, bitmap, filter, dialog);
        doImageToFilterAsyncTask.setOnTaskReturnListener(onImageToFilterListener);
        doImageToFilterAsyncTask.execute();

    }


    /**
     * Convert the image to black and white
     *
     * @param bitmap
     * @return
     */
    public static Bitmap convertToBlackWhite(Bitmap bitmap) {
        return BitmapPixels.convertToBlackWhite(bitmap);
    }

    /**
     * check error
     */
    private static int errorBaseCheck() {
        // The context is checked first, so after exitApp the code is -1002 even when sdkCheckPass
        // is still true.
        if (mContext == null) {
            Logger.warning("GTx is not initialized!");
            return -1002;
        }

        // Until the asynchronous verification reply sets the flag, every gated call fails with
        // -1001.
        if (!sdkCheckPass) {
            Logger.warning("App permission verification failed!");
            return -1001;
        }
        Logger.warning("App permission ak verification success!");
        return 1;
    }

    /**
     * Set up image recognition filter parameter parameters
     *
     * @param key
     * @param value
     */
    public static void setImageFilterParam(int key, float value) {
        // Stored through ImageFilterSettings; resetAllImageFilterParam clears these values.
        ImageFilterSettings.setImageFilterParam(key, value);
    }

    /**
     * Reset all image filtering parameters
     */
    public static void resetAllImageFilterParam() {
        ImageFilterSettings.resetImageFilter();
    }

    /**
     * Resolve a key through the native library
     *
     * @param s
     * @return
     */
    public static char[] resolveKey(String s) {
        // A new native helper is created for each call, and its result is returned unchanged.
        BitmapJniUtil bitmap = new BitmapJniUtil();

        return bitmap.resolveKey(s);
    }

    /**
     * Open log mode
     *
     * @param logmodle
     */
    public static void openLog(boolean logmodle) {
        GtxEnvironment.setLogEnabled(logmodle);
    }

    public static void setDeviceStateListener(OnDeviceStateListener listener) {
        DeviceStateTask.getInstance().setListener(listener);
    }

    public static void unRegisterDeviceStateListener(OnDeviceStateListener listener) {
        DeviceStateTask.getInstance().unRegisterListener(listener);
    }

    public static void setDoImageToDataAsyncTask(DoImageToDataAsyncTask doImageToDataAsyncTask) {
        GTX.doImageToDataAsyncTask = doImageToDataAsyncTask;
    }

    public static void setDoImageToDitherAsyncTask(DoImageToDitherAsyncTask doImageToDitherAsyncTask) {
        GTX.doImageToDitherAsyncTask = doImageToDitherAsyncTask;
    }

    public static void setDoImageToFilterAsyncTask(DoImageToFilterAsyncTask doImageToFilterAsyncTask) {
        GTX.doImageToFilterAsyncTask = doImageToFilterAsyncTask;
    }

    /**
     * Get bluetooth connection device
     *
     * @return the connected device, or null when not connected
     */
    public static BluetoothDevice getConnectDevice() {
        // Returns null unless BluetoothUtil reports state 3.
        if (BluetoothUtil.getInstance().getState() != 3) {
            return null;
        }

        return BluetoothUtil.getInstance().getConnectDevice();
    }

    /**
     * disconnect bluetooth  connection
     */
    public static void disConnectDevice() {
        BluetoothUtil.getInstance().disconnect();
    }

    /**
     * Whether to search all devices
     *
     * @param isSearchAllDevice
     */
    public static void searchAllDevice(boolean isSearchAllDevice) {
        // Sets a static field of FindDeviceTask that keeps its value until it is set again.
        FindDeviceTask.isAllDevice = isSearchAllDevice;
    }


    /**
     * @param mOnDeviceInfoListener
     */
    public static void getDeviceInfo(OnDeviceInfoListener mOnDeviceInfoListener) {
        if (errorBaseCheck() != 1) {
            if (mOnDeviceInfoListener != null) {
                mOnDeviceInfoListener.returnResult(errorBaseCheck(), null);
            }
            return;
        }
        // true asks for device info and false, in getPaperInfo, for paper info; both reply through
        // the same listener type.
        TaskControl.getTaskControl().inputHandTask(true, mOnDeviceInfoListener);
    }

    /**
     * @param mOnDeviceInfoListener
     */
    public static void getPaperInfo(OnDeviceInfoListener mOnDeviceInfoListener) {
        if (errorBaseCheck() != 1) {
            if (mOnDeviceInfoListener != null) {
                mOnDeviceInfoListener.returnResult(errorBaseCheck(), null);
            }
            return;
        }
        TaskControl.getTaskControl().inputHandTask(false, mOnDeviceInfoListener);
    }

    /**
     * light or close
     *
     * @param mOnCodeListener
     * @param isOpen
     */
    public static void setDeviceLed(OnCodeListener mOnCodeListener, boolean isOpen, Dialog dialog) {

        if (errorBaseCheck() != 1) {
            if (mOnCodeListener != null) {
                mOnCodeListener.returnResult(errorBaseCheck());
            }
            return;
        }

        // LED setting key 1, with value 1 for on and 0 for off.
        TaskControl.getTaskControl().inputSettingTask(1, isOpen ? 1 : 0, mOnCodeListener);

    }

    /**
     * @param onCodeListener
     * @param flag
     */
    public static void setBatteryValue(OnCodeListener onCodeListener, int flag, Dialog dialog) {
        if (errorBaseCheck() != 1) {
            if (onCodeListener != null) {
                onCodeListener.returnResult(errorBaseCheck());
            }
            return;
        }
        // The flag goes to setting key 5 unchanged.
        TaskControl.getTaskControl().inputSettingTask(5, flag, onCodeListener);
    }

    public static void setTestMode(boolean isTest) {
        GtxEnvironment.setTestMode(isTest);
    }

    /**
     * set quavero device param
     *
     * @param mOnCodeListener
     * @param key
     * @param value
     */
    public static void setDeviceParam(OnCodeListener mOnCodeListener, int key, int value, Dialog dialog) {

        if (errorBaseCheck() != 1) {
            if (mOnCodeListener != null) {
                mOnCodeListener.returnResult(errorBaseCheck());
            }
            return;
        }

        // Passes any key and value unchecked to the same setting queue that the fixed-key methods
        // use.
        TaskControl.getTaskControl().inputSettingTask(key, value, mOnCodeListener);
    }

    /**
     * set autoShutdown value
     * @param onCodeListener
     * @param value
     */
    public static void setAutoShutdown(OnCodeListener onCodeListener, int value, Dialog dialog) {
        if (errorBaseCheck() != 1) {
            if (onCodeListener != null) {
                onCodeListener.returnResult(errorBaseCheck());
            }
            return;
        }
        // Auto-shutdown uses setting key 2.
        TaskControl.getTaskControl().inputSettingTask(2, value, onCodeListener);
    }

    /**
     * mirrorX
     *
     * @param bitmap
     * @return
     */
    public static Bitmap mirrorX(Bitmap bitmap) {

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap mBitmap = null;
        Canvas mCanvas = new Canvas();
        Matrix m = new Matrix();
        // Scale -1 on x and 1 on y flips left to right, so in a 100-pixel-wide image the pixel at
        // x=0 ends up at x=99.
        m.postScale(-1, 1);
        // With the matrix, createBitmap returns a new flipped bitmap of the same w by h, and true
        // turns on filtering.
        mBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
        mCanvas.drawBitmap(mBitmap, new Rect(0, 0, w, h), new Rect(0, 0, w, h), null);
        return mBitmap;
    }


    /**
     * @param path 　源文件路径
     * @return
     */
    public static boolean textEnhancement(String path, String outPath) {

        // Flag 0 loads the file as a single-channel grayscale image.
        org.opencv.core.Mat src = Imgcodecs.imread(path, 0);//灰度图

        // Pixels above 220 become 255 and the rest become 0, so gray 230 turns white and 200 turns
        // black.
        Imgproc.threshold(src, src, 220, 255, Imgproc.THRESH_BINARY);//二值化

        // A 2 by 2 rectangular kernel, with the anchor (-1, -1) meaning the kernel centre.
        org.opencv.core.Mat kernel = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(2, 2));
        org.opencv.core.Mat eroded = new org.opencv.core.Mat();
        // Erosion in place, then dilation into the second Mat, is an opening: white specks and
        // gaps smaller than the kernel are removed, and larger shapes keep about their size.
        Imgproc.erode(src, src, kernel, new org.opencv.core.Point(-1, -1), 1);
        Imgproc.dilate(src, eroded, kernel, new org.opencv.core.Point(-1, -1), 1);
        Logger.info(" textEnhancement ");
        // Returns the imwrite result, which is false when the file could not be written.
        return Imgcodecs.imwrite(outPath, eroded);
    }


    /**
     * @param path 　源文件路径
     */
    public static void textImgAdaptiveThreshold(String path, String outPath) {

        // imread without a flag loads three channels in BGR order, which is why the next step
        // converts from BGR.
        org.opencv.core.Mat src = Imgcodecs.imread(path);
        Mat gary = new Mat();
        Imgproc.cvtColor(src, gary, Imgproc.COLOR_BGR2GRAY);

        Mat result = new Mat();
        // Each pixel is compared with the mean of its 7 by 7 neighbourhood minus 10: with a mean
        // of 120 the cut-off is 110, so 115 becomes 255 and 105 becomes 0.
        Imgproc.adaptiveThreshold(gary, result, 255, Imgproc.ADAPTIVE_THRESH_MEAN_C, Imgproc.THRESH_BINARY, 7, 10);
        Imgcodecs.imwrite(outPath, result);
    }

    /*
   灰度处理
    */
    public static Bitmap imageGray(String path, String outPath) {
        // The source file is loaded in colour.
        Mat src = Imgcodecs.imread(path);//彩色图
        Mat gray = new Mat();
        // Conversion code 6 writes into gray, which is saved to outPath.
        Imgproc.cvtColor(src, gray, 6);
        Imgcodecs.imwrite(outPath, gray);
        // The returned bitmap is decoded from the input path, not from outPath.
        return BitmapPixels.decodeBitmapFile(path);

    }
    /**
     * open bluetooth device
     */
    private static boolean openBluetooth() {
        // Sends the standard Bluetooth enable-request action when the adapter is off.
        if (!BleUtil.getInstance().getBluetoothAdapter().isEnabled()) {
            Intent newIntent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
            // FLAG_ACTIVITY_NEW_TASK is required because mContext is the application context, not
            // an Activity.
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(newIntent);

            // false tells searchBluetoothDevices to stop; the user's answer to the request is not
            // waited for.
            return false;
        } else {
            return true;
        }
    }


    /**
     * get the init result
     *
     */
    public static int getInitState() {
        // Returns -1 until a result is known, and it stays -1 when only the two-argument init is
        // used with an unlisted package.
        Logger.info(" init Result " + initResult);
        return initResult;
    }


    /**
     * clear Icon data
     *
     */
    public static void clerDevicePic(int index, OnCodeListener listener) {
        // Null data together with the index is what distinguishes this request from saveUserId and
        // setPic in the shared icon task.
        TaskControl.getTaskControl().inputUpdataIconTask(null, index,0,listener);
    }

    /**
     * Convert the image to black and white with the given threshold and return it Base64 encoded
     * @param bitmap
     * @param threshod
     */
    public static String doImgScrip(Bitmap bitmap, int threshod)  {

        Bitmap newBitmap=null;
        try {
            // Any exception here is swallowed and leaves newBitmap null, so the method returns an
            // empty string.
            newBitmap = BitmapPixels.convertToBlackWhiteWithThreshold(bitmap, threshod);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (newBitmap!=null) {
            MonoBitmapConverter monoBitmapConverter = new MonoBitmapConverter();
            // The black-and-white bitmap is packed into BMP bytes and then Base64 encoded for the
            // caller.
            byte[] value=monoBitmapConverter.convertToBmp(newBitmap);
            return Base64Helper.encodeBase64(value);
        }
        return "";
    }


    /**
     * send string icon to device
     * @param pic       Base64 encoded image data
     * @param picType
     * @param size
     * @param listener
     */
    public static void setPic(String pic,int picType,int size, OnCodeListener listener){
        // The Base64 text is decoded before the size check, so the limit applies to decoded bytes.
        byte[] bb= Base64Helper.decodeBase64(pic);

        // The limit is 80 × 1024 = 81920 bytes: exactly 81920 is accepted and 81921 is refused
        // with -1006.
        if (bb.length>81920){
            listener.returnResult(-1006);
           return;
        }
        TaskControl.getTaskControl().inputUpdataIconTask(bb,picType,size,listener);
    }



    /**
     * the task to get server
     * @param ak
     * @param smartGuid
     * @param deviceMac
     * @param mGetDeviceResultListener
     */
    public static void getDeviceInfoFromServer(final String ak,
                                               final String smartGuid,
                                               final String deviceMac,
                                               final OnGetDeviceResultListener mGetDeviceResultListener) {

        Logger.info(" smartGuid  " + smartGuid);
        if (mContext == null) {
            Logger.warning("Initialization parameter error!");
            return;
        }

        final String httpURL = GtxEnvironment.getBaseUrl() + "/Home/GetDeviceInfo";

        executor.execute(new Runnable() {
            @Override
            public void run() {

                try {

                    // TextUtils.isEmpty treats both null and "" as empty; in that case the device
                    // is identified by the MAC parameter, otherwise by smartGuid.
                    String idbody = TextUtils.isEmpty(smartGuid) ? "&quaveroBlueTooth=" + deviceMac : "&quaveroID=" + smartGuid;
                    // The timestamp is the current time formatted by TimeFormatUtil and
                    // URL-encoded, and the id part is appended as built above.
                    String body = "ak=" + URLEncoder.encode(ak) + "&timestamp=" + URLEncoder.encode(TimeFormatUtil.formatTime(System.currentTimeMillis())) + idbody;
                    Logger.info(" body  " + body + "  httpurl  " + httpURL);

                    HttpsURLConnection conn = getHttpConnectConfig(httpURL, body);

                    int code = conn.getResponseCode();
                    if (code == 200) {
                        String result = getRequestResult(conn);
                        Logger.info(" result " + result);
                        // The listener gets whatever jsonStrToObject returns; a non-200 status or
                        // an exception produces no callback at all.
                        DeviceInfo deviceInfo = (DeviceInfo) BaseData.jsonStrToObject(result, DeviceInfo.class);
                        if (mGetDeviceResultListener != null) {
                            mGetDeviceResultListener.deviceInfo(deviceInfo);
                        }
                    } else {
                        Logger.warning(" --- " + conn.getResponseMessage());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.warning("Server request exception!  " + e);
                }
            }
        });
    }

    public static void getFwFromServer(final String ak, final String versionNameType,
                                       final OnGetFwInfoListener mOnGetFwInfoListener) {
        Logger.info("  ak    " + ak + "  versionName " + versionNameType);
        if (mContext == null) {
            Logger.warning("Initialization parameter error!");
            return;
        }

        final String httpURL = GtxEnvironment.getBaseUrl() + "/Home/GetFirmwareUpgrade";

        executor.execute(new Runnable() {
            @Override
            public void run() {

                try {


                    // versionNameType is appended without URL encoding, unlike ak and the
                    // timestamp.
                    String body = "ak=" + URLEncoder.encode(ak) +
                            "&timestamp=" + URLEncoder.encode(TimeFormatUtil.formatTime(System.currentTimeMillis())) +
                            "&swpackage=" + versionNameType;


                    HttpsURLConnection conn = getHttpConnectConfig(httpURL, body);

                    int code = conn.getResponseCode();
                    if (code == 200) {
                        String result = getRequestResult(conn);
                        FirmwareInfo firmwareInfo = (FirmwareInfo) BaseData.jsonStrToObject(result, FirmwareInfo.class);
                        if (firmwareInfo != null) {
                            Logger.info(" firmwareInfo " + firmwareInfo);
                        }
                        // The listener is called even when parsing gives null, so it must handle a
                        // null FirmwareInfo.
                        if (mOnGetFwInfoListener != null) {
                            mOnGetFwInfoListener.fwInfo(firmwareInfo);
                        }
                    } else {

                        Logger.warning("code is not 200 ,code is " + code + "  " + conn.getResponseMessage());
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    Logger.warning("Server request exception!  " + e);
                }
            }
        });
    }

    /*
    服务器交互，  设置   包头
     */
    private static HttpsURLConnection getHttpConnectConfig(String httpURL, String body)
            throws IOException {
        URL url = new URL(httpURL);
        // The cast needs an https URL, because openConnection returns a plain HttpURLConnection
        // for http and the cast would then throw ClassCastException.
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        conn.setRequestMethod("POST");

        // Only the connect timeout is set to 10 seconds; reads use the connection's default
        // timeout.
        conn.setConnectTimeout(10000);
        Logger.info("body  " + body);
        conn.setRequestProperty("Content-Length", String.valueOf(body.length()));
        conn.setRequestProperty("Cache-Control", "max-age=0");
        conn.setRequestProperty("Origin", "http://open.vendor.example");
        // setDoOutput must be called before getOutputStream, or the connection refuses to send a
        // request body.
        conn.setDoOutput(true);

        OutputStream out = conn.getOutputStream();
        // Writing the body here means callers only need to read the response code and then the
        // reply.
        out.write(body.getBytes());

        return conn;
    }
    /**
     * 获取请求的结果
     */
    private static String getRequestResult(HttpsURLConnection connection) throws IOException {
        InputStream inputStream = connection.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        // Only the first line of the reply is returned, and it is null when the body is empty.
        String ts = reader.readLine();
        inputStream.close();
        return ts;
    }


    /*
      验证ak   方式2
     */
    private static void verificationAK(final String ak, final OnInitResultListener onInitResultListener) {
        // Returns without calling the listener, so initResult keeps its previous value.
        if (mContext == null) {
            Logger.warning("Initialization parameter error!");
            return;
        }


        final String httpURL = GtxEnvironment.getBaseUrl() + "/User/CheckAkBySDK";
        final String appPackName = mContext.getPackageName();
        executor.execute(new Runnable() {
            @Override
            public void run() {

                try {


                    String body = "AK=" + URLEncoder.encode(ak) +
                            "&appPackName=" + URLEncoder.encode(appPackName);

                    HttpsURLConnection conn = getHttpConnectConfig(httpURL, body);

                    int code = conn.getResponseCode();
                    if (code == 200) {
                        String result = getRequestResult(conn);
                        Logger.verbose(" 异步接口返回sdkCheckPass:" + result + "   " +
                                conn.getResponseMessage());

                        // The same "true" prefix rule as doPost, but here the result is also
                        // stored in initResult and reported to the listener.
                        if (result.startsWith("true")) {
                            sdkCheckPass = true;
                            initResult = 1;
                            if (onInitResultListener != null) {
                                onInitResultListener.onResult(1, "", null);
                            }

                        } else {
                            // A rejection clears sdkCheckPass, and the listener gets the reply
                            // line as its message.
                            sdkCheckPass = false;
                            initResult = 2;
                            if (onInitResultListener != null) {
                                onInitResultListener.onResult(2, result, null);
                            }
                        }
                        Logger.verbose("sdkCheckPass:" + sdkCheckPass);
                    } else {
                        // A non-200 status sets code 2 but leaves sdkCheckPass unchanged, and the
                        // listener gets the HTTP status message.
                        initResult = 2;
                        if (onInitResultListener != null) {
                            onInitResultListener.onResult(2, conn.getResponseMessage(), null);
                        }
                        Logger.warning("code is not 200 ,code is " + code + "  " + conn.getResponseMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including a null reply line, gives code 3 with the exception
                    // passed to the listener.
                    initResult = 3;
                    if (onInitResultListener != null) {
                        onInitResultListener.onResult(3, "", e);
                    }
                    Logger.warning("Server request exception!  " + e);
                }
            }
        });
    }

    public static void test(String path){
        // The grayscale copy always goes to the same file name in the temp image directory, so
        // each call overwrites the last one.
        String outPat = StorageDirs.getOrCreateDir(StorageDirs.IMAGE_TEMP_DIR)+"dither1.bmp";
        Imgcodecs.imwrite(outPat, Imgcodecs.imread(path, Imgcodecs.IMREAD_GRAYSCALE));
    }
}
