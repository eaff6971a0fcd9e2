/*
 * Queues print jobs and prints them one at a time on a background HandlerThread. Each job goes to
 * a Bluetooth printer through GTX, to a local Wi‑Fi printer through PacketPrinter, or to the
 * server through scripSender, chosen by the device type, network state and current SSID. Every
 * success path ends in printNext, which either posts the next WHAT_START_PRINT or closes the
 * batch: it reports message state, mileage and print count, notifies listeners and schedules the
 * next auto-message poll. Polling runs as a loop: MESSAGE_REQUEST_VERSION on uiHandler calls
 * requestAutoMsg, the reply reaches onMessageQueued, and MESSAGE_HAUL_PRINT on the work thread
 * renders packets and queues them through addMessage. printQueue, currentPrint, isPrinting,
 * printTimes and printCount are shared by both handlers and by the GTX and presenter callbacks
 * without locking.
 */
package cn.quavero.XGWangYi.utils;

import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.NotebookEditText.ScripPacket;
import cn.quavero.XGWangYi.entity.PrintData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.friendsMsg.MessageData;
import cn.quavero.XGWangYi.entity.friendsMsg.MsgAutoPrint;
import cn.quavero.XGWangYi.callback.IntStringDoneListener;
import cn.quavero.XGWangYi.callback.ProfileListener;
import cn.quavero.XGWangYi.callback.MessageListener;
import cn.quavero.XGWangYi.presenter.PrintScripPresenter;
import cn.quavero.XGWangYi.presenter.FriendMessagePresenter;
import cn.quavero.XGWangYi.h.b.collection.CollectionPresenter;
import cn.quavero.XGWangYi.listener2.OnActionListener;
import cn.quavero.XGWangYi.net.RequestRepository;
import cn.quavero.XGWangYi.print.PacketPrinter;
import cn.quavero.XGWangYi.greendao.DocumentDao2;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.ui.print.WarningActivity;
import cn.quavero.gtx.GTX;
import cn.quavero.gtx.GTXScripElement;
import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.listener.OnCodeListener;
import cn.quavero.gtx.listener.OnDeviceStateListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Attached as the view of all three presenters, so server replies come back through the interface
 * methods overridden below.
 */
public class PrintManager implements IntStringDoneListener, ProfileListener, MessageListener {

    /**
     * Built lazily by getInstance; release sets it back to null so the next getInstance call
     * builds a new manager.
     */
    private static PrintManager instance;
    /**
     * In this class it is called only to send the finished batch's print count in printNext.
     */
    private CollectionPresenter wifiSender;
    /**
     * Each entry gets onAction whenever a batch ends or is reset; add does not check for
     * duplicates, so a listener added twice is called twice.
     */
    private List<OnActionListener> listeners;

    private Context context;

    /**
     * Bound to workThread's looper, so start, retry and auto-message rendering (including blocking
     * downloads and the blocking take) run off the constructing thread.
     */
    private Handler workHandler;
    /**
     * PrintUiHandler uses the no-argument Handler constructor, so it binds to the looper of
     * whichever thread constructs the manager.
     */
    private Handler uiHandler;

    /**
     * Holds at most 100 items, and addMessage fills it only while it is empty. WHAT_START_PRINT
     * removes items with a blocking take, which is why resetPrinting and handlePrintError clear it
     * together with ending the batch.
     */
    private java.util.concurrent.LinkedBlockingQueue<PrintData> printQueue;
    /**
     * The item being sent, reused by Bluetooth retries and read by printNext, uploadMileage and
     * onProfileChanged; it is not cleared when a batch ends.
     */
    private PrintData currentPrint;

    /**
     * True from the take of the first item until the batch ends or is reset; addMessage checks it
     * before posting a start, and onMessageQueued skips idle polling while it is set.
     */
    public boolean isPrinting = false;
    /**
     * Lets the low-battery warning show once; it is set again whenever the Bluetooth state goes to
     * 3, 4, 5 or 9.
     */
    public boolean needLowBatteryWarning;

    private HandlerThread workThread;

    private PrintScripPresenter scripSender;

    private FriendMessagePresenter messageApi;

    /**
     * MESSAGE_* codes are handled by uiHandler, except MESSAGE_HAUL_PRINT, which goes to
     * workHandler; WHAT_* codes go to workHandler, so equal values do not collide.
     */
    private static final int MESSAGE_PRINT_OK = 0;

    private static final int MESSAGE_AUTO_MSG = 4;
    private static final int MESSAGE_NO_NETWORK = 5;


    private static final int MESSAGE_HAUL_PRINT = 9;
    private static final int MESSAGE_REQUEST_VERSION = 10;
    private static final int MESSAGE_PLS_BIND_DEVICE = 7;


    private static final int WHAT_BLE_PRINT = 1;
    private static final int WHAT_START_PRINT = 0;

    /**
     * Counts refused Bluetooth sends of currentPrint; it is reset for each new item and after a
     * send is accepted.
     */
    private int retryCount;
    /**
     * Last printer state passed to onPrinterStateChanged.
     */
    public int printerState;

    /**
     * Running total of items queued by addMessage; it is cleared only after onProfileChanged
     * broadcasts it, so it keeps growing while no item with an input parameter reaches that
     * callback.
     */
    public int printCount;
    private RequestRepository mileageApi;

