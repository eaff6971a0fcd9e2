/*
 * Renders the note text and an optional QR code into a preview layout, captures that layout as a
 * bitmap, and prints as many copies as the user picks on the first saved device. A print tap runs
 * startPrint, which dithers the bitmap through GTX. ditherListener then fills the packet's
 * elements and calls printPackets, whose GTX.printMixing result arrives in printCodeListener. Each
 * success goes through onPrintDone, which prints again until printedCopies reaches copiesNumber.
 * The last success and any failed print code both end in resetPrintState.
 */
package cn.quavero.study.ui.noteScrip;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.gtx.GTX;
import cn.quavero.gtx.listener.OnCodeListener;
import cn.quavero.gtx.listener.OnImageToDitherListener;
import cn.quavero.study.R;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.entity.Device;
import cn.quavero.study.entity.NotebookEditText.ScripPacket;
import cn.quavero.study.greendao.HistoryDao;
import cn.quavero.study.listener.ButtonClickListener;
import cn.quavero.study.ui.device.AddDeviceActivity;
import cn.quavero.study.ui.device.ConnectDeviceActivity;
import cn.quavero.study.util.AppState;
import cn.quavero.study.util.DeviceUtils;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.ScripPacketFactory;
import cn.quavero.study.util.qrcode.QrCodeEncoder;
import cn.quavero.study.util.ui.BitmapUtils;
import cn.quavero.study.util.ui.DialogUtils;
import cn.quavero.study.view.ButtonNumber;

public class NoteScripPreviewActivity extends BaseActivity {
    TextView tvContent;
    TextView tvTitle;
    ImageView ivBack;
    ImageView ivPrint;
    ButtonNumber btAdd;
    ButtonNumber btReduce;
    TextView tvCopiesNumber;
    LinearLayout llContent;
    LinearLayout llCurrDevice;
    TextView tvCurrDeviceName;
    ImageView ivQr;


    /**
     * Built once per screen: its element list is replaced on each dither and emptied by
     * resetPrintState, and each resume writes the device's smart guid into it.
     */
    ScripPacket scripPacket;
    /**
     * contentBitmap also tells startPrint whether the layout must be captured and dithered again.
     */
    Bitmap qrBitmap, contentBitmap;
    Device device;
    Dialog loadingDialog;
    String content;

    public static String qrContentExtra = "QRcontent";
    public static String contentExtra = "content";


    /**
     * The chosen count is kept within 1 to 10; printedCopies counts successes in the current run.
     */
    int copiesNumber = 1;
    int printedCopies = 0;
    /**
     * Whether the first element of the current element list has already been removed.
     */
    boolean elementsTrimmed = false;


    protected void initView() {
        tvTitle.setText("标签纸预览打印");
        ivPrint.setVisibility(View.VISIBLE);
        loadingDialog = DialogUtils.createLoadingDialog(context);
        String qrContent = getIntent().getStringExtra(qrContentExtra);
        content = getIntent().getStringExtra(contentExtra);
        QrCodeEncoder qrCodeEncoder = new QrCodeEncoder();
        if (!TextUtils.isEmpty(qrContent)) {
            // The QR image is made only for non-empty text, so a null extra leaves ivQr empty.
            qrBitmap = qrCodeEncoder.encode(qrContent, 280, 280, false);
            ivQr.setImageBitmap(qrBitmap);
        }
        scripPacket = ScripPacketFactory.create(AppState.getInstance().getUser(context).getUserId(), AppState.getInstance().getUser(context).getUserId());
        tvContent.setText(content);
    }

