/*
 * Runs an editor that stacks layers (RadiumCarvingSubView) inside rlContainer on a scrolling
 * canvas, then previews the result or saves it as a draft. Layers come from the picker, crop,
 * graffiti, text-screen, template and panel callbacks. Picked or cropped images are dithered or
 * filtered before loadSubView or an add method puts them on top with the next priority. subViews,
 * maxPriority and currentView are shared state: sortViewsByPriority renumbers priorities to list
 * positions and clears currentView, so code that needs the selection afterwards reads it again.
 * onTouchEvent drives selecting, dragging, pinch scaling and raising layers.
 * UserSession.hasPendingUpdate decides whether exiting asks to save and whether saveDraft writes
 * at all.
 */
package cn.quavero.XGWangYi.ui.radiumcarving;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.NoteBookToolAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.gallery.config.ImagePicker;
import cn.quavero.XGWangYi.gallery.config.ImagePickerConfig;
import cn.quavero.XGWangYi.gallery.callback.PickerCallback;
import cn.quavero.XGWangYi.greendao.DocumentDao2;
import cn.quavero.XGWangYi.listener.BorderListener;
import cn.quavero.XGWangYi.listener.EditorListener;
import cn.quavero.XGWangYi.listener.FontChangeListener;
import cn.quavero.XGWangYi.listener.ItemActionListener;
import cn.quavero.XGWangYi.listener.LaserTemplateListener;
import cn.quavero.XGWangYi.listener.SelectionListener;
import cn.quavero.XGWangYi.listener.TextSizeListener;
import cn.quavero.XGWangYi.listener.ValueChangeListener;
import cn.quavero.XGWangYi.listener2.OnIndexSelectedListener;
import cn.quavero.XGWangYi.entity.Border;
import cn.quavero.XGWangYi.entity.LaserTemplateObj;
import cn.quavero.XGWangYi.entity.NoteBookToolItem;
import cn.quavero.XGWangYi.entity.NotebookEditText.NewFontInfo;
import cn.quavero.XGWangYi.entity.NotebookEditText.NotebookData;
import cn.quavero.XGWangYi.entity.NotebookEditText.SubviewData;
import cn.quavero.XGWangYi.entity.RadiumDraft;
import cn.quavero.XGWangYi.entity.TextStyle;
import cn.quavero.XGWangYi.task.DitherTask;
import cn.quavero.XGWangYi.task.DraftSaveTask;
import cn.quavero.XGWangYi.task.ImageSaveTask;
import cn.quavero.XGWangYi.ui.editor.EditorFragmentManager;
import cn.quavero.XGWangYi.ui.editor.EditorPanel;
import cn.quavero.XGWangYi.ui.imageselect.ImageCropper;
import cn.quavero.XGWangYi.ui.print.DraftActivity;
import cn.quavero.XGWangYi.ui.print.GraffitiActivity;
import cn.quavero.XGWangYi.ui.print.NotebookTextActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.GlideImageLoader;
import cn.quavero.XGWangYi.utils.PrintConstants;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.CustomEditText;
import cn.quavero.XGWangYi.view.NoteScrollView;
import cn.quavero.gtx.GTX;
import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.listener.OnImageToFilterListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.opencv.android.OpenCVLoader;
import org.opencv.utils.ImageProcess;

public class RadiumCarvingActivity extends BaseActivity implements TextSizeListener, FontChangeListener, EditorListener, ValueChangeListener, BorderListener, ItemActionListener, SelectionListener, LaserTemplateListener {
    /**
     * Highest priority handed out, or -1 with no layers. After sortViewsByPriority it equals
     * subViews.size() - 1, and each add takes ++maxPriority so the new layer sorts last, which is
     * on top.
     */
    private int maxPriority = -1;
    /**
     * Y of the last ACTION_DOWN; a single-finger move more than 5 px away from it marks the
     * gesture as scrolling.
     */
    private int downY;
    /**
     * Layers kept in priority order. After sortViewsByPriority a layer's priority equals its index
     * here, which the raise code in onTouchEvent relies on when it reads
     * subViews.get(maxPriority).
     */
    ArrayList<RadiumCarvingSubView> subViews = new ArrayList<>();
    /**
     * 顶部边框图片高度
     */
    public static int topOffset;

    /**
     * 控件顶部偏移
     */
    public static int viewTopOffset;
    /**
     * 控件小间距
     */
    public static int smallOffset;

    /**
     * 滚动视图在屏幕上的位置
     */
    int[] screenLocation;
    /**
     * Screen y of the scroll view's top, recorded in onWindowFocusChanged; a drag moves the
     * selected layer only while the touch y is greater than this.
     */
    private int lastY = 0;


    /**
     * Set once a move passes the 5 px threshold; an ACTION_UP after that goes to the scroll view
     * instead of acting as a tap on a layer.
     */
    private boolean scrolling = false;
    /**
     * True from an ACTION_DOWN on an already selected layer until ACTION_UP; it sends moves to the
     * layer instead of the scroll view and makes the release deselect it.
     */
    private boolean isDraggingSelected = false;
    /**
     * Created in findViewById, which onCreate calls before init, where setViewHeight is first
     * called on it.
     */
    private RadiumCarvingHelper stickerManager;
    /**
     * Layer under the last touch or the one just added, or null. Crop results, filters, text edits
     * and FilterResultTask act on it, and sortViewsByPriority resets it to null.
     */
    RadiumCarvingSubView currentView;
    /**
     * Set by a second pointer going down on a current layer that is not type 1, and cleared on
     * ACTION_UP; while set, moves scale the layer.
     */
    private boolean multiTouch;
    ImageView ivBack;
    ImageView ivBottom;
    ImageView ivHide;
    ImageView ivPreview;
    ImageView ivSave;
    ImageView ivTop;
    /**
     * Pinch distance at the previous move. A value of 0 means no reading yet, so the first move of
     * a pinch only records a distance and does not scale.
     */
    private double lastDistance;
    private double currentDistance;
    /**
     * Computed once in onCreate from the screen width; new layers receive it through subViewSize.
     */
    private int subViewWidth = 0;
    int subViewSize = 0;
    /**
     * Created in init and shared with DitherTask, ImageSaveTask, DraftSaveTask, GTX filtering and
     * FilterResultTask, which show and dismiss it around their work.
     */
    Dialog loadingDialog;
    LinearLayout layoutTool;
    LinearLayout llCapture;
    LinearLayout llContent;
    LinearLayout llTool;
    CustomEditText editText;
    RecyclerView mRvToolBar;
    private TextStyle textStyle;
    NoteScrollView noteScrollView;


    private EditorFragmentManager editorToolHelper;
    private Border border;
    int contentHeight;
    RelativeLayout rlContainer;
    private RadiumDraft draft;
    TextView tvFriendName;
    TextView tvTitle;

    private List<NoteBookToolItem> toolItems;
    View viewLine;
    private NoteBookToolAdapter toolAdapter;
    /**
     * Stored text tool style, read on each focus change and applied to editText only on the first
     * initialisation.
     */
    String[] deviceInfo;
    /**
     * Output file for the ImageProcess enhancements in onValueChanged; the result is decoded back
     * from this path.
     */
    private String openCvDestPath = FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "openCvDest.bmp";
    /**
     * Source file read under request 69 when no layer is current.
     */
    private String cropDestPath = FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "processImage" +"crop_dest";
    /**
     * Set by initEditText so that onWindowFocusChanged creates and styles editText only once,
     * including when restoreNotebook already created it.
     */
    boolean editTextInitialized = false;
    /**
     * Time of the last text layer added by onSizeChanged, used for its 300 ms throttle; it starts
     * at 0, so the first call always adds.
     */
    private long lastAddTime = 0;

    /**
     * Handler for the two header buttons. The first saves a draft without leaving; the second
     * checks for content and opens the preview.
     */
    public void OnClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_right_one:
                saveDraft(false, null);