    /**
     * Field initializers such as deviceStateListener run before this body, so the listener exists
     * when it is registered with GTX below.
     */
    public PrintManager(Context context) {
        retryCount = 0;
        this.context = context;
        scripSender = new PrintScripPresenter();
        scripSender.attachView(this);
        wifiSender = new CollectionPresenter();
        wifiSender.attachView(this);
        listeners = new ArrayList<>();
        printQueue = new java.util.concurrent.LinkedBlockingQueue<>(100);
        workThread = new HandlerThread("work");
        workThread.start();
        // The handler is created after workThread.start(), since getLooper is only usable on a
        // started thread.
        workHandler = new PrintWorkHandler(workThread.getLooper());
        // The handler keeps only a weak reference to this manager.
        uiHandler = new PrintUiHandler(this);

        needLowBatteryWarning = true;

        messageApi = new FriendMessagePresenter();
        messageApi.attachView(this);
        // Registered once per instance; release clears it with null.
        GTX.setDeviceStateListener(deviceStateListener);

        BluetoothDevice bluetoothDevice = GTX.getConnectDevice();

        mileageApi = new RequestRepository();
        if (bluetoothDevice != null) {
            DebugLog.logDebug(" mac " + bluetoothDevice);

            DeviceUtils.findDeviceByMac(bluetoothDevice.getAddress());

        }
    }

    /**
     * Counts items that finished successfully in the current batch. It is multiplied into the
     * uploaded mileage, sent as the batch print count, and zeroed by addMessage and at batch end.
     */
    private int printTimes = 0;


