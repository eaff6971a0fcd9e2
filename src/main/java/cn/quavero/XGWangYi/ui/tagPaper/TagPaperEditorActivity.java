/*
 * Runs the label editor screen: a CustomEditText for free text plus a stack of movable
 * TagPaperSubView items (images, text boxes, QR codes, pasters, pictures, stickers, drawings) laid
 * over rlContainer, whose height is matched to the label paper. The paper height is first set from
 * the Device passed in as JSON, refined when GTX reports the paper size, scaled to the usable
 * screen width and then multiplied by 0.9. Touches reach the subviews through onTouchEvent or
 * through the edit text's touch listener, and both paths share currentSubView, subViews,
 * topPriority and the drag, pinch and click-count flags. Tool panels owned by
 * EditorFragmentManager call back through the listener interfaces to add views, filter, crop or
 * flip images, style text and pick borders. The result can be saved as a draft, rebuilt from one,
 * or rendered to PNG files and passed to the preview screen.
 */
package cn.quavero.XGWangYi.ui.tagPaper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.NoteBookToolAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.Border;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.entity.FirmwareInfo;
import cn.quavero.XGWangYi.entity.NoteBookToolItem;
import cn.quavero.XGWangYi.entity.NotebookEditText.CustomEditTextData;
import cn.quavero.XGWangYi.entity.NotebookEditText.NewFontInfo;
import cn.quavero.XGWangYi.entity.NotebookEditText.NotebookData;
import cn.quavero.XGWangYi.entity.NotebookEditText.SubviewData;
import cn.quavero.XGWangYi.entity.TextStyle;
import cn.quavero.XGWangYi.listener.BorderListener;
import cn.quavero.XGWangYi.listener.EditorListener;
import cn.quavero.XGWangYi.listener.FontChangeListener;
import cn.quavero.XGWangYi.listener.ItemActionListener;
import cn.quavero.XGWangYi.listener.SelectionListener;
import cn.quavero.XGWangYi.listener.TextSizeListener;
import cn.quavero.XGWangYi.listener.ValueChangeListener;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.listener2.OnIndexSelectedListener;
import cn.quavero.XGWangYi.presenter.FirmwarePresenter;
import cn.quavero.XGWangYi.callback.FirmwareListener;
import cn.quavero.XGWangYi.gallery.callback.PickerCallback;
import cn.quavero.XGWangYi.gallery.config.ImagePicker;
import cn.quavero.XGWangYi.gallery.config.ImagePickerConfig;
import cn.quavero.XGWangYi.task.DitherTask;
import cn.quavero.XGWangYi.task.ImageSaveTask;
import cn.quavero.XGWangYi.task.SaveDraftTask;
import cn.quavero.XGWangYi.ui.editor.EditorFragmentManager;
import cn.quavero.XGWangYi.ui.editor.EditorPanel;
import cn.quavero.XGWangYi.ui.imageselect.ImageCropper;
import cn.quavero.XGWangYi.ui.noteScrip.NoteScripPreviewActivity;
import cn.quavero.XGWangYi.ui.print.DraftActivity;
import cn.quavero.XGWangYi.ui.print.GraffitiActivity;
import cn.quavero.XGWangYi.ui.print.NotebookActivity;
import cn.quavero.XGWangYi.ui.print.NotebookTextActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.utils.DeviceUtils;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.GlideImageLoader;
import cn.quavero.XGWangYi.utils.PrintConstants;
import cn.quavero.XGWangYi.utils.PrintManager;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.CustomEditText;
import cn.quavero.XGWangYi.view.MessageDialog;
import cn.quavero.XGWangYi.view.NoteScrollView;
import cn.quavero.XGWangYi.view.UpdateLoadingDialog;
import cn.quavero.gtx.GTX;
import cn.quavero.gtx.GTXDeviceInfo;
import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.listener.OnDeviceInfoListener;
import cn.quavero.gtx.listener.OnDeviceStateListener;
import cn.quavero.gtx.listener.OnImageToFilterListener;
import cn.quavero.gtx.listener.OnUpdateFwListener;
import cn.quavero.gtx.task.UpdateFwTask;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.opencv.android.OpenCVLoader;
import org.opencv.utils.ImageProcess;

/**
 * Implements the tool-panel callbacks and FirmwareListener. init hands this activity to
 * EditorFragmentManager for almost every listener slot, and checkPaperInfo attaches it to
 * FirmwarePresenter. Most callbacks end by changing currentSubView, subViews or editText.
 */
public class TagPaperEditorActivity extends BaseActivity implements TextSizeListener, FontChangeListener, EditorListener, ValueChangeListener, BorderListener, ItemActionListener, SelectionListener, FirmwareListener {


    /**
     * These three statics are shared by every instance. onCreate sets the two offsets from
     * dimension resources. The edit text's touch listener sets all three to zero. onTouchEvent
     * restores them on every event before it handles it, with topHeight taken from ivTop's current
     * height.
     */
    public static int topHeight;
    public static int viewTopOffset;
    public static int viewLeftOffset;
    boolean touchCancelled;
    /**
     * Text tool style values are read from PreferenceStore on each window focus change. They are
     * passed to editText.restoreStyles only when the edit text is first attached.
     */
    String[] textSizes;
    /**
     * The on-screen position of noteScrollView, filled in onWindowFocusChanged. It stays null
     * until the first focus change, which is why onTouchEvent checks it before copying its y value
     * into PrintConstants.touchOffsetY.
     */
    int[] screenLocation;