                break;
            case R.id.iv_right_two:
                checkAndPreview();
                break;
        }

    }

    @Override
    protected void findViewById() {
        tvTitle.setText(R.string.custom_design_picture);
        int selected = getResources().getColor(R.color.white);
        int press = getResources().getColor(R.color.mainItemPress);
        // Four toolbar items in the order text, recommended picture, local picture and paster; the
        // click handler's positions 0 to 3 follow this order.
        toolItems = new ArrayList<>();
        toolItems.add(new NoteBookToolItem(R.mipmap.ico_word, R.string.txt, selected, press, false));
        toolItems.add(new NoteBookToolItem(R.mipmap.ico_picture, R.string.recommend_picture, selected, press, false));
        toolItems.add(new NoteBookToolItem(R.mipmap.ico_picture, R.string.local_picture, selected, press, false));
        toolItems.add(new NoteBookToolItem(R.mipmap.ico_paster, R.string.str_paster, selected, press, false));

        // Each item gets a quarter of the screen width less dp_40. For example, 1080 px minus 120
        // px, divided by 4, gives 240 px.
        float width = (CommonUtils.getScreenWidth(this)- getResources().getDimension(R.dimen.dp_40))/ 4f;
        toolAdapter = new NoteBookToolAdapter(this, toolItems, (int) width);
        mRvToolBar.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvToolBar.setAdapter(toolAdapter);
        toolAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                showKeyboard();
                DebugLog.logInfo(" mNoteBookItemAdapter  ");
                // Only the tapped item is marked as touched; every other item is unmarked before
                // the adapter redraws.
                for (int i = 0; i < toolItems.size(); i++) {
                    if (position == i) {
                        toolItems.get(i).setTouchAutoTab(true);
                    } else {
                        toolItems.get(i).setTouchAutoTab(false);
                    }
                }
                toolAdapter.notifyDataSetChanged();
                switch (position) {
                    // Text opens NotebookTextActivity under request 20; its "json" extra comes
                    // back to onActivityResult and is added as a type 8 layer.
                    case 0: {
                        editorToolHelper.hideAllFragments();
                        Intent intent = new Intent(RadiumCarvingActivity.this, NotebookTextActivity.class);
                        intent.putExtra("from_activity", RadiumCarvingActivity.class.getSimpleName());
                        startActivityForResult(intent, 20);

                        viewLine.setVisibility(View.GONE);
                        ivHide.setVisibility(View.GONE);
                        PropertiesUtil.saveProperty(RadiumCarvingActivity.this,"咕咕定制_自定义图案底部功能","文字","文字");


                    }
                    break;
                    // Shows the font panel with the divider, and ivHide to close it again.
                    case 1:
                        editorToolHelper.hideAllFragments();
                        editorToolHelper.setFontVisible(true);
                        viewLine.setVisibility(View.VISIBLE);
                        ivHide.setVisibility(View.VISIBLE);
                        PropertiesUtil.saveProperty(RadiumCarvingActivity.this,"咕咕定制_自定义图案底部功能","图案","图案");
                        break;
                    // Local picture opens the image picker; a chosen file is dithered and added as
                    // a type 0 layer in pickImage.
                    case 2: {
                        editorToolHelper.hideAllFragments();

                        viewLine.setVisibility(View.GONE);
                        ivHide.setVisibility(View.GONE);
                        pickImage();
                        PropertiesUtil.saveProperty(mContext,"GraphicPrint8","Image","图片");
                    }
                    break;
                    // Paster shows the style panel; a chosen panel entry arrives in
                    // onEditorSelected as a type 3 sticker.
                    case 3: {
                        editorToolHelper.hideAllFragments();
                        editorToolHelper.setStyleVisible(true);
                        viewLine.setVisibility(View.VISIBLE);
                        ivHide.setVisibility(View.VISIBLE);
                        PropertiesUtil.saveProperty(RadiumCarvingActivity.this,"咕咕定制_自定义图案底部功能","贴纸","贴纸");
                    }
                    break;
                    case 4: {
                        editorToolHelper.hideAllFragments();
                        editorToolHelper.setStyleVisible(true);
                        viewLine.setVisibility(View.VISIBLE);
                        ivHide.setVisibility(View.VISIBLE);
                    }
                    break;

                    case 6: {
                        editorToolHelper.hideAllFragments();
                        viewLine.setVisibility(View.GONE);
                        ivHide.setVisibility(View.GONE);
                        Intent intent = new Intent(RadiumCarvingActivity.this, GraffitiActivity.class);
                        startActivityForResult(intent, 36);
                        PropertiesUtil.saveProperty(RadiumCarvingActivity.this,"GraphicPrint53","Scrawl ","点击涂鸦的次数");
                    }
                    break;
                    case 7: {
                        editorToolHelper.hideAllFragments();
                        viewLine.setVisibility(View.GONE);
                        ivHide.setVisibility(View.GONE);
                        Intent intent = new Intent(RadiumCarvingActivity.this, DraftActivity.class);
                        startActivityForResult(intent, 22);
                        PropertiesUtil.saveProperty(RadiumCarvingActivity.this,"GraphicPrint34","Drafts","草稿箱");
                    }
                    break;


                    default:
                        break;
                }
            }
        });


        stickerManager = new RadiumCarvingHelper(this);


    }

    /**
     * Resets the canvas to empty and restores the first stored radium draft of the signed-in user,
     * if there is one. onCreate calls it after findViewById because it uses stickerManager.
     */
    @Override
    protected void init() {
        loadingDialog = DialogFactory.createLoadingDialog(mContext);
        ivPreview.setImageResource(R.drawable.icon_preview_check);
        ivSave.setImageResource(R.drawable.icon_save_check);
        //设置滚动到顶部
        noteScrollView.fullScroll(View.FOCUS_UP);

        // Static scroll offset is reset along with the scroll position so touch math starts from
        // the top.
        NoteScrollView.scrollOffset=0;


        // Clears the layers and selection so that maxPriority numbering starts again from 0.
        rlContainer.removeAllViews();
        currentView = null;
        maxPriority = -1;
        // A fresh or just-restored page is not unsaved; exitEditor and saveDraft both check this
        // flag.
        UserSession.hasPendingUpdate = false;


        PrintConstants.screenWidth = CommonUtils.getScreenWidth(this);
        PrintConstants.screenHeight = CommonUtils.getScreenHeight(this);


        stickerManager.setViewHeight(rlContainer, subViewWidth);
        // editorToolHelper must exist before restoreNotebook, which reads its border fragment.
        editorToolHelper = new EditorFragmentManager(this, this, this, this, this, this, this, null, this, this);
        List<RadiumDraft> drafts = DocumentDao2.queryRadiumDrafts(UserSession.getInstance().getCurrentUser(this).getUserId());

        // Only the first draft in the query result is restored; a null or empty result leaves the
        // page blank.
        if (drafts != null && drafts.size() > 0) {
            draft = drafts.get(0);
            DebugLog.logInfo("draftID   >>>>>> " + draft.getId());

            String jsonStr = draft.getNotebookDataJson();
            NotebookData notebookData = JsonUtils.jsonStrToObject(jsonStr, NotebookData.class);
            restoreNotebook(notebookData);
        }
    }

    /**
     * Routes results by request code; anything other than RESULT_OK is ignored. Afterwards the
     * preview and save icons are enabled whenever at least one layer exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Crop result. The destination path is processImage plus the layer's time, the same
            // path cropSelectedView passes to openImageCrop.
            case 69: {
                DebugLog.logInfo(" CROP " + currentView);
                if (currentView != null) {
                    String cropPath = FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "processImage" + currentView.getData().getTime();
                    // The dialog is non-cancelable while GTX filters; FilterResultTask makes it
                    // cancelable and dismisses it.
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.setCanceledOnTouchOutside(false);
                        loadingDialog.setCancelable(false);
                        loadingDialog.show();
                    }
                    currentView.getData().setResoucePath(cropPath);
                    currentView.getData().setContent("");
                    // Decoded sampled to two thirds of the screen width. For example, on a 1080 px
                    // wide screen that is 720 px.
                    Bitmap bitmap = BitmapUtils.loadPictureSampled(this, cropPath, CommonUtils.getScreenWidth(mContext) * 2 / 3);
                    if (bitmap != null && bitmap.getWidth() > 0) {
                        DebugLog.logInfo("  enter ");
                        // The crop is filtered with the layer's current filter type.
                        // ImageFilterCallback posts the output to FilterResultTask, which swaps
                        // currentView for a new layer.
                        GTX.doImageToFilter(new ImageFilterCallback(this, cropPath, bitmap), bitmap, currentView.getData().getFilterType(), null);
                    } else if (loadingDialog != null) {
                        loadingDialog.setCancelable(true);
                        loadingDialog.dismiss();
                        showShortToast(R.string.read_bitmap_fail);
                    }
                } else {
                    // No layer is current, so the crop output at cropDestPath becomes a new image
                    // layer instead of replacing one.
                    String path = cropDestPath;
                    if (!TextUtils.isEmpty(path)) {
                        Bitmap bitmap = BitmapUtils.loadPictureSampled(this, path, CommonUtils.getScreenWidth(mContext) * 2 / 3);
                        int degree = BitmapUtils.readPictureDegree(path);
                        // rotateBitmap is right for 90 degrees only, so 180 and 270 are undone as
                        // two and three quarter turns.
                        for (int turned = 0; turned < degree; turned += 90) {
                            bitmap = BitmapUtils.rotateBitmap(bitmap, 90);
                        }
                        if (bitmap != null && bitmap.getWidth() > 0) {
                            // Filter parameters that onValueChanged may have set are reset before
                            // a new image is dithered.
                            GTX.resetAllImageFilterParam();
                            DitherTask task = new DitherTask(mContext, bitmap, null, loadingDialog);
                            task.execute();
                            // The loop reassigns bitmap, so an effectively final copy is needed
                            // for the anonymous listener; the new layer gets the undithered bitmap
                            // as its second bitmap.
                            Bitmap sourceBitmap = bitmap;
                            task.setOnTaskReturnListener(new DitherTask.OnProcessResultListener() {
                                @Override
                                public void onProcessResult(Bitmap filterBitmap) {
                                    // A null dither result adds nothing.
                                    if (filterBitmap != null) {
                                        DebugLog.logInfo("   height  >>>   " + contentHeight);
                                        RadiumCarvingSubView carvingSubView = new RadiumCarvingSubView(RadiumCarvingActivity.this, 0, filterBitmap, sourceBitmap, subViewSize);
                                        carvingSubView.getData().setResoucePath(path);
                                        loadSubView(carvingSubView, true);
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
            }
            break;

            // Text-screen result: the "json" string is passed unchanged as the content of a new
            // type 8 layer.
            case 20:
                if (data != null) {
                    String json = data.getStringExtra("json");
                    DebugLog.logInfo(" json>>>> " + json);
                    addPathSubView(json);
                }
                break;
            // Graffiti result: the file is decoded as RGB_565, and a mutable ARGB_8888 copy is
            // shown while the decoded bitmap is passed as the second bitmap.
            case 36: {
                if (data != null) {
                    String cameraImgPath = data.getStringExtra("value");

                    Bitmap bmp = BitmapUtils.decodeFileRgb565(cameraImgPath);
                    Bitmap copy = bmp.copy(Bitmap.Config.ARGB_8888, true);
                    RadiumCarvingSubView carvingSubView = new RadiumCarvingSubView(this, 0, copy, bmp, subViewSize);
                    carvingSubView.getData().setResoucePath(cameraImgPath);
                    loadSubView(carvingSubView, true);
                }
                break;
            }
            // Drafts-screen result: the chosen draft's json replaces the whole page; json that
            // does not parse is ignored.
            case 22: {
                String json = data.getStringExtra("json");
                NotebookData notebookData = JsonUtils.jsonStrToObject(json, NotebookData.class);
                if (notebookData != null) {
                    restoreNotebook(notebookData);
                }
            }
            break;
            // Preview returned OK, so the stored draft, if any, is deleted and the editor closes.
            case 33:
                if (draft != null) {
                    DocumentDao2.deleteRadiumDraft(draft.getId());
                }
                finish();
                break;
        }
        // Only enables the icons; this method never switches them back to the check icons.
        if (subViews.size() > 0) {
            ivPreview.setImageResource(R.drawable.button_preview_selector);
            ivSave.setImageResource(R.drawable.button_save_selector);
        }
    }

    /**
     * Order matters here: sizes and offsets first, then views and the toolbar, listeners, OpenCV,
     * page reset or draft restore, and finally reLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radium_editor);
        ButterKnife.bind(this);
        // Layer width as a fixed fraction of the screen width less dp_20. For example, (1080 - 60)
        // * 0.8668172 gives about 884.15, which is truncated to 884.
        subViewWidth = (int) ((CommonUtils.getScreenWidth(this) - getResources().getDimension(R.dimen.dp_20)) * 0.8668172f);
        subViewSize = subViewWidth;
        // Stays 0 until a touch event or onBorderSelected reads the height of ivTop.
        topOffset = 0;
        viewTopOffset = (int) getResources().getDimension(R.dimen.dp_17);
        smallOffset = (int) getResources().getDimension(R.dimen.dp_10);
        initTextStyle();
        findViewById();
        setListener();
        // Loads OpenCV before init and before any ImageProcess call in onValueChanged.
        OpenCVLoader.initDebug();
        init();
        reLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back is consumed and routed to exitEditor, which may ask to save before finishing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            exitEditor();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Dispatches touches to layers or to the scroll view and always returns false. A down selects
     * or starts a drag, a move drags or pinches, and an up that is neither pinch nor scroll acts
     * as a tap that selects and raises a layer.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Vertical touch offset refreshed from the last known screen location of the scroll view.
        if (screenLocation != null) {
            PrintConstants.touchOffsetY = screenLocation[1];
        }
        // Offsets are re-read on every event because a border change can alter the height of
        // ivTop.
        topOffset = ivTop.getHeight();
        viewTopOffset = (int) getResources().getDimension(R.dimen.dp_17);
        DebugLog.logInfo(" VIEW_TOP_OFFSET 3 " + viewTopOffset);
        smallOffset = (int) getResources().getDimension(R.dimen.dp_10);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = (int) ev.getY();
            currentView = stickerManager.findTouchedSubView(subViews, ev);
            // Empty area: all layers are released, the scroll view gets the event and the tool bar
            // returns with the panels closed.
            if (currentView == null) {
                stickerManager.releaseSubViews(subViews);
                noteScrollView.onTouchEvent(ev);
                llTool.setVisibility(View.VISIBLE);
                ivHide.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
                editorToolHelper.hideAllFragments();
            } else {
                if (currentView.getData().isSelected()) {
                    isDraggingSelected = true;
                    currentView.onTouchDown(ev);
                    DebugLog.logInfo(" currView  =---- " + currentView);
                    // A tap on the delete handle wins; rotate, snap and raise are checked only
                    // when it missed.
                    boolean deleteTouched = currentView.handleDeleteTap(ev);

                    if (!deleteTouched) {
                        // Only type 0 layers react to this handle, and it opens the crop screen
                        // for that layer.
                        boolean rotateTouched = currentView.getData().getStickerType() == 0 && currentView.isRotateHandleTouched(ev);
                        if (rotateTouched) {
                            cropSelectedView();
                        } else {
                            boolean rotationSnapped = currentView.snapRotation(ev);
                            if (!rotationSnapped) {
                                //判断当前的选中的层级是否为子View集合中最顶层的View，如果不是，则把它设置为最顶层
                                if (currentView.getData().getPriority() < maxPriority) {
                                    // Example: priorities 0, 1 and 2, and a touch on 0 sets it to
                                    // 3. After sorting and renumbering the order is the old 1, 2
                                    // and 0 as 0, 1 and 2, so the touched layer ends up last.
                                    int priority = currentView.getData().getPriority();
                                    currentView.getData().setPriority(maxPriority + 1);
                                    if(priority < subViews.size()){
                                        subViews.get(priority).getData().setPriority(maxPriority + 1);
                                    }
                                    sortViewsByPriority();
                                    stickerManager.attachSortedSubViews(rlContainer, subViews);
                                    // sortViewsByPriority set currentView to null, so the raised
                                    // layer is read back from the top position.
                                    currentView = subViews.get(maxPriority);
                                }
                            }
                        }
                    }
                } else {
                    // An unselected layer only passes the down to the scroll view; selecting it
                    // waits for the release.
                    noteScrollView.onTouchEvent(ev);
                }

            }


        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // A release acts as a tap only without a second pointer and with no move of more than
            // 5 px since the down.
            if (!multiTouch) {
                if (!scrolling) {
                    if (currentView != null) {
                        // Releasing after pressing an already selected layer deselects it and
                        // closes the panels; type 1 layers skip this and are handled like a fresh
                        // tap.
                        if (isDraggingSelected && currentView.getData().getStickerType() != 1) {
                            currentView.deselect();
                            showKeyboard();
                            llTool.setVisibility(View.VISIBLE);
                            ivHide.setVisibility(View.GONE);
                            viewLine.setVisibility(View.GONE);
                            editorToolHelper.hideAllFragments();
                        } else {
                            // Layers are compared by priority, which is unique after renumbering,
                            // so every layer except the tapped one is deselected.
                            for (RadiumCarvingSubView subView : subViews) {
                                if (currentView.getData().getPriority() != subView.getData().getPriority()) {
                                    subView.deselect();
                                }
                            }

                            editorToolHelper.hideAllFragments();
                            llTool.setVisibility(View.VISIBLE);
                            ivHide.setVisibility(View.GONE);
                            currentView.onTouchDown(ev);
                            // A tapped layer below the top is raised, with the same renumbering as
                            // on ACTION_DOWN.
                            if (currentView.getData().getPriority() != maxPriority) {
                                rlContainer.removeView(currentView);
                                DebugLog.logInfo("remove View  " + currentView);
                                currentView.getData().setPriority(maxPriority + 1);
                                SubViewPriorityComparator comparator = new SubViewPriorityComparator();
                                Collections.sort(subViews, comparator);
                                sortViewsByPriority();
                                currentView = subViews.get(maxPriority);
                                // Re-adding makes it the last child of rlContainer, so it draws
                                // above the others.
                                rlContainer.addView(currentView);
                                editorToolHelper.hideAllFragments();
                                if (ivHide.getVisibility() == View.VISIBLE) {
                                    ivHide.setVisibility(View.GONE);
                                }
                                if (llTool.getVisibility() == View.GONE) {
                                    llTool.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                    } else {
                        noteScrollView.onTouchEvent(ev);
                    }
                } else {
                    noteScrollView.onTouchEvent(ev);
                }
            }
            // Gesture state is always reset on release, whatever branch ran.
            isDraggingSelected = false;
            scrolling = false;
            multiTouch = false;
            lastDistance = 0;
            currentDistance = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (multiTouch) {
                // Scale
                currentDistance = stickerManager.getPinchDistance(ev);
                if (currentView != null && currentView.getData().isSelected() && lastDistance != 0) {
                    // Scale is the ratio of successive finger distances. For example, 220 after
                    // 200 scales the layer by 1.1.
                    float scale = (float) (currentDistance / lastDistance);
                    currentView.scaleBy(scale);
                }
                lastDistance = currentDistance;
            } else {
                if (isDraggingSelected) {
                    // Moves are passed on only while the touch y is greater than lastY.
                    if (currentView != null && ev.getY() - lastY > 0) {
                        currentView.onTouchMove(ev);
                    }
                } else {
                    noteScrollView.onTouchEvent(ev);
                }
                // Example: a down at y 400 and a move to 406 gives 6, which is over 5, so the
                // later release is treated as a scroll.
                float abs = Math.abs(downY - ev.getY());
                if (abs > 5) {
                    scrolling = true;
                }
            }

        } else if (ev.getAction() == MotionEvent.ACTION_POINTER_2_DOWN) {
            // A second pointer starts a pinch only on a current layer that is not type 1.
            if (currentView != null && currentView.getData().getStickerType() != 1) {
                multiTouch = true;
            }
        } else {
            noteScrollView.onTouchEvent(ev);
        }

        return false;
    }

    /**
     * Records the on-screen position of the scroll view for touch offsets on every focus change.
     * The first time, it also builds editText and applies the stored size, styles and textStyle.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        deviceInfo = PreferenceStore.getTextToolStyle(mContext);
        screenLocation = new int[2];
        noteScrollView.getLocationOnScreen(screenLocation);
        PrintConstants.touchOffsetX = screenLocation[0];
        PrintConstants.touchOffsetY = screenLocation[1];
        lastY = screenLocation[1];
        // Skipped once initEditText has run, including the run made by restoreNotebook during
        // init.
        if (!editTextInitialized) {
            initEditText(null);
            int fontSize = PreferenceStore.getTextSize(mContext);
            editText.setProportion(fontSize);
            editText.restoreStyles(mContext, deviceInfo);
            applyTextStyle();
        }

    }

    /**
     * Keeps the save icon hidden after the initial layout.
     */
    @Override
    protected void reLayout() {

        ivSave.setVisibility(View.GONE);

    }

    @Override
    protected void setListener() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitEditor();
            }
        });
        // ivHide closes the open panel and brings the tool bar back.
        ivHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivHide.setVisibility(View.GONE);
                llTool.setVisibility(View.VISIBLE);
                editorToolHelper.hideAllFragments();
            }
        });
    }

    /**
     * Renders the page to a JPEG and opens RadiumCarvingPreviewActivity under request 33, whose OK
     * result deletes the draft and closes the editor.
     */
    private void openPreview() {
        // Width comes from llCapture but height from llContent, drawn on white.
        Bitmap bitmap = Bitmap.createBitmap(llCapture.getWidth(), llContent.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        llCapture.draw(canvas);
        // Scaled to a width of 886 px before saving.
        Bitmap filterBitmap = BitmapUtils.scaleToWidth(bitmap, 886);
        // Same file path that cropSelectedView writes through ImageSaveTask.
        String path = FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "processImage";
        BitmapUtils.saveJpegPath(filterBitmap, path);
        Intent intent = new Intent(this, RadiumCarvingPreviewActivity.class);
        intent.putExtra("type", 1);
        // Order id and color type are forwarded from the launching intent, with defaults of 0 and
        // 1.
        intent.putExtra("OrderIdKey", getIntent().getIntExtra("OrderIdKey", 0));
        intent.putExtra("colorType", getIntent().getIntExtra("colorType", 1));
        startActivityForResult(intent, 33);
    }

    /**
     * 添加文本贴纸
     *
     * @param textBgIndex
     * @param textSubType
     */
    private void addTextSubView(int textBgIndex, int textSubType) {

        // Releases all layers, then adds an empty type 2 text layer on top with the given
        // background index and subtype.
        DebugLog.logInfo("add5");
        stickerManager.releaseSubViews(subViews);
        RadiumCarvingSubView subView = new RadiumCarvingSubView(this, 2, "", textBgIndex, textSubType, subViewSize);
        // Pre-increment gives the new layer a priority above all existing ones, so it sorts last.
        subView.getData().setPriority(++maxPriority);

        subView.setOnDeleteListener(new OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int index) {
                DebugLog.logInfo("index   >>>> " + index);
                // index is used as a position in subViews. An index past the end is ignored.
                if (index >= subViews.size()) {
                    return;
                }
                rlContainer.removeView(subViews.get(index));
                subViews.remove(subViews.get(index));
                sortViewsByPriority();
                // When the last text layer is gone while the text box input is showing, the panels
                // close and the tool bar returns.
                if (!hasTextSticker() && editorToolHelper.isTextBoxInputShowing()) {
                    llTool.setVisibility(View.VISIBLE);
                    ivHide.setVisibility(View.GONE);
                    viewLine.setVisibility(View.GONE);
                    editorToolHelper.hideAllFragments();

                }
            }
        });
        // Text typed into the layer is mirrored into the text box input fragment while it is
        // visible.
        subView.setOnTextChangesListener(new RadiumCarvingSubView.TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                if (editorToolHelper.isTextBoxInputVisible()) {
                    editorToolHelper.getTextBoxInputFragment().setText(text);
                }
            }
        });
        subViews.add(subView);
        rlContainer.addView(subView);

        updateActionButtons();
    }


    /**
     * Makes sure textStyle is never null before applyTextStyle reads it.
     */
    private void initTextStyle() {
        if (textStyle == null) {
            textStyle = new TextStyle();
        }

    }

    /**
     * 添加贴纸
     *
     * @param resId
     */
    private void addStickerSubView(int resId) {
        // Adds a type 3 sticker from a resource id on top; its delete listener removes by index
        // and renumbers.
        DebugLog.logInfo("add9");
        stickerManager.releaseSubViews(subViews);
        RadiumCarvingSubView subView = new RadiumCarvingSubView(this, 3, "", resId, -1, subViewSize);
        subView.getData().setPriority(++maxPriority);
        subView.setOnDeleteListener(new OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int index) {
                rlContainer.removeView(subViews.get(index));
                subViews.remove(subViews.get(index));
                DebugLog.logInfo("sortViewsByPri 6");
                sortViewsByPriority();
            }
        });
        subViews.add(subView);
        rlContainer.addView(subView);
        updateActionButtons();
    }

    /**
     * Copies textStyle onto editText. Bold, italic and underline are toggled only when set, so
     * each starts from the state editText already has.
     */
    private void applyTextStyle() {
        if (textStyle != null) {
            if (textStyle.isBold()) {
                editText.toggleBold();
            }
            if (textStyle.isItalic()) {
                editText.toggleItalic();
            }
            if (textStyle.isUnderLine()) {
                editText.toggleUnderline();
            }
            editText.setTextGravity(textStyle.getAlign());
            editText.setProportion(textStyle.getFontSize());
            editText.toggleStyle(2);
            // The font file is looked up in the font directory as the font name followed by "_OK".
            editText.setTypeface(FileUtils.getStorageDir(StoragePaths.FONT_DIR) + textStyle.getFontName() + "_OK");
        } else {
            textStyle = new TextStyle();
        }

    }

    /**
     * 判断是否存在文本控件
     * @return
     */
    private boolean hasTextSticker() {
        // True as soon as any layer has sticker type 2; false for an empty list.
        for (int i = 0; i < subViews.size(); i++) {
            if (subViews.get(i).getData().getStickerType() == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * 校验是否可以预览，否则弹出提示
     */
    private void checkAndPreview() {
        // With no layers and no text a toast is shown instead of the preview.
        if (subViews.size() == 0 && TextUtils.isEmpty(editText.getText().toString())) {
            showShortToast(R.string.please_input);
            return;
        }
        stickerManager.releaseSubViews(subViews);


        openPreview();
    }

    /**
     * Sorts subViews with SubViewPriorityComparator, then renumbers priorities to list positions
     * and sets maxPriority to the last index, or -1 when empty. It also clears currentView and
     * refreshes the action icons.
     */
    final void sortViewsByPriority() {
        DebugLog.logInfo(" sortViewsByPri ");
        SubViewPriorityComparator comparator = new SubViewPriorityComparator();
        Collections.sort(subViews, comparator);
        currentView = null;
        maxPriority = -1;
        updateActionButtons();
        // Example: priorities 0, 2 and 5 become 0, 1 and 2, with maxPriority 2.
        for (RadiumCarvingSubView subView : subViews) {
            subView.getData().setPriority(++maxPriority);
        }

    }

    /**
     * 裁剪图片
     */
    private void cropSelectedView() {

        // Opens the crop screen for the current layer, with processImage plus the layer's time as
        // destination, which request 69 reads back.
        if (currentView == null) {
            return;
        }
        // The path falls back to the layer's content when no resource path was set.
        String cropImagePath = currentView.getData().getResoucePath();
        if (TextUtils.isEmpty(cropImagePath)) {
            cropImagePath = currentView.getData().getContent();
        }

        if (!TextUtils.isEmpty(cropImagePath)) {
            editorToolHelper.hideAllFragments();
            viewLine.setVisibility(View.GONE);
            ivHide.setVisibility(View.GONE);
            openImageCrop(cropImagePath, FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "processImage" + currentView.getData().getTime());
        } else if (currentView.getResourceBitmap() != null) {
            ImageSaveTask task = new ImageSaveTask(currentView.getResourceBitmap(), FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "processImage", loadingDialog);
            task.execute();
            task.setOnTaskReturnListener(new ImageSaveTask.OnTaskReturnListener() {
                @Override
                public void onTaskReturn(Uri path) {
                    editorToolHelper.hideAllFragments();
                    viewLine.setVisibility(View.GONE);
                    ivHide.setVisibility(View.GONE);
                    openImageCrop(FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "processImage", FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "processImage" + currentView.getData().getTime());
                }
            });
        }

    }


    /**
     * 选择图片
     */
    private void pickImage() {
        // Opens a single-select picker with the camera shown; the first chosen file is dithered
        // and added as a type 0 layer.
        ArrayList<String> list = new ArrayList<>();

        ImagePickerConfig config = new ImagePickerConfig.Builder()
                .imageLoader(new GlideImageLoader())
                .iHandlerCallBack(new PickerCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(final List<String> path) {
                        editorToolHelper.hideAllFragments();
                        viewLine.setVisibility(View.GONE);
                        ivHide.setVisibility(View.GONE);
                        // Selection is cleared before the new layer is added.
                        currentView = null;
                        String image = path.get(0);

                        if (!TextUtils.isEmpty(image)) {
                            Bitmap bitmap = BitmapUtils.loadPictureSampled(RadiumCarvingActivity.this, image, CommonUtils.getScreenWidth(mContext) * 2 / 3);
                            int degree = BitmapUtils.readPictureDegree(image);
                            // Same quarter-turn correction as for crop results.
                            for (int turned = 0; turned < degree; turned += 90) {
                                bitmap = BitmapUtils.rotateBitmap(bitmap, 90);
                            }
                            if (bitmap != null && bitmap.getWidth() > 0) {
                                GTX.resetAllImageFilterParam();
                                DitherTask task = new DitherTask(mContext, bitmap, null, loadingDialog);
                                task.execute();
                                Bitmap finalBitmap = bitmap;
                                task.setOnTaskReturnListener(new DitherTask.OnProcessResultListener() {
                                    @Override
                                    public void onProcessResult(Bitmap filterBitmap) {
                                        // A null dither result adds nothing.
                                        if (filterBitmap != null) {
                                            DebugLog.logInfo("   height  >>>   " + contentHeight);
                                            RadiumCarvingSubView carvingSubView = new RadiumCarvingSubView(RadiumCarvingActivity.this, 0, filterBitmap, finalBitmap, subViewSize);
                                            carvingSubView.getData().setResoucePath(image);
                                            loadSubView(carvingSubView, true);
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
                .provider("cn.quavero.XGWangYi.fileprovider")
                .pathList(list)
                //是否多选
                .multiSelect(false)
                //是否需要裁剪
                .crop(false)
                //是否显示摄像头
                .isShowCamera(true)
                //自定义文件路径
                .filePath("/Gallery/Pictures")
                .isNeedCrop(true).build();


        ImagePicker picker = ImagePicker.getInstance();
        picker.setConfig(config);
        picker.open(this);
    }

    /**
     * Check icons while there are no layers and no text; otherwise the active selectors.
     */
    private void updateActionButtons() {
        if (subViews.size() == 0 && TextUtils.isEmpty(editText.getText())) {
            ivSave.setImageResource(R.drawable.icon_save_check);
            ivPreview.setImageResource(R.drawable.icon_preview_check);
        } else {
            ivPreview.setImageResource(R.drawable.button_preview_selector);
            ivSave.setImageResource(R.drawable.button_save_selector);
        }
    }


    /**
     * Adds at most one text layer per 300 ms. Example: calls at 1000 and 1200 add once, because
     * 200 is not over 300; a call at 1400 adds again, since lastAddTime stayed 1000.
     */
    @Override
    public void onSizeChanged(int textBgIndex, int textSubType) {
        //300毫秒内只添加一个文本
        long currentTime = System.currentTimeMillis();
        if(currentTime - lastAddTime > 300){
            addTextSubView(textBgIndex,textSubType);
            lastAddTime = currentTime;
        }

    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {

    }

    /**
     * Dithers the current layer's source bitmap and shows the result as filter type 0. A missing
     * source is reloaded from its path or content first.
     */
    public void applyDefaultFilter() {
        if (currentView != null) {
            Bitmap resourceBitmap = currentView.getResourceBitmap();
            if (resourceBitmap == null) {
                DebugLog.logMessage("defaultFilter重新获取图片");
                String resoucePath = currentView.getData().getResoucePath();
                if (TextUtils.isEmpty(resoucePath)) {
                    resoucePath = currentView.getData().getContent();
                }
                Bitmap bitmap = BitmapUtils.loadPictureSampled(RadiumCarvingActivity.this, resoucePath, CommonUtils.getScreenWidth(mContext) * 2 / 3);
                // The reloaded source is fitted to the size of the displayed bitmap.
                bitmap = BitmapUtils.scaleBitmapFit(bitmap, currentView.getMainBmp().getWidth(), currentView.getMainBmp().getHeight());
                currentView.setResourceBitmap(bitmap);
                resourceBitmap = currentView.getResourceBitmap();
            }
            DitherTask task = new DitherTask(mContext, resourceBitmap, null, loadingDialog);
            task.execute();
            task.setOnTaskReturnListener(new DitherTask.OnProcessResultListener() {
                @Override
                public void onProcessResult(Bitmap filterBitmap) {
                    // The selection may have changed or cleared while dithering ran, so the result
                    // goes to whatever layer is current then.
                    if (currentView != null) {
                        currentView.setMainBmp(filterBitmap);
                        currentView.setFilterType(0);
                    }
                }
            });
        }
    }

    /**
     * Adds a type 8 layer whose content is the given string, on top of the others.
     */
    private void addPathSubView(String path) {
        DebugLog.logInfo("add9");
        stickerManager.releaseSubViews(subViews);
        RadiumCarvingSubView subView = new RadiumCarvingSubView(this, 8, path, -1, -1, subViewSize);
        subView.getData().setPriority(++maxPriority);
        subView.setOnDeleteListener(new OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int index) {
                rlContainer.removeView(subViews.get(index));
                subViews.remove(subViews.get(index));
                DebugLog.logInfo("sortViewsByPri 5");
                sortViewsByPriority();
            }
        });
        subViews.add(subView);
        rlContainer.addView(subView);
        updateActionButtons();
    }

    /**
     * With hasPendingUpdate true, appends subView on top. With false, it takes the place and
     * priority of currentView. Every call in this class passes true, and the new layer always
     * becomes currentView.
     */
    public void loadSubView(RadiumCarvingSubView subView, boolean hasPendingUpdate) {
        DebugLog.logInfo(" loadImage ");
        stickerManager.releaseSubViews(subViews);
        subView.getData().setPriority(++maxPriority);
        subView.setOnDeleteListener(new OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int index) {
                DebugLog.logInfo("index  " + index + "  total " + subViews.size());
                // An index past the end only renumbers without removing anything.
                if (index < subViews.size()) {
                    rlContainer.removeView(subViews.get(index));
                    subViews.remove(subViews.get(index));
                }
                DebugLog.logInfo("sortViewsByPri 7");
                sortViewsByPriority();
                // Closes the image filter panel if it was showing.
                if (editorToolHelper.isImageFilterShowing()) {
                    llTool.setVisibility(View.VISIBLE);
                    ivHide.setVisibility(View.GONE);
                    viewLine.setVisibility(View.GONE);
                    editorToolHelper.hideAllFragments();
                }
            }
        });
        if (hasPendingUpdate) {
            subViews.add(subView);
            rlContainer.addView(subView);
        } else {
            // Only a match at a position above 0 is replaced in place with its priority; otherwise
            // the new layer is appended.
            int i = subViews.indexOf(currentView);
            if (i > 0) {
                subViews.set(i, subView);
                //更换图片也要重置priority
                subView.getData().setPriority(currentView.getData().getPriority());
            } else {
                subViews.add(subView);
            }
            if (subView.getParent() == null) {
                rlContainer.addView(subView);
            }
            // currentView is then detached from the list and the container.
            if (currentView != null) {
                subViews.remove(currentView);
                rlContainer.removeView(currentView);
            }
            DebugLog.logMessage("更新后containerViews数量" + subViews.size());
        }
        updateActionButtons();
        editorToolHelper.hideAllFragments();

        currentView = subView;
    }

    /**
     * Hides the soft keyboard when it is showing and keeps focus on editText; it does nothing when
     * the keyboard is hidden.
     */
    private void showKeyboard() {
        if (CommonUtils.isSoftKeyboardVisible(this)) {
            CommonUtils.hideSoftKeyboard(mContext, editText);
            editText.requestFocus();
        }

    }

    /**
     * Leaves the editor with RESULT_OK. When there is content and unsaved changes, it first asks
     * whether to save, discard or stay.
     */
    private void exitEditor() {
        Intent intent = new Intent();
        // The prompt needs both content, from layers or text, and the unsaved flag; otherwise it
        // finishes at once.
        if ((subViews.size() > 0 || !TextUtils.isEmpty(editText.getText().toString())) && UserSession.hasPendingUpdate) {
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_two_button, null);
            Dialog nameDialog = DialogFactory.createCenteredDialogWithMargin(this, dialogView, true, 50);

            dialogView.findViewById(R.id.ll_close).setVisibility(View.GONE);
            ImageView ivClose = dialogView.findViewById(R.id.iv_close);
            ivClose.setVisibility(View.VISIBLE);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nameDialog.dismiss();
                }
            });
            TextView tvNo = dialogView.findViewById(R.id.tv_no);
            TextView tvYes = dialogView.findViewById(R.id.tv_yes);
            TextView tvTips = dialogView.findViewById(cn.quavero.XGWangYi.R.id.tv_dialog_hint);
            tvTips.setText(R.string.not_save_tips);
            tvNo.setText(R.string.no_save);
            tvYes.setText(R.string.save);
            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Save finishes only after DraftSaveTask reports a valid id, through
                    // saveDraft's exit flag.
                    nameDialog.cancel();
                    saveDraft(true, intent);
                }
            });
            tvNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Discard deletes the stored draft, if any, before finishing.
                    if (draft != null) {
                        DocumentDao2.deleteRadiumDraft(draft.getId());
                    }
                    nameDialog.cancel();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            nameDialog.show();

        } else {
            DebugLog.logInfo(" radium  " + draft);

            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Runs GTX filter pos on the current layer's source bitmap, reloading it when missing, and
     * shows the output.
     */
    private void applyImageFilter(int pos) {
        if (currentView != null) {
            Bitmap resourceBitmap = currentView.getResourceBitmap();
            String path = currentView.getData().getResoucePath();
            if (resourceBitmap == null) {
                DebugLog.logMessage("doImageFilter重新获取图片");
                if (TextUtils.isEmpty(path)) {
                    path = currentView.getData().getContent();
                }
                Bitmap bitmap = BitmapUtils.loadPictureSampled(this, path, CommonUtils.getScreenWidth(mContext) * 2 / 3);
                bitmap = BitmapUtils.scaleBitmapFit(bitmap, currentView.getMainBmp().getWidth(), currentView.getMainBmp().getHeight());
                currentView.setResourceBitmap(bitmap);
                resourceBitmap = currentView.getResourceBitmap();
            }
            // The anonymous listener needs an effectively final copy of pos.
            int finalPos = pos;
            GTX.doImageToFilter(new OnImageToFilterListener() {
                @Override
                public void returnResult(Bitmap bitmap, int resultCode) {
                    // Only a successful result is shown and recorded as the layer's filter type.
                    if (resultCode == GTXKey.RESULT.COMMON_SUCCESS) {
                        if (currentView != null) {
                            currentView.setMainBmp(bitmap);
                            currentView.setFilterType(finalPos);
                        }
                    }
                }
            }, resourceBitmap, pos, loadingDialog);
        }
    }

    /**
     * Closes the panels, then adds a type 4 layer for action 0 or a type 5 layer for action 1;
     * empty content adds nothing.
     */
    @Override
    public void onItemAction(int action, String content, String remark) {
        editorToolHelper.hideAllFragments();
        ivHide.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(content)) {
            if (action == 0) {
                addImagePathSubView(content);
            } else if (action == 1) {
                addCaptionedSubView(content, remark);
            }
        }
    }

    /**
     * Opens the cropper from sourcePath to cropDestPath as a lossless PNG at quality 100, with a
     * free-style crop frame on black.
     */
    private void openImageCrop(String sourcePath, String cropDestPath) {

        Uri sourceUri = Uri.fromFile(new File(sourcePath));
        Uri destUri = Uri.fromFile(new File(cropDestPath));
        ImageCropper.CropOptions cropOptions = new ImageCropper.CropOptions();
        //压缩的格式
        cropOptions.setCompressionFormat(Bitmap.CompressFormat.PNG);
        //压缩质量0-100
        cropOptions.setCompressionQuality(100);
        cropOptions.setFreeStyleCropEnabled(true);
        cropOptions.setRootViewBackgroundColor(getResources().getColor(R.color.black));
        ImageCropper cropper = ImageCropper.of(sourceUri, destUri);
        cropper.withOptions(cropOptions);
        // Initial aspect ratio of 1.15 to 1.
        cropper.withAspectRatio(1.15f, 1.0f);

        // 开始启动裁剪
        cropper.start(this);
    }

    /**
     * 初始化文本控件
     *
     * @param editText
     */
    private void initEditText(CustomEditText editText) {
        // Adds editText to rlContainer as a hidden, container-wide, multi-line field. A null
        // argument creates a new field; otherwise the existing field is reused.
        editTextInitialized = true;
        if (editText == null) {
            this.editText = new CustomEditText(this);
        }
        // editText must have no parent here; restoreNotebook calls this right after
        // rlContainer.removeAllViews.
        rlContainer.addView(this.editText);
        this.editText.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = this.editText.getLayoutParams();
        // Reads the container's width as it is now, so this must run after layout;
        // onWindowFocusChanged runs after the first layout.
        layoutParams.width = rlContainer.getWidth();
        this.editText.setLayoutParams(layoutParams);
        this.editText.setSingleLine(false);
        this.editText.setBackground(null);
        this.editText.setMinLines(1);
        this.editText.setGravity(Gravity.LEFT);
        this.editText.setProportion(1);
        this.editText.toggleStyle(2);
        this.editText.setFocusable(true);
        this.editText.requestFocus();
        // On each layout pass, the word tools panel refreshes its keyboard state while it is
        // showing.
        this.editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (editorToolHelper.isWordToolsShowing()) {
                    editorToolHelper.getWordToolsFragment().refreshKeyBoardState();
                }
            }
        });

    }

    /**
     * Captures the page and stores it with its layer data through DraftSaveTask. With exit true,
     * it finishes after a successful save.
     */
    private void saveDraft(boolean exit, Intent intent) {
        editText.setSelection(0);
        PropertiesUtil.saveProperty(RadiumCarvingActivity.this,"GraphicPrint36","SaveDrafts","保存草稿");
        // With no layers and no text, nothing is saved and a toast is shown.
        if (subViews.size() == 0 && TextUtils.isEmpty(editText.getText().toString())) {
            showShortToast(R.string.please_input);
            return;
        }
        // The hint is cleared so it is not drawn into the capture.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            editText.setHint("");
        }
        editText.setCursorVisible(false);
        // Nothing changed since the last save or load, so no write is made.
        if (!UserSession.hasPendingUpdate) {
            return;
        }

        stickerManager.releaseSubViews(subViews);
        //创建截图
        Bitmap bitmap = Bitmap.createBitmap(llCapture.getWidth(), llCapture.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(getResources().getColor(R.color.white));


        llCapture.draw(canvas);
        float maxHeight = llCapture.getHeight();
        // Layer data is built from the layers and the container height, with border ids added only
        // when a border is checked.
        final NotebookData notebookData = stickerManager.buildNotebookData(subViews, rlContainer.getHeight());
        if (border != null && border.isCheck()) {
            notebookData.setBgTop(border.getTopId());
            notebookData.setBgCenter(border.getCenterId());
            notebookData.setBgBottom(border.getBottomId());
        }

        notebookData.setEditTextData(editText.getDraftFromEdit());
        // -1 tells DraftSaveTask that there is no stored draft yet.
        Long id = draft == null ? -1L : draft.getId();
        DraftSaveTask task = new DraftSaveTask(this, bitmap, 0, maxHeight, notebookData.toJson(), loadingDialog, id, true);
        DebugLog.logInfo("  draftID   <>>>>  " + id);
        task.execute();
        task.setOnTaskReturnListener(new DraftSaveTask.OnTaskReturnListener() {
            @Override
            public void onTaskReturn(Long id) {
                // Ids of -1 or below leave the unsaved flag set and the editor open.
                if (id > -1) {
                    // DraftSaveTask replaces the old draft by a new one, so the new one is kept
                    // for the next save and the delete paths.
                    List<RadiumDraft> saved = DocumentDao2.queryRadiumDrafts(UserSession.getInstance().getCurrentUser(RadiumCarvingActivity.this).getUserId());
                    if (saved != null) {
                        for (RadiumDraft item : saved) {
                            if (id.equals(item.getId())) {
                                draft = item;
                            }
                        }
                    }
                    editText.setCursorVisible(true);
                    UserSession.hasPendingUpdate = false;
                    showShortToast(R.string.save_success);
                    if (exit) {
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
        DebugLog.logInfo(" save " + notebookData.toJson());
    }

    /**
     * Replaces the whole page with the layers in notebookData; null is ignored. State is reset
     * first so that renumbering restarts from 0.
     */
    private void restoreNotebook(NotebookData notebookData) {
        if (notebookData != null) {
            //设置滚动到顶部
            noteScrollView.fullScroll(View.FOCUS_UP);
            NoteScrollView.scrollOffset=0;
            rlContainer.removeAllViews();
            currentView = null;
            maxPriority = -1;
            UserSession.hasPendingUpdate = false;
            subViews.clear();

            // Puts editText back, since removeAllViews detached it.
            initEditText(editText);
            //根据notebookData恢复页面
            for (final SubviewData data : notebookData.getDatas()) {
                RadiumCarvingSubView subView = new RadiumCarvingSubView(this, data);
                // Restored layers start unselected.
                subView.getData().setSelected(false);
                subView.setOnDeleteListener(new OnIndexSelectedListener() {
                    @Override
                    public void onIndexSelected(int index) {
                        rlContainer.removeView(subViews.get(index));
                        subViews.remove(subViews.get(index));
                        sortViewsByPriority();
                    }
                });
                subViews.add(subView);

            }
            // Renumbers before adding, so the children are added in priority order and the top
            // layer draws last.
            sortViewsByPriority();
            for (RadiumCarvingSubView subView : subViews) {
                rlContainer.addView(subView);

            }
            // Selects the border whose top id was saved, when the border fragment exists.
            if (editorToolHelper.getBorderFragment() != null) {
                editorToolHelper.getBorderFragment().selectBorder(notebookData.getBgTop());
            }
        }

    }

    /**
     * Type 1 closes the text panels; any other type writes the text into the current layer.
     */
    @Override
    public void onTextEdited(String text, int type) {
        if (type == 1) {
            llTool.setVisibility(View.VISIBLE);
            editorToolHelper.hideAllFragments();
            ivHide.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        } else {
            if (currentView != null) {
                currentView.setTextContent(text);
            }
        }
    }

    @Override
    public void onEditorSelected(EditorPanel editorPanel) {
        int resId = editorPanel.getResId();
        addStickerSubView(resId);
    }

    /**
     * Any font change marks the page unsaved. Style 0 is a tool action, 1 sets the size proportion
     * and 2 loads the font file named after the English name plus "_OK".
     */
    @Override
    public void onFontChanged(int styleType, int pos, boolean showSoftInput, NewFontInfo newFontInfo, double spacing) {
        UserSession.hasPendingUpdate = true;
        switch (styleType) {
            case 0:
                applyToolAction(pos, showSoftInput);
                break;
            case 1: {
                if (editText != null) {
                    editText.setProportion(pos);
                    editText.toggleStyle(2);
                }
            }
            break;
            case 2:
                if (editText != null) {
                    editText.setTypeface(FileUtils.getStorageDir(StoragePaths.FONT_DIR) + newFontInfo.getEnglishName() + "_OK");
                }
                break;
        }

    }

    /**
     * Maps a tool position to an editText action: 0 to 2 are bold, italic and underline; 6 to 8
     * set the alignment; 9 shows or hides the keyboard; 10 is strikethrough. Other positions only
     * refocus editText and mark the page unsaved.
     */
    private void applyToolAction(int pos, boolean showSoftKeyboard) {
        UserSession.hasPendingUpdate = true;
        editText.requestFocus();
        switch (pos) {
            case 0:
                editText.toggleBold();
                break;
            case 1:
                editText.toggleItalic();
                break;
            case 2:
                editText.toggleUnderline();
                break;
            case 6: {
                editText.setTextGravity(Gravity.LEFT);
            }
            break;
            case 7: {
                editText.setTextGravity(Gravity.CENTER);
            }
            break;
            case 8: {
                editText.setTextGravity(Gravity.RIGHT);
            }
            break;
            case 9:
                // With showSoftKeyboard set, the keyboard is shown if hidden; otherwise
                // showKeyboard hides it.
                if (showSoftKeyboard) {
                    if (!CommonUtils.isSoftKeyboardVisible(this)) {
                        CommonUtils.showSoftKeyboard(mContext, editText);
                    }
                } else {
                    showKeyboard();
                }

                break;
            case 10:
                editText.toggleStrikethrough();
                break;
        }

    }


    /**
     * Style 21 picks an image filter, style 22 is a crop or rotate command, and any other style is
     * a filter parameter that reruns the selected filter.
     */
    @Override
    public void onValueChanged(int style, float value) {
        switch (style) {
            case 21: {
                // 0 is the default dither; 21 and 22 run ImageProcess text or image enhancement
                // into openCvDestPath; any other value is a GTX filter index.
                if (value == 0) {
                    applyDefaultFilter();
                } else if (value == 21) {
                    // Enhancement reads the layer's resource path, and the output is shown only
                    // when ImageProcess returns true.
                    if (currentView != null && ImageProcess.textEnhancement(currentView.getData().getResoucePath(), openCvDestPath)) {
                        currentView.setMainBmp(BitmapUtils.decodeFileRgb565(openCvDestPath));
                    }
                } else if (value == 22) {
                    if (currentView != null && ImageProcess.imageEnhancement(currentView.getData().getResoucePath(), openCvDestPath)) {
                        currentView.setMainBmp(BitmapUtils.decodeFileRgb565(openCvDestPath));
                    }
                } else {
                    // The float is truncated to an int filter index, so for example 3.0 becomes 3.
                    applyImageFilter((int) value);
                }
            }

            break;
            case 22: {
                // 100 opens the crop screen, 111 turns the current layer by 90 degrees, and other
                // values do nothing.
                if (value == 100) {
                    cropSelectedView();
                } else if (value == 111) {
                    if (currentView != null) {
                        currentView.rotateBy90();
                    }
                }
            }
            break;
            default: {
                // The parameter is stored first, then the filter selected in the filter panel is
                // applied again with it.
                GTX.setImageFilterParam(style, value);
                applyImageFilter(editorToolHelper.getImageFilterFragment().getFilterAdapter().getSelectedFilter());
            }
            break;
        }
    }

    /**
     * Applies the chosen frame images and keeps a field-by-field copy for saveDraft. A checked
     * border shows each part whose id is not -1; an unchecked one clears all three.
     */
    @Override
    public void onBorderSelected(Border selectedBorder) {
        border = new Border();
        border.setTopId(selectedBorder.getTopId());
        border.setBottomId(selectedBorder.getBottomId());
        border.setCenterId(selectedBorder.getCenterId());
        border.setCheck(selectedBorder.isCheck());
        border.setThumbId(selectedBorder.getThumbId());

        // One-shot listener: it removes itself, then records the height of ivTop after the new
        // image has been laid out.
        ivTop.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ivTop.getViewTreeObserver().removeOnPreDrawListener(this);
                topOffset = ivTop.getHeight();
                return true;
            }
        });

        UserSession.hasPendingUpdate = true;
        if (selectedBorder.isCheck()) {
            if (selectedBorder.getTopId() != -1) {
                ivTop.setImageResource(selectedBorder.getTopId());
            } else {
                ivTop.setImageDrawable(null);
            }
            if (selectedBorder.getCenterId() != -1) {
                llContent.setBackgroundResource(selectedBorder.getCenterId());
            } else {
                llContent.setBackground(null);
            }
            if (selectedBorder.getBottomId() != -1) {
                ivBottom.setImageResource(selectedBorder.getBottomId());
            } else {
                ivBottom.setImageDrawable(null);
            }
        } else {
            ivTop.setImageDrawable(null);
            llContent.setBackground(null);
            ivBottom.setImageDrawable(null);
        }
        // A border change always enables the preview and save icons.
        ivPreview.setImageResource(R.drawable.button_preview_selector);
        ivSave.setImageResource(R.drawable.button_save_selector);
    }

    /**
     * Adds a type 5 layer from content and remark on top of the others.
     */
    private void addCaptionedSubView(String content, String remark) {
        stickerManager.releaseSubViews(subViews);
        RadiumCarvingSubView subView = new RadiumCarvingSubView(this, 5, content, remark, subViewSize);
        // Pre-increment puts the new layer above all others.
        subView.getData().setPriority(++maxPriority);
        subView.setOnDeleteListener(new OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int index) {
                rlContainer.removeView(subViews.get(index));
                subViews.remove(subViews.get(index));
                DebugLog.logInfo("sortViewsByPri 4");
                sortViewsByPriority();
            }
        });
        subViews.add(subView);
        rlContainer.addView(subView);
        updateActionButtons();
        DebugLog.logInfo("add3");
    }

    /**
     * Adds a type 4 layer from content on top of the others.
     */
    private void addImagePathSubView(String content) {
        stickerManager.releaseSubViews(subViews);
        RadiumCarvingSubView subView = new RadiumCarvingSubView(this, 4, content, "", subViewSize);
        // Pre-increment puts the new layer above all others.
        subView.getData().setPriority(++maxPriority);
        subView.setOnDeleteListener(new OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int index) {
                rlContainer.removeView(subViews.get(index));
                subViews.remove(subViews.get(index));
                DebugLog.logInfo("sortViewsByPri 3");
                sortViewsByPriority();
            }
        });
        subViews.add(subView);
        rlContainer.addView(subView);
        updateActionButtons();
    }

    /**
     * Adds the chosen template as a type 8 layer from a local copy, downloading it first through
     * Glide when the copy is missing.
     */
    @Override
    public void onLaserTemplateSelected(LaserTemplateObj templateObj) {
        String templateImage = templateObj.getTemplateImage();
        if (!TextUtils.isEmpty(templateImage)) {
            int index = templateImage.lastIndexOf("/");
            DebugLog.logInfo(" index " + index);
            // Example: "a/b/c.png" gives "c". With no slash, index is -1 and the whole string is
            // split; only the part before the first dot is kept.
            String fileName = templateImage.substring(index + 1).split("\\.")[0];
            // The local copy has no file extension and sits under the image directory of external
            // storage.
            final String localPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + StoragePaths.IMAGE_DIR + File.separator + fileName;
            DebugLog.logInfo("fileName  " + fileName + "     " + localPath);
            if (!new File(localPath).exists()) {
                RequestBuilder<Bitmap> builder = Glide.with(mContext).asBitmap();
                builder.load(templateImage);
                builder.into(new SimpleTarget<Bitmap>() {

                    // A failed download only logs; no layer is added.
                    @Override
                    public void onLoadFailed(Drawable placeholder) {

                        super.onLoadFailed(placeholder);
                        DebugLog.logInfo("  图片下载失败");
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The download is saved as JPEG before the layer is added, so the next
                        // selection finds the local copy.
                        BitmapUtils.saveJpegPath(resource, localPath);
                        DebugLog.logInfo(" path  " + localPath);
                        addPathSubView(localPath);
                    }

                });
            } else {
                addPathSubView(localPath);
            }

        }

    }


}
