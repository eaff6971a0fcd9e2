/*
 * Hosts the home screen's print menu and sends each tile to its print or editor screen, logging a
 * usage event as it goes. It also reads the shared device name in MainActivity, which it shows in
 * the title on every resume. Photos from the gallery picker or from request codes 6 and 10 are
 * loaded at screen width and turned upright. Each such photo is saved to one fixed file before
 * ImageProcessActivity is opened. The label-paper entry filters the known devices, picks or
 * connects one and opens TagPaperEditorActivity. Add-device and Bluetooth-connect screens report
 * back under request code 11.
 */
package cn.quavero.XGWangYi.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.DeviceSelectAdapter;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.gallery.config.ImagePicker;
import cn.quavero.XGWangYi.gallery.config.ImagePickerConfig;
import cn.quavero.XGWangYi.gallery.callback.PickerCallback;
import cn.quavero.XGWangYi.camera.CameraActivity;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.timetable.TimeTableActivity;
import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.TestImageProcessActivity;
import cn.quavero.XGWangYi.ui.WebActivity;
import cn.quavero.XGWangYi.ui.banner.activity.BannerActivity;
import cn.quavero.XGWangYi.ui.device.AddDeviceActivity;
import cn.quavero.XGWangYi.ui.device.ConnectDeviceActivity;
import cn.quavero.XGWangYi.ui.device.DeviceListActivity;
import cn.quavero.XGWangYi.ui.documentprint.DocumentTestActivity;
import cn.quavero.XGWangYi.ui.noteScrip.NoteScripPrintActivity;
import cn.quavero.XGWangYi.ui.print.HistoryActivity;
import cn.quavero.XGWangYi.ui.print.ImageProcessActivity;
import cn.quavero.XGWangYi.ui.print.LandscapeTextActivity;
import cn.quavero.XGWangYi.ui.print.NotebookActivity;
import cn.quavero.XGWangYi.ui.print.NotebookTextActivity;
import cn.quavero.XGWangYi.ui.print.TextPrintActivity;
import cn.quavero.XGWangYi.ui.table.activity.FormActivity;
import cn.quavero.XGWangYi.ui.tagPaper.TagPaperEditorActivity;
import cn.quavero.XGWangYi.ui.template.TemplateCustomActivity;
import cn.quavero.XGWangYi.ui.template.TemplateLoveListActivity;
import cn.quavero.XGWangYi.ui.template.ToDoListShowActivity;
import cn.quavero.XGWangYi.utils.ApiUrls;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DeviceUtils;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.GlideImageLoader;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.gtx.GTX;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The UI fields are read in bindClickListeners and refreshDeviceName, so they must be set by the
 * time onCreateView calls those methods.
 */
public class PrintOptionsFragment extends BaseFragment {
    /**
     * Title label that shows the name of the current device; onResume refreshes it from
     * MainActivity.deviceName.
     */
    public TextView deviceText;

    //设备连接状态图标 和设备名
    LinearLayout layoutDeviceState;
    //手动打印按钮
    LinearLayout layoutHomePrint;
    //搜索设备的按钮
    ImageView ivScanDevice;

    /**
     * Container declared with the other title views; nothing in this class reads or writes it.
     */
    LinearLayout llImages;

