/*
 * Shows a preview of a horizontally laid-out image loaded from the print directory, lets the user
 * choose 1 to 10 copies, and prints it. On print, the content layout is rendered to a bitmap and
 * dithered through GTX. The dither callback rebuilds the packet's element list as an optional
 * timestamp followed by the image. sendPrintJob then prints through GTX, opens the connect screen,
 * or hands the packet to PrintPresenter, depending on the current device's flags. Each success
 * bumps printedCount, saves history on the first copy, and resends until the requested copies are
 * done. Any failure resets the count and clears the elements.
 */
package cn.quavero.study.ui.textmagePro;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.gtx.GTX;
import cn.quavero.gtx.GTXScripElement;
import cn.quavero.gtx.listener.OnCodeListener;
import cn.quavero.gtx.listener.OnImageToDitherListener;
import cn.quavero.study.R;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.listener.ButtonClickListener;
import cn.quavero.study.listener.OnDialogClickListener;
import cn.quavero.study.mvp.view.PrintView;
import cn.quavero.study.mvp.presenter.PrintPresenter;
import cn.quavero.study.entity.Device;
import cn.quavero.study.entity.NotebookEditText.ScripPacket;
import cn.quavero.study.util.ActivityHelper;
import cn.quavero.study.util.DeviceUtils;
import cn.quavero.study.util.DimenUtils;
import cn.quavero.study.util.StoragePaths;
import cn.quavero.study.util.FileUtils;
import cn.quavero.study.util.AppState;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.util.PrintSettings;
import cn.quavero.study.util.ScripPacketFactory;
import cn.quavero.study.util.helper.BitmapUtils;
import cn.quavero.study.util.helper.DialogUtils;
import cn.quavero.study.greendao.HistoryDao;
import cn.quavero.study.ui.device.AddDeviceActivity;
import cn.quavero.study.ui.device.ConnectDeviceActivity;
import cn.quavero.study.view.ButtonNumber;
import cn.quavero.study.view.DeviceSelectDialog;

import java.util.List;

/**
 * Implements PrintView so PrintPresenter reports its outcome back through onPrintResult,
 * onPrintError and the loading hooks.
 */
public class PreviewHoriActivity extends BaseActivity implements PrintView {
    /**
     * View fields are filled by PreviewHoriActivity_ViewBinding, so they must stay non-private.
     */
    TextView tvTitle;
    ImageView ivBack;
    ImageView ivPrint;
    ButtonNumber btAdd;
    ButtonNumber btReduce;
    TextView tvCopiesNumber;
    LinearLayout llContent;
    LinearLayout llCurrDevice;
    TextView tvCurrDeviceName;
    TextView tvPreviewContent;//文本内容
    TextView tvPreviewTime;//时间

