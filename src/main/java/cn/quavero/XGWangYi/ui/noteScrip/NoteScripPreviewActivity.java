/*
 * Previews a note image and prints it on a label printer. init reads the device and the image
 * paths from the launching Intent, then restores the saved depth level for that device type and
 * turns it into a numeric depth through deepValueMap. onResume decodes the images. The print
 * button takes one of two routes: it sets the depth over the GTX Bluetooth link, or for type 210
 * it sends device settings through DevicePresenter. Either way it then dithers the bitmap to the
 * paper width and queues it with PrintManager, opening ConnectDeviceActivity with request 11 when
 * no printer is connected. A settings dialog edits copies and depth, and depth is stored per
 * device type for the current user.
 */
package cn.quavero.XGWangYi.ui.noteScrip;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.entity.LabelConfig;
import cn.quavero.XGWangYi.entity.LabelConfigList;
import cn.quavero.XGWangYi.entity.NotebookEditText.ScripPacket;
import cn.quavero.XGWangYi.entity.Paper;
import cn.quavero.XGWangYi.entity.PrintData;
import cn.quavero.XGWangYi.listener2.OnActionListener;
import cn.quavero.XGWangYi.presenter.DevicePresenter;
import cn.quavero.XGWangYi.presenter.PrintScripPresenter;
import cn.quavero.XGWangYi.callback.DeviceListener;
import cn.quavero.XGWangYi.callback.IntStringDoneListener;
import cn.quavero.XGWangYi.ui.device.ConnectDeviceActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DeviceUtils;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.PacketFactory;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.PrintManager;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.PrintSetDialog;
import cn.quavero.gtx.GTX;
import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.listener.OnCodeListener;
import cn.quavero.gtx.listener.OnImageToDitherListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the view of both presenters and as a PrintManager listener. Of the listener callbacks,
 * only onAction and onIntStringDone do any work, and both start by hiding the loading dialog.
 */
public class NoteScripPreviewActivity extends BaseActivity implements IntStringDoneListener, OnActionListener, DeviceListener {

    /**
     * The view fields are assigned by NoteScripPreviewActivity_ViewBinding through
     * ButterKnife.bind in onCreate, so they are null before that call.
     */
    ImageView ivBack;
    ImageView ivPrint;
    LinearLayout llPrintSetting;
    TextView tvPrintParams;

    TextView tvTitle;
    ImageView ivScripPreview;

    /**
     * DEVICE_INFO_KEY carries the device as JSON and CONTENT_KEY the path of the image to print;
     * the preview image path arrives under the extra "value".
     */
    public static String DEVICE_INFO_KEY = "deviceInfo";
    public static String CONTENT_KEY = "content";
    private LabelConfigList labelConfigList;
    private PrintScripPresenter presenter;
    public static int REQUEST_CODE = 111;
    Dialog loadingDialog;
    /**
     * Copied from device in init. It picks the print branch, the deepValueMap row and the print
     * icon. refreshCurrentDevice replaces device but does not update this field.
     */
    private int deviceType;
    private String previewImagePath;   //预览图路径
    private PrintSetDialog printSettingDialog;
    private DevicePresenter devicePresenter;
    Bitmap previewBitmap;
    private String contentPath;     //文件路径
    /**
     * Index into a deepValueMap row: 0 low, 1 middle, 2 high. It defaults to 1 and init overwrites
     * it with the level saved for this device type, if there is one.
     */
    private int deepLevel = 1;
    /**
     * Kept within 1 to 10 by clampCopies. For type 210 it becomes the packet's print count; for
     * other types it becomes that many separate queue entries.
     */
    int printCopies = 1;
    ScripPacket scripPacket;
    /**
     * Height of the last dithered bitmap, set in ditherListener just before sendScripToPrint reads
     * it on the 210 path.
     */
    private int labelHeight;
    /**
     * savedCopies, savedDeepLevel and savedDeepValue are a snapshot taken when the settings row is
     * clicked. applyPrintSettings refreshes them with the confirmed values.
     */
    private int savedCopies;
    private int savedDeepLevel;
    private int savedDeepValue;