    /**
     * Inner class, so it reads and writes the manager's queue and print fields directly on the
     * work thread.
     */
    class PrintWorkHandler extends Handler {
        public PrintWorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_START_PRINT: {
                    try {
                        // A new item starts with a fresh retry budget, and any retry still pending
                        // for the previous item is dropped so it cannot resend the wrong data.
                        retryCount = 0;
                        removeMessages(WHAT_BLE_PRINT);
                        // Blocks the work thread until an item is available.
                        currentPrint = printQueue.take();
                        isPrinting = true;
                        startPrint(currentPrint);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
                }

                // Posted by startPrint 100 ms after GTX refuses a send; it resends the same
                // currentPrint, whose element list startPrint has already normalized.
                case WHAT_BLE_PRINT:
                    if (currentPrint != null) {
                        startPrint(currentPrint);
                    }
                    break;

                case MESSAGE_HAUL_PRINT: {
                    // Comes from onMessageQueued and holds at least one entry; one PrintData is
                    // built per message whose image downloads, and failed downloads are logged and
                    // skipped.
                    List<MsgAutoPrint> autoMsgList = (List<MsgAutoPrint>) msg.obj;

                    List<PrintData> messages = new ArrayList<>();

                    User currentUser = UserSession.getInstance().getCurrentUser(context);
                    for (int i = 0; i < autoMsgList.size(); i++) {

                        MsgAutoPrint print = autoMsgList.get(i);
                        // Blocking Glide download; it runs here because it is on the work thread.
                        Bitmap bitmap = loadBitmap(print.getMsgContent().getMsgImgUrl());
                        if (bitmap != null) {
                            Device device = DeviceUtils.getDeviceByGuid(context, print.getSmartGuid());
                            // The current user's id is passed as both arguments of the packet.
                            ScripPacket packet = PacketFactory.createPacket(currentUser.getUserId(), currentUser.getUserId());

                            // A missing sender name falls back to the sender's masked phone
                            // number.
                            String sender = print.getMsgContent().getFromName();
                            if (TextUtils.isEmpty(sender)) {
                                sender = CommonUtils.maskPhone(print.getMsgContent().getFromPhone());
                            }

                            Bitmap senderName = BitmapUtils.createTextBitmap("From: " + sender, false);

                            // Elements are added in order: sender label, receiver label,
                            // device-type icon, optional message time, then the message image.
                            // Each label is dithered to the device's paper width.
                            GTXScripElement senderImage = new GTXScripElement(GTXKey.PRINT.IMAGE,
                                    GTX.doImageToDither(senderName, null, DeviceUtils.getPaperWidth(device), false).imageString);


                            packet.getScripElements().add(senderImage);
                            String userName = currentUser.getUserName();


                            Bitmap receiverName = BitmapUtils.createTextBitmap("To: " + (!TextUtils.isEmpty(userName) ? userName : CommonUtils.maskPhone(currentUser.getUserPhone())), false);


                            GTXScripElement receiverImage = new GTXScripElement(GTXKey.PRINT.IMAGE,
                                    GTX.doImageToDither(receiverName, null, DeviceUtils.getPaperWidth(device), false).imageString);


                            packet.getScripElements().add(receiverImage);
                            DebugLog.logDebug("device  type  " + device.getTypes());
                            // The print mode is chosen from the target device's type.
                            packet.getScripElements().add(new GTXScripElement(DeviceUtils.getPrintModeByType(device.getTypes()), GTXKey.PRINT.ICON));
                            // The message time line is added only when the time-stamp preference
                            // is on.
                            if (PreferenceStore.isScripTime(context)) {
                                String msgTime = print.getMsgTime();

                                packet.getScripElements().add(new GTXScripElement(GTXKey.PRINT.TEXT, msgTime, true));
                            }

                            // The message image is dithered at the size carried in the message
                            // rather than the paper width.
                            String imageString = GTX.doImageToDither(bitmap, null, print.getMsgContent().getSize(), true).imageString;
                            // The first value is used as the printed length.
                            float[] a = CommonUtils.calculatePrintHeight(bitmap.getWidth(), bitmap.getHeight(), device);
                            GTXScripElement element = new GTXScripElement(GTXKey.PRINT.IMAGE, imageString);
                            packet.getScripElements().add(element);

                            PrintData msg1 = new PrintData();
                            msg1.setScripPacket(packet);
                            // Auto items skip the per-item success toast in printNext, and their
                            // batch end schedules the next poll after 20 s instead of right away.
                            msg1.setAutoMsg(true);
                            msg1.setmDevice(device);
                            // The message id is what sendPrintState later reports as printed.
                            msg1.setMsgId(print.getMsgId());
                            // Rounded through a US-locale format so the decimal separator is
                            // always a dot for parseDouble. For example, a[0] = 12.3456 becomes
                            // "12.35" and then 12.35.
                            msg1.setPrintLen(Double.parseDouble(String.format(Locale.US, "%.2f", a[0])));
                            messages.add(msg1);


                        } else {
                            DebugLog.logDebug("  down fail");
                        }
                    }

                    // The built batch is dropped when no Bluetooth device is connected (polling
                    // starts again when one connects). A batch that is not queued schedules the
                    // next poll after 20 s.
                    if (GTX.getConnectDevice() != null && !addMessage(messages, false)) {
                        uiHandler.removeMessages(MESSAGE_REQUEST_VERSION);
                        uiHandler.sendEmptyMessageDelayed(MESSAGE_REQUEST_VERSION, 20000L);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Only the context from the first call is kept; contexts passed to later calls are logged and
     * otherwise ignored.
     */
    public static PrintManager getInstance(Context context) {
        if (instance == null) {
            DebugLog.logDebug(" context " + context);
            instance = new PrintManager(context);
        }
        return instance;
    }


    /**
     * Static, with a weak owner reference, so queued UI messages do not hold the manager strongly.
     */
    static class PrintUiHandler extends Handler {
        private WeakReference<PrintManager> ownerRef;

        public PrintUiHandler(PrintManager owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            PrintManager printManager = ownerRef.get();
            switch (msg.what) {
                case MESSAGE_PRINT_OK:
                    CommonUtils.showToastResId(printManager.context, R.string.print_success);
                    break;
                case MESSAGE_PLS_BIND_DEVICE:
                    CommonUtils.showToast(printManager.context, printManager.context.getString(R.string.str_pls_bind_device));
                    // After the bind prompt, listeners are told the batch has ended.
                    printManager.notifyListeners();
                    break;
                case MESSAGE_NO_NETWORK:
                    CommonUtils.showToastResId(printManager.context, R.string.network_error);
                    break;
                case 6:
                    CommonUtils.showToast(printManager.context, printManager.context.getString(R.string.str_printing));
                    break;
                // arg1 carries the failing state: -1003 shows the timeout text, and every other
                // value shows the generic print-failure text.
                case MESSAGE_AUTO_MSG: {
                    String error;
                    int state = msg.arg1;
                    String prefix = "" + state;
                    if (state == -1003) {
                        error = printManager.context.getString(R.string.str_print_time_out);
                    } else if (state == -1004) {
                        error = printManager.context.getString(R.string.print_fail);
                    } else {
                        error = printManager.context.getString(R.string.print_fail);
                    }
                    CommonUtils.showToast(printManager.context, error);
                    break;
                }

                // Every path that posts this removes any pending copy first, so at most one poll
                // is waiting at a time.
                case MESSAGE_REQUEST_VERSION:
                    printManager.requestAutoMsg();
                    break;

            }
        }
    }


    /**
     * Called at batch end, before printTimes is zeroed. It uploads only when the last item has a
     * positive length and a device outside the type 1/2 group, sending that length times the batch
     * count. For example, 12.35 × 3 prints gives 37.05.
     */
    private void uploadMileage() {

        DebugLog.logMessage("updatePrintLen : " + currentPrint.getPrintLen());
        if (currentPrint.getPrintLen() > 0.0) {
            if (currentPrint.getmDevice() != null
                    && !DeviceUtils.isType1Or2Group(currentPrint.getmDevice().getTypes())) {
                User currentUser = UserSession.getInstance().getCurrentUser(context);

                HttpParameterData.InputParameter parameter = new HttpParameterData.InputParameter();
                parameter.datatype = "AddUserMileage";
                parameter.userId = currentUser.getUserId();
                parameter.token = currentUser.getLoginToken();
                parameter.mileage = currentPrint.getPrintLen() * printTimes;
                DebugLog.logMessage("里程数 打印次数：" + printTimes);
                parameter.machineCode = CommonUtils.getDeviceId(context);
                parameter.platform = CommonUtils.getPlatformName(context);
                parameter.IP = IpUtils.getIpAddress(context);
                parameter.versionCode = CommonUtils.getVersionCode(context);


                // The reply is only logged; neither success nor failure affects printing.
                mileageApi.fetchDecryptedData(parameter, new Consumer<HttpReturnData.DecryptionData>() {
                    @Override
                    public void accept(HttpReturnData.DecryptionData data) throws Exception {
                        DebugLog.logMessage("里程数：" + parameter.mileage + "cm" + " ;Code:" + data.code);
                        if (data.code == 1) {
                            DebugLog.logMessage("里程数：" + parameter.mileage + "cm" + " 上传成功");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("里程数：" + parameter.mileage + "cm" + " 上传失败;错误是：" + throwable.getMessage());
                    }
                });
            }


        }
    }

    /**
     * Reply to requestAutoMsg. A non-empty list is rendered on the work thread. An empty list
     * schedules another poll in 20 s, but only while idle. A code other than 1 schedules nothing,
     * so polling waits for another path to post MESSAGE_REQUEST_VERSION.
     */
    @Override
    public void onMessageQueued(HttpReturnData.DecryptionData data) {

        if (data.code == 1) {
            if (data.msgAutoPrintList != null && data.msgAutoPrintList.size() > 0) {
                Message message = new Message();
                message.what = MESSAGE_HAUL_PRINT;
                message.obj = data.msgAutoPrintList;
                message.arg1 = data.msgAutoPrintList.size();
                workHandler.sendMessage(message);
            } else {
                if (!isPrinting) {
                    uiHandler.removeMessages(MESSAGE_REQUEST_VERSION);
                    uiHandler.sendEmptyMessageDelayed(MESSAGE_REQUEST_VERSION, 20000L);
                }
            }
        }

    }

    @Override
    public void onMessageFailed(int state, String error) {

    }


    @Override
    public void onMessageSent(int what, String content, int actionType) {

    }

    @Override
    public void onMessageReceived(int what, String content, MessageData actionType) {

    }

    @Override
    public void onProfileLoaded(HttpReturnData.DecryptionData data) {

    }

    /**
     * Broadcasts, within the app, the question id of the current item's input parameter together
     * with printCount, then zeroes printCount; without an input parameter only printSuccess is
     * set.
     */
    @Override
    public void onProfileChanged(HttpReturnData.DecryptionData data) {
        PreviewActivity.printSuccess = true;
        DebugLog.logDebug("update printCount" + data.toJson());
        if (currentPrint != null&& currentPrint.getInputParameter()!=null) {
            Intent intent = new Intent("com.quavero.study.ACTION_PRINT_COUNT");
            intent.putExtra("quesId", currentPrint.getInputParameter().questionsId);
            intent.putExtra("filter_print_count", printCount);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            printCount = 0;
            DebugLog.logDebug(" updateMsgPrintStateResult " + printCount);
        }
    }

    @Override
    public void onProfileFetchFailed(HttpReturnData.DecryptionData data) {

    }

    @Override
    public void onProfileDeleted(HttpReturnData.DecryptionData data) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Any presenter request error shows the error and ends the whole batch, dropping the remaining
     * queued items.
     */
    @Override
    public void error(Throwable e) {
        CommonUtils.showRequestError(context, e);
        workHandler.removeMessages(WHAT_START_PRINT);
        resetPrinting();
    }


    /**
     * Runs after one item prints successfully, on the thread of whichever path reported it: the
     * GTX callback, onIntStringDone, or the local PacketPrinter result.
     */
    private void printNext() {
        //打印成功
        PreviewActivity.printSuccess = true;

        if (currentPrint != null) {
            printTimes++;
        }
        String ssid = NetworkUtil.getInstance(context).getCurrentSsid();
        DebugLog.logDebug("nextPrint   size " + printQueue.size());
        // With an SSID containing "quavero2-", only the queue is advanced and the final toast
        // shown. The message state upload, listener callbacks, mileage upload and print-count
        // update are skipped.
        if (!TextUtils.isEmpty(ssid) && ssid.contains("quavero2-")) {
            if (printQueue.size() == 0) {
                uiHandler.sendEmptyMessage(MESSAGE_PRINT_OK);
                resetPrinting();
            } else {
                workHandler.sendEmptyMessage(WHAT_START_PRINT);
            }
            return;
        }

        // Only positive message ids are reported; sendPrintState ignores the rest.
        sendPrintState(currentPrint.getMsgId());

        // Manual prints show a success toast per item; auto messages stay silent.
        if (currentPrint != null && !currentPrint.isAutoMsg()) {
            uiHandler.sendEmptyMessage(MESSAGE_PRINT_OK);
        }
        // An empty queue means the item just finished was the last one, so the batch is closed.
        if (printQueue.size() == 0) {
            DebugLog.logDebug("  print over");

            workHandler.removeMessages(WHAT_START_PRINT);
            notifyListeners();
            uploadMileage();

            // The batch's success count is written into the last item's input parameter before it
            // is sent.
            if (currentPrint != null && currentPrint.getInputParameter() != null) {
                currentPrint.getInputParameter().printCount = printTimes;
                fillCommonParams(currentPrint.getInputParameter());

                wifiSender.updatePrintCount(currentPrint.getInputParameter());
            }

            isPrinting = false;
            printTimes = 0;


            // After an auto-message batch the next poll waits 20 s; after a manual batch it runs
            // immediately.
            uiHandler.removeMessages(MESSAGE_REQUEST_VERSION);
            if (currentPrint.isAutoMsg()) {
                uiHandler.sendEmptyMessageDelayed(MESSAGE_REQUEST_VERSION, 20000L);
            } else {
                uiHandler.sendEmptyMessage(MESSAGE_REQUEST_VERSION);
            }
        } else {

            // More items remain, so the work thread takes the next one.
            workHandler.sendEmptyMessage(WHAT_START_PRINT);
        }
    }


    /**
     * Null entries are skipped; listeners run on the caller's thread, which differs by path.
     */
    private void notifyListeners() {
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                if (listeners.get(i) != null)
                    listeners.get(i).onAction();
            }
        }
    }

    /**
     * Drops every remaining item and any pending start. Pending Bluetooth retries and currentPrint
     * are left as they are.
     */
    private void resetPrinting() {
        isPrinting = false;
        printQueue.clear();
        workHandler.removeMessages(WHAT_START_PRINT);
        notifyListeners();

    }

    /**
     * Results 1 and 2 count as success and advance the batch; any other value ends the batch and
     * toasts the returned text.
     */
    @Override
    public void onIntStringDone(int what, String result) {
        DebugLog.logDebug("wifi print result " + what + "   " + result);


        if (what == 1 || what == 2) {
            printNext();
        } else {
            resetPrinting();
            CommonUtils.showToast(context, result);

        }
    }

    /**
     * Ids of zero or less are skipped, so only items with a positive message id are reported to
     * the server.
     */
    public void sendPrintState(int msgId) {
        if (msgId > 0) {
//            更新消息的打印状态
            User currentUser = UserSession.getInstance().getCurrentUser(context);
            HttpParameterData.InputParameter parameter = new HttpParameterData.InputParameter();
            parameter.datatype = "MsgPrintState";
            // The request carries the logged-in user's id and token, plus the id of the printed
            // message.
            parameter.userId = currentUser.getUserId();
            parameter.token = currentUser.getLoginToken();
            parameter.printId = msgId;
            messageApi.sendMessage(parameter);
        }
    }

    /**
     * Normalizes the element list in place, then chooses a transport. The order of checks is:
     * Bluetooth-type device, no network, local-printer SSID, then online. Results come back
     * asynchronously, except for the local PacketPrinter path.
     */
    private void startPrint(PrintData printData) {
        DebugLog.logDebug(" 开始打印");

        ScripPacket scripPacket = printData.getScripPacket();
        List<GTXScripElement> elements = scripPacket.getScripElements();
        if (elements != null && elements.size() != 0) {


            // Retries reuse the same list, so a mark added by an earlier attempt is removed first;
            // otherwise each retry would stack another mark.
            if (elements.get(0).isImportScrip()) {
                elements.remove(0);
            }
            // A leading time-stamp element is replaced with the current time, so the print shows
            // when it was sent rather than when it was composed.
            if (elements.get(0).isTimeStamp()) {
                DebugLog.logDebug(" isTimeStamp  >>>>> ");
                elements.set(0, new GTXScripElement(GTXKey.PRINT.TEXT, CommonUtils.formatNowDateTime(), true));
            }
            DebugLog.logDebug("isImportantMsg   " + printData.isImportantMsg());
            if (printData.isImportantMsg()) {
                printData.getScripPacket().setImport(true);
                DebugLog.logDebug(" enter  ");

                // Flagged with setImportScrip so the removal at the top of this block recognizes
                // it on the next attempt.
                GTXScripElement markIcon = new GTXScripElement(59, GTXKey.PRINT.ICON);
                markIcon.setImportScrip(true);
                elements.add(0, markIcon);
            } else {
                printData.getScripPacket().setImport(false);
            }


            // The target device's guid is saved as the last device used.
            String guid = printData.getmDevice().getSmartGuid();
            PreferenceStore.setLastDevice(context, guid);

            // A false return means GTX refused the send. The GTX callback reports the outcome only
            // for accepted sends.
            if (isBluetoothDevice(printData)) {
                DebugLog.logDebug(" Bluetooth Device  >> start  send ");

                // When the send is refused, it is retried up to three times, 100 ms apart, with
                // the same currentPrint. After the third retry the batch is dropped and messages
                // are polled again.
                if (!GTX.printMixing(printCodeListener, elements, null)) {
                    if (retryCount < 3) {
                        workHandler.sendEmptyMessageDelayed(WHAT_BLE_PRINT, 100);
                        retryCount++;
                    } else {
                        resetPrinting();
                        uiHandler.removeMessages(MESSAGE_REQUEST_VERSION);
                        uiHandler.sendEmptyMessage(MESSAGE_REQUEST_VERSION);
                    }
                } else {
                    retryCount = 0;
                    workHandler.removeMessages(WHAT_BLE_PRINT);
                }
            } else {
                // Without a network, the only route is a Bluetooth connection matched by name
                // suffix; otherwise the batch ends with the network-error toast.
                if (CommonUtils.isNetworkAvailable(context)) {
                    DebugLog.logInfo(" network is Available ");
                    String ssid = NetworkUtil.getInstance(context).getCurrentSsid();

                    String type = printData.getmDevice().getTypes() + "";
                    // An SSID containing "quavero2-" selects local mode, where type 2xx devices
                    // print directly through PacketPrinter and type 501 prints through GTX.
                    if (!TextUtils.isEmpty(ssid) && ssid.contains("quavero2-")) {
                        DebugLog.logInfo(" 本地模式打印G2 print result   " + type);
                        if (type.startsWith("2")) {
                            // The guid's last four characters must equal the text after the first
                            // "-" in the SSID. For example, guid "…A1B2" with SSID "quavero2-A1B2"
                            // matches; a mismatch ends the batch and asks the user to bind the
                            // device.
                            String deviceId = printData.getmDevice().getSmartGuid();
                            DebugLog.logInfo(" 本地模式打印G2 print guid：   " + deviceId);
                            //设备id最后的四位数与wifi名称上的四位数进行对比
                            if (!TextUtils.isEmpty(deviceId) && deviceId.substring(deviceId.length() - 4, deviceId.length()).equals(ssid.split("-")[1])) {
                                // Synchronous send; 1 means success. Each success increments
                                // either the 210 or the G2 local-print counter before advancing
                                // the batch.
                                int result = PacketPrinter.printAll(scripPacket);
                                DebugLog.logInfo(" 本地模式打印G2 print result   " + result);
                                if (result == 1) {
                                    if (DeviceUtils.is210Device(printData.getmDevice().getTypes())) {
                                        int printCount = PreferenceStore.getToasterPrintFrequency(context) + 1;
                                        PreferenceStore.setToasterPrintFrequency(context, printCount);
                                    } else {
                                        int printCount = PreferenceStore.getG2PrintFrequency(context) + 1;
                                        PreferenceStore.setG2PrintFrequency(context, printCount);
                                    }
                                    printNext();

                                } else {
                                    resetPrinting();
                                    // The failing result code is passed as arg1 so the UI handler
                                    // can choose the timeout or failure text.
                                    uiHandler.obtainMessage(MESSAGE_AUTO_MSG, result, -1).sendToTarget();
                                }
                            } else {
                                resetPrinting();
                                uiHandler.sendEmptyMessage(MESSAGE_PLS_BIND_DEVICE);
                            }
                        } else if (printData.getmDevice().getTypes() == 501) {


                            // Type 501 in local mode prints only while a Bluetooth connection
                            // matched by name suffix exists; otherwise the batch ends with the
                            // network-error toast.
                            DebugLog.logDebug(" cubinote  device");
                            if (DeviceUtils.isConnectedWithNameSuffix(printData.getmDevice().getBlueTooth())) {
                                if (!GTX.printMixing(printCodeListener, elements, null)) {
                                    resetPrinting();
                                }
                            } else {
                                handlePrintError();
                            }
                        } else {
                            handlePrintError();
                        }


                    } else {


                        // While online, counts saved during local mode are written to properties
                        // and zeroed. A "210" type uses the Toaster counter, and any other type
                        // uses the G2 counter.
                        if ("210".equals(type)) {
                            int printCount = PreferenceStore.getToasterPrintFrequency(context);
                            if (printCount > 0) {
                                DebugLog.logInfo("有网络时上传Toaster埋点次数：" + printCount);
                                PropertiesUtil.saveProperty(context, "LocalMode2", "LocalModePrintFromToaster", "Toaster本地打印" + printCount + "次");
                                PreferenceStore.setToasterPrintFrequency(context, 0);
                            }
                        } else {
                            int printCount = PreferenceStore.getG2PrintFrequency(context);
                            if (printCount > 0) {
                                DebugLog.logInfo("有网络时上传G2埋点次数：" + printCount);
                                PropertiesUtil.saveProperty(context, "LocalMode1", "LocalModePrintFromG2", "G2本地打印" + printCount + "次");
                                PreferenceStore.setG2PrintFrequency(context, 0);
                            }
                        }


                        if (printData.getmDevice() != null) {
                            // A Bluetooth connection matched by name suffix takes priority;
                            // otherwise the packet is sent through scripSender, and its outcome
                            // arrives through the presenter callbacks.
                            if (DeviceUtils.isConnectedWithNameSuffix(printData.getmDevice().getBlueTooth())) {
                                DebugLog.logDebug(" print  by cubinote  with  network  ok");
                                if (!GTX.printMixing(printCodeListener, elements, null)) {
                                    resetPrinting();
                                }
                            } else {
                                scripSender.sendScrip(scripPacket);
                                DebugLog.logDebug(" scripSend ");

                            }
                        } else {
                            DebugLog.logDebug("device  isNull ");
//        设备为空的错误处理
                            printNext();
                        }

                    }

                } else {
                    // The GTX callback reports the outcome only for an accepted send; a refused
                    // send ends the batch immediately.
                    if (DeviceUtils.isConnectedWithNameSuffix(printData.getmDevice().getBlueTooth())) {
                        if (!GTX.printMixing(printCodeListener, elements, null)) {
                            resetPrinting();
                        }
                        DebugLog.logDebug("print  by cubinote  with no network");
                    } else {
                        handlePrintError();
                    }


                }
            }
        }
    }


    /**
     * A null device counts as not Bluetooth.
     */
    private boolean isBluetoothDevice(PrintData printData) {
        return printData.getmDevice() != null && DeviceUtils.is47Device(printData.getmDevice().getTypes());
    }

    /**
     * Fills the client fields attached to server requests: platform, version code, machine code
     * and IP address.
     */
    private void fillCommonParams(HttpParameterData.InputParameter parameter) {
        parameter.platform = CommonUtils.getPlatformName(context);
        parameter.versionCode = CommonUtils.getVersionCode(context);
        parameter.machineCode = CommonUtils.getDeviceId(context);
        parameter.IP = IpUtils.getIpAddress(context);
    }


    /**
     * Like resetPrinting, but it also shows the network-error toast and does not remove pending
     * WHAT_START_PRINT messages.
     */
    private void handlePrintError() {
        uiHandler.sendEmptyMessage(MESSAGE_NO_NETWORK);
        isPrinting = false;
        printQueue.clear();
        notifyListeners();

    }


    /**
     * Any state 3, 4, 5 or 9 ends the current batch and re-arms the low-battery warning.
     */
    private final OnDeviceStateListener deviceStateListener = new OnDeviceStateListener() {
        @Override
        public void onBlueToothStateChanged(int state) {
            switch (state) {
                // State 3 schedules a poll after 3 s and then falls through to the reset shared
                // with 4 and 9.
                case 3: {
                    DebugLog.logDebug("设备连接成功");
                    uiHandler.removeMessages(MESSAGE_REQUEST_VERSION);
                    uiHandler.sendEmptyMessageDelayed(MESSAGE_REQUEST_VERSION, 3000L);
                }
                // 连接成功后同样重置打印状态
                case 4:
                case 9: {

                    needLowBatteryWarning = true;

                    resetPrinting();
                    break;
                }
                // State 5 cancels any pending poll, so polling stops until another state 3 or an
                // end-of-batch path posts one.
                case 5:
                    DebugLog.logDebug(" MESSAGE_DISCONNECTED ");
                    needLowBatteryWarning = true;
                    resetPrinting();

                    uiHandler.sendEmptyMessage(8);

                    uiHandler.removeMessages(MESSAGE_REQUEST_VERSION);

                    break;

            }
        }


        @Override
        public void onPrinterStateChanged(int type, int state, String otherMsg) {
            printerState = state;
            DebugLog.logDebug("i = " + type + "   i1 = " + state);
            // For example, a first call with type 60 sends LOW_BATTERY and clears the flag, and a
            // second call with type 60 sends NORMAL_BATTERY until a Bluetooth state change sets
            // the flag again.
            int deviceType = GTXKey.DEVICE_STATE.NORMAL_BATTERY;
            // 低电量提示只显示一次
            if (type <= 71 && needLowBatteryWarning) {
                deviceType = GTXKey.DEVICE_STATE.LOW_BATTERY;
                needLowBatteryWarning = false;
            }
            DebugLog.logDebug(" isNeedShowLowBattery  " + needLowBatteryWarning + "   i  " + deviceType);

            try {
                Intent intent = new Intent(context, WarningActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("device_state", new int[]{deviceType, state});
                if (context != null) {
                    context.startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();

                DebugLog.logDebug("activityNotFound");
            }


        }
    };

    /**
     * Receives the outcome of every GTX send accepted by printMixing. Success advances the batch.
     * Any other state ends the batch, polls immediately and toasts the state through
     * MESSAGE_AUTO_MSG.
     */
    private OnCodeListener printCodeListener = new OnCodeListener() {

        @Override
        public void returnResult(int state) {
            DebugLog.logDebug(" print state " + state);

            if (state == GTXKey.RESULT.COMMON_SUCCESS) {
                printNext();
            } else if (state == GTXKey.RESULT.COMMON_TIME_OUT) {
                resetPrinting();
                uiHandler.removeMessages(MESSAGE_REQUEST_VERSION);
                uiHandler.sendEmptyMessage(MESSAGE_REQUEST_VERSION);
            } else if (state == GTXKey.RESULT.COMMON_FAIL) {
                resetPrinting();
                uiHandler.removeMessages(MESSAGE_REQUEST_VERSION);
                uiHandler.sendEmptyMessage(MESSAGE_REQUEST_VERSION);
            } else {
                resetPrinting();
                uiHandler.removeMessages(MESSAGE_REQUEST_VERSION);
                uiHandler.sendEmptyMessage(MESSAGE_REQUEST_VERSION);
            }
            if (state != GTXKey.RESULT.COMMON_SUCCESS) {
                uiHandler.obtainMessage(MESSAGE_AUTO_MSG, state, -1).sendToTarget();
            }

        }
    };


    /**
     * Blocks until Glide finishes, so it has to run off the main thread. An execution failure or
     * interruption returns null, and the caller then skips that message.
     */
    private Bitmap loadBitmap(String path) {
        try {
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
            requestBuilder.load(path);
            return requestBuilder.submit().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Saves the first item of a batch to local records. A leading time stamp is taken out of the
     * text list before saving and put back afterwards, with the current time, only if the
     * time-stamp preference is on.
     */
    private void savePrintRecords(PrintData data) {

        List<GTXScripElement> elements = data.getScripPacket().getContent().getTextList();

        //保存到本地
        if (elements != null && elements.size() > 0) {
            // Set to 1 when a leading time stamp was removed, so it can be restored after the
            // save.
            int flag = 0;

            if (elements.get(0).isTimeStamp()) {
                flag = 1;
                elements.remove(0);
            }

            if (elements.size() > 0) {
                // When the last text element is an image, the temporary pictures are copied first.
                // Copy i is named with the current milliseconds plus "_i", and its path is set on
                // scrip element i when that index exists.
                if (elements.get(elements.size() - 1).getPrintType() == GTXKey.PRINT.IMAGE) {
                    String saveName = "" + System.currentTimeMillis();
                    for (int i = 0; i < data.getmTemporaryPrint().getPicturesPath().size(); i++) {
                        String savePath = data.getmTemporaryPrint().getPicturesPath().get(i);
                        String filename = saveName + "_" + i;
                        String fileFullPath = FileUtils.getStorageDir(StoragePaths.PICTURE_DIR) + filename;
                        FileUtils.copyFile(savePath, fileFullPath);
                        if (i < data.getScripPacket().getScripElements().size()) {
                            data.getScripPacket().getScripElements().get(i).setOriginalImgPath(fileFullPath);
                        }
                    }
                    DocumentDao2.saveRecord(data.getmDevice(), data.getScripPacket());
                } else {
                    DocumentDao2.saveRecord(data.getmDevice(), data.getScripPacket());
                }
            }
            if (flag != 0 && PreferenceStore.isScripTime(context)) {
                elements.add(0, new GTXScripElement(GTXKey.PRINT.TEXT, CommonUtils.formatNowDateTime(), true));
            }


        }


    }

    /**
     * Returns false, queueing nothing, when the queue still holds items or the list is empty.
     * Items added while the last item of an earlier batch prints get no new start, because
     * isPrinting is true; printNext then finds them in the queue and continues. For example, three
     * items on an idle manager give a queue of 3, printCount + 3 and one start message.
     */
    public boolean addMessage(List<PrintData> messages, boolean needSave) {
        DebugLog.logDebug(" addMessage   " + messages.size());

        if (printQueue.size() > 0) {
            return false;
        }
        if (messages.size() == 0) {
            return false;
        }

        printTimes = 0;


        // addAll on a bounded LinkedBlockingQueue throws IllegalStateException if the 100-item
        // capacity is exceeded.
        printQueue.addAll(messages);
        if (needSave) {
            savePrintRecords(messages.get(0));
        }

        printCount += messages.size();
        DebugLog.logDebug(" printCount " + printCount);


        // The checks stop a second start from being posted; otherwise a second take would block
        // the work thread.
        if (!workHandler.hasMessages(WHAT_START_PRINT) && !isPrinting) {
            workHandler.sendEmptyMessage(WHAT_START_PRINT);
        }

        return true;
    }

    public void addListener(OnActionListener listener) {
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    /**
     * Only empties the queue; isPrinting, pending handler messages and listeners are left as they
     * are, unlike resetPrinting.
     */
    public void clearQueue() {
        printQueue.clear();
    }


    /**
     * Compares by identity and removes every occurrence of the listener.
     */
    public void removeListener(OnActionListener listener) {
        if (listeners != null) {
            Iterator i = listeners.iterator();
            while (i.hasNext()) {
                if (i.next() == listener) {
                    i.remove();
                }
            }
        }
    }


    /**
     * quit discards the work thread's pending messages. Afterwards the handlers, presenters, GTX
     * listener, singleton and mileage requests are all let go, so this instance cannot print
     * again.
     */
    public void release() {
//        停止工作线程,移除所有的消息
        workThread.quit();
        uiHandler.removeCallbacksAndMessages(null);
        workHandler.removeCallbacksAndMessages(null);
        wifiSender.detachView();
        scripSender.detachView();
        GTX.setDeviceStateListener(null);
        instance = null;
        mileageApi.dispose();
    }


    /**
     * A connected Bluetooth device that findDeviceByMac cannot resolve stops the poll with nothing
     * rescheduled. With no device connected, the request goes out with deviceGuid left at its
     * initial value, and the resulting batch is later dropped in MESSAGE_HAUL_PRINT.
     */
    private void requestAutoMsg() {
        if (context == null) {
            return;
        }
        BluetoothDevice connectedDevice = GTX.getConnectDevice();
        String deviceGuid = "";

        User currentUser = UserSession.getInstance().getCurrentUser(context);

        if (connectedDevice != null) {
            Device chooseDevice = DeviceUtils.findDeviceByMac(connectedDevice.getAddress());
            if(chooseDevice==null){
                return;
            }
            deviceGuid = chooseDevice.getSmartGuid();
        }


        // Without a logged-in user nothing is requested, and no further poll is scheduled from
        // here.
        if (currentUser == null) {
            return;
        }

        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "GetMsgAutoPrint";
        inputParameter.userId = currentUser.getUserId();
        inputParameter.token = currentUser.getLoginToken();
        inputParameter.smartGuid = deviceGuid;
        messageApi.loadMessages(inputParameter);
    }
}