    /**
     * Header click handler. The first button closes the screen without the save prompt. The second
     * goes through onPreviewClicked, which refuses to preview empty content.
     */
    public void OnClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_right_one:
                finish();
                break;
            case R.id.iv_right_two:
                onPreviewClicked();
                break;
        }
    }

    /**
     * FirmwarePresenter reports request failures here, and they are shown through CommonUtils.
     */
    @Override
    public void error(Throwable e) {
        CommonUtils.showRequestError(this, e);
    }

    /**
     * Shows the shared loading dialog only when it exists and is not already on screen, so
     * repeated calls do nothing extra.
     */
    @Override
    public void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Counterpart of showProgress: it dismisses the dialog only while it is showing.
     */
    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds the bottom toolbar from six items. The adapter is given a sixth of the screen width
     * per item, so all six fit across the horizontal RecyclerView. It ends by creating
     * paperLayoutHelper, which init needs for setViewHeight.
     */
    @Override
    protected void findViewById() {
        tvTitle.setText(R.string.note_scrip_print);
        int txtBlueC = getResources().getColor(R.color.white);
        int mainItemPressC = getResources().getColor(R.color.mainItemPress);

        toolItems = new ArrayList<>();

        toolItems.add(new NoteBookToolItem(R.mipmap.ico_word, R.string.note_word, txtBlueC, mainItemPressC, false));
        toolItems.add(new NoteBookToolItem(R.mipmap.ico_picture, R.string.image, txtBlueC, mainItemPressC, false));
        toolItems.add(new NoteBookToolItem(R.mipmap.ico_text_box, R.string.str_text_box, txtBlueC, mainItemPressC, false));
        toolItems.add(new NoteBookToolItem(R.mipmap.ico_qr_code, R.string.str_qr_code, txtBlueC, mainItemPressC, false));
        toolItems.add(new NoteBookToolItem(R.mipmap.ico_paster, R.string.str_paster, txtBlueC, mainItemPressC, false));
        toolItems.add(new NoteBookToolItem(R.mipmap.ico_graffiti, R.string.str_graffiti, txtBlueC, mainItemPressC, false));

        toolAdapter = new NoteBookToolAdapter(TagPaperEditorActivity.this, toolItems, CommonUtils.getScreenWidth(TagPaperEditorActivity.this) / 6);
        mRvToolBar.setLayoutManager(new LinearLayoutManager(TagPaperEditorActivity.this, LinearLayoutManager.HORIZONTAL, false));
        mRvToolBar.setAdapter(toolAdapter);

        // A tap marks only the tapped item as touched, refreshes the whole adapter and then opens
        // the tool for that position. Positions follow the order in which the items were added
        // above.
        toolAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The soft keyboard is closed first so that the panel or screen opened below is
                // not covered by it.
                hideKeyboard();
                for (int i = 0; i < toolItems.size(); i++) {
                    if (position == i) {
                        toolItems.get(i).setTouchAutoTab(true);
                    } else {
                        toolItems.get(i).setTouchAutoTab(false);
                    }
                }
                toolAdapter.notifyDataSetChanged();
                // Every branch except position 5 first hides all panels. The divider and hide
                // button are shown when a panel stays on screen, and hidden when the gallery or
                // another activity takes over.
                switch (position) {
                    case 0:
                        editorToolHelper.hideAllFragments();
                        editorToolHelper.setWordToolsVisible(true);
                        viewLine.setVisibility(View.VISIBLE);
                        ivHide.setVisibility(View.VISIBLE);
                        PropertiesUtil.saveProperty(TagPaperEditorActivity.this, "GraphicPrint2", "Text", "文字");
                        break;
                    case 1:
                        editorToolHelper.hideAllFragments();
                        viewLine.setVisibility(View.GONE);
                        ivHide.setVisibility(View.GONE);
                        // The picked image comes back through the PickerCallback in openGallery,
                        // not through onActivityResult.
                        openGallery();
                        PropertiesUtil.saveProperty(TagPaperEditorActivity.this.mContext, "GraphicPrint8", "Image", "图片");
                        break;
                    case 2:
                        editorToolHelper.hideAllFragments();
                        editorToolHelper.setTextBoxVisible(true);
                        viewLine.setVisibility(View.VISIBLE);
                        ivHide.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        editorToolHelper.hideAllFragments();
                        editorToolHelper.setQrCodeVisible(true);
                        viewLine.setVisibility(View.VISIBLE);
                        ivHide.setVisibility(View.VISIBLE);
                        PropertiesUtil.saveProperty(TagPaperEditorActivity.this, "GraphicPrint48", "QRcode", "点击二维码的次数");
                        break;
                    case 4:
                        editorToolHelper.hideAllFragments();
                        editorToolHelper.setStyleVisible(true);
                        viewLine.setVisibility(View.VISIBLE);
                        ivHide.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        viewLine.setVisibility(View.GONE);
                        ivHide.setVisibility(View.GONE);
                        // Request 36: onActivityResult reads the drawing's file path from the
                        // "value" extra and adds it as an image subview.
                        startActivityForResult(new Intent(TagPaperEditorActivity.this, GraffitiActivity.class), 36);
                        PropertiesUtil.saveProperty(TagPaperEditorActivity.this, "GraphicPrint53", "Scrawl ", "点击涂鸦的次数");
                        break;
                    case 6:
                        editorToolHelper.hideAllFragments();
                        viewLine.setVisibility(View.GONE);
                        ivHide.setVisibility(View.GONE);
                        startActivityForResult(new Intent(TagPaperEditorActivity.this, GraffitiActivity.class), 36);
                        PropertiesUtil.saveProperty(TagPaperEditorActivity.this, "GraphicPrint53", "Scrawl ", "点击涂鸦的次数");
                        break;
                    case 7://草稿箱
                        editorToolHelper.hideAllFragments();
                        viewLine.setVisibility(View.GONE);
                        ivHide.setVisibility(View.GONE);
                        // Request 22: onActivityResult parses the returned "json" extra into
                        // NotebookData and rebuilds the canvas from it with loadDraft.
                        Intent intent = new Intent(TagPaperEditorActivity.this, DraftActivity.class);
                        startActivityForResult(intent, 22);
                        PropertiesUtil.saveProperty(TagPaperEditorActivity.this, "GraphicPrint34", "Drafts", "草稿箱");
                        break;
                }
            }
        });


        // Created here so that it already exists when onCreate calls init, which sizes rlContainer
        // through it.
        paperLayoutHelper = new TagPaperHelper(TagPaperEditorActivity.this);
    }

    /**
     * Reads the Device from the "deviceInfo" JSON extra, resets the editing surface and sets a
     * first paper height from the device type before any paper report arrives. Example: a usable
     * width w of 1020 px and type 706 give 1020 * 30 / 51 = 600, then 600 * 0.9 = 540 px. A type
     * not listed keeps paperHeight at its field value. A missing device uses 529 before the same
     * 0.9 factor.
     */
    @Override
    protected void init() {
        device = JsonUtils.jsonStrToObject(getIntent().getStringExtra("deviceInfo"), Device.class);
        progressDialog = DialogFactory.createLoadingDialog(mContext);
        // Starts with the disabled-looking preview and save icons. updateButtonsState and
        // onActivityResult switch them to the selectors once there is content.
        ivPreview.setImageResource(R.drawable.icon_preview_check);
        ivSave.setImageResource(R.drawable.icon_save_check);

        // The scroll view goes back to the top and the shared scroll offset is zeroed, so the y
        // correction in dispatchEditorTouch starts from zero. A topPriority of -1 means the next
        // added view gets priority 0.
        noteScrollView.fullScroll(View.FOCUS_UP);
        NoteScrollView.scrollOffset = 0;
        rlContainer.removeAllViews();
        currentSubView = null;
        topPriority = -1;

        // With the pending-update flag cleared, saveDraft and exitWithSaveCheck treat the screen
        // as unchanged until text is typed or a panel action sets the flag again.
        UserSession.hasPendingUpdate = false;
        PrintConstants.screenWidth = CommonUtils.getScreenWidth(this);
        PrintConstants.screenHeight = CommonUtils.getScreenHeight(this);

        DebugLog.logInfo("  curr  " + device);
        if (device != null) {
            // Usable width is the display width minus the dp_60 dimension. Each paper height below
            // is this width times a ratio chosen by device type.
            int w = (int) (DensityUtils.getDisplayWidth(mContext) - getResources().getDimension(R.dimen.dp_60));
            DebugLog.logInfo(" w  1 ===  " + w);

            switch (device.getTypes()) {
                case 706:
                case 709:
                    tvLabelLen.setText(getString(R.string.label_len, "30mm"));
                    paperHeight = (int) (w * 30 / 51f);
                    break;
                case 704:
                case 710:
                    tvLabelLen.setText(getString(R.string.label_len, "50mm"));
                    // Example for types 704 and 710: w = 1020 gives 1020 * 50 / 73 ≈ 698.6. That
                    // is truncated to 698, and the 0.9 factor below then makes it 628.
                    paperHeight = (int) (w * 50 / 73f);
                    DebugLog.logInfo("paperHeight " + paperHeight);
                    break;
                case 702:
                case 703:
                case 707:
                case 708:
                    tvLabelLen.setText(getString(R.string.label_len, "30mm"));
                    paperHeight = (int) (w * 30f / 51f);
                    break;
                case 210:
                    tvLabelLen.setText(getString(R.string.label_len, "30mm"));
                    paperHeight = (int) (w * 30 / 75f);
                    break;
                default:
                    break;
            }

        } else {
            paperHeight = 529;
            tvLabelLen.setText(getString(R.string.label_len, "30mm"));
        }
        // The 0.9 factor applies to every branch, including the 529 fallback (529 * 0.9 = 476.1,
        // stored as 476).
        paperHeight = (int) (paperHeight * 0.9);
        paperLayoutHelper.setViewHeight(rlContainer, paperHeight);

        // Created after the paper height is set. The activity passes itself for every listener
        // slot except one, which is null.
        editorToolHelper = new EditorFragmentManager(TagPaperEditorActivity.this, this, this,
                this, this, this, this, null, this);
    }

    /**
     * Handles results by request code. A result other than RESULT_OK is ignored entirely,
     * including a cancelled crop or preview. After any accepted result, a non-empty subViews list
     * switches preview and save to their active icons.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.logInfo(" onActivityResult  >>>> ------------------------");
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 22:
                NotebookData bookData = JsonUtils.jsonStrToObject(data.getStringExtra("json"), NotebookData.class);
                if (bookData != null)
                    loadDraft(bookData);
                break;
            case 33://笔记本保存草稿进入
                editText.setCursorVisible(true);
                EditText currentEditor = editText;
                if (currentEditor != null) {
                    currentEditor.setCursorVisible(true);
                    editText.setSelection(editText.getText().length());
                }
                if (data != null) {
                    // When the returning screen asks to send and nothing is unsaved, the activity
                    // closes with is_send in its result. If there are unsaved changes, it stays
                    // open.
                    isSendRequested = data.getBooleanExtra("is_send", false);
                    if (isSendRequested && !UserSession.hasPendingUpdate) {
                        exitWithSaveCheck();
                    }
                }
                break;
            case 36:
                if (data != null) {
                    String path = data.getStringExtra("value");

                    // Request 36 returns a drawing's file path. The file is decoded as RGB_565,
                    // and a mutable ARGB_8888 copy becomes the first bitmap argument with the
                    // decoded original second. openGallery uses the same order for its dithered
                    // result and its source.
                    Bitmap bitmapRGB = BitmapUtils.decodeFileRgb565(path);

                    Bitmap mutableBitmap = bitmapRGB.copy(Bitmap.Config.ARGB_8888, true);
                    TagPaperSubView subView = new TagPaperSubView(TagPaperEditorActivity.this, 0, mutableBitmap, bitmapRGB, layoutWidth, paperHeight);
                    // The path is stored so that later crops and filter reloads can read the
                    // original file again.
                    subView.getData().setResoucePath(path);
                    addSubView(subView, true);
                }
                break;
            case 69:
                if (currentSubView != null) {
                    // Request 69 reads the cropped file. Its path is built exactly as cropImage
                    // builds its destination, from tempDir, "processImage" and the view's time, so
                    // the two must change together.
                    final String resultPath = FileUtils.getStorageDir(StoragePaths.tempDir) + "processImage" + currentSubView.getData().getTime();
                    // The dialog is made non-cancellable here so that neither a tap outside nor
                    // the back key closes it while the filter runs.
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                    // The view now points at the cropped file and its content is cleared.
                    // applyFilter and applyImageFilter prefer the resource path, so later reloads
                    // use the cropped image.
                    currentSubView.getData().setResoucePath(resultPath);
                    currentSubView.getData().setContent("");

                    // The file is decoded with sampling toward two thirds of the screen width. A
                    // null or zero-width bitmap skips the filter call.
                    Bitmap bitmap = BitmapUtils.loadPictureSampled(this, resultPath, CommonUtils.getScreenWidth(mContext) * 2 / 3);

                    if (null != bitmap && bitmap.getWidth() > 0) {
                        GTX.doImageToFilter(new FilterListener(this, resultPath, bitmap), bitmap, currentSubView.getData().getFilterType(), null);
                    }
                }
                break;
            case 50:
                DebugLog.logInfo("     GlobalKey.RQCode.QR_INTO_PREVIEW  ");
                // Request 50 is the return from preview. previewNote cleared the hint and
                // onPreviewClicked hid the cursor for rendering, so both are restored here.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    editText.setHint(R.string.pls_input_content);
                }
                editText.setCursorVisible(true);
                break;
        }

        if (subViews.size() > 0) {
            ivPreview.setImageResource(R.drawable.button_preview_selector);
            ivSave.setImageResource(R.drawable.button_save_selector);
        }
    }

    /**
     * The order matters. findViewById creates paperLayoutHelper, which init and checkPaperInfo
     * use. init reads the device that checkPaperInfo and showGuideDialog then use. OpenCV is
     * loaded before any enhancement call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_paper_editor);
        ButterKnife.bind(this);

        // Statics keep their values across instances, so they are set again every time the screen
        // is created.
        topHeight = 0;
        viewTopOffset = (int) getResources().getDimension(R.dimen.dp_27);
        viewLeftOffset = (int) getResources().getDimension(R.dimen.dp_30);

        initTextStyle();
        findViewById();

        setListener();
        OpenCVLoader.initDebug();
        // Registered before init so that paper state changes are tracked from the start. onDestroy
        // unregisters the same listener object.
        GTX.setDeviceStateListener(deviceStateListener);
        init();
        // reLayout hides the save button. In this class saveDraft is reached only through the save
        // prompt in exitWithSaveCheck.
        reLayout();

        checkPaperInfo();


        showGuideDialog();
    }


    @Override
    protected void onDestroy() {
        // isResumed is cleared because showNoG4Dialog checks it. A paper report that arrives after
        // this point does not open the no-label dialog.
        super.onDestroy();
        isResumed = false;
        GTX.unRegisterDeviceStateListener(deviceStateListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isResumed is true only between onResume and onPause. showNoG4Dialog uses it to avoid
        // showing a dialog on a screen that is not in front.
        isResumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        DebugLog.logInfo("onStop  ");
    }

    /**
     * Tracks the printer's paper state. A NO_PAPER report arms waitingPaperInsert, and the first
     * NORMAL report after that asks GTX for the paper size once and then disarms the flag. Battery
     * level is only logged.
     */
    private final OnDeviceStateListener deviceStateListener = new OnDeviceStateListener() {

        @Override
        public void onPrinterStateChanged(int battery, int paperStatus, String message) {
            DebugLog.logInfo(" 电量状态 " + battery + "   paperState  " + paperStatus);
            paperState = paperStatus;
            if (paperStatus == GTXKey.DEVICE_STATE.NO_PAPER) {
                waitingPaperInsert = true;
            }
            if (waitingPaperInsert && paperState == GTXKey.DEVICE_STATE.NORMAL) {
                DebugLog.logInfo("获取纸张信息2");
                GTX.getPaperInfo(deviceInfoListener);
                waitingPaperInsert = false;
            }
        }

        @Override
        public void onBlueToothStateChanged(int state) {

        }
    };

    /**
     * The shared loading dialog, created in init. The image tasks and GTX filter calls receive it,
     * and request 69 shows it before filtering.
     */
    Dialog progressDialog;

    /**
     * ivLoading and tvKnown belong to the guide dialog's view. showGuideDialog finds them, and
     * showGuideLoading changes them once a paper size is known.
     */
    ImageView ivLoading;
    /**
     * Built on the first call to showNoG4Dialog and reused after that.
     */
    private Dialog noG4Dialog;
    private TextView tvKnown;

    private boolean waitingPaperInsert;
    /**
     * The last paper state seen. It comes from PrintManager in showGuideDialog or from the device
     * state listener.
     */
    private int paperState;
    /**
     * Firmware update progress is posted through runOnUiThread so that the dialog is only touched
     * on the main thread. The install state reports a percentage, and 100 shows success. The
     * download state is ignored. Any other state marks failure and shows a timeout toast. Nothing
     * happens when no progress dialog exists.
     */
    OnUpdateFwListener fwUpdateListener = new OnUpdateFwListener() {
        @Override
        public void returnResult(final int state, final int data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (fwProgressDialog != null) {
                        if (state == UpdateFwTask.taskCode_install) {
                            //更新进度条
                            fwProgressDialog.setProgress(data);
                            if (data == 100) {
                                fwProgressDialog.showSuccessState();
                            }
                        } else if (state != UpdateFwTask.taskCode_downLoad) {
                            fwProgressDialog.showFailState();
                            showLongToast(R.string.str_update_time_out);
                        }
                    }
                }
            });
        }
    };


    TextView tvFriendName;
    TextView tvLabelLen;
    TextView tvTitle;
    View viewLine;
    private List<NoteBookToolItem> toolItems;
    private NoteBookToolAdapter toolAdapter;

    LinearLayout layoutCenter;
    /**
     * Created in findViewById. It sets the container height and is used for hit testing in both
     * touch paths, for pinch distance and for building draft data.
     */
    private TagPaperHelper paperLayoutHelper;

    /**
     * The view that the last touch or add targeted. It is read by the touch handlers, the delayed
     * double-tap checks, filters, crops and flips, and it is null after a touch on empty paper.
     */
    TagPaperSubView currentSubView;
    ImageView ivBack;
    ImageView ivBottom;
    ImageView ivHide;
    ImageView ivPreview;
    ImageView ivSave;
    ImageView ivTop;
    LinearLayout layoutTool;
    LinearLayout llBg;
    LinearLayout llCapture;
    LinearLayout llTitle;
    LinearLayout llTool;
    RecyclerView mRvToolBar;
    NoteScrollView noteScrollView;

    /**
     * Null until the first window focus creates it in setupEditText. loadDraft reuses the same
     * instance rather than creating a new one.
     */
    CustomEditText editText;
    /**
     * Non-null from initTextStyle onward. applyTextStyle creates a default when it is missing, and
     * loadDraft replaces it only with a non-null style.
     */
    private TextStyle textStyle;
    private EditorFragmentManager editorToolHelper;
    RelativeLayout rlContainer;
    /**
     * Null until a border is picked or a draft with background ids is loaded. saveDraft writes its
     * ids only when it is checked.
     */
    private Border border;
    int layoutWidth;
    /**
     * The container height in pixels after the 0.9 factor. New subviews receive it. init,
     * checkPaperInfo and deviceInfoListener rewrite it.
     */
    int paperHeight = 0;
    private Device device;

    /**
     * The guide is modal. It is skipped without device info, for type 210 and while paperState is
     * 1, which also arms waitingPaperInsert so the later state change fetches paper info.
     */
    public void showGuideDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_note_scrip_guid, null);
        guideDialog = DialogFactory.createCenteredDialogWithMargin(TagPaperEditorActivity.this, view, false, 0);
        guideDialog.setCancelable(false);
        guideDialog.setCanceledOnTouchOutside(false);
        paperState = PrintManager.getInstance(this).printerState;
        DebugLog.logInfo("mPaper  " + paperState);
        if (paperState == 1) {
            waitingPaperInsert = true;
        }

        if (!isFinishing() && device != null && device.getTypes() != 210 && paperState != 1) {
            guideDialog.show();
        }

        tvKnown = (TextView) view.findViewById(R.id.tv_kown);
        ivLoading = (ImageView) view.findViewById(R.id.iv_loading);
        // Glide loads the loading icon resource into the spinner. showGuideLoading later sets the
        // same resource as a plain image and hides it.
        Glide.with(this).load(Integer.valueOf(R.mipmap.icon_loading)).into(ivLoading);
        tvKnown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button is the only way to close the guide, because the dialog was made
                // non-cancellable above.
                guideDialog.cancel();
            }
        });
    }


    /**
     * Pinch state. isScaling is set when a second finger goes down. lastScaleDistance holds the
     * previous move's finger distance, with 0 meaning none yet. All three values reset on
     * ACTION_UP.
     */
    private double lastScaleDistance;
    private boolean isScaling;
    private double currentScaleDistance;


    /**
     * Recreated on each showGuideDialog call. dismissGuideDialog acts only while it is showing.
     */
    private Dialog guideDialog;

    /**
     * Preview needs at least one subview or some text, otherwise a toast is shown. The cursor is
     * hidden and hideSubViews runs before previewNote draws the layout into bitmaps.
     */
    private void onPreviewClicked() {
        if (subViews.size() == 0 && TextUtils.isEmpty(editText.getText().toString())) {
            showShortToast(R.string.please_input);
            return;
        } else {
            editText.setCursorVisible(false);
            paperLayoutHelper.hideSubViews(subViews);
            previewNote();
        }
    }

    /**
     * Set from the "is_send" extra of request 33 and sent back in the result of exitWithSaveCheck.
     */
    private boolean isSendRequested;

    @Override
    protected void reLayout() {
        ivSave.setVisibility(View.GONE);
    }

    /**
     * Pushes the stored textStyle into editText: the bold, italic and underline flags, alignment,
     * size proportion and the font file named fontName plus "_OK" in the font directory. On first
     * focus it runs after restoreStyles, so these values override the stored tool styles.
     */
    private void applyTextStyle() {
        if (textStyle != null) {
            if (textStyle.isBold()) {
                editText.toggleBold();
            }
            if (textStyle.isItalic())
                editText.toggleItalic();
            if (textStyle.isUnderLine()) {
                editText.toggleUnderline();
            }
            editText.setTextGravity(textStyle.getAlign());
            editText.setProportion(textStyle.getFontSize());
            editText.toggleStyle(2);
            editText.setTypeface(FileUtils.getStorageDir(StoragePaths.fontDir) + textStyle.getFontName() + "_OK");
        } else {
            textStyle = new TextStyle();
        }
    }

    /**
     * 是否存在文本类型的subView
     *
     * @return
     */
    private boolean hasTextSticker() {
        for (int i = 0; i < subViews.size(); i++) {
            // Type 2 is the text-box subview added by addTextSubView. Its delete listener closes
            // the input panel only when no text box is left.
            if (subViews.get(i).getData().getStickerType() == 2) {
                return true;
            }
        }
        return false;
    }


    /**
     * Switches the guide dialog to its finished look once a paper size has been read: the spinner
     * is hidden and the button's text and background change. It uses the views found in
     * showGuideDialog.
     */
    private void showGuideLoading() {
        if (guideDialog != null) {
            ivLoading.setVisibility(View.INVISIBLE);
            ivLoading.setImageResource(R.mipmap.icon_loading);
            tvKnown.setText(R.string.i_know2);
            tvKnown.setBackgroundResource(R.drawable.white_line_btn_bg);
        }
    }

    /**
     * Sorts subViews with PriorityComparator, then renumbers priorities 0 to n-1 in list order,
     * leaving topPriority at n-1, or -1 when the list is empty. After this, each view's priority
     * equals its index. The bring-to-front code depends on that, because it indexes subViews by
     * priority and by topPriority. Example: priorities 0, 2 and 3 left after a deletion become 0,
     * 1 and 2, and topPriority becomes 2.
     */
    private void resortSubViews() {
        PriorityComparator comparator = new PriorityComparator();
        Collections.sort(subViews, comparator);
        topPriority = -1;
        updateButtonsState();
        for (TagPaperSubView subView : subViews) {
            subView.getData().setPriority(++topPriority);
        }
    }

    /**
     * 裁剪图片
     */
    private void processCurrentImage() {
        if (currentSubView == null)
            return;
        // The crop source is the resource path if one is set. Otherwise it is content, which this
        // class also reads as a file path elsewhere.
        String resourcePath = currentSubView.getData().getResoucePath();
        if (TextUtils.isEmpty(resourcePath)) {
            resourcePath = currentSubView.getData().getContent();
        }
        if (!TextUtils.isEmpty(resourcePath)) {
            editorToolHelper.hideAllFragments();
            viewLine.setVisibility(View.GONE);
            ivHide.setVisibility(View.GONE);
            cropImage(resourcePath);
        } else if (currentSubView.getResourceBitmap() != null) {
            ImageSaveTask task = new ImageSaveTask(currentSubView.getResourceBitmap(), FileUtils.getStorageDir(
                    StoragePaths.tempDir) + "processImage",
                    progressDialog);

            task.execute();
            task.setOnTaskReturnListener(new ImageSaveTask.OnTaskReturnListener() {
                @Override
                public void onTaskReturn(Uri path) {
                    editorToolHelper.hideAllFragments();
                    viewLine.setVisibility(View.GONE);
                    ivHide.setVisibility(View.GONE);
                    cropImage(FileUtils.getStorageDir(StoragePaths.tempDir) + "processImage");
                }
            });
        }
    }

    /**
     * Opens the picker for a single image, with the camera offered. On success the first path is
     * decoded with sampling toward two thirds of the screen width and turned by the angle
     * readPictureDegree reports. GTX filter parameters are then reset, and the bitmap is dithered
     * in a DitherTask and added as a new image subview.
     */
    private void openGallery() {
        ArrayList<String> paths = new ArrayList<>();
        ImagePickerConfig pickerConfig = new ImagePickerConfig.Builder()
                .imageLoader(new GlideImageLoader())
                .iHandlerCallBack(new PickerCallback() {
                    @Override
                    public void onStart() {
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

                    @Override
                    public void onSuccess(List<String> imagePaths) {
                        // Only the first path is read, since multiSelect is off.
                        final String path = imagePaths.get(0);
                        if (!TextUtils.isEmpty(path)) {
                            Bitmap bitmap = BitmapUtils.loadPictureSampled(TagPaperEditorActivity.this, path,
                                CommonUtils.getScreenWidth(mContext) * 2 / 3);
                            int degree = BitmapUtils.readPictureDegree(path);
                            // rotateBitmap is right for 90 degrees only (it swaps width and height), so
                            // 180 and 270 are made of two and three quarter turns. Zero leaves it as decoded.
                            for (int turned = 0; turned < degree; turned += 90) {
                                bitmap = BitmapUtils.rotateBitmap(bitmap, 90);
                            }
                            // A null or zero-width decode shows a toast and adds nothing. A null
                            // dither result also adds nothing, and no message is shown.
                            if (bitmap != null && bitmap.getWidth() > 0) {
                                GTX.resetAllImageFilterParam();
                                DitherTask task = new DitherTask(mContext, bitmap, null, progressDialog);
                                task.execute();

                                final Bitmap sourceBitmap = bitmap;
                                task.setOnTaskReturnListener(new DitherTask.OnProcessResultListener() {
                                    @Override
                                    public void onProcessResult(Bitmap result) {
                                        if (result != null) {
                                            DebugLog.logInfo("   height  >>>   " + layoutWidth);
                                            TagPaperSubView subView = new TagPaperSubView(TagPaperEditorActivity.this, 0, result, sourceBitmap, layoutWidth, paperHeight);
                                            subView.getData().setResoucePath(path);
                                            addSubView(subView, true);
                                            // addSubView has just made the new view current, so
                                            // this syncs the filter panel to that view's filter
                                            // type.
                                            TagPaperEditorActivity.this.editorToolHelper.getImageFilterFragment().getFilterAdapter().selectFilterByValue(currentSubView.getData().getFilterType());
                                        }
                                    }
                                });
                            } else {
                                showShortToast(R.string.read_bitmap_fail);
                            }
                        } else {
                            showShortToast(R.string.get_pic_fail);
                        }
                    }

                })
                .provider("cn.quavero.XGWangYi.fileprovider")
                .pathList(paths)
                .multiSelect(false)
                .crop(false)
                .isShowCamera(true)
                .filePath("/Gallery/Pictures")
                .build();

        ImagePicker picker = ImagePicker.getInstance();
        picker.setConfig(pickerConfig);
        picker.start(TagPaperEditorActivity.this);
    }


    /**
     * Acts only while the soft keyboard is visible, and requests focus back on editText after
     * hiding it.
     */
    private void hideKeyboard() {
        if (CommonUtils.isSoftKeyboardVisible(this)) {
            CommonUtils.hideSoftKeyboard(mContext, editText);
            editText.requestFocus();
        }
    }

    /**
     * The active preview and save icons need at least one subview or any text. Otherwise the
     * disabled look is restored.
     */
    private void updateButtonsState() {
        if (subViews.size() == 0 && TextUtils.isEmpty(editText.getText())) {
            ivSave.setImageResource(R.drawable.icon_save_check);
            ivPreview.setImageResource(R.drawable.icon_preview_check);
        } else {
            ivPreview.setImageResource(R.drawable.button_preview_selector);
            ivSave.setImageResource(R.drawable.button_save_selector);
        }
    }

    /**
     * Back closes the screen without the save prompt. The hide button collapses the open panel and
     * brings the toolbar back.
     */
    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivHide.setVisibility(View.GONE);
                llTool.setVisibility(View.VISIBLE);
                editorToolHelper.hideAllFragments();
            }
        });
    }

    private int topPriority = -1;//一个页面多个对象时,表示对象层级优先度,优先度最大的是顶层

    /**
     * The screen y of noteScrollView's top, taken from onWindowFocusChanged. onTouchEvent ignores
     * drag moves whose y is not below it.
     */
    private int scrollViewTop = 0;


    /**
     * After resortSubViews, each view's position in this list equals its priority. The last
     * element holds topPriority.
     */
    ArrayList<TagPaperSubView> subViews = new ArrayList<>();

    /**
     * isDraggingSubView is set when a touch goes down on an already selected view. isMovingSubView
     * is set once the finger has moved more than 5 px vertically since down. ACTION_UP reads both
     * to tell a tap from a drag, then clears them.
     */
    private boolean isMovingSubView = false;
    private boolean isDraggingSubView = false;

    /**
     * The y of the last ACTION_DOWN. In dispatchEditorTouch it is stored after the scroll-offset
     * shift.
     */
    private int touchDownY = 0;

    /**
     * Receives the paper size the device measured and picks the nearest label length for the
     * device type. The container height then uses the same ratio formula as init, times 0.9. A
     * size of 0 or less, or no info at all, sets the not-label text, closes the guide and offers
     * the no-label dialog. Type 210 gets a fixed height and never reaches that dialog.
     */
    OnDeviceInfoListener deviceInfoListener = new OnDeviceInfoListener() {
        @Override
        public void returnResult(int result, GTXDeviceInfo deviceInfo) {
            DebugLog.logInfo("onPagerInfoListener returnResult  " + deviceInfo);
            DebugLog.logInfo("   width  " + (int) (DensityUtils.getDisplayWidth(mContext) - getResources().getDimension(R.dimen.dp_60)));
            if (deviceInfo != null) {
                DebugLog.logInfo("  设备返回的高度    " + deviceInfo.getPaperSize());

                int h = deviceInfo.getPaperSize();
                int w = (int) (DensityUtils.getDisplayWidth(mContext) - getResources().getDimension(R.dimen.dp_60));
                DebugLog.logInfo(" w  2 ===  " + w);
                // 取与设备返回长度最接近的标签规格
                switch (device.getTypes()) {
                    case 706:
                    case 709:
                        DebugLog.logInfo("  go pro device ");
                        if (h > 0) {
                            // Types 706 and 709: the size is divided by 4 and compared with 226
                            // and 113. Example: 800 / 4 = 200, and |200 - 226| = 26 is less than
                            // |200 - 113| = 87. That selects 30mm with 1020 * 30 / 51 = 600 px
                            // before the 0.9 factor.
                            int height = h / 4;
                            if (Math.abs(height - 226) < Math.abs(height - 113)) {
                                tvLabelLen.setText(getString(R.string.label_len, "30mm"));
                                paperHeight = (int) (w * 30 / 51f);
                            } else {
                                tvLabelLen.setText(getString(R.string.label_len, "15mm"));
                                paperHeight = (int) (w * 15 / 51f);
                            }
                            // A readable size puts the guide dialog into its finished state
                            // instead of closing it.
                            showGuideLoading();
                        } else {
                            tvLabelLen.setText(getString(R.string.not_label_paper));
                            paperHeight = (int) (w * 30 / 51f);
                            dismissGuideDialog();
                            showNoG4Dialog();
                        }
                        break;
                    case 704:
                    case 710:
                        DebugLog.logInfo(" G5SEJz");
                        if (h > 0) {
                            // Types 704 and 710 choose among three lengths: 395 is tested against
                            // 237 first, then 237 against 119. Example: 1000 / 4 = 250. Since 145
                            // is not below 13, the second test runs, and 13 is below 131, so 30mm
                            // is chosen with the ratio 30 / 73.
                            h = deviceInfo.getPaperSize() / 4;
                            if (Math.abs(h - 395) < Math.abs(h - 237)) {
                                tvLabelLen.setText(getString(R.string.label_len, "50mm"));
                                paperHeight = (int) (w * 50 / 73f);
                            } else if (Math.abs(h - 237) < Math.abs(h - 119)) {
                                tvLabelLen.setText(getString(R.string.label_len, "30mm"));
                                paperHeight = (int) (w * 30 / 73f);
                            } else {
                                tvLabelLen.setText(getString(R.string.label_len, "15mm"));
                                paperHeight = (int) (w * 15 / 73f);
                            }
                            showGuideLoading();
                        } else {
                            tvLabelLen.setText(getString(R.string.not_label_paper));
                            paperHeight = (int) (w * 30 / 73f);
                            dismissGuideDialog();
                            showNoG4Dialog();
                        }
                        break;
                    case 702:
                    case 703:
                    case 707:
                    case 708: {
                        // Types 702, 703, 707 and 708 divide by 8 and choose between 339 and 169.
                        // Example: 2000 / 8 = 250, and |250 - 339| = 89 is not less than |250 -
                        // 169| = 81. That selects 15mm, giving 1020 * 15 / 51 = 300 px before the
                        // 0.9 factor.
                        int hdHeight = h / 8;
                        DebugLog.logInfo(" 设备返回的高度/8  >>>  " + hdHeight);
                        if (h > 0) {
                            if (Math.abs(hdHeight - 339) < Math.abs(hdHeight - 169)) {
                                DebugLog.logInfo("contains  30mm");
                                tvLabelLen.setText(getString(R.string.label_len, "30mm"));
                                paperHeight = (int) (w * 30f / 51f);
                            } else {
                                DebugLog.logInfo("contains  15mm");
                                tvLabelLen.setText(getString(R.string.label_len, "15mm"));
                                paperHeight = (int) (w * 15f / 51f);
                            }
                            showGuideLoading();
                        } else {
                            tvLabelLen.setText(getString(R.string.not_label_paper));
                            paperHeight = (int) (w * 30f / 51f);
                            dismissGuideDialog();
                            showNoG4Dialog();
                        }
                        break;
                    }
                    // Type 210 keeps its fixed ratio here and does not touch the label text or the
                    // guide dialog.
                    case 210:
                        paperHeight = (int) (w * 30 / 75f);
                        break;
                    default:
                        break;
                }
                // Shared by every type in this branch, including types not listed, whose previous
                // paperHeight is scaled by 0.9 again.
                paperHeight = (int) (paperHeight * 0.9);
                DebugLog.logInfo(" paper Height  >>>>>>>>>>>>>>  " + paperHeight);
                paperLayoutHelper.setViewHeight(rlContainer, paperHeight);
            } else {
                // No info was returned, so each type falls back to its 30mm ratio. Type 210
                // applies 0.9 inline and returns before the not-label text and dialog.
                int w = (int) (DensityUtils.getDisplayWidth(mContext) - getResources().getDimension(R.dimen.dp_60));

                switch (device.getTypes()) {
                    case 210:
                        paperHeight = (int) (w * 30 / 75f * 0.9);
                        paperLayoutHelper.setViewHeight(rlContainer, paperHeight);
                        return;
                    case 702:
                    case 703:
                    case 707:
                    case 708:
                        paperHeight = (int) (w * 30f / 51f);
                        break;
                    case 706:
                    case 709:
                        paperHeight = (int) (w * 30 / 51f);
                        break;
                    case 704:
                    case 710:
                        paperHeight = (int) (w * 30 / 73f);
                        break;
                    default:
                        break;
                }
                paperHeight = (int) (paperHeight * 0.9);
                paperLayoutHelper.setViewHeight(rlContainer, paperHeight);
                tvLabelLen.setText(getString(R.string.not_label_paper));
                dismissGuideDialog();
                showNoG4Dialog();
                DebugLog.logInfo(" paper Height  >>>>>>>>>>>>>>  " + paperHeight);
            }
        }
    };

    FirmwarePresenter paperHelper;
    /**
     * The last device info received by fwUpdateInfoListener. onFirmwareApplied compares its
     * version, so that listener must have delivered a result first.
     */
    GTXDeviceInfo deviceInfo;
    /**
     * Caches the device info and maps the type code to a model string, which is empty for types
     * not listed. It asks for paper info only when DeviceUtils already holds firmware info for
     * that string; otherwise it only logs. A null result shows a disconnect toast.
     */
    OnDeviceInfoListener fwUpdateInfoListener = new OnDeviceInfoListener() {
        @Override
        public void returnResult(final int result, final GTXDeviceInfo gtxInfo) {
            if (gtxInfo != null) {
                deviceInfo = gtxInfo;
                DebugLog.logInfo(" gtxInfo: " + gtxInfo.getVersion());
                DebugLog.logInfo(" device   " + device.toJson());
                String devType;
                switch (device.getTypes()) {
                    case 702:
                        devType = "QuaveroG4";
                        break;
                    case 704:
                        devType = "MemobirdG5SE";
                        break;
                    case 706:
                        devType = "QuaveroGOPro";
                        break;
                    case 707:
                        devType = "MemobirdG4HD";
                        break;
                    case 708:
                        devType = "JIANYIBEEG4HD";
                        break;
                    case 710:
                        devType = "MemobirdG5SE710";
                        break;
                    default:
                        devType = "";
                        break;
                }

                FirmwareInfo firmwareInfo = DeviceUtils.getFirmwareInfo(devType, mContext);
                DebugLog.logInfo("  deviceType " + devType + "   info " + firmwareInfo);
                if (firmwareInfo != null) {
                    GTX.getPaperInfo(deviceInfoListener);
                } else {
                    DebugLog.logInfo("  获取固件 信息");
                }

            } else {
                showLongToast("获取设备信息失败，请确认设备是否断开连接");
            }
        }
    };
    boolean replayTouchDown;

    /**
     * Activity-level touch handling for the paper area. It hit-tests subviews, drags, pinch-scales
     * and reorders them, and passes everything else to noteScrollView. It returns false in every
     * case.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DebugLog.logInfo("  event  " + event.getX() + "   " + event.getY());
        if (screenLocation != null) {
            //y轴的坐标
            PrintConstants.touchOffsetY = screenLocation[1];
        }

        // The offsets are restored on every event because the edit text's touch listener sets them
        // to zero.
        topHeight = ivTop.getHeight();
        viewTopOffset = (int) getResources().getDimension(R.dimen.dp_27);
        viewLeftOffset = (int) getResources().getDimension(R.dimen.dp_30);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownY = (int) event.getY();

            // A down on empty paper clears the selection and panels and lets the scroll view start
            // scrolling. A down on a selected view starts a drag, unless deleteOnTap or
            // rotateOnTap returns true. A down on an unselected view goes to the scroll view.
            currentSubView = paperLayoutHelper.findTouchedView(subViews, event);

            if (currentSubView == null) {
                paperLayoutHelper.hideSubViews(subViews);
                noteScrollView.onTouchEvent(event);
                llTool.setVisibility(View.VISIBLE);
                ivHide.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
                editorToolHelper.hideAllFragments();
            } else {
                if (currentSubView.getData().isSelected()) {
                    isDraggingSubView = true;
                    currentSubView.onTouchDown(event);
                    if (!currentSubView.deleteOnTap(event) && !currentSubView.rotateOnTap(event)) {
                        // Bring to front: the view's priority is set above topPriority and
                        // resortSubViews renumbers so that priority becomes the index.
                        // currentSubView is then read again at index topPriority, which is this
                        // view only if PriorityComparator places the highest priority last.
                        if (currentSubView.getData().getPriority() < topPriority) {
                            int priority = currentSubView.getData().getPriority();
                            currentSubView.getData().setPriority(topPriority + 1);
                            if (priority < subViews.size())
                                subViews.get(priority).getData().setPriority(topPriority + 1);
                            resortSubViews();

                            paperLayoutHelper.resortViews(rlContainer, subViews);
                            currentSubView = subViews.get(topPriority);
                        }
                    }
                } else {
                    noteScrollView.onTouchEvent(event);
                }
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // A tap is an UP with no pinch and no more than 5 px of vertical movement. Tapping an
            // already selected view that is not type 1 deselects it and closes the panels. Any
            // other tap deselects the other views and moves the tapped one to the end of both
            // subViews and rlContainer.
            if (!isScaling) {
                if (!isMovingSubView) {
                    if (currentSubView != null) {
                        if (isDraggingSubView && currentSubView.getData().getStickerType() != 1) {
                            currentSubView.deselect();
                            hideKeyboard();
                            llTool.setVisibility(View.VISIBLE);
                            ivHide.setVisibility(View.GONE);
                            viewLine.setVisibility(View.GONE);
                            editorToolHelper.hideAllFragments();
                        } else {
                            for (TagPaperSubView subView : subViews) {
                                if (currentSubView.getData().getPriority() != subView.getData().getPriority()) {
                                    subView.deselect();
                                }
                            }
                            editorToolHelper.hideAllFragments();
                            llTool.setVisibility(View.VISIBLE);
                            ivHide.setVisibility(View.GONE);
                            currentSubView.onTouchDown(event);
                            if (currentSubView.getData().getPriority() != topPriority) {
                                // Removing the view and adding it again puts it last among
                                // rlContainer's children, so it is drawn above the others.
                                rlContainer.removeView(currentSubView);
                                DebugLog.logInfo("remove View  " + currentSubView);
                                currentSubView.getData().setPriority(topPriority + 1);
                                PriorityComparator comparator = new PriorityComparator();
                                Collections.sort(subViews, comparator);
                                resortSubViews();
                                currentSubView = subViews.get(topPriority);
                                rlContainer.addView(currentSubView);
                                editorToolHelper.hideAllFragments();
                                if (ivHide.getVisibility() == View.VISIBLE)
                                    ivHide.setVisibility(View.GONE);
                                if (llTool.getVisibility() == View.GONE)
                                    llTool.setVisibility(View.VISIBLE);
                            }
                        }
                        // Double-tap detection: each tap adds one and posts a check 300 ms later.
                        // If a second tap lands before the first check, that check sees 2, opens
                        // the editor for the view's type and resets to 0, and the second check
                        // then sees 0 and only resets. A single tap sees 1 and resets.
                        clickCount += 1;
                        if (clickCount >= 1) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (clickCount == 2) {
                                        if (currentSubView != null) {
                                            // Type 1 is only selected here. Type 2 opens the
                                            // text-box input filled with the view's text. Type 0
                                            // opens the filter panel, synced to the view's filter
                                            // type and seekbar.
                                            if (currentSubView.getData().getStickerType() == 1) {
                                                currentSubView.select();
                                            }
                                            if (currentSubView.getData().getStickerType() == 2) {
                                                currentSubView.select();
                                                editorToolHelper.hideAllFragments();
                                                viewLine.setVisibility(View.GONE);
                                                llTool.setVisibility(View.GONE);
                                                editorToolHelper.setTextBoxInputVisible(true);
                                                editorToolHelper.getTextBoxInputFragment()
                                                    .setText(currentSubView.getData().getContent());
                                                ivHide.setVisibility(View.VISIBLE);
                                            }
                                            if (currentSubView.getData().getStickerType() == 0) {
                                                currentSubView.select();
                                                editorToolHelper.hideAllFragments();
                                                hideKeyboard();
                                                //设置编辑状态为FilterStyle
                                                editorToolHelper.setImageFilterShown(true);

                                                //设置对应filter 和seekbar位置
                                                editorToolHelper.getImageFilterFragment().getFilterAdapter()
                                                    .selectFilterByValue(currentSubView.getData().getFilterType());
                                                editorToolHelper.getImageFilterFragment().refreshSeekBar();

                                                viewLine.setVisibility(View.VISIBLE);
                                                ivHide.setVisibility(View.VISIBLE);
                                            }
                                        }
                                        clickCount = 0;
                                    } else {
                                        clickCount = 0;
                                    }
                                }
                            }, 300);
                        }

                    } else {
                        noteScrollView.onTouchEvent(event);

                    }
                } else {
                    noteScrollView.onTouchEvent(event);
                }
            }
            // The gesture flags are cleared after every UP, whether it ended a tap, a drag or a
            // pinch.
            isDraggingSubView = false;
            isMovingSubView = false;
            isScaling = false;
            lastScaleDistance = 0;
            currentScaleDistance = 0;

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Pinch: the factor is the current finger distance divided by the previous one, for
            // example 220 / 200 = 1.1. The first move after the second finger only records a
            // distance. Only a selected current view is scaled.
            if (isScaling) {
                currentScaleDistance = paperLayoutHelper.getPinchDistance(event);
                if (currentSubView != null) {
                    if (currentSubView.getData().isSelected()) {
                        if (lastScaleDistance != 0) {
                            float factor = (float) (currentScaleDistance / lastScaleDistance);
                            currentSubView.applyScale(factor);
                        }
                    }
                }
                lastScaleDistance = currentScaleDistance;
            } else {

                if (isDraggingSubView) {
                    // Drag moves are applied only while the finger's y is below scrollViewTop.
                    if (currentSubView != null && event.getY() - scrollViewTop > 0) {
                        currentSubView.onMove(event);
                    }
                } else {
                    noteScrollView.onTouchEvent(event);
                }
                // Vertical movement of more than 5 px since down turns the gesture into a move, so
                // its UP is not treated as a tap.
                if (Math.abs(touchDownY - event.getY()) > 5) {
                    isMovingSubView = true;
                }
            }

        } else if (event.getAction() == 261) {//第二个手指按下
            // 261 is ACTION_POINTER_DOWN for pointer index 1, that is, a second finger. getAction
            // is compared without masking, so other pointer indexes do not match. A type 1 view
            // never enters pinch mode.
            if (currentSubView != null && currentSubView.getData().getStickerType() != 1)
                isScaling = true;
        } else {
            // Other actions, such as a pointer going up or a cancel, go straight to the scroll
            // view.
            noteScrollView.onTouchEvent(event);
        }

        return false;
    }

    //计数
    private int clickCount = 0;
    /**
     * The output file for both OpenCV enhancements in onValueChanged. Each result is decoded from
     * it right after the call.
     */
    private String openCvDestPath = FileUtils.getStorageDir(StoragePaths.tempDir) + "openCvDest.bmp";

    /**
     * Runs on every focus change. It copies the scroll view's screen position into PrintConstants
     * and scrollViewTop. On the first call it also creates and styles the edit text, because
     * rlContainer has been laid out by then and reports a real width.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        textSizes = PreferenceStore.getTextToolStyle(mContext);
        screenLocation = new int[2];
        noteScrollView.getLocationOnScreen(screenLocation);
        PrintConstants.touchOffsetX = screenLocation[0];
        PrintConstants.touchOffsetY = screenLocation[1];
        scrollViewTop = screenLocation[1];
        if (!editTextAttached) {
            setupEditText(null);
            int fontSize = PreferenceStore.getTextSize(mContext);
            // Order matters here: the saved size is set first, then restoreStyles runs, then
            // applyTextStyle, so textStyle has the last word.
            editText.setProportion(fontSize);
            editText.restoreStyles(mContext, textSizes);
            applyTextStyle();
        }
    }

    /**
     * Set by setupEditText, so the first-focus setup in onWindowFocusChanged runs once. loadDraft
     * calls setupEditText directly.
     */
    boolean editTextAttached;
    private boolean isResumed = false;

    /**
     * Creates editText when given null; otherwise it reuses the existing field, which loadDraft
     * passes after removeAllViews. The edit text is added to rlContainer at the container's full
     * width as a multi-line field with no background, and its layout, touch and text listeners are
     * installed.
     */
    private void setupEditText(CustomEditText editText) {
        editTextAttached = true;
        if (editText == null)
            this.editText = new CustomEditText(this, 1);

        rlContainer.addView(this.editText);
        ViewGroup.LayoutParams params = this.editText.getLayoutParams();
        params.width = rlContainer.getWidth();
        this.editText.setLayoutParams(params);
        this.editText.setSingleLine(false);
        this.editText.setBackground(null);
        this.editText.setMinLines(1);
        this.editText.setIncludeFontPadding(false);
        this.editText.setGravity(Gravity.LEFT);
        this.editText.setProportion(1);
        this.editText.toggleStyle(2);
        this.editText.setFocusable(true);
        this.editText.requestFocus();

        // On every layout pass, the word tools refresh their keyboard state if they are showing.
        this.editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (editorToolHelper.isWordToolsShowing()) {
                    editorToolHelper.getWordToolsFragment().refreshKeyBoardState();
                }
            }
        });

        // Touches on the edit text are offered to the subviews first. The event coordinates here
        // are relative to the edit text, and the shared offsets are zeroed before
        // dispatchEditorTouch runs.
        this.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DebugLog.logInfo(" setOnTouchListener   " + event.getAction());
                PrintConstants.touchOffsetY = 0;
                TagPaperEditorActivity.viewTopOffset = 0;
                DebugLog.logInfo(" VIEW_TOP_OFFSET 1 " + TagPaperEditorActivity.viewTopOffset);
                TagPaperEditorActivity.topHeight = 0;
                TagPaperEditorActivity.viewLeftOffset = 0;
                dispatchEditorTouch(event, true);
                if (event.getAction() == MotionEvent.ACTION_CANCEL)
                    touchCancelled = true;
                // When no subview took the gesture, a MOVE is rewritten as a DOWN and false is
                // returned. The edit text's own handling then receives the event as a new press.
                replayTouchDown = !touchHandled;
                if (replayTouchDown && event.getAction() == MotionEvent.ACTION_MOVE) {
                    replayTouchDown = false;
                    event.setAction(MotionEvent.ACTION_DOWN);
                }
                DebugLog.logMessage("customEditor Touch.-------------------------" + event.getAction() + ", Y=" + event.getY());
                if (touchHandled)
                    return touchHandled;
                DebugLog.logInfo(" >>>>  " + touchHandled);
                return touchHandled;
            }
        });

        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Any text change marks unsaved work and refreshes the preview and save icons.
            @Override
            public void afterTextChanged(Editable editable) {
                UserSession.hasPendingUpdate = true;
                updateButtonsState();
            }
        });

    }

    /**
     * Whether the current gesture's down landed on a subview. It is set on DOWN in
     * dispatchEditorTouch and returned for every later event of that gesture.
     */
    boolean touchHandled;

    /**
     * Mirrors onTouchEvent for touches that arrive on the edit text. The down point is shifted up
     * by NoteScrollView.scrollOffset before hit testing, and the move check uses the same shift.
     * Example: with scrollOffset 120, a down at y 300 is tested at 180. A move at y 310 then gives
     * |180 - 190| = 10 > 5, so it counts as a move.
     */
    private boolean dispatchEditorTouch(MotionEvent event, boolean isMsgView) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchHandled = false;
            event.setLocation(event.getX(), event.getY() - NoteScrollView.scrollOffset);//修改点击点到实际点击点
            DebugLog.logInfo("  >>>>  " + NoteScrollView.scrollOffset);
            touchDownY = (int) event.getY();

            currentSubView = paperLayoutHelper.findTouchedView(subViews, event);

            if (currentSubView == null) {
                paperLayoutHelper.hideSubViews(subViews);
                editorToolHelper.hideAllFragments();
                llTool.setVisibility(View.VISIBLE);
                ivHide.setVisibility(View.GONE);
            } else {
                touchHandled = true;

                if (currentSubView.getData().isSelected()) {
                    isDraggingSubView = true;
                    currentSubView.onTouchDown(event);
                    if (!currentSubView.deleteOnTap(event) && !currentSubView.rotateOnTap(event)) {
                        if (currentSubView.getData().getPriority() < topPriority) {
                            int priority = currentSubView.getData().getPriority();
                            currentSubView.getData().setPriority(topPriority + 1);
                            subViews.get(priority).getData().setPriority(topPriority + 1);
                            resortSubViews();
                            paperLayoutHelper.resortViews(rlContainer, subViews);
                            currentSubView = subViews.get(topPriority);
                        }
                    }
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            if (!isScaling && !isMovingSubView) {
                if (currentSubView != null) {
                    // This is the same tap rule as onTouchEvent, but it does not reset the
                    // toolbar, divider or hide button.
                    if (isDraggingSubView && currentSubView.getData().getStickerType() != 1) {
                        currentSubView.deselect();
                    } else {
                        for (TagPaperSubView subView : subViews) {
                            if (currentSubView.getData().getPriority() != subView.getData().getPriority()) {
                                subView.deselect();
                            }
                        }
                        editorToolHelper.hideAllFragments();
                        currentSubView.onTouchDown(event);
                        if (currentSubView.getData().getPriority() != topPriority) {
                            rlContainer.removeView(currentSubView);
                            DebugLog.logInfo("removeView");
                            currentSubView.getData().setPriority(topPriority + 1);
                            PriorityComparator comparator = new PriorityComparator();
                            Collections.sort(subViews, comparator);
                            resortSubViews();
                            currentSubView = subViews.get(topPriority);
                            rlContainer.addView(currentSubView);
                        }
                    }

                    // This uses the same double-tap scheme as onTouchEvent, but the check is >= 2.
                    // Type 1 also opens NotebookTextActivity, passing the view's content as "json"
                    // under request 21.
                    clickCount += 1;
                    if (clickCount >= 1) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (clickCount >= 2) {
                                    if (currentSubView != null) {
                                        if (currentSubView.getData().getStickerType() == 1) {
                                            currentSubView.select();
                                            Intent intent = new Intent(TagPaperEditorActivity.this, NotebookTextActivity.class);
                                            intent.putExtra("json", currentSubView.getData().getContent());
                                            startActivityForResult(intent, 21);
                                        }
                                        if (currentSubView.getData().getStickerType() == 2) {
                                            currentSubView.select();
                                            editorToolHelper.hideAllFragments();
                                            viewLine.setVisibility(View.GONE);
                                            ivHide.setVisibility(View.GONE);
                                            editorToolHelper.setTextBoxInputVisible(true);
                                            editorToolHelper.getTextBoxInputFragment().setText(currentSubView.getData().getContent());
                                        }
                                        if (currentSubView.getData().getStickerType() == 0) {
                                            currentSubView.select();
                                            editorToolHelper.hideAllFragments();
                                            hideKeyboard();
                                            //设置编辑状态为FilterStyle
                                            editorToolHelper.setImageFilterShown(true);

                                            //设置对应filter 和seekbar位置
                                            editorToolHelper.getImageFilterFragment().getFilterAdapter()
                                                .selectFilterByValue(currentSubView.getData().getFilterType());
                                            editorToolHelper.getImageFilterFragment().refreshSeekBar();

                                            viewLine.setVisibility(View.VISIBLE);
                                            ivHide.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    clickCount = 0;
                                } else {
                                    clickCount = 0;
                                }
                            }
                        }, 300);
                    }

                }
            }

            isDraggingSubView = false;
            isMovingSubView = false;
            isScaling = false;
            lastScaleDistance = 0;
            currentScaleDistance = 0;

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (isScaling) {
                currentScaleDistance = paperLayoutHelper.getPinchDistance(event);
                if (currentSubView != null) {
                    if (currentSubView.getData().isSelected()) {
                        if (lastScaleDistance != 0) {
                            float factor = (float) (currentScaleDistance / lastScaleDistance);
                            currentSubView.applyScale(factor);
                        }
                    }
                }
                lastScaleDistance = currentScaleDistance;
            } else {
                if (isDraggingSubView) {
                    if (currentSubView != null) {
                        // Drags here use onMoveWithOffset with ivTop's height, and there is no
                        // scrollViewTop check.
                        currentSubView.onMoveWithOffset(event, ivTop.getHeight());
                    }
                }

                // The current y gets the same scroll-offset shift as touchDownY, so both values
                // are in the same coordinates.
                if (Math.abs(touchDownY - (event.getY() - NoteScrollView.scrollOffset)) > 5) {
                    isMovingSubView = true;
                }
            }

        } else if (event.getAction() == 261) {//第二个手指按下
            if (currentSubView != null && currentSubView.getData().getStickerType() != 1)
                isScaling = true;
        }
        return touchHandled;
    }


    private long lastSizeChangeTime;

    @Override
    public void onSizeChanged(int textBgIndex, int textSubType) {
        long current = System.currentTimeMillis();
        if (current - lastSizeChangeTime > 300) {

            addTextSubView(textBgIndex, textSubType);

            lastSizeChangeTime = current;
        }
    }

    /**
     * Built once and reused. The left button only closes it so editing can continue. The right
     * button closes this screen and opens NotebookActivity with fromActivity "NoteScrip". It is
     * shown only while the screen is resumed and not finishing; otherwise the request is dropped,
     * not queued.
     */
    public void showNoG4Dialog() {
        if (noG4Dialog == null) {
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.dialog_two_long_button, null);
            noG4Dialog = DialogFactory.createCenteredDialogWithMargin(TagPaperEditorActivity.this, view, true, 50);
            TextView tvDialogHint = (TextView) view.findViewById(cn.quavero.XGWangYi.R.id.tv_dialog_hint);
            TextView tvLeft = (TextView) view.findViewById(R.id.tv_dialog_left);
            TextView tvRight = (TextView) view.findViewById(R.id.tv_dialog_right);
            view.findViewById(R.id.iv_close).setVisibility(View.INVISIBLE);
            tvDialogHint.setText(R.string.notescrip_no_g4);
            tvLeft.setText(R.string.print_go_ahead);

            tvLeft.setBackgroundResource(R.drawable.banner_btn_uncheck_bg);
            tvLeft.setTextColor(getResources().getColor(R.color.mainText));
            tvRight.setText(R.string.new_scrip);
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    noG4Dialog.cancel();
                    TagPaperEditorActivity.this.finish();
                    Intent intent = new Intent(TagPaperEditorActivity.this, NotebookActivity.class);
                    intent.putExtra("fromActivity", "NoteScrip");
                    TagPaperEditorActivity.this.startActivity(intent);
                }
            });

            tvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noG4Dialog.cancel();
                }
            });
        }

        if (noG4Dialog != null && !noG4Dialog.isShowing() && !isFinishing() && isResumed) {
            noG4Dialog.show();
        }
    }


    /**
     * Adds a type 3 subview sized by the panel, with the next priority, at the end of both the
     * list and the container. Its delete listener uses the index it receives directly as a
     * position in subViews, then renumbers.
     */
    private void addQrCodeSubView(int width) {
        DebugLog.logInfo("add9");

        paperLayoutHelper.hideSubViews(subViews);

        TagPaperSubView subView = new TagPaperSubView(TagPaperEditorActivity.this, 3, "", layoutWidth, width, -1, paperHeight);
        subView.getData().setPriority(++topPriority);
        subView.setOnDeleteListener(new OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int index) {
                rlContainer.removeView(subViews.get(index));
                subViews.remove(subViews.get(index));
                resortSubViews();
            }
        });

        subViews.add(subView);
        rlContainer.addView(subView);
        updateButtonsState();
    }

    /**
     * Adds or replaces an image subview and opens the filter panel for it. With isNew the view is
     * appended on top. Otherwise it takes the place of currentSubView: an index above zero is
     * swapped in place and keeps the old priority, any other index appends, and the old view is
     * then removed from the list and the container.
     */
    public void addSubView(TagPaperSubView subView, boolean isNew) {
        DebugLog.logInfo(" loadImage ");
        paperLayoutHelper.hideSubViews(subViews);
        subView.getData().setPriority(++topPriority);
        subView.setOnDeleteListener(new OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int index) {
                DebugLog.logInfo("index  " + index + "  total " + subViews.size());
                // The index is checked against the list size before removal. Resorting runs either
                // way, and the filter panel closes if it was open.
                if (index < subViews.size()) {
                    rlContainer.removeView(subViews.get(index));
                    subViews.remove(subViews.get(index));
                }
                resortSubViews();
                if (editorToolHelper.isImageFilterShowing()) {
                    llTool.setVisibility(View.VISIBLE);
                    ivHide.setVisibility(View.GONE);
                    viewLine.setVisibility(View.GONE);
                    editorToolHelper.hideAllFragments();
                }
            }
        });
        if (isNew) {
            subViews.add(subView);
            rlContainer.addView(subView);
        } else {
            // 替换当前选中的subView
            int index = subViews.indexOf(currentSubView);
            if (index > 0) {
                subViews.set(index, subView);
                subView.getData().setPriority(currentSubView.getData().getPriority());
            } else {
                subViews.add(subView);
            }
            if (subView.getParent() == null) {
                rlContainer.addView(subView);
            }
            if (currentSubView != null) {
                subViews.remove(currentSubView);
                rlContainer.removeView(currentSubView);
            }
            DebugLog.logMessage("更新后containerViews数量" + subViews.size());
        }
        updateButtonsState();
        editorToolHelper.hideAllFragments();
        editorToolHelper.setImageFilterShown(true);
        ivHide.setVisibility(View.VISIBLE);
        viewLine.setVisibility(View.VISIBLE);
        // The added view becomes current, and openGallery's callback relies on that right after
        // this call.
        currentSubView = subView;
    }


    /**
     * 裁剪
     *
     * @param imageUri 原图
     */
    private void cropImage(String imageUri) {
        // The destination is tempDir "processImage" plus the view's time, which is the path that
        // request 69 reads back. The time suffix keeps it apart from the plain "processImage" file
        // that processCurrentImage may use as the source. Output is PNG at quality 100, with
        // free-style cropping and the bottom controls hidden.
        Uri sourceUri = Uri.fromFile(new File(imageUri));
        Uri destinationUri = Uri.fromFile(new File(FileUtils.getStorageDir(StoragePaths.tempDir) + "processImage" + currentSubView.getData().getTime()));
        ImageCropper.CropOptions options = new ImageCropper.CropOptions();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(100);
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(true);
        options.setCropMode(0);
        options.setRootViewBackgroundColor(getResources().getColor(R.color.white));
        options.setDimmedLayerColor(getResources().getColor(R.color.black));
        ImageCropper cropper = ImageCropper.of(sourceUri, destinationUri);
        cropper.withOptions(options);
        cropper.start(TagPaperEditorActivity.this);
    }

    /**
     * Runs GTX filter `filter` on the view's resource bitmap. If none is held, it is reloaded from
     * the path or content, sampled toward two thirds of the screen width, scaled to fit the
     * current main bitmap's size and stored so later filters reuse it. The callback reads
     * currentSubView when the result arrives, not when the filter started, and changes nothing
     * unless the result code is COMMON_SUCCESS.
     */
    private void applyImageFilter(final int filter) {
        if (currentSubView != null) {
            Bitmap bitmap = currentSubView.getResourceBitmap();
            String path = currentSubView.getData().getResoucePath();
            if (bitmap == null) {
                DebugLog.logMessage("doImageFilter重新获取图片");
                String resoucePath = TextUtils.isEmpty(path) ? currentSubView.getData().getContent() : path;
                bitmap = BitmapUtils.scaleBitmapFit(BitmapUtils.loadPictureSampled(this, resoucePath, CommonUtils.getScreenWidth(mContext) * 2 / 3),
                        currentSubView.getMainBmp().getWidth(), currentSubView.getMainBmp().getHeight());
                currentSubView.setResourceBitmap(bitmap);
                bitmap = currentSubView.getResourceBitmap();
            }
            GTX.doImageToFilter(new OnImageToFilterListener() {
                @Override
                public void returnResult(final Bitmap bitmap, int result) {
                    if (result == GTXKey.RESULT.COMMON_SUCCESS && currentSubView != null) {
                        currentSubView.setMainBmp(bitmap);
                        // The filter output comes from the unflipped resource bitmap, so earlier
                        // flips are applied again. mirroredVertically records a vertical flip and
                        // mirroredHorizontally a horizontal one (see onValueChanged 112/113). The
                        // vertical flip is applied first.
                        if (currentSubView.mirroredVertically || currentSubView.mirroredHorizontally) {
                            if (currentSubView.mirroredVertically) {
                                Bitmap flip = BitmapUtils.flipVertical(bitmap);
                                currentSubView.setMainBmp(flip);
                            }
                            if (currentSubView.mirroredHorizontally) {
                                Bitmap mirror = BitmapUtils.flipHorizontal(currentSubView.getMainBmp());
                                currentSubView.setMainBmp(mirror);
                            }
                        }
                        currentSubView.setFilterType(filter);
                    }
                }
            }, bitmap, filter, progressDialog);
        }
    }

    /**
     * Saves the text, subviews, background ids and a snapshot of llCapture as a draft. It stops
     * with a toast when there is no content, and silently when nothing has changed since the last
     * save or load. A draft id of 0 or more clears the pending flag and, when finishAfterSave is
     * set, finishes with resultIntent.
     */
    private void saveDraft(final boolean finishAfterSave, final Intent resultIntent) {
        editText.setSelection(0);
        PropertiesUtil.saveProperty(this, "GraphicPrint36", "SaveDrafts", "保存草稿");
        if (subViews.size() == 0 && TextUtils.isEmpty(editText.getText().toString())) {
            showShortToast(R.string.please_input);
            return;
        }
        // The hint of an empty field is cleared so that it is not drawn into the snapshot.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            editText.setHint("");
        }
        editText.setCursorVisible(false);
        if (!UserSession.hasPendingUpdate) {
            return;
        }
        paperLayoutHelper.hideSubViews(subViews);
        // The snapshot is drawn onto a white fill, and its height is sent to SaveDraftTask
        // together with the draft JSON.
        Bitmap bitmap = Bitmap.createBitmap(llCapture.getWidth(), llCapture.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(getResources().getColor(R.color.white));
        llCapture.draw(canvas);
        float captureHeight = llCapture.getHeight();
        // The draft records rlContainer's current height, and loadDraft gives that height back to
        // the container with setViewHeight.
        final NotebookData noteData = paperLayoutHelper.buildNotebookData(subViews, rlContainer.getHeight());
        if (border != null && border.isCheck()) {
            noteData.setBgTop(border.getTopId());
            noteData.setBgCenter(border.getCenterId());
            noteData.setBgBottom(border.getBottomId());
        }
        noteData.setEditTextData(editText.getDraftFromEdit());
        SaveDraftTask task = new SaveDraftTask(this, bitmap, 0.0F, captureHeight, noteData.toJson(), progressDialog);
        task.execute();
        task.setOnTaskReturnListener(new SaveDraftTask.OnSaveResultListener() {
            @Override
            public void onSaveResult(Long draftId) {
                if (draftId > -1L) {
                    editText.setCursorVisible(true);
                    UserSession.hasPendingUpdate = false;
                    showShortToast(R.string.save_success);
                    if (finishAfterSave) {
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                }
            }
        });
        DebugLog.logInfo(" save " + noteData.toJson());
    }

    /**
     * Replaces the whole canvas with a draft. It clears the container, list and priorities,
     * re-adds the edit text and restores its text and style, then sets the three background images
     * from their ids, where -1 means none. Finally the subviews are rebuilt unselected, sorted and
     * renumbered, and added to rlContainer.
     */
    private void loadDraft(NotebookData noteData) {
        if (noteData != null) {
            noteScrollView.fullScroll(View.FOCUS_UP);
            NoteScrollView.scrollOffset = 0;
            rlContainer.removeAllViews();
            currentSubView = null;
            topPriority = -1;
            UserSession.hasPendingUpdate = false;
            subViews.clear();
            setupEditText(editText);
            CustomEditTextData editTextData = noteData.getEditTextData();
            TextStyle style = editText.loadDraft(editTextData);
            if (style != null) {
                textStyle = style;
                if (editorToolHelper.getWordToolsFragment() != null) {
                    editorToolHelper.getWordToolsFragment().setTextStyle(textStyle);
                }
            }
            ivTop.setImageResource(-1);
            layoutCenter.setBackground(null);
            ivBottom.setImageResource(-1);
            if (noteData.getBgTop() != -1) {
                ivTop.setImageResource(noteData.getBgTop());
                // Only a top id marks the rebuilt border as checked. The center and bottom ids
                // just fill in their fields.
                if (border == null) {
                    border = new Border();
                }
                border.setTopId(noteData.getBgTop());
                border.setCheck(true);
            }
            if (noteData.getBgCenter() != -1) {
                // A center id that does not resolve to a resource is caught and logged, leaving
                // the center without a background.
                try {
                    layoutCenter.setBackgroundResource(noteData.getBgCenter());
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                if (border == null) {
                    border = new Border();
                }
                border.setCenterId(noteData.getBgCenter());
            }
            if (noteData.getBgBottom() != -1) {
                ivBottom.setImageResource(noteData.getBgBottom());
                if (border == null) {
                    border = new Border();
                }
                border.setBottomId(noteData.getBgBottom());
            }
            ArrayList<SubviewData> datas = noteData.getDatas();
            paperLayoutHelper.setViewHeight(rlContainer, noteData.getEditorHeight());
            for (SubviewData subviewData : datas) {
                TagPaperSubView subView = new TagPaperSubView(TagPaperEditorActivity.this, subviewData);
                subView.getData().setSelected(false);
                subView.setOnDeleteListener(new OnIndexSelectedListener() {
                    @Override
                    public void onIndexSelected(int index) {
                        rlContainer.removeView(subViews.get(index));
                        subViews.remove(subViews.get(index));
                        resortSubViews();
                    }
                });
                subViews.add(subView);
            }
            resortSubViews();
            paperLayoutHelper.setViewHeight(rlContainer, noteData.getEditorHeight());
            // Views are added after sorting, so their child order matches their priority.
            for (TagPaperSubView subView : subViews) {
                rlContainer.addView(subView);
            }
            // Keeps the border panel's selection in step with the loaded top background.
            if (editorToolHelper.getBorderFragment() != null) {
                editorToolHelper.getBorderFragment().selectBorder(noteData.getBgTop());
            }
        }
    }

    /**
     * Type 1 closes the text panel and shows the toolbar. Any other type pushes the text into the
     * current subview, if there is one.
     */
    @Override
    public void onTextEdited(String content, int type) {
        if (type == 1) {
            llTool.setVisibility(View.VISIBLE);
            editorToolHelper.hideAllFragments();
            ivHide.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        } else {
            if (currentSubView != null) {
                currentSubView.updateText(content);
            }
        }
    }

    @Override
    public void onEditorSelected(EditorPanel panel) {
        addQrCodeSubView(panel.getSize());
    }

    @Override
    public void onFontChanged(final int fontStyle, final int value, boolean isChecked, final NewFontInfo fontInfo, double spacing) {
        UserSession.hasPendingUpdate = true;
        switch (fontStyle) {
            case 0:
                handleEditorAction(value, isChecked);
                break;
            case 1:
                if (editText != null) {
                    editText.setProportion(value);
                    editText.toggleStyle(2);
                }
                break;
            case 2:
                if (editText != null)
                    editText.setTypeface(FileUtils.getStorageDir(StoragePaths.fontDir) + fontInfo.getEnglishName() + "_OK");

                break;
        }
    }

    /**
     * Codes: 0 bold, 1 italic, 2 underline, 6 to 8 left/center/right alignment, 9 keyboard shown
     * or hidden by isChecked, 10 strikethrough. Other values only request focus.
     */
    private void handleEditorAction(final int value, boolean isChecked) {
        UserSession.hasPendingUpdate = true;
        editText.requestFocus();
        switch (value) {
            case 0:
                editText.toggleBold();
                break;
            case 1:
                editText.toggleItalic();
                break;
            case 2:
                editText.toggleUnderline();
                break;
            case 6:
                editText.setTextGravity(Gravity.LEFT);
                break;
            case 7:
                editText.setTextGravity(Gravity.CENTER);
                break;
            case 8:
                editText.setTextGravity(Gravity.RIGHT);
                break;
            case 9:
                if (isChecked) {
                    if (!CommonUtils.isSoftKeyboardVisible(this)) {
                        CommonUtils.showSoftKeyboard(mContext, editText);
                    }
                } else
                    hideKeyboard();
                break;
            case 10:
                editText.toggleStrikethrough();
                break;
        }
    }

    /**
     * id picks the operation group. 21 selects a filter: 0 dithers, 21 and 22 run OpenCV
     * enhancement, and any other value is passed to GTX as a filter id. 22 applies an image
     * operation: 100 crop, 111 rotate, 112 horizontal flip, 113 vertical flip. Any other
     * id is a filter parameter, and the selected filter is run again.
     */
    @Override
    public void onValueChanged(final int id, float value) {
        switch (id) {
            case 21:
                if (value == 0) {
                    applyFilter();
                } else if (value == 21) {
                    // Both OpenCV paths read only the resource path and replace the main bitmap
                    // with the decoded RGB_565 output, and only when the call reports success.
                    // They do not change the recorded filter type.
                    if (currentSubView != null && ImageProcess.textEnhancement(currentSubView.getData().getResoucePath(), openCvDestPath)) {
                        currentSubView.setMainBmp(BitmapUtils.decodeFileRgb565(openCvDestPath));
                    }
                } else if (value == 22) {//增强
                    if (currentSubView != null && ImageProcess.imageEnhancement(currentSubView.getData().getResoucePath(), openCvDestPath)) {
                        currentSubView.setMainBmp(BitmapUtils.decodeFileRgb565(openCvDestPath));
                    }
                } else
                    applyImageFilter((int) value);
                break;
            case 22:
                DebugLog.logInfo(" currView  " + currentSubView);
                if (value == 100) {
                    processCurrentImage();
                } else if (value == 111) {
                    if (currentSubView != null) {
                        // Rotation applies to any sticker type. The two flips below apply only to
                        // type 0 image views.
                        currentSubView.rotateBy90();
                    }
                } else if (value == 112) {
                    if (currentSubView != null && currentSubView.getData().getStickerType() == 0) {
                        Bitmap bitmap = BitmapUtils.flipHorizontal(currentSubView.getMainBmp());
                        currentSubView.setMainBmp(bitmap);
                        // The toggle lets applyFilter and applyImageFilter apply the flip again
                        // after a new filter result. Flipping twice returns the flag to false.
                        currentSubView.mirroredHorizontally = !currentSubView.mirroredHorizontally;
                    }
                } else if (value == 113) {
                    if (currentSubView != null && currentSubView.getData().getStickerType() == 0) {
                        Bitmap bitmap = BitmapUtils.flipVertical(currentSubView.getMainBmp());
                        currentSubView.setMainBmp(bitmap);
                        // The vertical flip is recorded in mirroredVertically for the same replay.
                        currentSubView.mirroredVertically = !currentSubView.mirroredVertically;
                    }
                }


                break;

            default:
                // Parameter ids are set globally in GTX, then the filter selected in the filter
                // panel is run again on the current view.
                GTX.setImageFilterParam(id, value);
                applyImageFilter(editorToolHelper.getImageFilterFragment().getFilterAdapter().getSelectedFilter());
                break;
        }
    }

    /**
     * Copies the selected border and applies its three images, where -1 or an unchecked border
     * means no image. A one-shot pre-draw listener stores ivTop's new height in topHeight once the
     * change has been laid out, then removes itself.
     */
    @Override
    public void onBorderSelected(final Border selectedBorder) {
        border = new Border();
        border.setTopId(selectedBorder.getTopId());
        border.setBottomId(selectedBorder.getBottomId());
        border.setCenterId(selectedBorder.getCenterId());
        border.setCheck(selectedBorder.isCheck());
        border.setThumbId(selectedBorder.getThumbId());
        ivTop.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ivTop.getViewTreeObserver().removeOnPreDrawListener(this);
                topHeight = ivTop.getHeight();
                return true;
            }
        });
        UserSession.hasPendingUpdate = true;
        if (selectedBorder.isCheck()) {
            if (selectedBorder.getTopId() != -1)
                ivTop.setImageResource(selectedBorder.getTopId());
            else
                ivTop.setImageDrawable(null);

            if (selectedBorder.getCenterId() != -1)
                layoutCenter.setBackgroundResource(selectedBorder.getCenterId());
            else
                layoutCenter.setBackground(null);
            if (selectedBorder.getBottomId() != -1)
                ivBottom.setImageResource(selectedBorder.getBottomId());
            else
                ivBottom.setImageDrawable(null);


        } else {
            ivTop.setImageDrawable(null);
            layoutCenter.setBackground(null);
            ivBottom.setImageDrawable(null);
        }
        // Choosing any border enables the preview and save icons, even when there is no other
        // content.
        ivPreview.setImageResource(R.drawable.button_preview_selector);
        ivSave.setImageResource(R.drawable.button_save_selector);

    }

    /**
     * Adds a type 5 picture subview carrying content and remark, on top, using the same
     * index-based delete listener as the other add methods.
     */
    private void addPictureSubView(String content, String remark) {

        paperLayoutHelper.hideSubViews(subViews);

        TagPaperSubView subView;
        subView = new TagPaperSubView(TagPaperEditorActivity.this, 5, content, remark, layoutWidth, paperHeight);
        subView.getData().setPriority(++topPriority);
        subView.setOnDeleteListener(new OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int index) {
                rlContainer.removeView(subViews.get(index));
                subViews.remove(subViews.get(index));
                resortSubViews();
            }
        });

        subViews.add(subView);
        rlContainer.addView(subView);
        updateButtonsState();
        DebugLog.logInfo("add3");
    }


    /**
     * Adds a type 7 sticker subview from content, on top, with an empty remark.
     */
    private void addStickerSubView(String content) {
        paperLayoutHelper.hideSubViews(subViews);

        TagPaperSubView subView = new TagPaperSubView(TagPaperEditorActivity.this, 7, content, "", layoutWidth, paperHeight);
        subView.getData().setPriority(++topPriority);
        subView.setOnDeleteListener(new OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int index) {
                rlContainer.removeView(subViews.get(index));
                subViews.remove(subViews.get(index));
                resortSubViews();
            }
        });

        subViews.add(subView);
        rlContainer.addView(subView);
        updateButtonsState();
    }

    @Override
    public void onFirmwareCode(int code) {

    }

    @Override
    public void onFirmwareFound(FirmwareInfo firmwareInfo) {

    }

    /**
     * A non-null result is stored through DeviceUtils and offered as an update only when it is
     * newer than deviceInfo's version. A null result goes straight to reading paper info.
     */
    @Override
    public void onFirmwareApplied(FirmwareInfo firmwareInfo) {
        DebugLog.logInfo(" getDeviceFwResult ");
        if (firmwareInfo != null) {
            DeviceUtils.saveFirmwareInfo(firmwareInfo, mContext);
            if (deviceInfo.getVersion() < firmwareInfo.getVersion()) {
                showUpdateDialog(firmwareInfo);
            }
        } else {
            GTX.getPaperInfo(deviceInfoListener);
            DebugLog.logInfo("无需更新");
        }
    }

    private void showUpdateDialog(final FirmwareInfo data) {
        String log = "";
        try {
            // The release note arrives Base64-encoded and is decoded as GBK text. If that charset
            // is not supported, the dialog shows an empty note.
            log = new String(CommonUtils.base64Decode(data.getReleaseNote()), "GBK");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        fwUpdateDialog = new MessageDialog((Activity) mContext, getString(R.string.find_newfw_version), log, getString(R.string.update), 1);
        fwUpdateDialog.setOnDialogClickListener(new OnIndexChangedListener() {
            @Override
            public void onIndexChanged(int index) {
                // Index 0 is the update button. The update is refused with a toast when the
                // connected device reports error code 1 or when PrintManager is printing.
                if (index == 0) {
                    GTXDeviceInfo connectedDevice = UserSession.connectedDevice;
                    if (connectedDevice != null && connectedDevice.getErrorCode() == 1) {
                        showLongToast(R.string.str_no_paper);
                        fwUpdateDialog.dismiss();
                        return;
                    }
                    if (PrintManager.getInstance(mContext).isPrinting) {
                        showLongToast(R.string.str_printing);
                        fwUpdateDialog.dismiss();
                        return;
                    }
                    fwProgressDialog = new UpdateLoadingDialog((Activity) mContext);
                    fwProgressDialog.show();
                    fwProgressDialog.setProgress(0.0F);
                    GTX.updateFw(data.getPath(), data.getVersion(), fwUpdateListener);
                    fwProgressDialog.setOnDialogClickListener(new OnIndexChangedListener() {
                        @Override
                        public void onIndexChanged(int index) {
                            // Any click on the progress dialog stops the running update first.
                            // Index -1 restarts it with a new dialog when a device is connected
                            // and the network is up. Index 0 goes back to reading paper info.
                            GTX.stopUpdateFw();
                            if (index == -1) {
                                if (GTX.getConnectDevice() != null) {
                                    if (CommonUtils.isNetworkAvailable(mContext)) {
                                        fwProgressDialog = new UpdateLoadingDialog((Activity) mContext);
                                        fwProgressDialog.show();
                                        fwProgressDialog.setProgress(0.0F);
                                        GTX.updateFw(data.getPath(), data.getVersion(), fwUpdateListener);
                                    } else {
                                        showLongToast(R.string.network_error);
                                    }
                                } else {
                                    showLongToast(R.string.str_bt_disconnected);
                                }
                            }
                            if (index == 0)
                                GTX.getPaperInfo(deviceInfoListener);


                        }
                    });


                }
            }
        });
        fwUpdateDialog.show();
    }


    private UpdateLoadingDialog fwProgressDialog;

    /**
     * Renders llBg twice. The first render uses a background alpha of 0 and no fill and goes to
     * tempDir "processImage". The second uses alpha 100 over white and goes to "printImage". Both
     * paths and the device JSON are passed to the preview screen under request 50. llBg's
     * background stays at alpha 100 afterwards.
     */
    private void previewNote() {
        if (TextUtils.isEmpty(editText.getText().toString())) {
            editText.setHint("");
        }
        if (!TextUtils.isEmpty(editText.getText())) {
            editText.setSelection(editText.getText().length());
        }
        int height = llBg.getHeight();
        llBg.getBackground().setAlpha(0);
        Bitmap bitmap = Bitmap.createBitmap(llBg.getWidth(), height,
            Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        llBg.draw(canvas);
        BitmapUtils.savePngToUri(bitmap, FileUtils.getStorageDir(
            StoragePaths.tempDir) + "processImage");
        llBg.getBackground().setAlpha(100);
        Bitmap bitmapPrint = Bitmap.createBitmap(llBg.getWidth(), height,
            Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bitmapPrint);
        canvas1.drawColor(Color.WHITE);
        llBg.draw(canvas1);
        BitmapUtils.savePngToUri(bitmapPrint, FileUtils.getStorageDir(
            StoragePaths.tempDir) + "printImage");

        Intent intent = new Intent(this, NoteScripPreviewActivity.class);
        intent.putExtra(NoteScripPreviewActivity.CONTENT_KEY, FileUtils.getStorageDir(
            StoragePaths.tempDir) + "printImage");
        intent.putExtra("value", FileUtils.getStorageDir(
            StoragePaths.tempDir) + "processImage");
        intent.putExtra(NoteScripPreviewActivity.DEVICE_INFO_KEY, device.toJson());
        startActivityForResult(intent, 50);
        DebugLog.logInfo("bitmapPrint " + bitmapPrint.getHeight());
    }


    /**
     * Nothing is added when content is empty.
     */
    @Override
    public void onItemAction(int actionType, String content, String remark) {
        editorToolHelper.hideAllFragments();
        ivHide.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(content)) {
            // Action 0 adds a paster (type 4), 1 a picture with its remark (type 5) and 2 a
            // sticker (type 7). Other action types add nothing, but the panels still close.
            switch (actionType) {
                case 0:
                    addPasterSubView(content);

                    break;
                case 1:
                    addPictureSubView(content, remark);
                    break;
                case 2:

                    addStickerSubView(content);

                    break;
            }
        }
    }


    /**
     * Safe to call when the guide was never shown: it dismisses only a dialog that exists and is
     * showing.
     */
    private void dismissGuideDialog() {
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }
    }

    private MessageDialog fwUpdateDialog;

    /**
     * The result intent always carries is_send. When there is content and unsaved work, a prompt
     * offers save, don't save or close. Save runs saveDraft, which finishes only once the draft is
     * stored. Don't save finishes with RESULT_OK. The close icon only dismisses the prompt. In
     * every other case the screen finishes at once.
     */
    private void exitWithSaveCheck() {
        final Intent intent = new Intent();
        intent.putExtra("is_send", isSendRequested);
        if (subViews.size() > 0 || !TextUtils.isEmpty(editText.getText().toString())) {
            if (UserSession.hasPendingUpdate) {
                View view = getLayoutInflater().inflate(R.layout.dialog_two_button, null);
                final Dialog dialog = DialogFactory.createCenteredDialogWithMargin(TagPaperEditorActivity.this, view, true, 100);
                view.findViewById(R.id.ll_close).setVisibility(View.VISIBLE);
                ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
                ivClose.setVisibility(View.VISIBLE);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                TextView tvCancel = (TextView) view.findViewById(R.id.tv_dialog_left);
                TextView tvOk = (TextView) view.findViewById(R.id.tv_dialog_right);
                TextView tvMsg = (TextView) view.findViewById(cn.quavero.XGWangYi.R.id.tv_dialog_hint);
                tvMsg.setText(R.string.save_draft_tips);
                tvCancel.setText(R.string.no_save);
                tvOk.setText(R.string.save);

                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        saveDraft(true, intent);
                    }
                });

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                dialog.show();
            } else {
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    private void checkPaperInfo() {

        // FirmwarePresenter is created and attached to this activity before any paper query is
        // made.
        paperHelper = new FirmwarePresenter();
        paperHelper.attachView(this);
        DebugLog.logInfo("  已连接的设备   " + (device == null ? " 设备信息为空 " : device.toJson()));
        if (device != null) {
            if (!DeviceUtils.is210Device(device.getTypes())) {

                DebugLog.logInfo(" 获取纸张信息1 ");
                GTX.stopHandle();
                // A printer state of 1 skips the query here. showGuideDialog arms
                // waitingPaperInsert for the same state, so the state listener queries once the
                // paper returns to normal.
                if (PrintManager.getInstance(TagPaperEditorActivity.this).printerState != 1) {
                    GTX.getPaperInfo(deviceInfoListener);
                }

            } else if (device.getTypes() == 210) {
                // Type 210 gets no paper query. Its height comes from the fixed 30 / 75 ratio
                // times 0.9, as in init.
                int w = (int) (DensityUtils.getDisplayWidth(mContext) - getResources().getDimension(R.dimen.dp_60));
                paperHeight = (int) (w * 30 / 75f);
                paperHeight = (int) (paperHeight * 0.9);
                paperLayoutHelper.setViewHeight(rlContainer, paperHeight);
                DebugLog.logInfo(" >>>>>>>>>> paperHeight " + paperHeight);
            }
        }
    }

    /**
     * Ensures textStyle exists before findViewById and the panels that read it.
     */
    private void initTextStyle() {
        if (textStyle == null) {
            textStyle = new TextStyle();
        }
    }


    /**
     * 添加文本Sticker
     *
     * @param textBgIndex
     * @param textSubType
     */
    private void addTextSubView(int textBgIndex, int textSubType) {

        DebugLog.logInfo("add5  >>  " + rlContainer.getHeight());

        paperLayoutHelper.hideSubViews(subViews);

        // A type 2 text box starts with empty text and uses the background index and sub type from
        // the size panel.
        TagPaperSubView subView = new TagPaperSubView(TagPaperEditorActivity.this, 2, "", layoutWidth, textBgIndex, textSubType, paperHeight);
        subView.getData().setPriority(++topPriority);
        subView.setOnDeleteListener(new OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int index) {
                DebugLog.logInfo("index   >>>> " + index);
                // An index outside the list is ignored. After removal, the text-box input closes
                // only when no type 2 view is left.
                if (index >= subViews.size())
                    return;
                rlContainer.removeView(subViews.get(index));
                subViews.remove(subViews.get(index));
                resortSubViews();
                if (!hasTextSticker()) {
                    if (editorToolHelper.isTextBoxInputShowing()) {
                        llTool.setVisibility(View.VISIBLE);
                        ivHide.setVisibility(View.GONE);
                        viewLine.setVisibility(View.GONE);
                        editorToolHelper.hideAllFragments();
                    }
                }
            }
        });

        // Text typed inside the view is copied into the input panel while that panel is visible.
        subView.setOnTextChangesListener(new TagPaperSubView.OnTextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                if (editorToolHelper.isTextBoxInputVisible()) {
                    editorToolHelper.getTextBoxInputFragment().setText(text);
                }
            }
        });

        subViews.add(subView);
        rlContainer.addView(subView);
        updateButtonsState();
    }

    /**
     * Adds a type 4 paster subview from content, on top, with an empty remark.
     */
    private void addPasterSubView(String content) {
        paperLayoutHelper.hideSubViews(subViews);

        TagPaperSubView subView = new TagPaperSubView(TagPaperEditorActivity.this, 4, content, "", layoutWidth, paperHeight);
        subView.getData().setPriority(++topPriority);
        subView.setOnDeleteListener(new OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int index) {
                rlContainer.removeView(subViews.get(index));
                subViews.remove(subViews.get(index));
                resortSubViews();
            }
        });

        subViews.add(subView);
        rlContainer.addView(subView);
        updateButtonsState();
    }

    @Override
    public void onSelectionChanged(int start, int end) {

    }

    /**
     * The default filter dithers the resource bitmap, reloading it the same way applyImageFilter
     * does, then sets the result as the main bitmap, applies any recorded flips again and records
     * filter type 0. Unlike applyImageFilter, it checks no result code, only that currentSubView
     * is still set.
     */
    public void applyFilter() {
        if (currentSubView != null) {
            Bitmap bitmap = currentSubView.getResourceBitmap();
            if (bitmap == null) {
                DebugLog.logMessage("defaultFilter重新获取图片");
                String path = currentSubView.getData().getResoucePath();
                String resoucePath = TextUtils.isEmpty(path) ? currentSubView.getData().getContent() : path;
                bitmap = BitmapUtils.scaleBitmapFit(BitmapUtils.loadPictureSampled(this, resoucePath, CommonUtils.getScreenWidth(mContext) * 2 / 3),
                        currentSubView.getMainBmp().getWidth(), currentSubView.getMainBmp().getHeight());
                currentSubView.setResourceBitmap(bitmap);
                bitmap = currentSubView.getResourceBitmap();
            }
            final DitherTask task = new DitherTask(mContext, bitmap, null, progressDialog);
            task.execute();

            task.setOnTaskReturnListener(new DitherTask.OnProcessResultListener() {
                @Override
                public void onProcessResult(Bitmap bitmap) {
                    if (currentSubView != null) {
                        currentSubView.setMainBmp(bitmap);
                        if (currentSubView.mirroredVertically || currentSubView.mirroredHorizontally) {
                            if (currentSubView.mirroredVertically) {
                                Bitmap flip = BitmapUtils.flipVertical(bitmap);
                                currentSubView.setMainBmp(flip);
                            }
                            if (currentSubView.mirroredHorizontally) {
                                Bitmap mirror = BitmapUtils.flipHorizontal(currentSubView.getMainBmp());
                                currentSubView.setMainBmp(mirror);
                            }
                        }
                        currentSubView.setFilterType(0);
                    }
                }
            });
        }
    }
}