    RelativeLayout mRelativeLayoutTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is held by the base class; inflating without attaching to container lets the
        // fragment framework add it.
        rootView = inflater.inflate(R.layout.fragment_print_option, container, false);
        deviceText = (TextView) rootView.findViewById(R.id.tv_device);
        deviceText = rootView.findViewById(R.id.tv_device);
        // Binding runs after inflation and before initViews and bindClickListeners, so those two
        // calls see the bound views.
        ButterKnife.bind(this, rootView);
        initViews();
        bindClickListeners();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running on every resume means a device picked in the add or list screens shows up here
        // once the user comes back.
        refreshDeviceName();
    }

    protected void initViews() {
    }

    /**
     * 绑定控件监听器
     */
    protected void bindClickListeners() {
        // Title tap: with no device yet, MainActivity.deviceName holds the no_device_add string,
        // so the user goes to add one; otherwise the device list opens.
        layoutDeviceState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mActivity, "print_deviceConnect");
                if (MainActivity.deviceName.equals(mActivity.getString(R.string.no_device_add))) {
                    Intent intent = new Intent(getActivity(), AddDeviceActivity.class);
                    // Request code 16 is not one of the codes handled in onActivityResult, so the
                    // result of this screen is passed to the base class and otherwise ignored
                    // here.
                    startActivityForResult(intent, 16);
                } else {
                    openActivity(DeviceListActivity.class);
                }
            }
        });


        ivScanDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddDeviceActivity.class);
                // pos 2 and the MainActivity name tell AddDeviceActivity which entry it was opened
                // from; the same request code 16 is used as for the title tap.
                intent.putExtra("pos", 2);
                intent.putExtra("fromActivity", MainActivity.class.getSimpleName());
                startActivityForResult(intent, 16);
                MobclickAgent.onEvent(mActivity, "print_scanQRCode");
            }
        });
    }

    //刷新设备名字
    public void refreshDeviceName() {
        // An empty name leaves the label as it was, so a blank name never wipes the text.
        if (!MainActivity.deviceName.equals(""))
            deviceText.setText(MainActivity.deviceName);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.logInfo("request  " + requestCode);
        // Codes 6 and 10 both load, straighten, save and open the processor the same way; they
        // differ only in how the path arrives: a result list for 6, a single path extra for 10.
        if (requestCode == 6) {
            DebugLog.logInfo(" 选择照片回来");
            if (data != null) {
                String path = null;
                // With several entries the loop keeps only the last path; a single-select pick
                // gives one.
                List<String> pathList = data.getStringArrayListExtra("result");
                for (String item : pathList) {
                    path = item;
                }
                if (path != null) {
                    // Sampling to screen width keeps the decoded bitmap near display size rather
                    // than the photo's full resolution.
                    int with = CommonUtils.getScreenWidth(getActivity());
                    Bitmap bmp = BitmapUtils.loadPictureSampled(getActivity(), path, with);
                    int type = BitmapUtils.readPictureDegree(path);

                    // rotateBitmap is right for 90 degrees only, so a 180 or 270 EXIF rotation
                    // is corrected as two or three quarter turns.
                    for (int turned = 0; turned < type; turned += 90) {
                        bmp = BitmapUtils.rotateBitmap(bmp, 90);
                    }
                    // A failed decode or a zero-width image stops the flow here, so
                    // ImageProcessActivity is opened only when a usable image was saved.
                    if (bmp != null && bmp.getWidth() > 0) {
                        String picDir = FileUtils.getStorageDir(StoragePaths.PICTURE_DIR);
                        // The file name is fixed, so each new photo overwrites the last one, and
                        // the intent below carries only the caller's name, not the path.
                        String picPath = picDir + "processImage";
                        BitmapUtils.saveBitmapFile(bmp, new File(picPath));
                        Intent intent = new Intent(getActivity(), ImageProcessActivity.class);
                        intent.putExtra("from_activity", PrintOptionsFragment.class.getSimpleName());
                        startActivity(intent);
                    }
                }
            }
        } else if (requestCode == 10) {
            // Branch for request code 10, where the path comes back as one string extra.
            DebugLog.logInfo("data " + data);
            if (data != null) {
                String path = data.getStringExtra("path");
                DebugLog.logInfo("path " + path);
                if (path != null) {
                    int with = CommonUtils.getScreenWidth(getActivity());
                    Bitmap bmp = BitmapUtils.loadPictureSampled(getActivity(), path, with);
                    // Worked case: an angle of 0 skips the loop, 90 runs it once, 270 runs it
                    // three times, so the bitmap turns by 0, 90 or 270 degrees in all.
                    int type = BitmapUtils.readPictureDegree(path);
                    for (int turned = 0; turned < type; turned += 90) {
                        bmp = BitmapUtils.rotateBitmap(bmp, 90);
                    }
                    if (bmp != null && bmp.getWidth() > 0) {
                        String picDir = FileUtils.getStorageDir(StoragePaths.PICTURE_DIR);
                        String picPath = picDir + "processImage";
                        BitmapUtils.saveBitmapFile(bmp, new File(picPath));
                        Intent intent = new Intent(getActivity(), ImageProcessActivity.class);
                        intent.putExtra("from_activity", PrintOptionsFragment.class.getSimpleName());
                        startActivity(intent);
                    }
                }
            }
        } else if (requestCode == 11) {
            // Request code 11 comes back from both AddDeviceActivity, via the no-device dialog,
            // and ConnectDeviceActivity, via connectBluetoothDevice.
            DebugLog.logInfo(" RQ_CONNECT_BLUETOOTH   >>>>>>>>>>  " + data);
            if (data != null) {
                // A full device JSON is used first; only when it is missing or empty does the code
                // fall back to looking the device up by its id.
                String deviceInfo = data.getStringExtra("deviceInfo");
                DebugLog.logInfo("deviceInfo    " + deviceInfo);
                if (!TextUtils.isEmpty(deviceInfo)) {
                    // If the JSON does not parse, the editor still opens, just without the device
                    // extra.
                    Device device = JsonUtils.jsonStrToObject(deviceInfo, Device.class);
                    Intent intent = new Intent(getActivity(), TagPaperEditorActivity.class);
                    if (device != null) {
                        intent.putExtra(NoteScripPrintActivity.DEVICE_INFO_EXTRA, device.toJson());
                    }
                    startActivity(intent);
                } else {
                    String id = data.getStringExtra("device_id");
                    if (!TextUtils.isEmpty(id)) {
                        // Lookup by guid in the saved devices; if none matches, nothing opens and
                        // the result is dropped.
                        Device device = DeviceUtils.findDeviceByGuid(id);
                        if (device != null) {
                            Intent intent = new Intent(getActivity(), TagPaperEditorActivity.class);
                            intent.putExtra(NoteScripPrintActivity.DEVICE_INFO_EXTRA, device.toJson());
                            startActivity(intent);
                            DebugLog.logInfo("  device    <>>>>> " + device.toJson());
                        }
                    }

                }
            }
        }
    }


    /**
     * Dispatches a tap by view id. Tiles marked by isNetworkAvailable silently do nothing when
     * offline, and most tiles also record a usage event after or before starting their screen.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_voice:

                if (CommonUtils.isNetworkAvailable(getActivity())) {
                    MobclickAgent.onEvent(mActivity, "print_speechRecognition");
                    openActivity(SpeechRecognizActivity.class);
                }
                break;
            case R.id.ll_text://使用纯文本的频次
                // Records a named usage counter under the given keys; the same pattern is used for
                // the photo, normal text and label-paper tiles.
                PropertiesUtil.saveProperty(mActivity, "GraphicPrint24", "UsingPureText", "使用纯文本的频次");

                openActivity(TextPrintActivity.class);
                MobclickAgent.onEvent(mActivity, "print_pureText");
                break;
            case R.id.ll_new_script: {//新建便签纸
                Intent intent = new Intent(getActivity(), NotebookActivity.class);
                intent.putExtra("from_activity", PrintOptionsFragment.class.getSimpleName());
                startActivity(intent);
                MobclickAgent.onEvent(mActivity, "print_createNote");
                break;
            }
            case R.id.ll_photo_print://点击图片打印的次数
                // The picker's own callback, not onActivityResult, handles the chosen photo.
                openImagePicker();
                PropertiesUtil.saveProperty(getActivity(), "Image1", "CheckImage", "点击图片打印的次数");
                MobclickAgent.onEvent(mActivity, "print_createIMG");
                break;
            case R.id.ll_document_print:

                Intent i = new Intent(getActivity(), DocumentTestActivity.class);
                startActivity(i);
                MobclickAgent.onEvent(mActivity, "print_createDocument");
                break;
            case R.id.ll_web_print:
                if (CommonUtils.isNetworkAvailable(getActivity())) {
                    startActivity(new Intent(getActivity(), WebPrintActivity.class));
                    MobclickAgent.onEvent(mActivity, "print_createWeb");
                }
                break;
            case R.id.ll_history_script:
                openActivity(HistoryActivity.class);
                MobclickAgent.onEvent(mActivity, "print_historyNote");
                break;
            case R.id.ll_list://详细清单

                if (CommonUtils.isNetworkAvailable(getActivity())) {
                    // The detailed-list tile and the sticky-note tile open the same screen; only
                    // open_todolist differs, true here and false for sticky notes.
                    Intent intent = new Intent(getActivity(), ToDoListShowActivity.class);
                    intent.putExtra("fromActivity", TemplateListActivity.class.getSimpleName());
                    intent.putExtra("open_todolist", true);
                    startActivity(intent);

                    MobclickAgent.onEvent(mActivity, "print_detailedList");
                }
                break;
            case R.id.ll_memo://便利贴

                if (CommonUtils.isNetworkAvailable(getActivity())) {
                    MobclickAgent.onEvent(mActivity, "print_stickyNotes");
                    Intent intent = new Intent(getActivity(), ToDoListShowActivity.class);
                    intent.putExtra("fromActivity", TemplateListActivity.class.getSimpleName());
                    intent.putExtra("open_todolist", false);
                    startActivity(intent);
                }
                break;
            case R.id.rl_form://表格
                openActivity(FormActivity.class);
                MobclickAgent.onEvent(mActivity, "print_createTable");
                break;
            case R.id.ll_banner:
                openActivity(BannerActivity.class);
                MobclickAgent.onEvent(mActivity, "print_createBanner");
                break;
            case R.id.ll_table:
                openActivity(TimeTableActivity.class);
                MobclickAgent.onEvent(mActivity, "print_schoolTimeTable");
                break;
            case R.id.ll_funny://有趣脑洞
                if (CommonUtils.isNetworkAvailable(getActivity())) {
                    MobclickAgent.onEvent(mActivity, "print_funny");
                    Intent intent = new Intent(getActivity(), TemplateCustomActivity.class);
                    // The template screens are told which set to show by an int stored under the
                    // TemplateListActivity name: 1 for this tile, 2 for confession, 3 for
                    // festival.
                    intent.putExtra(TemplateListActivity.class.getSimpleName(), 1);
                    startActivity(intent);
                }
                break;

            case R.id.ll_conventional_text:  //使用常规文字的频次
                openActivity(NotebookTextActivity.class);
                PropertiesUtil.saveProperty(mActivity, "Text1", "CheckText", "使用常规文字的频次");
                MobclickAgent.onEvent(mActivity, "print_normalText");
                break;

            case R.id.ll_confession://表白情话
                if (CommonUtils.isNetworkAvailable(getActivity())) {
                    MobclickAgent.onEvent(mActivity, "print_love");
                    Intent intent = new Intent(getActivity(), TemplateLoveListActivity.class);
                    intent.putExtra(TemplateListActivity.class.getSimpleName(), 2);
                    startActivity(intent);
                }
                break;
            case R.id.ll_festival:
                if (CommonUtils.isNetworkAvailable(getActivity())) {
                    MobclickAgent.onEvent(mActivity, "print_festival");
                    Intent intent = new Intent(getActivity(), TemplateCustomActivity.class);
                    intent.putExtra(TemplateListActivity.class.getSimpleName(), 3);
                    startActivity(intent);
                }
                break;
            case R.id.ll_landscape:
                openActivity(LandscapeTextActivity.class);
                MobclickAgent.onEvent(mActivity, "print_horizontalText");
                break;

            case R.id.ll_ocr_tv: {//文字识别
                Intent intent = new Intent(mActivity, CameraActivity.class);
                intent.putExtra("contentType", "generalOCR");
                // Request code 4 is not among those handled in onActivityResult, so the OCR result
                // only reaches the base class.
                startActivityForResult(intent, 4);
                MobclickAgent.onEvent(mActivity, "print_textExtraction");
                break;
            }

            case R.id.ll_images_:
                openActivity(TestImageProcessActivity.class);

                break;
            case R.id.ll_note_scrip_print:
                openTagPaperEditor();
                MobclickAgent.onEvent(mActivity, "print_createLabel");
                break;
        }
    }

    /**
     * Picks the device for the label-paper editor. Devices are reloaded into
     * UserSession.deviceList first, then only those in the 703 group count. Two or more show a
     * chooser; none shows the no-device dialog.
     */
    private void openTagPaperEditor() {
        DeviceUtils.loadDevices(getActivity());
        List<Device> devices = UserSession.deviceList;
        List<Device> deviceList = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            Device device = devices.get(i);
            // Example: three saved devices of which two are in the 703 group gives count 2 and the
            // chooser dialog.
            if (DeviceUtils.isType703Group(device.getTypes())) {
                deviceList.add(device);
            }
        }
        int count = deviceList.size();
        if (count >= 2) {
            showDeviceListDialog(deviceList);
        } else if (count == 1) {
            // A lone 210 device opens the editor directly, unless checkCloudModeConflict returns
            // true, in which case it has shown a toast and nothing opens.
            if (DeviceUtils.is210Device(deviceList.get(0).getTypes())) {
                if (checkCloudModeConflict(deviceList.get(0))) return;
                Intent intent = new Intent(getActivity(), TagPaperEditorActivity.class);
                intent.putExtra(NoteScripPrintActivity.DEVICE_INFO_EXTRA, deviceList.get(0).toJson());
                startActivity(intent);
            } else if (GTX.getConnectDevice()!= null && DeviceUtils.macEquals(DeviceUtils.normalizeMac(GTX.getConnectDevice().getAddress()), deviceList.get(0).getBlueTooth())) {
                    Intent intent = new Intent(getActivity(), TagPaperEditorActivity.class);
                    intent.putExtra(NoteScripPrintActivity.DEVICE_INFO_EXTRA, deviceList.get(0).toJson());
                    startActivity(intent);
            } else {
                showNoDeviceDialog();
            }
        } else {
            showNoDeviceDialog();
        }

    }

    /**
     * Dialog with two actions: connect, which opens AddDeviceActivity with code 11 so the result
     * goes back through onActivityResult, and buy, which opens the shopping page in WebActivity.
     * The close icon only cancels.
     */
    public void showNoDeviceDialog() {

        View notBindDialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_two_long_button, null);

        // The flag and 50 are passed to the factory as given; the same call builds the device
        // chooser below.
        final Dialog dialog = DialogFactory.createCenteredDialogWithMargin(getActivity(), notBindDialogView, true, 50);
        TextView tv_dialog_hint = notBindDialogView.findViewById(cn.quavero.XGWangYi.R.id.tv_dialog_hint);
        TextView tvCancelThen = notBindDialogView.findViewById(R.id.tv_dialog_cancel_long);
        TextView tvSureThen = notBindDialogView.findViewById(R.id.tv_dialog_sure_long);
        ImageView iv_close_dialog_five = notBindDialogView.findViewById(R.id.iv_close_dialog_five);

        tv_dialog_hint.setText(R.string.notescrip_g4);
        // The layout params object is changed in place and not set again, so the new sizes apply
        // on the view's next layout pass.
        ViewGroup.LayoutParams layoutParams = tv_dialog_hint.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

        tvCancelThen.setText(R.string.notescrip_no_device);
        tvCancelThen.setBackgroundResource(R.drawable.banner_btn_uncheck_bg);
        tvCancelThen.setTextColor(getResources().getColor(R.color.mainText));

        tvSureThen.setText(R.string.connect_device);

        iv_close_dialog_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        //手动添加
        tvSureThen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // The dialog is cancelled before starting the next screen, so it is not left open
                // behind it.
                Intent intent = new Intent(getActivity(), AddDeviceActivity.class);
                intent.putExtra("fromActivity", "NoteScrip");
                startActivityForResult(intent, 11);
            }
        });

        //前去购买
        tvCancelThen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // The shopping page's URL and title travel as extras to the web screen.
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", ApiUrls.shoppingUrl);
                intent.putExtra("name", getString(R.string.g4_buy_device_title));
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * Returns true and shows a toast when cloud-printer mode is on and this device matches the
     * signed-in cloud account. The match compares the last four characters of the device's smart
     * guid with the second dash-separated part of the account name. Example: guid ending in 1234
     * and account x-1234 match and block. Returns false when the mode is off or the guid is empty.
     */
    private boolean checkCloudModeConflict(Device device) {
        boolean isCloudPrinterMode = CommonUtils.isQuavero2Mode(getActivity());
        if (isCloudPrinterMode) {
            String cloud = CommonUtils.getAccountName((Context) getActivity());
            String smartGuid = device.getSmartGuid();
            if (!TextUtils.isEmpty(smartGuid)) {
                // The guid is cut to its last four characters; the account name is split on dashes
                // and part one, the second part, is kept.
                String smartL = smartGuid.substring(smartGuid.length() - 4);
                String cloudL = cloud.split("-")[1];
                if (cloudL.equals(smartL)) {
                    showToast(R.string.str_pls_change_cloud_mode);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 打开选择图片
     */
    private void openImagePicker() {
        // Empty list passed to the picker as its already-selected paths, so the picker starts with
        // no preselection.
        ArrayList<String> pathList = new ArrayList<>();
        // 创建配置对象
        ImagePickerConfig config = new ImagePickerConfig.Builder()
                // 设置图片加载引擎
                .imageLoader(new GlideImageLoader())
                // 响应接口
                .iHandlerCallBack(new PickerCallback() {
                    @Override
                    public void onStart() {
                    }

                    // Only the first returned path is used, which matches single-select mode; it
                    // goes through the same load, rotate, save and open steps as the result codes
                    // in onActivityResult.
                    @Override
                    public void onSuccess(List<String> pathList) {
                        //获取到选择图片的list
                        String img = pathList.get(0);
                        DebugLog.logInfo("  onSuccess   " + img);
                        if (!TextUtils.isEmpty(img)) {
                            int with = CommonUtils.getScreenWidth(getActivity());
                            Bitmap bmp = BitmapUtils.loadPictureSampled(getActivity(), img, with);
                            int type = BitmapUtils.readPictureDegree(img);
                            for (int turned = 0; turned < type; turned += 90) {
                                bmp = BitmapUtils.rotateBitmap(bmp, 90);
                            }
                            if (bmp != null && bmp.getWidth() > 0) {
                                String picDir = FileUtils.getStorageDir(StoragePaths.PICTURE_DIR);
                                String picPath = picDir + "processImage";
                                BitmapUtils.saveBitmapFile(bmp, new File(picPath));
                                Intent intent = new Intent(getActivity(), ImageProcessActivity.class);
                                intent.putExtra("from_activity", PrintOptionsFragment.class.getSimpleName());
                                startActivity(intent);
                            }

                        } else {
                            // An empty path records a usage property instead of opening anything.
                            PropertiesUtil.saveProperty(getActivity(), "photo", "path", "返回的路径为空");
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onCancel() {

                    }
                })
                // provider
                .provider("cn.quavero.XGWangYi.fileprovider")
                // 已选择的图片路径
                .pathList(pathList)
                // 是否多选
                .multiSelect(false)
                // 是否裁剪
                .crop(false)
                // 是否显示相机
                .isShowCamera(true)
                // 自定义相册文件夹名称
                .filePath("/Gallery/Pictures")
                // 构建配置对象
                .build();
        // 开启图片选择
        ImagePicker imagePicker = ImagePicker.getInstance();
        // Sets the config on the shared picker instance and then opens it on this fragment's
        // activity.
        imagePicker.setConfig(config);
        imagePicker.open(getActivity());
    }

    /**
     * Chooser over the filtered label-paper devices; the adapter keeps the selected row and the
     * confirm button reads it. Confirm opens the editor, or starts a Bluetooth connect, and always
     * cancels the dialog.
     */
    private void showDeviceListDialog(List<Device> deviceList) {
        View listDeviceView = getLayoutInflater().inflate(R.layout.dialog_friend_devices, null);
        final Dialog dialog = DialogFactory.createCenteredDialogWithMargin(getActivity(), listDeviceView, true, 50);
        RecyclerView rcv_device_list = listDeviceView.findViewById(R.id.rcv_device_list);
        rcv_device_list.setLayoutManager(new LinearLayoutManager(getActivity()) {
            // Caps the list height at a third of the screen with AT_MOST, so a short list stays
            // short. Example: a 1920-pixel-high screen lets the list grow to at most 640 pixels
            // before it scrolls.
            @Override
            public void setMeasuredDimension(Rect childrenBounds, int wSpec, int hSpec) {
                // 列表高度最多为屏幕的三分之一
                int heightSpec = View.MeasureSpec.makeMeasureSpec(
                        CommonUtils.getScreenHeight(PrintOptionsFragment.this.mContext) / 3, View.MeasureSpec.AT_MOST);
                super.setMeasuredDimension(childrenBounds, wSpec, heightSpec);
            }
        });
        //添加adapter
        final DeviceSelectAdapter adapter = new DeviceSelectAdapter(deviceList);
        rcv_device_list.setAdapter(adapter);
        //点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Stores the tapped row as selected and redraws every row so the mark moves; the
                // device is only used once the user confirms.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                DebugLog.logInfo("device  " + deviceList.get(position).toJson());
            }
        });
        TextView tv_dialog_sure = listDeviceView.findViewById(R.id.tv_dialog_sure);
        tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is read from the adapter, so confirm uses whatever position it
                // holds, even if the user tapped no row.
                Device device = deviceList.get(adapter.getSelectedPosition());
                DebugLog.logInfo(" device " + device.toJson());

                // A 47 device must be the live Bluetooth connection: a matching normalized MAC
                // opens the editor, while a different or absent connection hands off to
                // connectBluetoothDevice.
                if (DeviceUtils.is47Device(device.getTypes())) {
                    if (GTX.getConnectDevice() != null)  {
                        if (DeviceUtils.macEquals(DeviceUtils.normalizeMac(GTX.getConnectDevice().getAddress()), device.getBlueTooth())) {
                            DebugLog.logInfo("   conpare success  ");
                            Intent intent = new Intent(getActivity(), TagPaperEditorActivity.class);
                            intent.putExtra(NoteScripPrintActivity.DEVICE_INFO_EXTRA, device.toJson());
                            startActivity(intent);
                        } else {
                            DebugLog.logInfo("enter1");
                            //连接蓝牙设备
                            connectBluetoothDevice(device);
                        }
                    } else {
                        DebugLog.logInfo("enter2");
                        //连接蓝牙设备
                        connectBluetoothDevice(device);

                    }
                } else {
                    // Other devices pass the cloud-mode check before opening; only this path
                    // records the label-paper usage property.
                    if (!checkCloudModeConflict(device)) {
                        Intent intent = new Intent(getActivity(), TagPaperEditorActivity.class);
                        intent.putExtra(NoteScripPrintActivity.DEVICE_INFO_EXTRA, device.toJson());
                        startActivity(intent);
                        DebugLog.logInfo(" >>>>  toaster device ");
                        PropertiesUtil.saveProperty(getActivity(), "Notescrip1", "NotescripModlue", "使用标签纸的频率");

                    }
                }
                // Runs after either branch, so the chooser closes whether the editor opened, a
                // connect started or the cloud check blocked.
                dialog.cancel();
            }
        });
        TextView tv_dialog_cancel = listDeviceView.findViewById(R.id.tv_dialog_cancel);
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /***
     * 连接对应的蓝牙设备
     */
    private void connectBluetoothDevice(Device device) {
        // Opens the connect screen for the chosen device with its JSON and the NoteScrip tag. Code
        // 11 makes its result return through the same onActivityResult branch as the add-device
        // path, which then opens the editor.
        Intent intent = new Intent(getActivity(), ConnectDeviceActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("json", device.toJson());
        intent.putExtra("fromActivity", "NoteScrip");
        startActivityForResult(intent, 11);
        DebugLog.logInfo("  connectBluetoothDevice  ");

    }
}