    /**
     * Numeric depth taken from deepValueMap. It is sent through GTX.setPrintDeep, through
     * DevicePresenter.setDevice, or as the packet's printSpeed, depending on the print path.
     */
    private int deepValue;
    /**
     * Maps a device type to three depth values indexed by deepLevel; filled by initDeepValueMap.
     */
    private Map<Integer, int[]> deepValueMap;
    Device device;
    LabelConfig labelConfig;
    /**
     * Read from PrintManager's printerState in init and only logged.
     */
    private int paperType;
    /**
     * Parsed in init from a fixed JSON literal and handed to the settings dialog.
     */
    private Paper paper;
    private boolean keyPressed;
    /**
     * 为0时，发送前移除第一个打印元素
     */
    int removeFirstElementFlag = 0;

    /**
     * Returns false in every branch, so the dialog's own key handling always runs; its only effect
     * is setting keyPressed.
     */
    DialogInterface.OnKeyListener dialogKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (keyPressed) {
                    return false;
                }
            }

            keyPressed = true;
            return false;
        }
    };


    /**
     * Keeps the copy and depth values chosen in the dialog and records them as the current
     * snapshot.
     */
    private void applyPrintSettings(){
        this.savedCopies = printCopies;
        this.savedDeepLevel = deepLevel;
        this.savedDeepValue = deepValue;
        // Records the device through DeviceUtils before the parameter label and the dialog view
        // are refreshed with the confirmed values.
        DeviceUtils.addDevice(this,device);
        updatePrintParams();
        printSettingDialog.updateView(
                deepLevel,device,paper,printCopies
        );
    }

    /**
     * Any deepLevel outside 0 to 2 falls back to the middle text set before the switch.
     */
    private String getDeepLevelText(){
        String deepLevelEnhanceText = getResources().getString(R.string.str_deep_middle);
        switch (deepLevel) {
            case 0:
                deepLevelEnhanceText=getResources().getString(R.string.str_deep_low);
                break;
            case 1:
                deepLevelEnhanceText=getResources().getString(R.string.str_deep_middle);
                break;
            case 2:
                deepLevelEnhanceText=getResources().getString(R.string.str_deep_high);
                break;
        }
        return deepLevelEnhanceText;
    }

    @Override
    protected void findViewById() {

    }

    /**
     * Callback for GTX.doImageToDither. On success it stores the bitmap height, replaces the
     * packet's elements with a single image element built from the dithered file path, saves a
     * JPEG copy as label.jpg in the image directory, and then sends. Any other result code is
     * shown as a toast and nothing is queued.
     */
    OnImageToDitherListener ditherListener = new OnImageToDitherListener() {
        @Override
        public void returnResult(String path, Bitmap bitmap, int retPage) {

            DebugLog.logInfo("  bitmap  params  " + bitmap.getWidth() + "   ----   " + bitmap.getHeight());
            if (retPage == GTXKey.RESULT.COMMON_SUCCESS) {

                labelHeight = bitmap.getHeight();

                DebugLog.logInfo("  bitmap width " + bitmap.getWidth() + "   hight " + bitmap.getHeight());

                scripPacket.setScripElements(PacketFactory.createScripElements(mContext,
                        GTXKey.PRINT.IMAGE, path));

                BitmapUtils.saveJpegToUri(bitmap, FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "label.jpg");

                sendScripToPrint();

            } else {
                showShortToast("" + retPage);
            }
        }
    };

    /**
     * Returns without queueing when the packet has no elements. Otherwise it builds PrintData
     * entries for PrintManager, or routes to the connect screen when a non-210 device's Bluetooth
     * is not connected.
     */
    private void sendScripToPrint() {
        if (this.scripPacket.getScripElements() == null || this.scripPacket.getScripElements().size() == 0) {
            return;
        }



        List<PrintData> messageList = new ArrayList();

        // Example: elements [a, b] become [b], while [a] stays [a].
        if (removeFirstElementFlag == 0 && this.scripPacket.getScripElements().size() >= 2) {
            this.scripPacket.getScripElements().remove(0);
        }

        if (device != null) {
            DebugLog.logInfo(" sendScript  " + device.getTypes());
            // Type 210 gets a single queue entry; copies, label height and depth travel inside the
            // packet itself.
            if (DeviceUtils.is210Device(device.getTypes())) {
                PrintData data = new PrintData();
                data.setmDevice(device);
                scripPacket.setSmartGuid(device.getSmartGuid());
                scripPacket.setPrintCount(printCopies);
                scripPacket.setIsNotePrint(1);
                scripPacket.setLableHeight(labelHeight);
                scripPacket.printSpeed = deepValue;
                data.setScripPacket(scripPacket);
                messageList.add(data);
                PrintManager.getInstance(this).addMessage(messageList, false);


            } else {
                if (DeviceUtils.isConnectedDevice(device.getBlueTooth())) {
                    // Example: with printCopies 3 the queue receives three PrintData objects that
                    // all share the same scripPacket instance.
                    for (int i = 0; i < printCopies; i++) {
                        PrintData data = new PrintData();
                        data.setScripPacket(scripPacket);
                        data.setmDevice(device);
                        messageList.add(data);
                    }
                    DebugLog.logInfo("    size  " + messageList.size());
                    PrintManager.getInstance(this).addMessage(messageList, false);
                } else {
                    // Request 11 comes back to onActivityResult, which restarts dithering when the
                    // result extra is 1.
                    Intent intent = new Intent(this, ConnectDeviceActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("json", device.toJson());
                    startActivityForResult(intent, 11);

                }
            }
        }
    }

    /**
     * Dithers previewBitmap to the paper width reported for device. The result arrives
     * asynchronously in ditherListener. A null bitmap shows a toast and prints nothing.
     */
    private void ditherAndPrint() {
        DebugLog.logMessage("readyScripPacket滤镜处理");
        int paperWidth = DeviceUtils.getPaperWidth(device);
        DebugLog.logInfo("  size   " + paperWidth);
        if (previewBitmap != null) {
            DebugLog.logInfo(" bitmapNote " + previewBitmap.getHeight());
            GTX.doImageToDither(ditherListener, previewBitmap, null, paperWidth, true);
        } else {

            showLongToast("没有打印图像");
        }

    }


    @Override
    protected void reLayout() {

    }

    @Override
    protected void init() {

        paperType = PrintManager.getInstance(this).printerState;

        DebugLog.logInfo("mPaper  " + paperType);

        devicePresenter = new DevicePresenter();
        devicePresenter.attachView(this);
        presenter = new PrintScripPresenter();
        presenter.attachView(this);
        tvTitle.setText(R.string.preview);
        ivPrint.setVisibility(View.VISIBLE);
        loadingDialog = DialogFactory.createLoadingDialog(mContext);

        // The content path feeds previewBitmap for printing, while "value" is only the image shown
        // on screen.
        contentPath = getIntent().getStringExtra(CONTENT_KEY);
        previewImagePath = getIntent().getStringExtra("value");
        device = JsonUtils.jsonStrToObject(getIntent().getStringExtra(DEVICE_INFO_KEY), Device.class);

        // Without a device or a content path the activity finishes with RESULT_OK before
        // scripPacket, deviceType and deepValueMap are set.
        if (device == null || TextUtils.isEmpty(contentPath)) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        deviceType = device.getTypes();

        // The current user's id is passed for both arguments.
        scripPacket = PacketFactory.createScripPacket(UserSession.getInstance().getCurrentUser(mContext).getUserId(), UserSession.getInstance().getCurrentUser(mContext).getUserId());
        // Fixed paper description with a single config entry for device type 702; it is used only
        // by the settings dialog.
        String paperStr = "{\"name\": \"标签纸\",\"configs\":[{\"deviceName\":\"QUAVERO G4\",\"deviceType\":702,\"low\":210,\"middle\":222,\"high\":234,\"state\":1}]}";
        paper = JsonUtils.jsonStrToObject(paperStr, Paper.class);
        // Must run before updateDeepValue below, which reads the map.
        initDeepValueMap();

        // Saved configs are stored as JSON per user id. The first entry whose device type matches
        // supplies deepLevel; when nothing is stored, an empty list is created and later filled by
        // saveLabelConfig.
        labelConfigList = JsonUtils.jsonStrToObject(
                PreferenceStore.getLabelConfig(this, UserSession.getInstance().getCurrentUser(this).getUserId())
                , LabelConfigList.class);
        if (labelConfigList == null) {
            labelConfigList = new LabelConfigList();
        } else {
            if (labelConfigList.getmLabelConfigList() != null) {
                for (int i = 0; i < labelConfigList.getmLabelConfigList().size(); i++) {
                    if (labelConfigList.getmLabelConfigList().get(i).getDeviceType() == device.getTypes()) {
                        labelConfig = labelConfigList.getmLabelConfigList().get(i);
                        deepLevel = labelConfig.getDeepLevel();
                        break;
                    }
                }
            }
        }
        // A new config holds the device type and the current deepLevel, and is stored only once
        // saveLabelConfig runs after a depth choice.
        if (labelConfig == null) {
            labelConfig = new LabelConfig();
            labelConfig.setDeviceType(deviceType);
            labelConfig.setDeepLevel(deepLevel);

        }
        // Example: device type 702 at the default level 1 gives deepValue 16.
        updateDeepValue();
        updatePrintParams();
        DebugLog.logInfo("   ******   " + labelConfig.toJson());

    }

    /**
     * 是否已通过蓝牙连接设备
     */
    public boolean isDeviceConnected() {

        // Any device connected through GTX counts, as long as device is set. The two addresses are
        // written to the log but are not compared.
        BluetoothDevice connectDevice = GTX.getConnectDevice();

        if (connectDevice != null && device != null) {
            DebugLog.logMessage("标签纸预览界面蓝牙地址" + "  APP:" + device.getSmartCoreMacAddress() + " GTX:" + connectDevice.getAddress());
            device.getSmartCoreMacAddress();
            connectDevice.getName();
            connectDevice.getAddress();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void setListener() {

        // Registers this activity for print callbacks; onDestroy removes the registration.
        PrintManager.getInstance(this).addListener(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (previewBitmap != null) {
                    previewBitmap.recycle();
                }
                setResult(RESULT_OK);
                finish();
            }
        });

        ivPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // init normally creates the dialog already; it is recreated here only if it is
                // missing.
                if (loadingDialog == null) {
                    loadingDialog = DialogFactory.createLoadingDialog(mContext);
                    DebugLog.logMessage("打印loading");
                }
                loadingDialog.show();
                if (isDeviceTypeSupported()) {
                    if (isDeviceConnected()) {
                        // 设置浓度方法
                        setPrintDeep();
                        refreshCurrentDevice();
                        updatePrintParams();
                    } else {// 标签机未连接，连接标签机
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        Intent intent = new Intent(NoteScripPreviewActivity.this, ConnectDeviceActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("json", device.toJson());
                        startActivityForResult(intent, 11);
                    }

                } else {
                    // Type 210 is excluded from isDeviceTypeSupported and handled here; device
                    // types that match neither reach no branch.
                    switch (deviceType) {
                        case 210:
                            //设置设备灯、深度、蜂鸣器
                            if (CommonUtils.isNetworkAvailable(mContext)) {
                                sendDeviceSettings();
                                ditherAndPrint();
                            } else {
                                loadingDialog.cancel();
                                showShortToast(R.string.network_error);
                            }
                            break;

                    }

                }
            }
        });
        llPrintSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedCopies = printCopies;
                savedDeepLevel = deepLevel;
                savedDeepValue = deepValue;
                showPrintSettingDialog();
            }
        });
    }



    /**
     * Hides the settings row when UserSession holds no devices. Otherwise it adopts the first
     * listed device and copies its smart GUID into the packet.
     */
    private void refreshCurrentDevice() {
        DebugLog.logMessage(" update currentDevice ");


        if (UserSession.deviceList == null || UserSession.deviceList.size() == 0) {
            llPrintSetting.setVisibility(View.GONE);
        } else {
            llPrintSetting.setVisibility(View.VISIBLE);
            device = UserSession.deviceList.get(0);
            scripPacket.setSmartGuid(device.getSmartGuid());
            DebugLog.logMessage(" update currentDevice " + device.getSmartGuid() + "     " + scripPacket.getSmartGuid());
        }


    }


    /**
     * These types print over the GTX Bluetooth link; 210 returns false here and takes the network
     * branch in the print click handler.
     */
    private Boolean isDeviceTypeSupported() {
        switch (deviceType) {
            case 702:
            case 707:
            case 708:
            case 706:
            case 709:
            case 704:
            case 710:
            case 703:
                return true;
            default:
                return false;

        }
    }

    private void refreshPrintDialog() {

        updatePrintParams();
        printSettingDialog.updateView(
                deepLevel, device, paper, printCopies
        );

    }

    @Override
    protected void onResume() {
        // Decodes a fresh previewBitmap from the content path on every resume, and decodes the
        // displayed image separately from previewImagePath. Type 210 always shows the normal print
        // icon; other types show it only while GTX reports a connection.
        if (!TextUtils.isEmpty(contentPath)) {
            previewBitmap = BitmapUtils.decodeFileRgb565(contentPath);
            ivScripPreview.setImageBitmap(BitmapUtils.decodeFileRgb565(previewImagePath));


            if (deviceType == 210) {
                ivPrint.setImageResource(R.drawable.button_print_selector);
            } else {
                if (isDeviceConnected()) {
                    ivPrint.setImageResource(R.drawable.button_print_selector);
                } else {
                    ivPrint.setImageResource(R.drawable.icon_print_check);
                }

            }
        }
        super.onResume();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void error(Throwable e) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before bind so the views exist, and bind must come before
        // init, which writes to tvTitle and ivPrint.
        setContentView(R.layout.activity_note_preview);
        ButterKnife.bind(this);
        init();
        setListener();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAction() {
        // Finishes with RESULT_OK, the same result every exit path in this class uses.
        hideProgress();
        setResult(RESULT_OK);
        finish();
    }

    public void updateDeepValue() {
        DebugLog.logDebug("deviceType: " + deviceType);
        DebugLog.logDebug("deepLevel: " + deepLevel);
        // deviceType must be a key in deepValueMap and deepLevel must be 0 to 2, otherwise this
        // lookup throws. Example: type 704 at level 2 gives 12.
        deepValue = deepValueMap.get(deviceType)[deepLevel];
        DebugLog.logInfo(" deeValue " + deepValue);
    }


    private void initDeepValueMap() {
        deepValueMap = new HashMap<>();
        // 理论深度： min=0  middle=1  max=2
        deepValueMap.put(702, new int[]{12, 16, 20});
        deepValueMap.put(707, new int[]{12, 16, 20});
        deepValueMap.put(708, new int[]{12, 16, 20});
        // The 210 row feeds sendDeviceSettings and the packet's printSpeed rather than
        // GTX.setPrintDeep.
        deepValueMap.put(210, new int[]{6, 9, 10});


        deepValueMap.put(704, new int[]{6, 8, 12});
        deepValueMap.put(710, new int[]{6, 8, 12});


        deepValueMap.put(706, new int[]{14, 18, 22});

        deepValueMap.put(709, new int[]{14, 18, 22});

        deepValueMap.put(703, new int[]{12, 16, 20});

    }

    // 保存标签配置
    private void saveLabelConfig() {
        // Updates the level of the first stored entry with the same device type, or appends
        // labelConfig when none matches, creating the list if it is null. The whole list is then
        // written back.
        boolean isExist = false;
        if (labelConfigList.getmLabelConfigList() != null) {
            for (int i = 0; i < labelConfigList.getmLabelConfigList().size(); i++) {
                LabelConfig labelConfig1 = labelConfigList.getmLabelConfigList().get(i);
                if (labelConfig.getDeviceType() == labelConfig1.getDeviceType()) {
                    labelConfig1.setDeepLevel(deepLevel);
                    isExist = true;
                    break;
                }
            }
        }
        if (!isExist) {
            if (labelConfigList.getmLabelConfigList() != null) {
                labelConfigList.getmLabelConfigList().add(labelConfig);
            } else {
                List<LabelConfig> labelConfigs = new ArrayList<>();
                labelConfigs.add(labelConfig);
                labelConfigList.setmLabelConfigList(labelConfigs);
            }
        }

        // Stored under the user id so that init can read it back for the same user.
        PreferenceStore.saveLabelConfig(this, UserSession.getInstance().getCurrentUser(this).getUserId(), labelConfigList.toJson());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes with RESULT_OK and still passes the event on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }


    private void setPrintDeep() {
        DebugLog.logMessage("浓度值：" + deepValue);
        // When GTX does not start the request (returns false), dithering begins at once. Otherwise
        // it begins in the callback whatever return_code is, so a failed depth setting still
        // prints.
        if (!GTX.setPrintDeep(new OnCodeListener() {
            @Override
            public void returnResult(int return_code) {
                ditherAndPrint();
                DebugLog.logInfo("浓度设置结果：" + " returnResult " + return_code + "  " + deepValue);
            }
        }, deepValue, null)) {
            ditherAndPrint();
        }
    }

    private void updatePrintParams() {


        // Example: middle depth with 3 copies shows the enhance-width prefix, the middle text,
        // "、", 3 and the copies unit.
        String printParam = getResources().getString(R.string.yx_word_enhance_width) + getDeepLevelText() + "、" + printCopies + getResources().getString(R.string.str_print_num_unit);
        tvPrintParams.setText("" + printParam);
    }

    /**
     * 发送设备灯、蜂鸣器和浓度设置
     */
    private void sendDeviceSettings() {
        if (this.device != null) {
            // Sends the device's LED and buzzer values together with the current deepValue, all
            // keyed by the device's smart GUID and the user id.
            this.devicePresenter.setDevice(this.device.getSmartGuid(), this.device.getLed(), this.device.getBuz(), this.deepValue, UserSession.getInstance().getCurrentUser(this).getUserId());
        }
    }


    private void clampCopies() {
        // Example: 11 becomes 10 and 0 becomes 1, so the add and reduce buttons stop at the
        // bounds.
        if (this.printCopies > 10) {
            this.printCopies = 10;
        }
        if (this.printCopies < 1) {
            this.printCopies = 1;
        }
    }

    /**
     * 打印设置对话框
     */
    private void showPrintSettingDialog() {
        // A new dialog is built on every open, seeded with the current depth level, device, paper
        // and copies.
        printSettingDialog = new PrintSetDialog(this, device, paper, deepLevel, printCopies, true);
        printSettingDialog.setOnClickListener(new PrintSetDialog.OnPrintSetClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_copies_add:
                        // Copy changes update printCopies and the label at once but are never
                        // stored.
                        printCopies++;
                        clampCopies();
                        updatePrintParams();
                        printSettingDialog.updateView(
                                deepLevel, device, paper, printCopies
                        );
                        PropertiesUtil.saveProperty(NoteScripPreviewActivity.this, "GraphicPrint37", "IncreaseTheNumber", "增加打印份数");
                        break;
                    case R.id.iv_copies_reduce:
                        printCopies--;
                        clampCopies();
                        updatePrintParams();
                        printSettingDialog.updateView(
                                deepLevel, device, paper, printCopies
                        );
                        PropertiesUtil.saveProperty(NoteScripPreviewActivity.this, "GraphicPrint38", "Cull", "减少打印份数");

                        break;
                    case R.id.tv_deep_low:  // 0 浅 1 中 2 浓
                        // Depth choices take effect at once: labelConfig, deepValue, the dialog
                        // and the stored config are all updated before OK is pressed.
                        deepLevel = 0;
                        labelConfig.setDeepLevel(deepLevel);
                        updateDeepValue();
                        refreshPrintDialog();
                        saveLabelConfig();
                        PropertiesUtil.saveProperty(NoteScripPreviewActivity.this, "PrintPreview2", "LightConcentration", "浓度设置为淡");

                        break;
                    case R.id.tv_deep_middle:   // 0 浅 1 中 2 浓
                        deepLevel = 1;
                        labelConfig.setDeepLevel(deepLevel);
                        updateDeepValue();
                        refreshPrintDialog();
                        saveLabelConfig();
                        PropertiesUtil.saveProperty(NoteScripPreviewActivity.this, "PrintPreview3", "ModerateConcentration", "浓度设置为适中");

                        break;
                    case R.id.tv_deep_high:   // 0 浅 1 中 2 浓
                        deepLevel = 2;
                        labelConfig.setDeepLevel(deepLevel);
                        updateDeepValue();
                        refreshPrintDialog();
                        saveLabelConfig();
                        PropertiesUtil.saveProperty(NoteScripPreviewActivity.this, "PrintPreview4", "DeepenConcentration", "浓度设置为加深");

                        break;
                    // PrintSetDialog's OK is tv_commit and its Cancel tv_submit. Cancel only
                    // dismisses the dialog; values changed inside it stay in the fields.
                    case R.id.tv_submit:
                        printSettingDialog.dismiss();
                        break;
                    case R.id.tv_commit:
                        printSettingDialog.dismiss();
                        applyPrintSettings();
                        break;
                }
            }
        });
        printSettingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        printSettingDialog.setOnKeyListener(dialogKeyListener);
        printSettingDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 11 with the extra "result" equal to 1 resumes printing; a missing extra
        // reads as -1 and is ignored.
        if (requestCode == 11) {
            if (data != null) {
                int result = data.getIntExtra("result", -1);

                if (result == 1) {
                    if (loadingDialog != null) {
                        if (!loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                    }
                    ditherAndPrint();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from PrintManager, cancels the loading dialog, frees the preview bitmap and
        // then releases GTX.
        PrintManager.getInstance(this).removeListener(this);
        if (this.loadingDialog != null) {
            this.loadingDialog.cancel();
        }
        if (previewBitmap != null) {
            previewBitmap.recycle();
        }
        GTX.onDestroy();
    }

    @Override
    public void onDeviceCode(int code) {

    }

    @Override
    public void onDeviceAdded(Device device) {

    }

    @Override
    public void onDevicesLoaded(List<Device> devices) {

    }

    @Override
    public void onDeviceRemoved(Device device) {

    }

    @Override
    public void onDeviceNamed(int code, String name) {

    }

    @Override
    public void onDeviceRange(int code, int led, int buz, int speed) {

    }

    @Override
    public void onIntStringDone(int code, String message) {
        DebugLog.logInfo(" sendResult  " + code + "   message " + message);
        hideProgress();
        // Code 2 shows the success toast; every code hides the loading dialog.
        if (code == 2) {

            CommonUtils.showToast(this, getString(R.string.print_success));

        }

    }
}
