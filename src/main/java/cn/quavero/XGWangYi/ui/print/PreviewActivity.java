/*
 * Shows a preview of what is about to be printed (text, a picture, history records, text pages, a
 * banner or a note for a friend) and prints it through the GTX library on the first printer in
 * UserSession.deviceList. readIntentExtras turns the intent's type and value into a text or a list
 * of bitmap slices, and one preview view is built per slice. A tap on the print icon posts to a
 * work thread, which checks the printer and turns the slices into scrip elements, either all at
 * once in makeScripAndPrint or one at a time through the dither callback and the pendingBitmaps
 * queue. GTX.printMixing prints the packet; on success handlePrintSuccess saves a history record
 * on the first print, prints again until copies is reached, then resets the shared packet and
 * counter. A UI handler and a work handler on a HandlerThread pass numbered messages between the
 * threads, and onDestroy empties both and quits the thread.
 */
package cn.quavero.XGWangYi.ui.print;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.gtx.GTX;
import cn.quavero.gtx.GTXScripElement;
import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.listener.OnCodeListener;
import cn.quavero.gtx.listener.OnImageToDitherListener;
import cn.quavero.gtx.listener.OnImageToFilterListener;
import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.callback.IntStringDoneListener;
import cn.quavero.XGWangYi.callback.IntStringExpiredListener;
import cn.quavero.XGWangYi.callback.ProfileListener;
import cn.quavero.XGWangYi.h.b.collection.CollectionPresenter;
import cn.quavero.XGWangYi.presenter.PrintScripPresenter;
import cn.quavero.XGWangYi.presenter.SendMsgPresenter;
import cn.quavero.XGWangYi.entity.BannerText;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.friendsMsg.Friend;
import cn.quavero.XGWangYi.entity.HistoryImageText;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.NotebookEditText.ScripPacket;
import cn.quavero.XGWangYi.entity.TemporaryPrint;
import cn.quavero.XGWangYi.greendao.DocumentDao2;
import cn.quavero.XGWangYi.task.ImageUploadTask;
import cn.quavero.XGWangYi.ui.device.AddDeviceActivity;
import cn.quavero.XGWangYi.ui.device.ConnectDeviceActivity;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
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
import cn.quavero.XGWangYi.view.SwitchBtn;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Both presenters attach this activity as their view, so their results come back through the two
 * callback interfaces it implements.
 */
public class PreviewActivity extends BaseActivity implements IntStringDoneListener, IntStringExpiredListener {
    /** Set by PrintManager when a print it sent has finished. */
    public static boolean printSuccess;
    /**
     * Request code for the printer picker; the connect screen uses 11, so the two results are told
     * apart in onActivityResult.
     */
    private static final int RQ_SELECT_DEVICE = 12;

    // Bound by PreviewActivity_ViewBinding. The current printer is shown in the print setting row
    // (llPrintSetting, tvPrintParams), which is hidden while the user has no printer.
    TextView tvTitle;
    ImageView ivBack;
    ImageView ivPrint;
    LinearLayout llContent;
    TextView tvPreviewContent;
    TextView tvPreviewTime;
    LinearLayout llPrintSetting;
    TextView tvPrintParams;
    TextView tvSend;
    TextView tvPaperLen;
    TextView tvPaperWidth;
    LinearLayout llSize;
    LinearLayout llImportMsg;
    RelativeLayout rlSwitch;
    LinearLayout llHead;
    LinearLayout llLogo;
    TextView tvFrom;
    TextView tvTo;
    SwitchBtn switchBtnVisibility;
    TextView tvImportant;

    /**
     * The preview slices, one ImageView each; null when the type loaded nothing, replaced by work
     * message 1, and recycled in onDestroy.
     */
    List<Bitmap> bitmaps;
    /**
     * Created in initViews; hideProgress dismisses it without a null check, so it must exist
     * before any hide message is handled.
     */
    Dialog loadingDialog;
    PrintScripPresenter printPresenter;
    /**
     * Created in initData after the intent is read; refreshCurrentDevice writes the printer guid
     * into it, and resetPrintState clears its elements.
     */
    ScripPacket scripPacket;
    /**
     * Working element list, read from the packet, extended with the timestamp and image elements,
     * then set back on the packet before printing.
     */
    List<GTXScripElement> scripElements;
    Device currentDevice;
    /**
     * Number of prints per tap; refreshCopies keeps it between 1 and 10.
     */
    int copies = 1;
    /**
     * Successful prints in the current run; compared with copies in handlePrintSuccess and set
     * back to 0 by resetPrintState.
     */
    int printCount = 0;
    /**
     * The intent's "type", replaced by the sub_type for type 11; both readIntentExtras and
     * startPrintByType branch on it.
     */
    int previewType;
    /**
     * The intent's "value": a text, a picture path or JSON, depending on previewType; some types
     * overwrite it while loading.
     */
    String previewValue;
    /**
     * The parsed TemporaryPrint of types 3, 5, 7, 12, 15 and 16; handlePrintSuccess uses its
     * picture paths for type 5 records.
     */
    private TemporaryPrint imageData;
    // The caller's "addprint" parameters (extra "studyPrint"), posted once per successful print;
    // the count of those prints goes back to the caller as "updatePrintCount".
    HttpParameterData.InputParameter studyPrint;
    CollectionPresenter printCountPresenter;
    /**
     * Starts at 0 and is raised once per completed run, so the caller gets the count of runs
     * finished on this screen.
     */
    int studyPrintCount;