    //打印份数
    int copies = 1;
    //已经开始后的打印张数
    int printedCount = 0;
    //打印机实体
    Device currentDevice;
    /**
     * Holds the element list that is actually printed; created in initData and refilled by
     * ditherListener on every print request.
     */
    ScripPacket scripPacket;
    //文本的bitmap
    List<Bitmap> previewBitmaps;
    //选择打印机的对话框
    DeviceSelectDialog replaceDeviceDialog;
    /**
     * One loading dialog shared by the whole screen; it is also handed to GTX.printMixing.
     */
    Dialog loadingDialog;
    PrintPresenter printPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // Binding must run before initViews and bindListeners, since both touch the bound views.
        ButterKnife.bind(this);
        initViews();
        bindListeners();
        // initData runs last and creates scripPacket, which refreshCurrentDevice in onResume needs
        // to be non-null.
        initData();
    }

    protected void initViews() {
        ivPrint.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.preview);
        ivPrint.setImageResource(R.drawable.button_print_selector);

        // Attached here and detached in onDestroy; results arrive in onPrintResult.
        printPresenter = new PrintPresenter();
        printPresenter.attachView(this);
        if (PrintSettings.isTimeStampEnabled(context)) {
            tvPreviewTime.setText(ActivityHelper.getTimeString());
            tvPreviewTime.setVisibility(View.VISIBLE);
        }
    }

    protected void initData() {
        updateCopiesDisplay();
        //打开LoadingDialog
        loadingDialog = DialogUtils.createLoadingDialog(context);
        loadingDialog.show();
        //循环添加图片
        loadPreviewImages();

        // The user id is passed for both arguments of the factory.
        scripPacket = ScripPacketFactory.create(AppState.getInstance().getUser(context).getUserId(),
                AppState.getInstance().getUser(context).getUserId());
    }

    protected void bindListeners() {
        //返回键
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btAdd.setOnButtonListener(new ButtonClickListener() {
            @Override
            public void onClick() {
                // Can go past 10 here; updateCopiesDisplay clamps it back, e.g. 10 becomes 11 and
                // then 10 again.
                copies++;
                updateCopiesDisplay();
                Analytics.onEvent(PreviewHoriActivity.this, "GraphicPrint37", "IncreaseTheNumber", "增加打印份数");
            }
        });
        btReduce.setOnButtonListener(new ButtonClickListener() {
            @Override
            public void onClick() {
                copies--;
                updateCopiesDisplay();
                Analytics.onEvent(PreviewHoriActivity.this, "GraphicPrint38", "Cull", "减少打印份数");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 11 is the one sendPrintJob uses for ConnectDeviceActivity; only a "result"
        // extra of 1 resumes the pending print.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //普通打印机配对
                case 11:
                    if (data != null) {
                        int result = data.getIntExtra("result", -1);
                        if (result == 1) {
                            showLoading();
                            sendPrintJob();
                        }
                    }
                    break;
            }
        }
    }

    public void OnClicked(View v) {
        switch (v.getId()) {
            case cn.quavero.XGWangYi.R.id.iv_right:
                // Loading is shown before branching, and ditherAndPrint reports back
                // asynchronously through ditherListener.
                showLoading();
                //如果没有打印机
                if (llCurrDevice.getVisibility() == View.GONE) {
                    openActivity(AddDeviceActivity.class);
                } else {
                    //走打印流程
                    ditherAndPrint();
                }

                break;

            case R.id.tv_tab_device:
                //更换蓝牙设备
                replaceDeviceDialog = new DeviceSelectDialog(this);
                replaceDeviceDialog.setOnDialogClickListener(new OnDialogClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The chosen position is not used; the refresh reads the first entry of
                        // AppState.devices.
                        refreshCurrentDevice();
                        Analytics.onEvent(PreviewHoriActivity.this, "ReplaceEquipment", "ClickReplaceEquipment", "更换设备的频率");
                    }
                });
                replaceDeviceDialog.show();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshCurrentDevice();
        // Cancels the dialog opened in initData; images are loaded synchronously in onCreate, so
        // the preview is ready by now.
        loadingDialog.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Bitmaps are recycled only here, after the activity is gone and no ImageView draws them.
        if (previewBitmaps != null) {
            for (Bitmap bitmap : previewBitmaps) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }

        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        printPresenter.detachView();

        GTX.onDestroy();
    }
    //刷新当前设备
    private void refreshCurrentDevice() {
        List<Device> devices = AppState.devices;
        if (devices == null || devices.size() == 0) {
            llCurrDevice.setVisibility(View.GONE);
        } else {
            currentDevice = devices.get(0);
            llCurrDevice.setVisibility(View.VISIBLE);
            tvCurrDeviceName.setText(currentDevice.getSmartCoreName());
            scripPacket.setSmartGuid(currentDevice.getSmartGuid());
        }
    }
    //更新打印的份数
    private void updateCopiesDisplay() {
        // Keeps copies in 1..10, e.g. a reduce from 1 gives 0 and then 1, which also shows the
        // disabled-looking reduce icon.
        if (copies > 10) copies = 10;
        if (copies < 1) copies = 1;

        tvCopiesNumber.setText(copies + "");
        if (copies == 1) {
            btReduce.setImageResource(R.drawable.icon_copies_reduce_check);
        } else if (copies == 10) {
            btAdd.setImageResource(R.drawable.icon_copies_add_check);
        } else {
            btReduce.setImageResource(R.drawable.button_copies_reduce_selector);
            btAdd.setImageResource(R.drawable.button_copies_add_selector);
        }
    }

    //加载预览图片
    private void loadPreviewImages() {
        // The preview always reads the fixed file printHoriImage.jpg from the print directory.
        String printImagePath = FileUtils.getDirPath(StoragePaths.printDir) + "printHoriImage.jpg";
        previewBitmaps = BitmapUtils.loadBitmaps(printImagePath, context);
        // With no bitmaps, llContent stays empty and a later render prints a blank view.
        if (previewBitmaps == null) {
            Logger.info("bitmaps:null");
            return;
        }
        for (int i = 0; i < previewBitmaps.size(); i++) {
            if (previewBitmaps.get(i) != null) {
                ImageView ivContent = new ImageView(this);
                ivContent.setAdjustViewBounds(true);
                //设置view的bitmap
                ivContent.setImageBitmap(previewBitmaps.get(i));

                // The view must be added first, because the LinearLayout parent assigns the
                // LayoutParams that are cast and edited below.
                llContent.addView(ivContent);
                //拿到Image的Params
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivContent.getLayoutParams();
                lp.setMargins(DimenUtils.dp2px(10), 0, DimenUtils.dp2px(10), 0);
                ivContent.setLayoutParams(lp);
            }
        }

    }

    //打印监听
    OnCodeListener printCodeListener = new OnCodeListener() {
        @Override
        public void returnResult(int printCode) {
            if (printCode == 1) {
                onPrintSucceeded();
                showToastRes(R.string.print_success);
            } else if (printCode == -1003) {
                resetPrintState();
            } else if (printCode == -1004) {
                resetPrintState();
            } else {
                //失败
                resetPrintState();
                showToast(printCode + "");
            }
            dismissLoading();
        }
    };
    //图片处理监听
    OnImageToDitherListener ditherListener = new OnImageToDitherListener() {
        @Override
        public void returnResult(String ditherImagePath, Bitmap ditherImage, int alBuff) {
            //返回1表示成功，否则失败
            if (alBuff == 1) {
                // The element list is cleared and rebuilt so repeated print taps don't stack old
                // elements: [timestamp type 1 if enabled, image type 5 with its pixel height].
                scripPacket.getScripElements().clear();
                List<GTXScripElement> scripElements = scripPacket.getScripElements();
                if (PrintSettings.isTimeStampEnabled(context)) {
                    scripElements.add(new GTXScripElement(1, ActivityHelper.getTimeString(), true));
                }
                GTXScripElement element = new GTXScripElement(5, ditherImagePath);
                element.setHeightImg(ditherImage.getHeight());
                scripElements.add(element);

                scripPacket.setScripElements(scripElements);
                Logger.debug("保存横向搜题isTimeStamp：" + scripPacket.getScripElements().get(0).isTimeStamp());

                // The dithered image is written to printImage.jpg, which onPrintSucceeded later
                // copies into history.
                BitmapUtils.saveBitmap(ditherImage, FileUtils.getDirPath(StoragePaths.printDir) + "printImage.jpg");
                //发送打印命令
                sendPrintJob();
            } else {
                dismissLoading();
                showToast(alBuff + "");
            }
        }
    };
    //发送打印命令
    private void sendPrintJob() {
        // An empty list, for example after resetPrintState, means there is nothing to send.
        if (scripPacket.getScripElements() == null || scripPacket.getScripElements().size() == 0) {
            dismissLoading();
            return;
        }

        // Only the first copy of a run replaces element 0 with a fresh timestamp, e.g. [oldTime,
        // image] becomes [newTime, image]. Later copies reuse it. A single-element list is left
        // unchanged.
        if (printedCount == 0) {
            if (scripPacket.getScripElements().size() >= 2) {
                scripPacket.getScripElements().remove(0);
                //第一项换成新的时间戳
                scripPacket.getScripElements().add(0, new GTXScripElement(1, ActivityHelper.getTimeString(), true));
            }
        }

        // With no current device, nothing is sent.
        if (currentDevice != null) {
            // GTX devices print directly when Bluetooth is enabled, or otherwise go through the
            // connect screen, which returns to onActivityResult with request 11. Other devices go
            // through the presenter.
            if (DeviceUtils.isEnabled(currentDevice.getTypes())) {
                if (DeviceUtils.isEnabled(currentDevice.getBlueTooth())) {
                    GTX.printMixing(printCodeListener, scripPacket.getScripElements(), loadingDialog);
                } else {
                    //打开连接页面连接
                    Intent intent = new Intent(this, ConnectDeviceActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("json", currentDevice.toJson());
                    startActivityForResult(intent, 11);
                }
            } else {
                printPresenter.print(scripPacket);
            }
        }
    }
    //图片换出Bitmap作处理
    private void ditherAndPrint() {
        Bitmap printBitmap;
        // Renders the whole preview at its measured height on a white background.
        printBitmap = BitmapUtils.viewToBitmap(llContent, llContent.getMeasuredHeight(), R.color.white);
        DeviceUtils deviceUtils = new DeviceUtils();
        // The device type is passed to GTX to pick the dither mode for that printer.
        int deviceType = deviceUtils.getDeviceType(currentDevice);
        GTX.doImageToDither(ditherListener, printBitmap, null, deviceType, false);
    }
    //重置打印
    private void resetPrintState() {
        // Ends the current run, so the next sendPrintJob finds an empty list until a new dither
        // fills it.
        printedCount = 0;
        scripPacket.getScripElements().clear();
    }

    //处理打印成功
    private void onPrintSucceeded() {
        // Counts successful copies in the current run, whichever path reported them.
        printedCount++;

        // Only the first success of a run sets the global print flags and writes one history
        // record.
        if (printedCount == 1) {
            AppState.firstPrint = false;
            AppState.printed = true;
            List<GTXScripElement> lsCommand = scripPacket.getContent().getTextList();
            //最后一个为图片
            if (lsCommand.get(lsCommand.size() - 1).getPrintType() == 5) {
                String ditherImagePath = FileUtils.getDirPath(StoragePaths.printDir) + "printImage.jpg";

                String historyOriginPath = System.currentTimeMillis() + ".jpg";
                historyOriginPath = FileUtils.getDirPath(StoragePaths.historyDir) + historyOriginPath;

                Logger.info("PreviewHoriActivity historyOriginPath>>>  " + historyOriginPath);

                if (FileUtils.copyFile(ditherImagePath, historyOriginPath)) {
                    //将原图路径 赋值到打印bean中
                    scripPacket.setOriginImag(historyOriginPath);
                    HistoryDao.saveHistory(currentDevice, scripPacket);
                }
            } else {
                HistoryDao.saveHistory(currentDevice, scripPacket);
            }
        }

        //打印少于请求的份数
        if (printedCount < copies) {
            sendPrintJob();
        } else {
            resetPrintState();
        }
    }

    @Override
    public void onPrintResult(int printState, String msg) {
        dismissLoading();

        // The presenter reports both state 1 and state 2 as success.
        if (printState == 1 || printState == 2) {
            onPrintSucceeded();
            showToast(getString(R.string.print_success));
        } else {
            resetPrintState();
            showToast(msg);
        }
    }

    @Override
    public void showLoading() {
        // Reuses the existing dialog, or creates one if none exists yet.
        if (loadingDialog != null) {
            loadingDialog.show();
        } else {
            loadingDialog = DialogUtils.createLoadingDialog(context);
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        loadingDialog.dismiss();
    }

    //打印错误
    @Override
    public void onPrintError(Throwable throwable) {
        dismissLoading();
    }
}