    protected void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btAdd.setOnButtonListener(new ButtonClickListener() {
            @Override
            public void onClick() {
                copiesNumber++;
                refreshCopiesNumber();
            }
        });
        btReduce.setOnButtonListener(new ButtonClickListener() {
            @Override
            public void onClick() {
                copiesNumber--;
                refreshCopiesNumber();
            }
        });
        ivPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A hidden device row means no saved device was found, so the user is sent to add
                // one instead of printing.
                if (llCurrDevice.getVisibility() == View.GONE) {
                    openActivity(AddDeviceActivity.class);
                    return;
                }
                startPrint();
            }
        });
    }

    OnImageToDitherListener ditherListener = new OnImageToDitherListener() {
        @Override
        public void returnResult(String scripElement, Bitmap bitmap, int i) {
            // Code 1 rebuilds the elements from the dithered data and clears elementsTrimmed so
            // the new list is trimmed again; any other code only shows a toast and resets nothing.
            if (i == 1) {
                scripPacket.setScripElements(ScripPacketFactory.createElements(context, 5, scripElement));
                elementsTrimmed = false;
                printPackets();
            } else {
                showToast(i + "");
            }
        }
    };

    OnCodeListener printCodeListener = new OnCodeListener() {
        @Override
        public void returnResult(int i) {
            // -1003, -1004 and all other failing codes end the run through resetPrintState, and
            // only the last group is also shown as a toast.
            if (i == 1) {
                onPrintDone();

                showToastRes(R.string.print_success);
            } else if (i == -1003) {
                resetPrintState();
            } else if (i == -1004) {
                resetPrintState();
            } else {
                resetPrintState();
                showToast(i + "");
            }
        }
    };

    /**
     * History is saved once per run, on the first success. With 3 copies: after the 1st the
     * history is saved and printing repeats, after the 2nd it repeats, and after the 3rd the state
     * is reset.
     */
    private void onPrintDone() {
        printedCopies++;
        if (printedCopies == 1) {
            AppState.historySynced = false;
            AppState.historyChanged = true;
            HistoryDao.save(device, scripPacket);
        }
        Logger.log("nextPrint  currCopiesNumber：" + printedCopies);
        if (printedCopies < copiesNumber) {
            printPackets();
        } else {
            resetPrintState();
        }

    }

    private void printPackets() {
        if (scripPacket.getScripElements() == null || scripPacket.getScripElements().size() == 0) {
            return;
        }

        // The first element is dropped once per list, before the first copy, and only if one
        // stays. With [a, b, c] every copy prints [b, c]; the flag stops a second removal if this
        // runs again while printedCopies is still 0.
        if (printedCopies == 0 && !elementsTrimmed && scripPacket.getScripElements().size() >= 2) {
            scripPacket.getScripElements().remove(0);//首次打印前去掉第一个元素
            elementsTrimmed = true;
        }
        if (device != null) {

            if (DeviceUtils.isBluetooth(device.getBlueTooth())) {
                GTX.printMixing(printCodeListener, scripPacket.getScripElements(), null);
            } else {        //跳转到ConnectDeviceActivity进行连接

                // Devices not seen as Bluetooth go to the connect screen with type 2, the device
                // as JSON and request code 11.
                Intent intent = new Intent(this, ConnectDeviceActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("json", device.toJson());
                startActivityForResult(intent, 11);
            }
        }
    }

    private void startPrint() {
        // After resetPrintState nulls contentBitmap, the layout is captured again at its measured
        // height on white and dithered with the current device's type; otherwise the existing
        // elements are reprinted.
        if (contentBitmap == null || scripPacket.getScripElements() == null) {/**图片未转换为打印元素*/
            int ditherType = new DeviceUtils().getDitherType(device);
            contentBitmap = BitmapUtils.captureView(llContent, llContent.getMeasuredHeight(), R.color.white);
            GTX.doImageToDither(ditherListener, contentBitmap, loadingDialog, ditherType, false);
        } else {
            printPackets();
        }
    }

    private void refreshCopiesNumber() {
        // Clamps before display: a tap at 10 gives 11, which falls back to 10. The check icons
        // mark the two ends, and any value between restores both selectors.
        if (copiesNumber > 10) {
            copiesNumber = 10;
        }
        if (copiesNumber < 1) {
            copiesNumber = 1;
        }
        tvCopiesNumber.setText(copiesNumber + "");
        if (copiesNumber == 1) {
            btReduce.setImageResource(R.drawable.icon_copies_reduce_check);
        } else if (copiesNumber == 10) {
            btAdd.setImageResource(R.drawable.icon_copies_add_check);
        } else {
            btReduce.setImageResource(R.drawable.button_copies_reduce_selector);
            btAdd.setImageResource(R.drawable.button_copies_add_selector);
        }
    }

    /**
     * The bitmap is released and forgotten so the next print captures anew, and the element list
     * is emptied in place.
     */
    private void resetPrintState() {
        contentBitmap.recycle();
        contentBitmap = null;
        printedCopies = 0;
        scripPacket.getScripElements().clear();
    }

    private void refreshCurrentDevice() {
        if (AppState.deviceList == null || AppState.deviceList.size() == 0) {
            llCurrDevice.setVisibility(View.GONE);
        } else {
            device = AppState.deviceList.get(0);
            llCurrDevice.setVisibility(View.VISIBLE);
            tvCurrDeviceName.setText(device.getSmartCoreName());
            scripPacket.setSmartGuid(device.getSmartGuid());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initView and initListener use them, and both run before the base
        // class's onCreate.
        setContentView(R.layout.activity_note_preview);
        ButterKnife.bind(this);
        initView();
        initListener();
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GTX.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshCurrentDevice();
    }
}