    /**
     * Queue of slices waiting to be dithered; ditherPendingBitmap reads the head and
     * ditherListener removes it on success.
     */
    private List<Bitmap> pendingBitmaps = new ArrayList<>();
    /**
     * Dithered slices and their summed height, merged by mergeDitheredBitmaps; work message 1
     * clears both before a new text is filtered.
     */
    private List<Bitmap> ditheredBitmaps = new ArrayList<>();
    int totalHeight = 0;
    /**
     * The intent's "textImage"; for types 3, 10 and 15 it picks makeScripAndPrint over dithering,
     * and it is passed negated to doImageToDither.
     */
    boolean textImage;
    /**
     * The HandlerThread owns the looper of workHandler; uiHandler is made on the thread that runs
     * onCreate.
     */
    private HandlerThread workThread;
    private Handler workHandler;
    private Handler uiHandler;
    /** Type 11: the friend the note goes to, and what sends it. */
    private Friend friend;
    private SendMsgPresenter sendMsgPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ButterKnife.bind(this);
        initViews();
        initListeners();

        // The thread is started before its looper is read, because getLooper waits for a started
        // thread to prepare one.
        workThread = new HandlerThread("work");
        workThread.start();
        // Both handlers are made before initData, because reading a type 8 intent already posts to
        // workHandler.
        workHandler = new PrintWorkHandler(workThread.getLooper(), this);
        uiHandler = new UiHandler(this);
        // onCreate does not call refreshCurrentDevice, so currentDevice stays null while the
        // intent is read; onResume sets it afterwards.
        initData();
    }

    /**
     * Runs on the looper of the thread that builds it in onCreate. Messages: 0 opens the connect
     * screen, 1 shows and 2 hides the loading dialog, 3 and 4 show a success or error toast, 5
     * adds the preview views, 6 prints. The activity is held weakly, so a late message after the
     * activity is gone does nothing.
     */
    static class UiHandler extends Handler {

        private WeakReference<PreviewActivity> activityRef;

        public UiHandler(PreviewActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PreviewActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case 0:
                    Intent intent = new Intent(activity, ConnectDeviceActivity.class);
                    intent.putExtra("type", 2);
                    // The connect screen gets type 2 and the printer as JSON, and its answer
                    // returns under request code 11.
                    intent.putExtra("json", activity.currentDevice.toJson());
                    activity.startActivityForResult(intent, 11);
                    break;
                case 1:
                    activity.showProgress();
                    break;
                case 2:
                    activity.hideProgress();
                    break;
                case 3:
                    activity.showShortToast(R.string.print_success);
                    break;
                case 4:
                    // arg1 carries the GTX error code, which is shown as a number.
                    activity.showShortToast(msg.arg1 + "");
                    break;
                case 5:
                    activity.addBitmapViews();
                    // Queued after the views are added, so the loading dialog closes only once the
                    // slices are on screen.
                    sendEmptyMessage(2);
                    break;
                case 6:
                    activity.printScrips();
                    break;
            }
        }
    }

    /**
     * Runs on the work thread. Messages: 0 checks the printer and starts printing, 1 draws a text
     * as pages, 2 filters the first slice, 4 merges the dithered slices, and 5 dithers the next
     * queued slice.
     */
    static class PrintWorkHandler extends Handler {

        private WeakReference<PreviewActivity> activityRef;

        public PrintWorkHandler(Looper looper, PreviewActivity activity) {
            super(looper);
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PreviewActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case 0:
                    activity.prepareScripPacket();
                    break;
                case 1:
                    String result = (String) msg.obj;
                    if (!TextUtils.isEmpty(result)) {
                        // Only a non-empty result replaces the slices, which are cut to the
                        // printer width of the current printer.
                        activity.bitmaps = BitmapUtils.buildPrintPages(activity, result,
                                DeviceUtils.getPaperWidth(activity.currentDevice)).getBitmapList();
                    } else {
                        break;
                    }

                    // Shows the dialog and resets the dither queue, the dithered list and
                    // totalHeight for the new pages.
                    activity.uiHandler.sendEmptyMessage(1);
                    activity.pendingBitmaps.clear();
                    activity.ditheredBitmaps.clear();
                    activity.totalHeight = 0;
                    // Filtering is asynchronous: filterListener appends its result to bitmaps and
                    // asks the UI thread to show the views.
                    sendEmptyMessage(2);

                    break;
                case 2:
                    // Only the first slice is filtered; an empty bitmaps list here makes get(0)
                    // throw.
                    activity.filterBitmap(activity.bitmaps.get(0));
                    break;
                case 4:
                    activity.mergeDitheredBitmaps();
                    break;
                case 5:
                    Log.d("Test", " dodither " + activity.pendingBitmaps.size());
                    activity.ditherPendingBitmap();
                    break;
            }
        }
    }

    /**
     * Starts the element list with the print-time text when enabled; startPrintByType clears the
     * packet's list just before, so the timestamp sits at index 0.
     */
    private void prepareScripElements() {
        scripElements = scripPacket.getScripElements();
        if (PreferenceStore.isScripTime(mContext)) {
            scripElements.add(new GTXScripElement(GTXKey.PRINT.TEXT, CommonUtils.formatNowDateTime(), true));
        }
    }

    /**
     * Called after each successful print. The first success saves a history record, then each call
     * either prints the next copy or ends the run. With copies 3, calls one and two print again
     * and call three shows the toast and resets the state.
     */
    private void handlePrintSuccess() {
        printCount++;
        if (printCount == 1) {
            this.scripElements = this.scripPacket.getScripElements();
            boolean needRemove = false;
            if (this.scripElements.get(0).isTimeStamp()) {
                needRemove = true;
                // The timestamp is taken out so the saved record holds only the content, and it is
                // put back with a new time after saving.
                this.scripElements.remove(0);
            }

            printSuccess = true;
            List<GTXScripElement> elements = this.scripPacket.getContent().getTextList();
            // The packet's last content element decides whether an image or a text record is
            // saved.
            GTXScripElement element = elements.get(elements.size() - 1);
            if (element.getPrintType() == GTXKey.PRINT.IMAGE) {
                // For type 5 each source picture is copied into the history folder as eventId_i,
                // and element i gets that path and the height of slice i. Two slices 400 and 300
                // px high give files E_0 and E_1 and a merged picture 700 px high, as wide as the
                // first slice.
                if (previewType == 5) {
                    if (imageData != null) {
                        String eventId = "" + System.currentTimeMillis();
                        int totalHeight = 0;
                        for (int i = 0; i < imageData.getPicturesPath().size(); i++) {
                            String key = imageData.getPicturesPath().get(i);
                            String valueKey = eventId + "_" + i;
                            String valuePath = FileUtils.getStorageDir(StoragePaths.HISTORY_DIR) + valueKey;
                            FileUtils.copyFile(key, valuePath);
                            // Pictures beyond the element count are copied but given to no element
                            // and not added to the merged height.
                            if (i < scripPacket.getScripElements().size()) {
                                scripPacket.getScripElements().get(i).setOriginalImgPath(valuePath);
                                scripPacket.getScripElements().get(i).setHeightImg(bitmaps.get(i).getHeight());
                                totalHeight += bitmaps.get(i).getHeight();
                            }
                        }

                        String mergedPath = FileUtils.getStorageDir(StoragePaths.HISTORY_DIR) + System.currentTimeMillis();
                        // The merged picture of all slices becomes the packet's origin image,
                        // stored with the record.
                        BitmapUtils.mergeBitmapsAndSave(bitmaps, mergedPath, bitmaps.get(0).getWidth(), totalHeight);
                        scripPacket.setOriginImag(mergedPath);
                        DebugLog.logDebug(" thumb image " + this.imageData.getPicturesPath().get(0));
                        DocumentDao2.saveRecord(this.currentDevice, this.scripPacket);


                    }
                } else {
                    DebugLog.logDebug(" size >>>>>>>  " + scripPacket.getScripElements().size());
                    String filePath;

                    // Other picture types copy previewValue or, when it is empty, the
                    // printImage.jpg that filterListener writes.
                    if (TextUtils.isEmpty(previewValue)) {
                        filePath = FileUtils.getStorageDir(StoragePaths.tempDir) + "printImage.jpg";
                    } else {
                        filePath = previewValue;
                    }

                    String name = System.currentTimeMillis() + ".jpg";
                    DebugLog.logDebug(" new File  " + new File(filePath));
                    String savePath = FileUtils.getStorageDir(StoragePaths.HISTORY_DIR) + name;
                    // When the copy fails, no record is saved for this print.
                    boolean copyResult = FileUtils.copyFile(filePath, savePath);
                    if (copyResult) {
                        scripPacket.setOriginImag(savePath);
                        // the printed picture is what the history shows, resends, deletes and uploads
                        for (GTXScripElement e : scripPacket.getScripElements()) {
                            e.setOriginalImgPath(savePath);
                        }
                        DocumentDao2.saveRecord(this.currentDevice, this.scripPacket);
                    } else {
                        DebugLog.logDebug(" copy file fail ");
                    }
                }
            } else {
                // Text records are saved with their elements as they are.
                DocumentDao2.saveRecord(this.currentDevice, this.scripPacket);
            }

            if (needRemove) {
                this.scripElements.add(0, new GTXScripElement(GTXKey.PRINT.TEXT, CommonUtils.formatNowDateTime(), true));
            }
        }

        // Each further copy gets a new print time in place of the first element before printing
        // again.
        if (printCount < copies) {
            if (PreferenceStore.isScripTime(mContext)) {
                scripElements = this.scripPacket.getScripElements();
                this.scripElements.remove(0);
                this.scripElements.add(0, new GTXScripElement(GTXKey.PRINT.TEXT, CommonUtils.formatNowDateTime(), true));
            }
            printScrips();
        } else {
            // The print icon becomes usable again only when the whole run has ended or has failed.
            ivPrint.setEnabled(true);
            Log.d("Test", "Enter");
            showShortToast(getString(R.string.print_success));
            hideProgress();
            // A friend's note printed for the first time (msg_id) is marked printed at the backend.
            PrintManager.getInstance(mContext).sendPrintState(getIntent().getIntExtra("msg_id", 0));
            // The study parameters are posted and the new run count returns to the caller with
            // RESULT_OK.
            if (studyPrint != null) {
                printCountPresenter.updatePrintCount(studyPrint);
                setResult(RESULT_OK, new Intent().putExtra("updatePrintCount", ++studyPrintCount));
            }
            // Clears the counter and the element list, so the next tap starts a fresh run.
            resetPrintState();
        }
    }

    @Override
    public void finish() {
        super.finish();
        GTX.onDestroy();
    }

    /**
     * Click handler for the print icon, the printer row and tv_right.
     */
    public void OnClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_print:
                // A hidden device row means UserSession.deviceList was empty, so the user is sent
                // to add a device instead of printing.
                if (llPrintSetting.getVisibility() == View.GONE) {
                    startActivity(AddDeviceActivity.class);
                } else {
                    // Printing starts on the work thread, in prepareScripPacket.
                    workHandler.sendEmptyMessage(0);
                }
                break;
            case R.id.ll_print_setting:
                // Picks the printer to print on; the choice comes back under RQ_SELECT_DEVICE.
                Intent select = new Intent(this, DeviceChangeActivity.class);
                select.putExtra(DeviceChangeActivity.currentDeviceExtra, currentDevice.getSmartGuid());
                startActivityForResult(select, RQ_SELECT_DEVICE);
                // Records the printer-change click as an analytics property.
                PropertiesUtil.saveProperty(PreviewActivity.this, "ReplaceEquipment", "ClickReplaceEquipment", "更换设备的频率");
                break;
            case R.id.tv_right:
                sendNote();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results from either screen are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }

        // The chosen printer moves to the front of the list, which refreshCurrentDevice reads.
        if (requestCode == RQ_SELECT_DEVICE && data != null) {
            int index = data.getIntExtra(DeviceChangeActivity.deviceSelectExtra, 0);
            List<Device> devices = UserSession.deviceList;
            // Index 0 is already first and an index outside the list is ignored, so the list is
            // never reordered wrongly.
            if (devices != null && index > 0 && index < devices.size()) {
                devices.add(0, devices.remove(index));
            }
            refreshCurrentDevice();
        }

        // Result 1 from the connect screen starts printing again: the dialog shows and the work
        // thread checks the printer once more.
        if (requestCode == 11 && data != null) {
            int result = data.getIntExtra("result", -1);
            if (result == 1) {
                uiHandler.sendEmptyMessage(1);
                workHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void onIntStringDone(int code, String msg) {
        if (code == 1 || code == 2) {
            handlePrintSuccess();
        } else {
            resetPrintState();

            showShortToast(msg);
        }
    }

    @Override
    public void showProgress() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        loadingDialog.dismiss();
    }

    @Override
    public void error(Throwable e) {
        hideProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("Test", " PreviewActivity onDestory");
        if (this.bitmaps != null) {
            for (Bitmap mBitmap : this.bitmaps) {
                if (mBitmap != null) {
                    mBitmap.recycle();
                }
            }
        }
        printPresenter.detachView();

        workHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        workThread.quit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshCurrentDevice();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("Test", " PreviewActivity onStop");
    }

    // The setup runs in initViews, initListeners and initData, called from onCreate.
    @Override
    protected void findViewById() {
    }

    @Override
    protected void init() {
    }

    @Override
    protected void reLayout() {
    }

    @Override
    protected void setListener() {
    }

    /**
     * Shows the print icon and the title, and makes the dialog and both presenters before any
     * message can use them.
     */
    protected void initViews() {
        ivPrint.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.preview);
        ivPrint.setImageResource(R.drawable.button_print_selector);
        loadingDialog = DialogFactory.createLoadingDialog(mContext);
        printPresenter = new PrintScripPresenter();
        printPresenter.attachView(this);
        printCountPresenter = new CollectionPresenter();
        // The callbacks are empty, so results of updatePrintCount change nothing on this screen.
        printCountPresenter.attachView(new ProfileListener() {
            @Override
            public void onProfileLoaded(HttpReturnData.DecryptionData data) {
            }

            @Override
            public void onProfileFetchFailed(HttpReturnData.DecryptionData data) {
            }

            @Override
            public void onProfileDeleted(HttpReturnData.DecryptionData data) {
            }

            @Override
            public void onProfileChanged(HttpReturnData.DecryptionData data) {
            }

            @Override
            public void error(Throwable throwable) {
            }
        });
        // The print time is shown in the preview only when the timestamp setting is on, as it is
        // then added to the printed scrip.
        if (PreferenceStore.isScripTime(mContext)) {
            tvPreviewTime.setText(CommonUtils.formatNowDateTime());
            tvPreviewTime.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The intent is read before the packet exists; the packet is built with the current user's id
     * in both arguments.
     */
    protected void initData() {
        refreshCopies();
        readIntentExtras();
        scripPacket = PacketFactory.createPacket(UserSession.getInstance().getCurrentUser(mContext).getUserId(),
                UserSession.getInstance().getCurrentUser(mContext).getUserId());
    }

    protected void initListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Records the opening of the preview as an analytics property.
        PropertiesUtil.saveProperty(PreviewActivity.this, "GraphicPrint", "Preview", "打印预览");
    }

    private void refreshCopies() {
        // copies is kept in the range 1..10; this screen has no copy buttons, so it stays 1.
        if (copies > 10) {
            copies = 10;
        }
        if (copies < 1) {
            copies = 1;
        }
    }

    /**
     * The first entry of UserSession.deviceList is the current printer; a null or empty list hides
     * the printer row, which OnClicked reads as no printer.
     */
    private void refreshCurrentDevice() {
        List<Device> devices = UserSession.deviceList;
        if (devices != null && devices.size() != 0) {
            currentDevice = UserSession.deviceList.get(0);
            llPrintSetting.setVisibility(View.VISIBLE);
            tvPrintParams.setText(currentDevice.getSmartCoreName());
            scripPacket.setSmartGuid(currentDevice.getSmartGuid());
        } else {
            llPrintSetting.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the preview for the intent's type. Types 0, 2, 1, 18, 19 and 8 return early: text is
     * shown in a TextView, and picture views come later from filterListener or the work thread.
     * The other types build bitmaps here and add their views at the end.
     */
    private void readIntentExtras() {
        Intent intent = this.getIntent();
        if (intent == null) {
            return;
        }

        previewType = intent.getIntExtra("type", 0);
        previewValue = intent.getStringExtra("value");
        textImage = intent.getBooleanExtra("textImage", false);
        // The study print parameters are parsed from their JSON extra; the run count is reported
        // back only when they are present.
        studyPrint = JsonUtils.jsonStrToObject(intent.getStringExtra("studyPrint"), HttpParameterData.InputParameter.class);

        if (previewType == 11) {
            // A note to the friend of friend_info: its content is shown as its sub_type (14, the
            // notebook's picture, as 1), under the names it goes between, and tv_right sends it.
            friend = JsonUtils.jsonStrToObject(intent.getStringExtra("friend_info"), Friend.class);
            // sub_type 14 is shown like type 1; any other sub_type is used as it is, for example 7
            // stays 7.
            previewType = intent.getIntExtra("sub_type", 0) == 14 ? 1 : intent.getIntExtra("sub_type", 0);
            User user = UserSession.getInstance().getCurrentUser(mContext);
            // Each side shows the user name, or the masked phone number when the name is empty.
            tvFrom.setText("From: " + (!TextUtils.isEmpty(user.getUserName()) ? user.getUserName() : CommonUtils.maskPhone(user.getUserPhone())));
            tvTo.setText("To: " + (!TextUtils.isEmpty(friend.getUserName()) ? friend.getUserName() : CommonUtils.maskPhone(friend.getUserPhone())));
            llHead.setVisibility(View.VISIBLE);
            tvSend.setVisibility(View.VISIBLE);
            sendMsgPresenter = new SendMsgPresenter();
            sendMsgPresenter.attachView(this);
        }

        switch (previewType) {
            case 0:
            case 2:
                // The text comes in UserSession.customPicPath; it is consumed once and cleared, so
                // a later preview does not reuse it.
                previewValue = UserSession.customPicPath;
                UserSession.customPicPath = "";
                tvPreviewContent.setText(previewValue);
                tvPreviewContent.setVisibility(View.VISIBLE);
                return;
            case 1:
            case 18:
            case 19:
                // The picture to print: the "value" path when given, else the printImage file the
                // calling screens save.
                if (TextUtils.isEmpty(previewValue)) {
                    previewValue = FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "printImage";
                }
                bitmaps = new ArrayList<>();
                // The picture is decoded as RGB565 into an empty list; filterListener appends the
                // filtered picture and shows it.
                Bitmap bitmap = BitmapUtils.decodeFileRgb565(previewValue);
                Log.d("Test", "typeImage " + bitmap.getWidth());
                this.filterBitmap(bitmap);
                return;
            case 3:
                // Type 3 only logs here and falls through to the shared JSON case.
                Log.d("Test", " TYPE_HISTORY_IMAGE   》》》》》》》  " + previewValue);
            case 7:
            case 5:
            case 12:
            case 15:
            case 16:
                // History pictures (3), text pages (7), captured pages (5), wrong-book questions (12),
                // materials (15) and articles (16) all come as a JSON TemporaryPrint, and each of its
                // paths is loaded as one slice in order.
                if (previewValue != null) {
                    bitmaps = new ArrayList<>();
                    this.imageData = JsonUtils.jsonStrToObject(previewValue, TemporaryPrint.class);
                    for (int i = 0; i < imageData.getPicturesPath().size(); i++) {
                        Bitmap sliceBitmap = BitmapUtils.decodeFileRgb565(imageData.getPicturesPath().get(i));
                        bitmaps.add(sliceBitmap);
                    }
                }

                break;
            case 10:
                // A cloud history of texts and pictures (a TemporaryPrint's imageTextList): a
                // picture (printType 5) is one slice, a text is drawn as pages, in order.
                bitmaps = new ArrayList<>();
                for (HistoryImageText item : JsonUtils.jsonStrToObject(previewValue, TemporaryPrint.class).getImageTextList()) {
                    if (item.getPrintType() == GTXKey.PRINT.IMAGE) {
                        bitmaps.add(BitmapUtils.decodeFileRgb565(item.getContent()));
                    } else {
                        bitmaps.addAll(BitmapUtils.buildPrintPages(this, item.getContent(), DeviceUtils.getPaperWidth(currentDevice)).getBitmapList());
                    }
                }
                break;
            case 4:
                if (!TextUtils.isEmpty(previewValue)) {
                    // The value has the form "width@text", e.g. "720@\napple ..." gives the text drawn
                    // on pages 720 px wide. Without an '@', bitmaps stay null.
                    String[] split = previewValue.split("@", 2);
                    if (!TextUtils.isEmpty(previewValue) && split.length > 1) {
                        // The part before '@' is parsed as an int width in pixels, and only the
                        // rest is drawn.
                        int width = Integer.parseInt(split[0]);
                        previewValue = split[1];
                        bitmaps = BitmapUtils.buildPrintPages(this, previewValue, width).getBitmapList();
                    }
                }
                break;
            case 8:
                // The text is handed to the work thread, where message 1 draws it as pages and
                // filters the first one.
                workHandler.obtainMessage(1, previewValue).sendToTarget();
                return;
            case 6:
                // banner_type 0 or 1 gives the layout passed to buildBannerPages; any other value
                // leaves bitmaps null.
                int horizontalBannerLayout = intent.getIntExtra("banner_type", 0);
                if (!TextUtils.isEmpty(previewValue)) {
                    if (horizontalBannerLayout == 0 || horizontalBannerLayout == 1) {
                        // The value is a banner: {"bannerTextList": [...]}. Horizontal pieces are
                        // turned for landscape printing (rotate 0), vertical ones are not.
                        List<BannerText> bannerTexts = new Gson().fromJson(new Gson().fromJson(previewValue,
                                com.google.gson.JsonObject.class).get("bannerTextList"), new TypeToken<List<BannerText>>() {
                        }.getType());
                        if (bannerTexts != null) {
                            bitmaps = BitmapUtils.buildBannerPages(bannerTexts, this, horizontalBannerLayout).getBitmapList();
                        }
                    }
                }
                break;
            // Unknown types take the UserSession text but build no slices.
            default:
                previewValue = UserSession.customPicPath;
                UserSession.customPicPath = "";
                break;
        }

        // Adds one view per loaded slice for the types that did not return early.
        addBitmapViews();
    }

    /**
     * Sends the note as a SendMsg of type 3 (a note): text in msgContent; pictures merged into one,
     * uploaded, and sent as msgImgUrl with its size and the paper width (size) that the friend's
     * auto-print dithers it to.
     */
    private void sendNote() {
        HttpParameterData.InputParameter parameter = new HttpParameterData.InputParameter();
        parameter.datatype = "SendMsg";
        parameter.userId = UserSession.getInstance().getCurrentUser(mContext).getUserId();
        parameter.friendUserId = friend.getUserId();
        parameter.type = 3;
        // A text note (no slices) is sent straight as msgContent, with no upload.
        if (bitmaps == null) {
            parameter.msgContent = previewValue;
            sendMsgPresenter.sendMsg(parameter);
            return;
        }
        int height = 0;
        // Slice heights are summed for the merged picture; slices 400 and 300 px high give one 700
        // px picture as wide as the first.
        for (Bitmap bitmap : bitmaps) {
            height += bitmap.getHeight();
        }
        String path = FileUtils.getStorageDir(StoragePaths.tempDir) + "sendMsg";
        Bitmap note = BitmapUtils.mergeBitmapsAndSave(bitmaps, path, bitmaps.get(0).getWidth(), height);
        parameter.imgWidth = note.getWidth();
        parameter.imgHeight = note.getHeight();
        parameter.size = DeviceUtils.getPaperWidth(currentDevice);
        showProgress();
        // The upload name is msg_<userId>_<millis>.jpg, and the merged file saved under tempDir is
        // what is uploaded.
        ImageUploadTask task = new ImageUploadTask(false, "msg_" + parameter.userId + "_" + System.currentTimeMillis() + ".jpg");
        task.setOnUploadResultListener(url -> {
            // An empty URL is a failed upload: nothing is sent.
            if (TextUtils.isEmpty(url)) {
                hideProgress();
                showShortToast(R.string.str_script_process_fail);
            } else {
                parameter.msgImgUrl = url;
                sendMsgPresenter.sendMsg(parameter);
            }
        });
        task.execute(path);
    }

    @Override
    public void onIntStringExpired(int code, String message) {
        // 1: the note is sent; the caller reloads the conversation when is_send is true.
        if (code == 1) {
            setResult(RESULT_OK, new Intent().putExtra("is_send", true));
            finish();
        } else {
            hideProgress();
            showShortToast(message);
        }
    }

    /**
     * Asynchronous; the result arrives in filterListener.
     */
    private void filterBitmap(Bitmap bitmap) {
        Log.d("Test", "doImageFilter");
        GTX.doImageToFilter(filterListener, bitmap, 0, null);
    }

    {
        // Long-image dither callback; this instance is never registered
        new OnImageToDitherListener() {

            @Override
            public void returnResult(String result, Bitmap pBitmap, int pErr) {
                if (pErr == GTXKey.RESULT.COMMON_SUCCESS) {
                    GTXScripElement element = new GTXScripElement(GTXKey.PRINT.IMAGE, result);
                    element.setHeightImg(pendingBitmaps.get(0).getHeight());
                    element.setLongPicture(true);
                    scripElements.add(element);
                    ditheredBitmaps.add(pBitmap);
                    totalHeight += pBitmap.getHeight();
                    pendingBitmaps.remove(0);

                    if (pendingBitmaps.size() > 0) {
                        workHandler.sendEmptyMessage(3);
                    } else {
                        scripPacket.setScripElements(scripElements);
                        workHandler.sendEmptyMessage(4);
                        uiHandler.sendEmptyMessage(6);
                    }
                } else {
                    uiHandler.sendEmptyMessage(2);
                    uiHandler.obtainMessage(4, pErr, -1).sendToTarget();
                }
            }
        };
    }

    /**
     * A filtered picture is kept only when the code is success and the bitmap is non-null and
     * wider than 0. It is appended to bitmaps, shown through UI message 5, and saved as tempDir
     * printImage.jpg, the fallback source that handlePrintSuccess copies.
     */
    OnImageToFilterListener filterListener = new OnImageToFilterListener() {
        @Override
        public void returnResult(Bitmap pBitmap, int pErr) {
            Log.d("Test", " bitmap  " + pBitmap);
            if (pErr == GTXKey.RESULT.COMMON_SUCCESS && pBitmap != null && pBitmap.getWidth() > 0) {
                bitmaps.add(pBitmap);
                uiHandler.sendEmptyMessage(5);
                BitmapUtils.saveJpegPath(pBitmap, FileUtils.getStorageDir(StoragePaths.tempDir) + "printImage.jpg");
            }
        }
    };


    /**
     * Dithers the queue one slice per call. On success the head is removed, an image element is
     * added with the dithered height, and the next slice is asked for with work message 5; once
     * the queue is empty the packet is printed. Three queued slices give three callbacks, and the
     * third prints. On failure the dialog closes, the error code is shown and the queue keeps its
     * slices.
     */
    OnImageToDitherListener ditherListener = new OnImageToDitherListener() {

        @Override
        public void returnResult(String result, Bitmap pBitmap, int pErr) {
            if (pErr == GTXKey.RESULT.COMMON_SUCCESS) {
                if (pendingBitmaps.size() > 0) {
                    pendingBitmaps.remove(0);
                }
                GTXScripElement element = new GTXScripElement(GTXKey.PRINT.IMAGE, result);
                element.setHeightImg(pBitmap.getHeight());
                element.setLongPicture(true);
                scripElements.add(element);

                if (pendingBitmaps.size() > 0) {
                    workHandler.sendEmptyMessage(5);
                } else {
                    scripPacket.setScripElements(scripElements);
                    printScrips();
                }
            } else {
                uiHandler.sendEmptyMessage(2);
                uiHandler.obtainMessage(4, pErr, -1).sendToTarget();

            }
        }
    };


    /**
     * Converts each slice at once with GTX.doImgScrip at the paper width, in slice order after the
     * optional timestamp. Element heights come from the source slices, and the packet is printed
     * right after.
     */
    private void makeScripAndPrint(int lineWidth) {
        Log.d("Test", "makeScripAndPrint   " + lineWidth);
        scripElements = scripPacket.getScripElements();
        if (PreferenceStore.isScripTime(mContext)) {
            scripElements.add(new GTXScripElement(GTXKey.PRINT.TEXT, CommonUtils.formatNowDateTime(), true));
        }

        for (int i = 0; i < bitmaps.size(); i++) {
            Log.d("Test", " bitmap   " + i);
            String imgPath = GTX.doImgScrip(bitmaps.get(i), lineWidth);
            GTXScripElement element = new GTXScripElement(GTXKey.PRINT.IMAGE, imgPath);
            element.setHeightImg(bitmaps.get(i).getHeight());
            element.setLongPicture(true);
            scripElements.add(element);
        }

        scripPacket.setScripElements(scripElements);

        printScrips();
    }


    /**
     * Success goes on to handlePrintSuccess; time-out, fail and any other code all end the run,
     * show the code in a toast and make the print icon usable again.
     */
    OnCodeListener printListener = new OnCodeListener() {
        @Override
        public void returnResult(int pErr) {
            Log.d("Test", "  returnResult " + pErr);
            if (pErr == GTXKey.RESULT.COMMON_SUCCESS) {
                handlePrintSuccess();
            } else if (pErr == GTXKey.RESULT.COMMON_TIME_OUT) {
                resetPrintState();
                reportError(pErr);
                ivPrint.setEnabled(true);
            } else if (pErr == GTXKey.RESULT.COMMON_FAIL) {
                resetPrintState();
                reportError(pErr);
                ivPrint.setEnabled(true);
            } else {
                resetPrintState();
                reportError(pErr);
                ivPrint.setEnabled(true);
            }
        }
    };

    /**
     * Hides the dialog first, then shows the error code as a toast, both on the UI thread.
     */
    private void reportError(int pErr) {
        uiHandler.sendEmptyMessage(2);
        uiHandler.obtainMessage(4, pErr, -1).sendToTarget();
    }

    /**
     * A null or empty element list prints nothing and only closes the loading dialog.
     */
    private void printScrips() {
        if (scripPacket.getScripElements() != null && scripPacket.getScripElements().size() != 0) {
            DebugLog.logInfo("打印纸条：printScrip（）");
            Log.d("Test", " printScripByBluetoothDevice ");
            GTX.printMixing(printListener, scripPacket.getScripElements(), null);
            return;
        }
        uiHandler.sendEmptyMessage(2);
    }

    /**
     * Runs on the work thread. An unsupported device stops here, and a supported one that is not
     * connected over Bluetooth asks the UI thread to open the connect screen.
     */
    private void prepareScripPacket() {
        Log.d("Test", " readyScripPacket");
        // The dialog is shown before the printer checks, and each path that stops without printing
        // sends message 2 to close it.
        uiHandler.sendEmptyMessage(1);
        // The paper width of the current printer is the line width for every conversion in this
        // run.
        int lineWidth = DeviceUtils.getPaperWidth(currentDevice);
        if (hasSupportedDeviceType()) {
            if (hasBluetooth()) {
                startPrintByType(lineWidth);
            } else {
                uiHandler.sendEmptyMessage(0);
            }
        } else {
            hasUnsupportedDevice();
            uiHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Dithers the queue head at the paper width; an empty queue does nothing, and the result
     * arrives in ditherListener.
     */
    private void ditherPendingBitmap() {
        if (pendingBitmaps.size() > 0) {
            int lineWidth = DeviceUtils.getPaperWidth(currentDevice);
            GTX.doImageToDither(ditherListener, pendingBitmaps.get(0), null, lineWidth, !textImage);
        }
    }

    /**
     * Merges the dithered slices at the width of the first and the summed totalHeight, then
     * recycles each slice not yet recycled.
     */
    private void mergeDitheredBitmaps() {
        int width = ditheredBitmaps.get(0).getWidth();

        BitmapUtils.mergeBitmapsSized(ditheredBitmaps, width, totalHeight);

        for (int i = 0; i < ditheredBitmaps.size(); i++) {
            if (!ditheredBitmaps.get(i).isRecycled()) {
                ditheredBitmaps.get(i).recycle();
            }
        }
    }

    /**
     * Adds one ImageView per non-null slice, in order, with 10 dp side margins. The view is added
     * before its params are read, because addView gives it the LinearLayout.LayoutParams that the
     * cast needs.
     */
    private void addBitmapViews() {
        if (bitmaps == null) {
            return;
        }
        for (int i = 0; i < bitmaps.size(); i++) {
            if (bitmaps.get(i) == null) {
                continue;
            }

            ImageView iv = new ImageView(PreviewActivity.this);
            iv.setAdjustViewBounds(true);
            iv.setImageBitmap(bitmaps.get(i));
            llContent.addView(iv);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
            layoutParams.setMargins(DensityUtils.dp(10), 0, DensityUtils.dp(10), 0);
            iv.setLayoutParams(layoutParams);
        }
    }

    /**
     * A missing printer counts as unsupported, so prepareScripPacket stops with the dialog closed.
     */
    private boolean hasSupportedDeviceType() {
        return currentDevice != null && DeviceUtils.is457Device(currentDevice.getTypes());
    }

    /**
     * Clears the packet's element list so no element of an earlier run is printed again.
     */
    private void resetPrintState() {
        this.printCount = 0;
        this.scripPacket.getScripElements().clear();
    }


    private boolean hasUnsupportedDevice() {
        return currentDevice != null && !DeviceUtils.is457Device(currentDevice.getTypes());
    }

    /**
     * Reached only after hasSupportedDeviceType, so currentDevice is non-null here.
     */
    private boolean hasBluetooth() {
        return DeviceUtils.isConnectedDevice(this.currentDevice.getBlueTooth());
    }

    /**
     * Picks the conversion path per previewType: text types build text elements, single pictures
     * and type 8 pages are dithered one by one, and page types convert all slices at once. Types
     * 3, 10 and 15 choose between those two slice paths by textImage.
     */
    private void startPrintByType(int lineWidth) {
        // A preview left without pictures (an empty type 8 value, a type 4 value without '@', ...)
        // has nothing to print; only the loading dialog goes.
        if (bitmaps == null && previewType != 0 && previewType != 2) {
            uiHandler.sendEmptyMessage(2);
            return;
        }
        // The list is cleared first, so an optional timestamp lands at index 0, where
        // handlePrintSuccess looks for it.
        scripPacket.getScripElements().clear();
        switch (previewType) {
            case 0:
            case 2:
                // Text types print the text as text elements built from previewValue, with no
                // slices.
                scripPacket.setScripElements(PacketFactory.createElements(mContext, GTXKey.PRINT.TEXT, previewValue));
                printScrips();
                break;
            case 1:
            case 18:
            case 19:
                prepareScripElements();
                // The queue receives all slices and work message 5 starts the dither chain with
                // the first one.
                pendingBitmaps.addAll(bitmaps);
                workHandler.sendEmptyMessage(5);
                break;
            case 8:
                prepareScripElements();
                pendingBitmaps.addAll(bitmaps);
                workHandler.sendEmptyMessage(5);
                break;
            case 5:
            case 6:
            case 4:
            case 7:
            case 12:
            case 16:
                // These types go straight to GTX.doImgScrip for all slices.
                makeScripAndPrint(lineWidth);
                break;
            case 3:
            case 10:
            case 15:
                // textImage true converts at once; otherwise the queue is refilled from empty and
                // dithered slice by slice.
                if (textImage) {
                    makeScripAndPrint(lineWidth);
                } else {
                    prepareScripElements();
                    pendingBitmaps.clear();

                    pendingBitmaps.addAll(bitmaps);
                    workHandler.sendEmptyMessage(5);
                }
                break;
        }
    }
}
