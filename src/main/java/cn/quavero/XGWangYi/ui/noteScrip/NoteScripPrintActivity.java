/*
 * Builds a printable label and hands it to the preview screen. The user types text into the label
 * view and may add one QR code placed left, centre or right; the label view is then captured to a
 * JPEG and passed to NoteScripPreviewActivity. Before editing, the label height comes from the
 * printer. For device type 702 the screen queries device info, checks the firmware (offering an
 * update when a newer version exists) and then asks for paper info; for devices accepted by
 * DeviceUtils.is210Device a background task returns the height. The fields heightPx, lineMaxNum,
 * scripHeight, qrBitmap, qrPosition and qrEnabled are shared by these callbacks, onResume and the
 * click handlers. Together they decide how many lines the editor allows and whether the QR button
 * is active.
 */
package cn.quavero.XGWangYi.ui.noteScrip;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.listener2.OnStatusListener;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.entity.FirmwareInfo;
import cn.quavero.XGWangYi.listener.ViewClickListener;
import cn.quavero.XGWangYi.presenter.FirmwarePresenter;
import cn.quavero.XGWangYi.callback.FirmwareListener;
import cn.quavero.XGWangYi.task.GetNoteScripInfoAsynTask;
import cn.quavero.XGWangYi.ui.device.ConnectDeviceActivity;
import cn.quavero.XGWangYi.ui.print.NotebookActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.utils.DeviceUtils;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.PrintManager;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.utils.qrcode.QrCodeEncoder;
import cn.quavero.XGWangYi.view.MessageDialog;
import cn.quavero.XGWangYi.view.UpdateLoadingDialog;
import cn.quavero.gtx.GTX;
import cn.quavero.gtx.GTXDeviceInfo;
import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.listener.OnCodeListener;
import cn.quavero.gtx.listener.OnDeviceInfoListener;
import cn.quavero.gtx.listener.OnUpdateFwListener;
import cn.quavero.gtx.task.UpdateFwTask;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * 标签打印主界面
 */
public class NoteScripPrintActivity extends BaseActivity implements FirmwareListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Text editor inside the label; its string-change callback keeps the text field in step, and
     * setLines/setMaxLines limit it to 2 or 4 lines depending on paper height.
     */
    @BindView(R.id.edt)
    NoscripEditText edt;

    /**
     * Label container: its height is sized from the paper height, and captureScrip snapshots it
     * into the image that is printed.
     */
    @BindView(R.id.scrip)
    View scrip;

    @BindView(R.id.iv_preview)
    ImageView ivPreview;

    @BindView(R.id.tv_qr_hint)
    TextView tvQRHint;
    @BindView(R.id.iv_icon_qr)
    ImageView ivIconQr;
    @BindView(R.id.layout_qr)
    LinearLayout layoutQR;
    /**
     * Holder for the three QR views; showQr sets its height to scripHeight minus 20 dp.
     */
    @BindView(R.id.qr_layout)
    View qrLayout;
    /**
     * Only one of the three QR views is visible at a time; showQr and the type 1–3 clicks switch
     * between them.
     */
    @BindView(R.id.left_qrimg)
    QrImag imgLeft;
    @BindView(R.id.center_qrimg)
    QrImag imgCenter;
    @BindView(R.id.right_qrimg)
    QrImag imgRight;

    FirmwarePresenter presenter;

    Device device;

    /**
     * Intent extra carrying the device as JSON, read in onCreate; when it is empty the first
     * device of UserSession.deviceList is used instead.
     */
    public static String DEVICE_INFO_EXTRA = "deviceInfo";
    /**
     * Current editor text, kept up to date by the string-change listener and read again on
     * preview.
     */
    String text;
    String qrContent; //二维码内容
    /**
     * The generated QR image; null means no QR is placed, which showQr uses to hide all three QR
     * views and re-enable the QR button.
     */
    private Bitmap qrBitmap;
    /**
     * Label height in screen pixels, derived from heightPx; it stays 0 until computed, and showQr
     * recomputes it when it is below 1.
     */
    private int scripHeight; //标签高度，显示二维码


    /**
     * Created once by showNoPaperDialog and reused on later calls; cancelled in onDestroy.
     */
    Dialog twoButtonDialog;
    Dialog guideDialog;
    /**
     * The firmware offer dialog and the progress dialog used while the update runs.
     */
    MessageDialog updateDialog;
    UpdateLoadingDialog updateProgressDialog;
    /**
     * Views inside the guide dialog, kept so paperInfoListener can stop the loading image and
     * change the button text once paper info arrives.
     */
    TextView knownButton;
    ImageView loadingView;

    /**
     * Also restored to 399 whenever the printer reports a zero paper height.
     */
    int heightPx = 399;//标签纸高度
    /**
     * The default matches the formula used later: 399 / 36 = 11, and 11 / 2 = 5.
     */
    int lineMaxNum = 5;//便签纸最大行数

    /**
     * Called with the presenter's firmware result. gtxDeviceInfo is already set here, because
     * checkFirmwareVersion is only reached from deviceInfoListener after that field is stored. The
     * firmware info is cached first, so the next visit can compare against it without the
     * presenter.
     */
    @Override
    public void onFirmwareApplied(FirmwareInfo firmwareInfo) {
        DebugLog.logMessage("  固件getDeviceFwResult   " + firmwareInfo);
        if (null != firmwareInfo) {
            DeviceUtils.saveFirmwareInfo(firmwareInfo, mContext);
            // An older device firmware leads to the update offer, which itself queries paper info
            // once the user leaves it; otherwise paper info is fetched at once.
            if (gtxDeviceInfo.getVersion() < firmwareInfo.getVersion()) {
                showUpdateDialog(firmwareInfo);
            } else {
                GTX.getPaperInfo(paperInfoListener);
            }

        }

    }

    @Override
    public void onFirmwareCode(int code) {

    }

    @Override
    public void error(Throwable throwable) {

    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void onFirmwareFound(FirmwareInfo firmwareInfo) {

    }

    /**
     * Starts loading the paper height for the current device type. Until a height arrives,
     * heightPx and lineMaxNum keep their defaults and the preview icon shows the disabled image.
     */
    @Override
    protected void init() {
        tvTitle.setText(R.string.note_scrip_print);
        ivPreview.setVisibility(View.VISIBLE);
        ivPreview.setImageResource(R.drawable.icon_preview_unable);
        if (device.getTypes() == 702) {
            // Starts the chain device info → firmware check → paper info; the last step lands in
            // paperInfoListener.
            GTX.getDeviceInfo(deviceInfoListener);
        } else if (DeviceUtils.is210Device(device.getTypes())) {
            if (CommonUtils.isQuavero2Account(mContext)) {
                GetNoteScripInfoAsynTask getNoteScripInfoAsynTask = new GetNoteScripInfoAsynTask();
                // The listener is attached after execute(""); the result is delivered later
                // through onResult.
                getNoteScripInfoAsynTask.execute("");
                getNoteScripInfoAsynTask.setListener(new GetNoteScripInfoAsynTask.OnResultListener() {
                    @Override
                    public void onResult(Integer height) {
                        DebugLog.logMessage("GetNoteScripInfoAsynTask:" + height);
                        // Converts the reported height the same way as paperInfoListener; for
                        // example 3192 / 8 = 399.
                        heightPx = height / 8;
                        ViewGroup.LayoutParams layoutParams = scrip.getLayoutParams();
                        // Heights of 100 or below keep the previous lineMaxNum and the current
                        // layout height. Unlike paperInfoListener, this path has no 2-line branch
                        // for short labels.
                        if (heightPx > 100) {
                            lineMaxNum = heightPx / 36 /2 ;
                            DebugLog.logMessage("像素点：" + heightPx + " 便签纸限制行数：" + lineMaxNum);
                            // Scales the available width (screen width minus 80 dp) by heightPx /
                            // 576. For example, a 1080 px screen where dp2px(80) gives 240 yields
                            // (1080 − 240) × 399 / 576 = 581 px.
                            scripHeight = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(80)) * heightPx / 576;
                            layoutParams.height = scripHeight;
                        }
                        scrip.setLayoutParams(layoutParams);
                        // Zero means no paper height was reported: it falls back to 4 lines and
                        // 399, shows the no-paper dialog and re-enables the QR button.
                        if (heightPx == 0) {
                            lineMaxNum = 4;
                            heightPx = 399;
                            edt.setLines(4);
                            edt.setMaxLines(4);
                            scrip.setBackgroundColor(getResources().getColor(R.color.white));
                            showNoPaperDialog();
                            qrEnabled = true;
                            ivIconQr.setImageResource(R.mipmap.icon_qr);
                            tvQRHint.setTextColor(getResources().getColor(R.color.mainTextBlack));
                        }

                    }
                });
            } else {
                // On 210 devices the label feature requires the Quavero2 account mode; otherwise
                // the screen closes at once.
                showShortToast("Toaster设备要先进入本地模式才能使用标签纸功能");
                finish();
            }

        }
        // The guide dialog is set up in every branch, but showGuideDialog only shows it when the
        // activity is not finishing, so the finish() above suppresses it.
        showGuideDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.logMessage("onActivityResult QR_INTO_PREVIEW resultCode:" + resultCode);
        if (requestCode == NoteScripPreviewActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            edt.setText("");
            qrBitmap = null;
            qrPosition = 2;
            qrEnabled = true;
            showQr(qrPosition);
            DebugLog.logMessage("onActivityResult 清空纸条内容");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Set by deviceInfoListener; read by onFirmwareApplied and onResume for the firmware version.
     */
    GTXDeviceInfo gtxDeviceInfo;

    /**
     * 1 is left, 2 centre and 3 right, matching the switch in showQr and the click types; it
     * returns to 2 after a confirmed preview.
     */
    int qrPosition = 2;
    /**
     * Chosen in the insert dialog and reset to 2 (centre) every time the dialog opens.
     */
    int qrAlign;//插入二维码对齐方式

    /**
     * Gates the QR button: false while a QR is placed or the label is too short, true otherwise.
     */
    boolean qrEnabled = true;

    /**
     * Receives the printer's paper size and reshapes the label editor. It sets heightPx,
     * lineMaxNum and scripHeight, picks 2 or 4 editor lines, and enables or disables QR insertion.
     * It also ends the guide dialog's loading state.
     */
    OnDeviceInfoListener paperInfoListener = new OnDeviceInfoListener() {
        @Override
        public void returnResult(int resultCode, GTXDeviceInfo deviceInfo) {
            DebugLog.logMessage("onPagerInfoListener returnResult");
            if (deviceInfo != null) {
                DebugLog.logMessage("deviceInfo  " + deviceInfo.getPaperSize());
                // Example: a paper size of 3192 gives heightPx 399, lineMaxNum 399 / 36 / 2 = 5,
                // and the label is sized with the same width × heightPx / 576 scaling as init.
                heightPx = deviceInfo.getPaperSize() / 8;
                ViewGroup.LayoutParams layoutParams = scrip.getLayoutParams();
                if (heightPx > 100) {
                    lineMaxNum = heightPx / 36 / 2;
                    DebugLog.logMessage("像素点：" + heightPx + " 便签纸限制行数：" + lineMaxNum);
                    scripHeight = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(80)) * heightPx / 576;
                    layoutParams.height = scripHeight;
                }
                // A short label, for example heightPx 200, allows only 2 lines and no QR;
                // lineMaxNum becomes 200 / 36 / 2 = 2.
                if (heightPx < 250 && heightPx > 0) {
                    edt.setLines(2);
                    edt.setMaxLines(2);
                    qrEnabled = false;
                    ivIconQr.setImageResource(R.mipmap.icon_qr_unable);
                    tvQRHint.setTextColor(getResources().getColor(R.color.mainTextHint));
                    int margin = DensityUtils.dp2px(10);
                    ((LinearLayout.LayoutParams) layoutParams).setMargins(margin, margin, margin, margin);
                } else {
                    edt.setLines(4);
                    edt.setMaxLines(4);
                    // Tall labels are drawn 30 px shorter than scripHeight. When heightPx is 0
                    // this still runs with the existing scripHeight, before the zero case below
                    // resets the values.
                    layoutParams.height = scripHeight - 30;
                    int margin = DensityUtils.dp2px(10);
                    ((LinearLayout.LayoutParams) layoutParams).setMargins(margin, margin, margin, margin);
                    qrEnabled = true;
                    ivIconQr.setImageResource(R.mipmap.icon_qr);
                    tvQRHint.setTextColor(getResources().getColor(R.color.mainTextBlack));
                }
                scrip.setLayoutParams(layoutParams);
                // Runs after the branch above, so a zero paper height ends with 4 lines, heightPx
                // 399 and the no-paper dialog.
                if (heightPx == 0) {
                    lineMaxNum = 4;
                    heightPx = 399;
                    edt.setLines(4);
                    edt.setMaxLines(4);
                    scrip.setBackgroundColor(getResources().getColor(R.color.white));
                    showNoPaperDialog();
                    qrEnabled = true;
                    ivIconQr.setImageResource(R.mipmap.icon_qr);
                    tvQRHint.setTextColor(getResources().getColor(R.color.mainTextBlack));
                }
            } else {
                // No paper info at all: heightPx and the layout keep their current values, and
                // only the no-paper dialog and the enabled QR button are applied.
                scrip.setBackgroundColor(getResources().getColor(R.color.white));
                showNoPaperDialog();
                qrEnabled = true;
                ivIconQr.setImageResource(R.mipmap.icon_qr);
                tvQRHint.setTextColor(getResources().getColor(R.color.mainTextBlack));
            }
            if (gtxDeviceInfo != null) {
                DebugLog.logMessage("onPagerInfoListener heightPx:" + heightPx + " lineMaxNum"
                        + lineMaxNum + deviceInfo);
            } else {
                DebugLog.logMessage("onPagerInfoListener heightPx:" + heightPx + " lineMaxNum"
                        + lineMaxNum + "gtxDeviceInfo:null");
            }
            // Paper info marks the end of loading: the guide dialog's spinner is hidden and its
            // button becomes the dismiss label.
            if (guideDialog != null) {
                loadingView.setVisibility(View.INVISIBLE);
                loadingView.setImageResource(R.mipmap.icon_loading);
                knownButton.setText("朕知道怎么用了");
                knownButton.setBackgroundResource(R.drawable.white_line_btn_bg);
            }


            // Only one QR is allowed per label, so a label that already shows one keeps the button
            // disabled even on tall paper.
            if (heightPx > 250 && isQrShown()) {
                qrEnabled = false;
                tvQRHint.setTextColor(getResources().getColor(R.color.mainTextHint));
                ivIconQr.setImageResource(R.mipmap.icon_qr_unable);
            }
        }
    };

    @Override
    protected void setListener() {
        // The back arrow closes the screen without a confirmation.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layoutQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click while qrEnabled is false does nothing.
                if (qrEnabled) {
                    showInsertQrDialog();
                }
            }
        });

        ivPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QR views are unfocused before the snapshot, so the captured image reflects their
                // unfocused state.
                imgCenter.setFocused(false);
                imgRight.setFocused(false);
                imgLeft.setFocused(false);
                text = edt.getText().toString();
                // A preview needs either some text or a placed QR; an empty label is ignored
                // without a message.
                if ((text != null && text.length() > 0) || qrBitmap != null) {
                    String imgStr = captureScrip(scrip);
                    // For devices accepted by DeviceUtils.is47Device, a missing connection makes
                    // isDeviceConnected open the connect screen, and the toast is shown as well.
                    if (DeviceUtils.is47Device(device.getTypes())) {
                        if (isDeviceConnected()) {
                            // An empty path means the drawing cache gave no bitmap, so nothing is
                            // launched.
                            if (!TextUtils.isEmpty(imgStr)) {
                                text = edt.getText().toString();
                                Intent intent = new Intent(NoteScripPrintActivity.this, NoteScripPreviewActivity.class);
                                intent.putExtra(NoteScripPreviewActivity.CONTENT_KEY, imgStr);
                                intent.putExtra(NoteScripPreviewActivity.DEVICE_INFO_KEY, device.toJson());
                                startActivityForResult(intent, NoteScripPreviewActivity.REQUEST_CODE);
                            }
                        } else {
                            showShortToast("设备已离线，请先连接设备");
                        }
                    } else if (DeviceUtils.is210Device(device.getTypes())) {
                        // On 210 devices without the Quavero2 account mode the click does nothing
                        // further.
                        if (CommonUtils.isQuavero2Account(mContext)) {
                            if (!TextUtils.isEmpty(imgStr)) {
                                text = edt.getText().toString();
                                Intent intent = new Intent(NoteScripPrintActivity.this, NoteScripPreviewActivity.class);
                                intent.putExtra(NoteScripPreviewActivity.CONTENT_KEY, imgStr);
                                intent.putExtra(NoteScripPreviewActivity.DEVICE_INFO_KEY, device.toJson());
                                startActivityForResult(intent, NoteScripPreviewActivity.REQUEST_CODE);
                            }
                        }
                    }
                }

            }
        });
        // Shared by all three QR views. Types 1–3 move the QR to the left, centre or right view.
        // Type 4 removes the QR: it frees the bitmap, re-enables the QR button and updates the
        // preview icon.
        ViewClickListener onClickListener = new ViewClickListener() {
            @Override
            public void onViewClick(View v, int type) {
                switch (type) {
                    case 2:
                        imgCenter.setDirect(2);
                        imgCenter.setVisibility(View.VISIBLE);
                        imgRight.setVisibility(View.GONE);
                        imgLeft.setVisibility(View.GONE);
                        break;
                    case 1:
                        imgLeft.setDirect(1);
                        imgLeft.setVisibility(View.VISIBLE);
                        imgRight.setVisibility(View.GONE);
                        imgCenter.setVisibility(View.GONE);
                        break;
                    case 3:
                        imgRight.setDirect(3);
                        imgRight.setVisibility(View.VISIBLE);
                        imgCenter.setVisibility(View.GONE);
                        imgLeft.setVisibility(View.GONE);
                        break;
                    case 4:
                        qrEnabled = true;
                        // The bitmap is recycled and dropped, so a later showQr call treats the
                        // label as having no QR.
                        qrBitmap.recycle();
                        qrBitmap = null;
                        tvQRHint.setTextColor(getResources().getColor(R.color.mainTextBlack));
                        ivIconQr.setImageResource(R.mipmap.icon_qr);
                        // The check image is used when both the text and the QR content string are
                        // empty, and the uncheck image otherwise.
                        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(qrContent)) {
                            ivPreview.setImageResource(R.drawable.icon_preview_check);
                        } else {
                            ivPreview.setImageResource(R.drawable.icon_preview_uncheck);
                        }
                        break;
                }

            }
        };
        imgRight.setQrImgClickLisener(onClickListener);
        imgLeft.setQrImgClickLisener(onClickListener);
        imgCenter.setQrImgClickLisener(onClickListener);
        // Passes the current text, which is still null on first creation, to the editor before the
        // change listener is attached.
        edt.setWaitInputText(text);
        edt.setOnStringChangeListener(new OnStatusListener() {
            @Override
            public void onStatus() {
            }

            @Override
            public void onStatusDetail(int code, String content) {
                // Keeps the text field equal to the editor content, so the preview icon and the
                // type 4 branch see the latest text.
                NoteScripPrintActivity.this.text = content;
                if (TextUtils.isEmpty(NoteScripPrintActivity.this.text) && TextUtils.isEmpty(qrContent)) {
                    ivPreview.setImageResource(R.drawable.icon_preview_check);
                } else {
                    ivPreview.setImageResource(R.drawable.icon_preview_uncheck);
                }

            }
        });
    }

    /**
     * Returns true as soon as GTX reports a connected Bluetooth device and the session holds a
     * first device. In every other case it opens ConnectDeviceActivity with type 2 and request
     * code 11, then returns false.
     */
    public boolean isDeviceConnected() {
        BluetoothDevice gtxDevice = GTX.getConnectDevice();
        Device currentDevice = null;
        if (UserSession.deviceList != null && !UserSession.deviceList.isEmpty()) {
            currentDevice = UserSession.deviceList.get(0);
            if (gtxDevice != null && currentDevice != null) {
                DebugLog.logMessage("蓝牙地址  APP:" + (currentDevice.getSmartCoreMacAddress()) + " GTX:" + gtxDevice.getAddress());
                String macAddress = currentDevice.getSmartCoreMacAddress();
                String deviceName = gtxDevice.getName();
                String gtxDeviceMacAdress = gtxDevice.getAddress();
                return true;
            }
        }
        Intent intent1 = new Intent(NoteScripPrintActivity.this, ConnectDeviceActivity.class);
        intent1.putExtra("type", 2);
        // The fallback uses this screen's device when the session has no first device.
        intent1.putExtra("json", currentDevice != null ? currentDevice.toJson() : device.toJson());
        startActivityForResult(intent1, 11);
        return false;
    }

    /**
     * Sizes the QR holder and shows the current bitmap in the view for the given position. It then
     * disables the QR button, or, with no bitmap, hides all three views and re-enables the button.
     * The QR image is a square whose side is scripHeight minus 20 dp; for example 581 − 60 = 521
     * px when dp2px(20) gives 60.
     */
    public void showQr(int position) {
        // A label height not yet computed is derived from heightPx, the same way as in init.
        if (scripHeight < 1) {
            scripHeight = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(80)) * heightPx / 576;
        }
        DebugLog.logMessage("showQR itemScripH:" + scripHeight);
        int qrLayoutH = scripHeight - DensityUtils.dp2px(20);
        DebugLog.logMessage("qrLayout h:" + qrLayoutH);
        ViewGroup.LayoutParams layoutParams = qrLayout.getLayoutParams();
        RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(qrLayoutH, qrLayoutH);
        layoutParams.height = qrLayoutH;
        DebugLog.logMessage("qrLayout h:" + qrLayoutH);
        qrLayout.setLayoutParams(layoutParams);
        imgLeft.setImgParam(imgParam);
        imgCenter.setImgParam(imgParam);
        imgRight.setImgParam(imgParam);
        // The position is stored even when there is no bitmap, so a later call or isQrShown uses
        // it.
        qrPosition = position;
        if (qrBitmap != null) {
            switch (qrPosition) {
                case 2:
                    imgCenter.setVisibility(View.VISIBLE);
                    imgRight.setVisibility(View.GONE);
                    imgLeft.setVisibility(View.GONE);
                    imgCenter.setDirect(qrPosition);
                    DebugLog.logMessage("center Bitmap");
                    imgCenter.setQRImg(qrBitmap);
                    break;
                case 1:
                    imgCenter.setVisibility(View.GONE);
                    imgRight.setVisibility(View.GONE);
                    imgLeft.setVisibility(View.VISIBLE);
                    imgLeft.setDirect(qrPosition);
                    DebugLog.logMessage("left Bitmap");
                    imgLeft.setQRImg(qrBitmap);
                    break;
                case 3:
                    imgCenter.setVisibility(View.GONE);
                    imgRight.setVisibility(View.VISIBLE);
                    imgLeft.setVisibility(View.GONE);
                    imgRight.setDirect(qrPosition);
                    DebugLog.logMessage("right Bitmap");
                    imgRight.setQRImg(qrBitmap);
                    break;
            }
            qrEnabled = false;
            ivIconQr.setImageResource(R.mipmap.icon_qr_unable);
            tvQRHint.setTextColor(getResources().getColor(R.color.mainTextHint));
        } else {
            qrEnabled = true;
            tvQRHint.setTextColor(getResources().getColor(R.color.mainTextBlack));
            ivIconQr.setImageResource(R.mipmap.icon_qr);
            imgCenter.setVisibility(View.GONE);
            imgRight.setVisibility(View.GONE);
            imgLeft.setVisibility(View.GONE);

        }

    }

    /**
     * Reports whether the QR view for the current qrPosition is visible; any other position
     * returns false.
     */
    public boolean isQrShown() {
        switch (qrPosition) {
            case 1:
                if (imgLeft.getVisibility() == View.VISIBLE) {
                    return true;
                }
                break;
            case 3:
            case 2:
                if (imgCenter.getVisibility() == View.VISIBLE) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * 截屏
     */
    public String captureScrip(View v) {
        // Hides the cursor, moves the selection to the start and moves focus to the label, so no
        // cursor or highlight ends up in the image.
        edt.setCursorVisible(false);
        edt.setSelection(0);
        scrip.requestFocus();
        String filename = FileUtils.getStorageDir(StoragePaths.IMAGE_DIR)
                + "noteScrip";
        File file = new File(filename);

        // The previous snapshot is removed before a new one is written to the same path.
        if (file.exists()) {
            file.delete();
        }

        String filePath = "";
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        // Re-measures the label at its exact width and an unspecified height, so the captured view
        // wraps its content.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        v.setLayoutParams(layoutParams);
        int specW = View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY);
        int specH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        scrip.measure(specW, specH);
        int padding = DensityUtils.dp2px(10);
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();

        Bitmap bitmap = v.getDrawingCache();

        // A null drawing cache leaves filePath as the empty string, which callers treat as "no
        // image".
        if (bitmap != null) {
            File dirFile = new File(BitmapUtils.saveJpegToUri(bitmap, FileUtils.getStorageDir(StoragePaths.IMAGE_DIR)
                    + "noteScrip").getPath());
            filePath = dirFile.toString();
            DebugLog.logMessage(filePath);
            DebugLog.logMessage("图片宽高  Width:" + v.getWidth() + "  height:" + v.getHeight());
            v.destroyDrawingCache();
        }

        return filePath;
    }

    public NoteScripPrintActivity() {
        new OnCodeListener() {
            @Override
            public void returnResult(int code) {
                if (code == GTXKey.RESULT.COMMON_SUCCESS) {
                    showShortToast(getString(R.string.print_success));
                } else {
                    showShortToast("Error " + code);
                }
            }
        };
    }

    /**
     * Shows the firmware update offer. Leaving it by the non-update choice, or being refused
     * because of no paper or an active print, goes on to the paper info query. Choosing update
     * starts GTX.updateFw behind a progress dialog whose buttons can retry or close.
     */
    private void showUpdateDialog(final FirmwareInfo firmwareInfo) {
        String releaseNote = "";
        try {
            // The release note is Base64-decoded and read as GBK text; if that charset is
            // unsupported, the note stays empty.
            releaseNote = new String(CommonUtils.base64Decode(firmwareInfo.getReleaseNote()), "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        updateDialog = new MessageDialog((Activity) mContext,
                getString(R.string.find_newfw_version),
                releaseNote,
                getString(R.string.update),
                1);

        updateDialog.setOnDialogClickListener(new OnIndexChangedListener() {
            @Override
            public void onIndexChanged(int index) {
                // Index 0 is the update button. The update is refused when the connected device
                // reports error code 1 or when PrintManager is printing.
                if (index == (0)) {
                    if (null != UserSession.connectedDevice &&
                            UserSession.connectedDevice.getErrorCode() == 1) {
                        showLongToast(R.string.str_no_paper);
                        updateDialog.dismiss();
                        GTX.getPaperInfo(paperInfoListener);
                    } else {
                        if (PrintManager.getInstance(mContext).isPrinting) {
                            showLongToast(R.string.str_printing);
                            updateDialog.dismiss();
                            GTX.getPaperInfo(paperInfoListener);
                        } else {//开始升级
                            updateProgressDialog = new UpdateLoadingDialog((Activity) mContext);
                            updateProgressDialog.show();
                            updateProgressDialog.setProgress(0);
                            GTX.updateFw(firmwareInfo.getPath(), firmwareInfo.getVersion(), updateFwListener);
                            updateProgressDialog.setOnDialogClickListener(new OnIndexChangedListener() {
                                @Override
                                public void onIndexChanged(int index) {
                                    // Any button on the progress dialog stops a running update
                                    // first. Retry (-1) needs a Bluetooth connection and network,
                                    // and reuses this same listener on the new dialog; 0 goes on
                                    // to the paper query.
                                    GTX.stopUpdateFw();
                                    if (index == -1) {//重试
                                        if (GTX.getConnectDevice() != null) {
                                            if (CommonUtils.isNetworkAvailable(mContext)) {
                                                updateProgressDialog = new UpdateLoadingDialog((Activity) mContext);
                                                updateProgressDialog.setOnDialogClickListener(this);
                                                updateProgressDialog.show();
                                                updateProgressDialog.setProgress(0);
                                                GTX.updateFw(
                                                        firmwareInfo.getPath(),
                                                        firmwareInfo.getVersion(),
                                                        updateFwListener);
                                            } else {
                                                showLongToast(R.string.network_error);
                                            }
                                        } else {
                                            showLongToast(R.string.str_bt_disconnected);
                                        }
                                    }
                                    if (index == 0) {

                                        GTX.getPaperInfo(paperInfoListener);
                                    }
                                }
                            });
                        }
                    }

                } else {
                    GTX.getPaperInfo(paperInfoListener);
                }
            }
        });
        updateDialog.show();

    }

    /**
     * Firmware update progress, applied on the UI thread and ignored while no progress dialog
     * exists. Download status is ignored. Install status moves the progress bar and shows success
     * at 100. Any other status counts as a failure and shows the timeout toast.
     */
    OnUpdateFwListener updateFwListener = new OnUpdateFwListener() {
        @Override
        public void returnResult(final int status, final int progress) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (updateProgressDialog != null) {
                        switch (status) {
                            case UpdateFwTask.taskCode_downLoad://不做处理
                                break;
                            case UpdateFwTask.taskCode_install://上传过程
                                updateProgressDialog.setProgress(progress);
                                if (progress == 100) {
                                    updateProgressDialog.showSuccessState();
                                }


                                break;
                            default://升级失败
                                updateProgressDialog.showFailState();
                                showLongToast(R.string.str_update_time_out);
                                break;
                        }
                    }
                }
            });
        }
    };

    /**
     * 显示状态为没纸dialog
     */
    public void showNoPaperDialog() {
        // Built once and reused. The button bound to tv_negativeButton only closes the dialog. The
        // button bound to tv_positiveButton closes this screen and opens NotebookActivity with
        // fromActivity "NoteScrip".
        if (twoButtonDialog == null) {
            View notePagerView = LayoutInflater.from(mContext).inflate(R.layout.dialog_two_long_button, null);
            twoButtonDialog = DialogFactory.createCenteredDialogWithMargin(NoteScripPrintActivity.this, notePagerView, true, 50);
            TextView tvHint = (TextView) notePagerView.findViewById(cn.quavero.XGWangYi.R.id.tv_dialog_hint);
            TextView tvconfirm = (TextView) notePagerView.findViewById(R.id.tv_negativeButton);
            TextView tvCancel = (TextView) notePagerView.findViewById(R.id.tv_positiveButton);
            View btnDivider = notePagerView.findViewById(R.id.btn_divider);
            btnDivider.setVisibility(View.INVISIBLE);
            tvHint.setText(R.string.notescrip_no_g4);
            tvconfirm.setText(R.string.print_go_ahead);
            tvconfirm.setBackgroundResource(R.drawable.banner_btn_uncheck_bg);
            tvconfirm.setTextColor(getResources().getColor(R.color.mainText));
            tvCancel.setText(R.string.new_scrip);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    twoButtonDialog.cancel();
                    finish();
                    Intent intent = new Intent(NoteScripPrintActivity.this,
                            NotebookActivity.class);
                    intent.putExtra("fromActivity", "NoteScrip");
                    startActivity(intent);

                }
            });
            tvconfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    twoButtonDialog.cancel();

                }
            });
        }
        // The dialog is not re-shown while already visible or during finishing; the guide dialog
        // is cancelled first so the two dialogs do not stack.
        if (twoButtonDialog != null && !twoButtonDialog.isShowing() && !isFinishing()) {
            if (guideDialog != null) {
                guideDialog.cancel();
            }
            twoButtonDialog.show();
        }
    }


    /**
     * Creates a new guide dialog on each call and keeps its button and loading image in fields for
     * paperInfoListener; the dialog is only shown while the activity is not finishing.
     */
    public void showGuideDialog() {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_note_scrip_guid, null);
        guideDialog = DialogFactory.createCenteredDialogWithMargin(NoteScripPrintActivity.this, contentView, false, 0);
        if (!isFinishing()) {
            guideDialog.show();
        }
        knownButton = (TextView) contentView.findViewById(R.id.tv_kown);
        loadingView = (ImageView) contentView.findViewById(R.id.iv_loading);
        Glide.with(this).load(Integer.valueOf(R.mipmap.icon_loading)).into(loadingView);
        knownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideDialog.cancel();
            }
        });
    }

    /**
     * 添加二维码对话框
     */
    public void showInsertQrDialog() {
        // Each opening starts at centre alignment, whatever was chosen before.
        qrAlign = 2;
        View qrView = getLayoutInflater().inflate(R.layout.dialog_insert_note_qr, null);
        final Dialog qrDialog = DialogFactory.createBottomDialog((Activity) mContext, qrView, false);
        qrDialog.show();
        final ImageView ivOK = (ImageView) qrView.findViewById(R.id.iv_insert);
        ImageView ivCancel = (ImageView) qrView.findViewById(R.id.iv_cancel);
        final TextView tvQrLength = (TextView) qrView.findViewById(R.id.tv_qr_length);
        // Each image's click sets qrAlign: ivLeft to 1, ivRight to 3 and ivCenter to 2, while
        // swapping the check and uncheck images.
        final ImageView ivLeft = (ImageView) qrView.findViewById(R.id.iv_right);
        final ImageView ivRight = (ImageView) qrView.findViewById(R.id.iv_left);
        final ImageView ivCenter = (ImageView) qrView.findViewById(R.id.iv_center);
        final EditText edt_qr = (EditText) qrView.findViewById(R.id.edt_qr_content);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qrAlign = 1;
                ivLeft.setImageResource(R.drawable.icon_align_left_check);
                ivRight.setImageResource(R.drawable.icon_align_right_uncheck);
                ivCenter.setImageResource(R.drawable.icon_align_center_uncheck);
            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qrAlign = 3;
                ivRight.setImageResource(R.drawable.icon_align_right_check);
                ivCenter.setImageResource(R.drawable.icon_align_center_uncheck);
                ivLeft.setImageResource(R.drawable.icon_align_left_uncheck);
            }
        });
        ivCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qrAlign = 2;
                ivCenter.setImageResource(R.drawable.icon_align_center_check);
                ivLeft.setImageResource(R.drawable.icon_align_left_uncheck);
                ivRight.setImageResource(R.drawable.icon_align_right_uncheck);
            }
        });
        edt_qr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = s.toString().length();
                // Content is capped at 80 characters. An 85-character paste is cut to the first 80
                // and the cursor moves to the end; setText triggers this method again with length
                // 80, which updates the counter to "80/80".
                if (len < 81) {
                    tvQrLength.setText(len + "/80");
                } else {
                    String editStart = s.toString().substring(0, 80);
                    edt_qr.setText(editStart);
                    //新的光标所在位置
                    int selEndIndex = editStart.length();
                    //设置新的光标所在位置
                    edt_qr.setSelection(selEndIndex);
                }
            }
        });
        ivOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the content is checked, so an empty input only shows a
                // toast and the user must reopen the dialog.
                qrDialog.cancel();
                qrContent = edt_qr.getText().toString();
                if (qrContent.length() > 0) {//根据输入框输入值创建QRBitmap
                    QrCodeEncoder encoder = new QrCodeEncoder();
                    BitmapDrawable qrDrawle = (BitmapDrawable) getResources().getDrawable(R.mipmap.icon_qr_logo);
                    // Builds a 600×600 QR bitmap from the content with the logo drawn over its
                    // centre, then places it at the chosen alignment; showQr disables further
                    // insertion.
                    qrBitmap = encoder.overlayCenter(encoder.createQrCode(qrContent, 600, 600, false), qrDrawle.getBitmap());
                    ivPreview.setImageResource(R.drawable.icon_preview_uncheck);
                    showQr(qrAlign);
                    PropertiesUtil.saveProperty(mContext, "LabelPrinting2",
                            "LabelPrintingInsertQRCode", "使用标签纸的频率");

                } else {
                    showShortToast("您没输入任何内容！");
                }
            }
        });
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling clears the input and sets the QR button by paper height alone:
                // enabled above 250, disabled at 250 or below.
                edt_qr.setText("");
                qrDialog.cancel();
                if (heightPx > 250) {
                    qrEnabled = true;
                    ivIconQr.setImageResource(R.mipmap.icon_qr);
                    tvQRHint.setTextColor(getResources().getColor(R.color.mainTextBlack));
                } else {
                    qrEnabled = false;
                    ivIconQr.setImageResource(R.mipmap.icon_qr_unable);
                    tvQRHint.setTextColor(getResources().getColor(R.color.mainTextHint));
                }


            }
        });
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void reLayout() {

    }


    /**
     * The layout is bound before init and setListener, because both use the bound views. The
     * device comes from the intent JSON, or else from the first session device; when neither
     * yields a device, the screen closes without calling init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_note_print);
        ButterKnife.bind(this);
        presenter = new FirmwarePresenter();
        presenter.attachView(this);
        String deviceStr = getIntent().getStringExtra(DEVICE_INFO_EXTRA);
        if (!TextUtils.isEmpty(deviceStr)) {
            device = JsonUtils.jsonStrToObject(deviceStr, Device.class);
        } else {
            device = UserSession.deviceList.get(0);
        }
        if (device == null) {
            showShortToast("请先确定设备");
            finish();
        } else {
            init();
            setListener();
        }
        super.onCreate(savedInstanceState);
    }




    @Override
    protected void onDestroy() {
        // The no-paper dialog is cancelled so its window does not outlive the activity.
        if (twoButtonDialog != null) {
            twoButtonDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key dismisses both dialogs when the no-paper dialog exists, then falls through
        // to the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (twoButtonDialog != null) {
                guideDialog.dismiss();
                twoButtonDialog.dismiss();
            }
            DebugLog.logMessage("返回关闭dialogG4Pager");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // For type 702 devices with a known firmware version above 22, paper info is queried again
        // each time the screen resumes.
        if (device.getTypes() == 702) {
            if (gtxDeviceInfo != null && gtxDeviceInfo.getVersion() > 22) {
                DebugLog.logMessage("NoteScripPrintActivity onResume:" + gtxDeviceInfo.getVersion() + " heightPx:"
                        + heightPx + "  qrcodeBitmap:" + qrBitmap);
                GTX.getPaperInfo(paperInfoListener);
            }
        }
        // Removes the last snapshot, so a stale image is never reused.
        File file = new File(FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "noteScrip");
        if (file.exists()) {
            file.delete();
        }
        new NoteScripData();
        // Recomputes the label height from the current heightPx, for example 581 px for the
        // default 399 on a 1080 px screen with 240 px of margin.
        scripHeight = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(80)) * heightPx / 576;
        ViewGroup.LayoutParams layoutParams = scrip.getLayoutParams();
        // Tall paper with no QR allows 4 lines and the QR button, unless a QR view is still
        // visible. Short paper or a placed QR gives 2 lines and no QR button. When heightPx is
        // exactly 250 with no QR, neither branch runs and the layout is left as it was.
        if (heightPx > 250 && qrBitmap == null) {
            DebugLog.logMessage("可以插入二维码");
            qrEnabled = true;
            edt.setLines(4);
            edt.setMaxLines(4);
            tvQRHint.setTextColor(getResources().getColor(R.color.mainTextBlack));
            ivIconQr.setImageResource(R.mipmap.icon_qr);
            layoutParams.height = scripHeight - 30;
            int margin = DensityUtils.dp2px(10);
            ((LinearLayout.LayoutParams) layoutParams).setMargins(margin, margin, margin, margin);
            scrip.setLayoutParams(layoutParams);
            if (isQrShown()) {
                qrEnabled = false;
                tvQRHint.setTextColor(getResources().getColor(R.color.mainTextHint));
                ivIconQr.setImageResource(R.mipmap.icon_qr_unable);
            }
        } else if (heightPx < 250 || qrBitmap != null) {
            edt.setLines(2);
            edt.setMaxLines(2);
            DebugLog.logMessage("不可插入二维码");
            qrEnabled = false;
            tvQRHint.setTextColor(getResources().getColor(R.color.mainTextHint));
            ivIconQr.setImageResource(R.mipmap.icon_qr_unable);
            layoutParams.height = scripHeight;
            int margin = DensityUtils.dp2px(10);
            ((LinearLayout.LayoutParams) layoutParams).setMargins(margin, margin, margin, margin);
            scrip.setLayoutParams(layoutParams);
        }
        super.onResume();
    }

    /**
     * Firmware is checked before paper info. The paper query runs once the firmware, cached or
     * from the presenter, is not newer than the device's, or once the user leaves the update offer.
     */
    OnDeviceInfoListener deviceInfoListener = new OnDeviceInfoListener() {
        @Override
        public void returnResult(int resultCode, GTXDeviceInfo gtxDeviceInfo) {
            if (gtxDeviceInfo != null) {
                // Stored before the firmware check, because onFirmwareApplied compares against
                // this field.
                NoteScripPrintActivity.this.gtxDeviceInfo = gtxDeviceInfo;
                DebugLog.logMessage("heightPx:" + heightPx + " lineMaxNum" + lineMaxNum + "onDeviceInfoListener"
                        + " gtxCurDevInfo:" + NoteScripPrintActivity.this.gtxDeviceInfo.toString());
                // Uses firmware info cached under "QuaveroG4" when present; otherwise the
                // presenter is asked and its answer arrives in onFirmwareApplied.
                FirmwareInfo firmwareInfo = DeviceUtils.getFirmwareInfo("QuaveroG4", mContext);
                if (firmwareInfo != null) {
                    if (gtxDeviceInfo.getVersion() < firmwareInfo.getVersion()) {
                        showUpdateDialog(firmwareInfo);

                    } else {
                        DebugLog.logMessage("获取标签纸长度信息");
                        GTX.getPaperInfo(paperInfoListener);
                    }
                } else {
                    presenter.checkFirmwareVersion("QuaveroG4");
                }

            } else {
                // With no device info the chain stops here, so paper info is not requested and
                // heightPx keeps its default.
                showLongToast("获取设备信息失败，请确认设备是否断开连接");
            }
        }
    };

}
