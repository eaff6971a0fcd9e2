/*
 * Hosts a page editor: a scrolling container holds one free text field plus a layered list of
 * movable Subview items, and the page can be saved as a draft or rendered to a bitmap for preview,
 * printing or sending. Tool-bar taps and the EditorFragmentManager panels call back through the
 * implemented listeners to add or change items. Touches reach onTouchEvent and the text field's
 * touch listener, which select, drag, scale, raise and double-tap items. Every add, delete and
 * touch path keeps subviews, their priorities, topPriority and contentHeight in step. Views bind
 * in onCreate, but the text field is only created on the first window focus.
 */
package cn.quavero.XGWangYi.ui.print;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources.NotFoundException;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.NoteBookToolAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.listener2.OnIndexSelectedListener;
import cn.quavero.XGWangYi.camera.CameraActivity;
import cn.quavero.XGWangYi.entity.Border;
import cn.quavero.XGWangYi.entity.ComparatorPriority;
import cn.quavero.XGWangYi.entity.HttpParameterData.InputParameter;
import cn.quavero.XGWangYi.entity.HttpReturnData.DecryptionData;
import cn.quavero.XGWangYi.entity.NoteBookToolItem;
import cn.quavero.XGWangYi.entity.NotebookEditText.CustomEditTextData;
import cn.quavero.XGWangYi.entity.NotebookEditText.NewFontInfo;
import cn.quavero.XGWangYi.entity.NotebookEditText.NotebookData;
import cn.quavero.XGWangYi.entity.NotebookEditText.ScripPacket;
import cn.quavero.XGWangYi.entity.NotebookEditText.SubviewData;
import cn.quavero.XGWangYi.entity.TextStyle;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.friendsMsg.Friend;
import cn.quavero.XGWangYi.gallery.callback.PickerCallback;
import cn.quavero.XGWangYi.gallery.config.ImagePicker;
import cn.quavero.XGWangYi.gallery.config.ImagePickerConfig;
import cn.quavero.XGWangYi.listener.BorderListener;
import cn.quavero.XGWangYi.listener.EditorListener;
import cn.quavero.XGWangYi.listener.FontChangeListener;
import cn.quavero.XGWangYi.listener.ItemActionListener;
import cn.quavero.XGWangYi.listener.SelectionListener;
import cn.quavero.XGWangYi.listener.TextSizeListener;
import cn.quavero.XGWangYi.listener.ValueChangeListener;
import cn.quavero.XGWangYi.callback.DecryptionValidateListener;
import cn.quavero.XGWangYi.user.DraftPresenter;
import cn.quavero.XGWangYi.task.DitherTask;
import cn.quavero.XGWangYi.task.ImageSaveTask;
import cn.quavero.XGWangYi.task.SaveDraftTask;
import cn.quavero.XGWangYi.ui.WebActivity;
import cn.quavero.XGWangYi.ui.discovery.MaterialImageShowActivity;
import cn.quavero.XGWangYi.ui.documentprint.DocumentShowActivity;
import cn.quavero.XGWangYi.ui.editor.EditorFragmentManager;
import cn.quavero.XGWangYi.ui.editor.EditorPanel;
import cn.quavero.XGWangYi.ui.friends.ScriptMessageActivity;
import cn.quavero.XGWangYi.ui.home.PrintOptionsFragment;
import cn.quavero.XGWangYi.ui.imageCrop.NavBarHelper;
import cn.quavero.XGWangYi.ui.imageselect.ImageCropper;
import cn.quavero.XGWangYi.ui.pdf.PdfMainFragment;
import cn.quavero.XGWangYi.ui.table.activity.FormActivity;
import cn.quavero.XGWangYi.ui.wrongbook.SearchTopOcrActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.utils.DraftScripBuilder;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.GlideImageLoader;
import cn.quavero.XGWangYi.utils.IpUtils;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.PrintConstants;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.utils.dialog.SubviewLayoutHelper;
import cn.quavero.XGWangYi.view.CustomEditText;
import cn.quavero.XGWangYi.view.NoteScrollView;
import cn.quavero.XGWangYi.view.Subview;
import cn.quavero.app.draftbottle.CallC;
import cn.quavero.app.draftbottle.GameActivity;
import cn.quavero.gtx.GTX;
import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.listener.OnImageToFilterListener;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.opencv.utils.ImageProcess;

/**
 * init passes this activity eight times, plus the friend, to EditorFragmentManager, so its panels
 * can reach the callback methods declared below (onFontChanged, onValueChanged, onBorderSelected,
 * onItemAction, onSelectionChanged, onEditorSelected, onTextEdited, onSizeChanged).
 */
public class NotebookActivity extends BaseActivity implements TextSizeListener, FontChangeListener, EditorListener, ValueChangeListener, BorderListener, ItemActionListener, SelectionListener, DecryptionValidateListener {
    /**
     * Static offsets shared through the class. onCreate and onTouchEvent fill topOffset from the
     * top border image height and viewOffset and leftOffset from the dp_27 and dp_20 dimensions.
     * The edit text's touch listener sets all three to zero, and onBorderSelected refreshes
     * topOffset once the new top image has been laid out.
     */
    public static int topOffset;
    public static int viewOffset;
    public static int leftOffset;
    /**
     * Signed-in user fetched in onCreate. captureAndPrint reads its id and login token when the
     * page is sent from the game entry.
     */
    User user;
    /**
     * Shared loading dialog, created in init. DitherTask, ImageSaveTask, SaveDraftTask and the
     * filter calls receive it, and startPrint creates it again if it is null.
     */
    Dialog progressDialog;
    @BindView(R.id.rv_tool_bar) RecyclerView mRvToolBar;
    /**
     * Nine tool-bar entries built in findViewById. Their order fixes the positions that the tool
     * click switch handles.
     */
    private List<NoteBookToolItem> toolItems;
    private NoteBookToolAdapter toolAdapter;
    @BindView(R.id.ll_replace) LinearLayout layoutTool;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.ll_title) LinearLayout llTitle;
    @BindView(R.id.ll_capture) LinearLayout llCapture;
    /**
     * Holds the center part of the chosen border as its background; onBorderSelected and
     * loadNotebook set or clear it.
     */
    @BindView(2131296443) LinearLayout llContent;
    @BindView(R.id.ll_tool) LinearLayout llTool;
    @BindView(R.id.sv_container) NoteScrollView noteScrollView;
    /**
     * Parent of the edit text and of every subview. Its height is set by updateContentHeight and
     * loadNotebook, and after a print it is restored from lastEditorHeight.
     */
    @BindView(R.id.rl_container) RelativeLayout rlContainer;
    @BindView(2131296786) ImageView ivBack;
    @BindView(R.id.iv_bottom) ImageView ivBottom;
    @BindView(R.id.iv_hide) ImageView ivHide;
    @BindView(R.id.iv_right_two) ImageView ivPreview;
    @BindView(R.id.iv_right_one) ImageView ivSave;
    @BindView(R.id.iv_top) ImageView ivTop;
    @BindView(R.id.tv_fly) TextView tvFly;
    @BindView(R.id.view_line) View viewLine;
    @BindView(R.id.tv_friend_name) TextView tvFriendName;
    /**
     * Created as the last step of init, so any code that runs before that must not touch the
     * panels.
     */
    private EditorFragmentManager editorPanel;
    /**
     * Created at the end of findViewById, which runs before init; init and every add path rely on
     * it to release, find, lay out and size subviews.
     */
    private SubviewLayoutHelper subviewHelper;
    String[] fontNames;
    Subview currentSubview;
    /**
     * Lowest bottom edge among the subviews, or the edit text height if that is larger;
     * updateContentHeight rebuilds it on each run.
     */
    int maxContentHeight;
    /**
     * maxContentHeight plus a 20 dp margin. New Subviews receive it in their constructors, and the
     * add paths scroll to it after adding.
     */
    int contentHeight;
    /**
     * Height of the area to print, worked out in startPrint and passed to captureAndPrint as the
     * crop height.
     */
    int scrollHeight;
    /**
     * Highest priority handed out so far; -1 means no subviews. Each new subview takes
     * ++topPriority, and sortSubviews resets it to size − 1.
     */
    private int topPriority = -1;
    /**
     * True from a second-pointer down until the gesture ends; while it is set, move events scale
     * the current subview instead of dragging it.
     */
    private boolean isScaling;
    /**
     * Set on a down over an already selected subview, so move events drag it and a plain tap
     * deselects it.
     */
    private boolean isDraggingSubview;
    /**
     * Screen y of the scroll view's top, stored in onWindowFocusChanged. onTouchEvent drags only
     * while the event y is below it.
     */
    private int tapStartIndex = 0;
    /**
     * Every subview on the page. After sortSubviews each priority equals the item's list position,
     * so delete listeners can remove by index from this list and from rlContainer together.
     */
    ArrayList<Subview> subviews = new ArrayList<>();
    /**
     * Set once a move drifts more than 5 px vertically from touchDownY, which stops the up event
     * from counting as a tap.
     */
    private boolean hasMoved = false;
    /**
     * Recipient parsed from friend_info when the page was opened from a message or web screen.
     * When it is present, the preview is set up for sending.
     */
    private Friend friend;
    /**
     * Screen position of the scroll view; it stays null until the first window focus.
     */
    int[] screenLocation;
    /**
     * True until the first image is added. The first image uses the current contentHeight as it
     * stands, and later images recompute it first.
     */
    boolean isFirstContent = true;
    private int screenHeight = 0;
    private Handler handler = new Handler();
    /**
     * Pointer distance at the previous move while scaling. 0 means no previous sample, so the
     * first move only records a distance.
     */
    private double lastScaleDistance;
    private double scaleDistance;
    /**
     * Set when a text box or dated item is added, so only its first size report scrolls the page
     * to it.
     */
    private boolean awaitingLayout;
    /**
     * The page's free text field. It is null until onWindowFocusChanged calls setupEditText, so
     * any path that runs earlier must check for null.
     */
    CustomEditText customEditText;
    /**
     * Copy of the chosen border. saveDraft writes its ids only when isCheck() is true.
     */
    private Border border;
    /**
     * Simple class name of the screen that opened this one, read from from_activity. It selects
     * the setup branch in init, the send path in captureAndPrint and the screen to return to on
     * exit.
     */
    private String fromActivity;
    /**
     * Y of the last down event, used for the 5 px move threshold.
     */
    private int touchDownY = 0;
    /**
     * Taps counted inside a 300 ms window; a delayed check opens an editor when it reaches two.
     */
    private int tapCount = 0;
    /**
     * Output file for the enhancement results that onValueChanged decodes back into the current
     * subview.
     */
    private String processedImagePath;
    /**
     * When false, setupEditText skips focusing the new field once and then sets this back to true.
     */
    private boolean isShowSoftKeyboard;
    /**
     * Container height saved before a print capture and restored when the preview returns.
     */
    private int lastEditorHeight;
    /**
     * While true, updateContentHeight does nothing, so a layout pass during the capture cannot
     * resize the container.
     */
    private boolean isPrinting;
    /**
     * Text style applied to the field when it is created; drafts replace it through loadNotebook.
     */
    private TextStyle textStyle;
    /**
     * Set from the preview result. When it is true and nothing is unsaved, the editor exits, and
     * exitEditor hands the value back in is_send.
     */
    private boolean isSend;
    private com.bigkoo.pickerview.view.TimePickerView pickerView;
    /**
     * Time of the last accepted text box add; onSizeChanged drops calls that arrive within 300 ms
     * of it.
     */
    private long lastAddTime;

    public NotebookActivity() {
        // Fixed file in the image folder that the text and image enhancement steps of
        // onValueChanged write to.
        this.processedImagePath = FileUtils.getStorageDir(StoragePaths.imageDir) + "openCvDest.bmp";
        this.isShowSoftKeyboard = true;
        this.lastAddTime = 0L;
    }

    /**
     * Makes sure textStyle is non-null before onWindowFocusChanged applies it to the new field.
     */
    private void initTextStyle() {
        if(this.textStyle == null) {
            this.textStyle = new TextStyle();
        }

    }

    /**
     * Replays the stored style onto a newly created field. Bold, italic and underline are toggles,
     * so each is called only when its flag is set, and alignment, size proportion, style 2 and the
     * font file are then set directly. A null style is replaced with a new default instead of
     * being applied.
     */
    private void applyTextStyle() {
        if(this.textStyle != null) {
            if(this.textStyle.isBold()) {
                this.customEditText.toggleBold();
            }

            if(this.textStyle.isItalic()) {
                this.customEditText.toggleItalic();
            }

            if(this.textStyle.isUnderLine()) {
                this.customEditText.toggleUnderline();
            }

            this.customEditText.setTextGravity(this.textStyle.getAlign());
            this.customEditText.setProportion(this.textStyle.getFontSize());
            this.customEditText.toggleStyle(2);
            // The font file is looked up by name in the font storage folder with an _OK suffix,
            // the same pattern onFontChanged uses.
            this.customEditText.setTypeface(FileUtils.getStorageDir(StoragePaths.fontDir) + this.textStyle.getFontName() + "_OK");
        } else {
            this.textStyle = new TextStyle();
        }

    }

    /**
     * The call order matters. ButterKnife binds the fields before findViewById uses them,
     * findViewById creates subviewHelper before init calls it, and init creates editorPanel last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_notebook);
        this.user = UserSession.getInstance().getCurrentUser(this);
        // Logs the user as JSON, so a null current user fails here.
        DebugLog.logInfo(" NotebookActivity  onCreate" + this.user.toJson());
        ButterKnife.bind(this);
        this.screenHeight = CommonUtils.getScreenHeight(this);
        // Reset at every launch because the offsets are static and keep values from an earlier
        // instance.
        topOffset = 0;
        viewOffset = (int)this.getResources().getDimension(R.dimen.dp_27);
        leftOffset = (int)this.getResources().getDimension(R.dimen.dp_20);
        this.initTextStyle();
        this.findViewById();
        this.setListener();
        this.init();
    }

    /**
     * Fills the tool bar and wires its clicks; despite its name, it only uses views that are
     * already bound.
     */
    @Override
    protected void findViewById() {
        this.tvTitle.setText(R.string.create_new_script);
        int normalColor = this.getResources().getColor(R.color.white);
        int pressedColor = this.getResources().getColor(R.color.mainItemPress);
        this.toolItems = new ArrayList<>();
        this.toolItems.add(new NoteBookToolItem(R.mipmap.ico_word, R.string.note_word, normalColor, pressedColor, false));
        this.toolItems.add(new NoteBookToolItem(R.mipmap.ico_picture, R.string.image, normalColor, pressedColor, false));
        this.toolItems.add(new NoteBookToolItem(R.mipmap.ico_text_box, R.string.str_text_box, normalColor, pressedColor, false));
        this.toolItems.add(new NoteBookToolItem(R.mipmap.ico_editor_theme, R.string.str_editor_theme, normalColor, pressedColor, false));
        this.toolItems.add(new NoteBookToolItem(R.mipmap.ico_qr_code, R.string.str_qr_code, normalColor, pressedColor, false));
        this.toolItems.add(new NoteBookToolItem(R.mipmap.ico_paster, R.string.str_paster, normalColor, pressedColor, false));
        this.toolItems.add(new NoteBookToolItem(R.mipmap.ico_calendar_btn, R.string.calendar, normalColor, pressedColor, false));
        this.toolItems.add(new NoteBookToolItem(R.mipmap.ico_graffiti, R.string.str_graffiti, normalColor, pressedColor, false));
        this.toolItems.add(new NoteBookToolItem(R.mipmap.ico_new_darft, R.string.draft, normalColor, pressedColor, false));
        // Each tool cell is a sixth and a half of the screen width, so about six and a half cells
        // fit and the rest scroll. For example, a 1080 px screen gives 166 px cells.
        this.toolAdapter = new NoteBookToolAdapter(this, this.toolItems, (int)((float)CommonUtils.getScreenWidth(this) / 6.5F));
        this.mRvToolBar.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.mRvToolBar.setAdapter(this.toolAdapter);
        this.toolAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {

                int firsTitle;
                // focusEditor hides the soft keyboard if it is up, so the panel that opens is not
                // covered by it.
                NotebookActivity.this.focusEditor();

                // Marks only the tapped item as chosen; notifyDataSetChanged then redraws every
                // cell with its new state.
                for(firsTitle = 0; firsTitle < NotebookActivity.this.toolItems.size(); ++firsTitle) {
                    if(position == firsTitle) {
                        NotebookActivity.this.toolItems.get(firsTitle).setTouchAutoTab(true);
                    } else {
                        NotebookActivity.this.toolItems.get(firsTitle).setTouchAutoTab(false);
                    }
                }

                NotebookActivity.this.toolAdapter.notifyDataSetChanged();

                // Positions follow the order of toolItems. Panel tabs show the divider line and
                // the hide button, while the picture, graffiti and draft tabs hide them because
                // they leave this screen. Each tab also logs an analytics event.
                switch (position) {
                    case 0:
                        NotebookActivity.this.editorPanel.hideAllFragments();
                        NotebookActivity.this.editorPanel.setWordToolsVisible(true);
                        NotebookActivity.this.viewLine.setVisibility(View.VISIBLE);
                        NotebookActivity.this.ivHide.setVisibility(View.VISIBLE);
                        MobclickAgent.onEvent(NotebookActivity.this.mContext, "createPaper_textTab");
                        break;
                    case 1:
                        NotebookActivity.this.editorPanel.hideAllFragments();
                        NotebookActivity.this.viewLine.setVisibility(View.GONE);
                        NotebookActivity.this.ivHide.setVisibility(View.GONE);
                        // Opens the gallery picker; its success callback adds the picture in the
                        // same way as request 6.
                        NotebookActivity.this.pickImage();
                        MobclickAgent.onEvent(NotebookActivity.this.mContext, "createPaper_pictureTab");
                        break;
                    case 2:
                        NotebookActivity.this.editorPanel.hideAllFragments();
                        NotebookActivity.this.editorPanel.setTextBoxVisible(true);
                        NotebookActivity.this.viewLine.setVisibility(View.VISIBLE);
                        NotebookActivity.this.ivHide.setVisibility(View.VISIBLE);
                        MobclickAgent.onEvent(NotebookActivity.this.mContext, "createPaper_textBoxTab");
                        break;
                    case 3:
                        NotebookActivity.this.editorPanel.hideAllFragments();
                        NotebookActivity.this.editorPanel.setBorderVisible(true);
                        NotebookActivity.this.viewLine.setVisibility(View.VISIBLE);
                        NotebookActivity.this.ivHide.setVisibility(View.VISIBLE);
                        MobclickAgent.onEvent(NotebookActivity.this.mContext, "createPaper_borderTab");
                        break;
                    case 4:
                        NotebookActivity.this.editorPanel.hideAllFragments();
                        NotebookActivity.this.editorPanel.setQrCodeVisible(true);
                        NotebookActivity.this.viewLine.setVisibility(View.VISIBLE);
                        NotebookActivity.this.ivHide.setVisibility(View.VISIBLE);
                        MobclickAgent.onEvent(NotebookActivity.this.mContext, "createPaper_QRCodeTab");
                        break;
                    case 5:
                        NotebookActivity.this.editorPanel.hideAllFragments();
                        NotebookActivity.this.editorPanel.setStyleVisible(true);
                        NotebookActivity.this.viewLine.setVisibility(View.VISIBLE);
                        NotebookActivity.this.ivHide.setVisibility(View.VISIBLE);
                        MobclickAgent.onEvent(NotebookActivity.this.mContext, "createPaper_stickersTab");
                        break;
                    case 6:
                        NotebookActivity.this.editorPanel.hideAllFragments();
                        NotebookActivity.this.editorPanel.setListVisible(true);
                        NotebookActivity.this.viewLine.setVisibility(View.VISIBLE);
                        NotebookActivity.this.ivHide.setVisibility(View.VISIBLE);
                        MobclickAgent.onEvent(NotebookActivity.this.mContext, "createPaper_dateTab");
                        break;
                    case 7:
                        NotebookActivity.this.editorPanel.hideAllFragments();
                        NotebookActivity.this.viewLine.setVisibility(View.GONE);
                        NotebookActivity.this.ivHide.setVisibility(View.GONE);
                        // The graffiti image returns through onActivityResult case 36.
                        NotebookActivity.this.startActivityForResult(new Intent(NotebookActivity.this, GraffitiActivity.class), 36);
                        MobclickAgent.onEvent(NotebookActivity.this.mContext, "createPaper_scrawlTab");
                        break;
                    case 8:
                        NotebookActivity.this.editorPanel.hideAllFragments();
                        NotebookActivity.this.viewLine.setVisibility(View.GONE);
                        NotebookActivity.this.ivHide.setVisibility(View.GONE);
                        Intent i = new Intent(NotebookActivity.this, DraftActivity.class);
                        // The chosen draft returns as JSON through onActivityResult case 22.
                        NotebookActivity.this.startActivityForResult(i, 22);
                        MobclickAgent.onEvent(NotebookActivity.this.mContext, "createPaper_draftsTab");
                }

            }
        });
        this.subviewHelper = new SubviewLayoutHelper(this);
    }

    /**
     * Resets the page and then handles the launch intent. Recognized text is sent to a separate
     * text screen, shared text or a shared image is forwarded, a friend sets the send header, a
     * processed image or an image_path is added, and the game entry switches to fly mode.
     * editorPanel is created at the end, after every branch that does not return early.
     */
    @Override
    protected void init() {
        this.progressDialog = DialogFactory.createLoadingDialog(this.mContext);
        this.ivPreview.setImageResource(R.drawable.icon_preview_check);
        this.ivSave.setImageResource(R.drawable.icon_save_check);
        // Scroll to the top.
        this.noteScrollView.fullScroll(View.FOCUS_UP);
        // The scroll offset is static, so it is cleared together with the scroll position.
        NoteScrollView.scrollOffset = 0;
        this.rlContainer.removeAllViews();
        this.currentSubview = null;
        this.topPriority = -1;
        // A fresh page starts with no unsaved edits, so exitEditor closes without asking until
        // something changes.
        UserSession.hasPendingUpdate = false;
        // Screen size is published in static fields in PrintConstants for other code to read.
        PrintConstants.screenWidth = CommonUtils.getScreenWidth(this);
        PrintConstants.screenHeight = CommonUtils.getScreenHeight(this);
        // The empty page is one screen tall until content makes it taller.
        this.subviewHelper.setViewHeight(this.rlContainer, this.screenHeight);
        Intent intent = this.getIntent();
        if(intent != null) {
            this.fromActivity = intent.getStringExtra("from_activity");
            String recognizeText;
            String imagePath;
            // Text recognized by the camera, the OCR search or the document viewer is sent to
            // NotebookTextActivity, and this screen finishes. The return skips creating
            // editorPanel.
            if(CameraActivity.class.getSimpleName().equals(this.fromActivity) || SearchTopOcrActivity.class.getSimpleName().equals(this.fromActivity) || DocumentShowActivity.class.getSimpleName().equals(this.fromActivity)) {
                recognizeText = intent.getStringExtra("text_content_key");
                Intent notebookTextActivity = new Intent(this, NotebookTextActivity.class);
                notebookTextActivity.putExtra("text_content_key", recognizeText);
                this.startActivityForResult(notebookTextActivity, 20);
                this.finish();
                return;
            }

            // Opened to write to a friend. The title bar is hidden, and the header reads the
            // prefix string plus the friend's name, or the masked phone number when the name is
            // empty, followed by the remark in parentheses when there is one.
            if(ScriptMessageActivity.class.getSimpleName().equals(this.fromActivity) || WebActivity.class.getSimpleName().equals(this.fromActivity)) {
                String friendJson = intent.getStringExtra("friend_info");
                this.friend = JsonUtils.jsonStrToObject(friendJson, Friend.class);
                this.tvFriendName.setVisibility(View.VISIBLE);
                this.llTitle.setVisibility(View.GONE);
                String hint = this.getResources().getString(R.string.str_to_friend);
                hint = hint + (!TextUtils.isEmpty(this.friend.getUserName())?this.friend.getUserName(): CommonUtils.maskPhone(this.friend.getUserPhone()));
                if(!TextUtils.isEmpty(this.friend.getRemark())) {
                    hint = hint + " (" + this.friend.getRemark() + ")";
                }

                this.tvFriendName.setText(hint);
            } else if(ImageProcessActivity.RESULT_PROCESS.equals(intent.getStringExtra("result"))) {
                this.addProcessedImage();
            } else if(!MaterialImageShowActivity.class.getSimpleName().equals(this.fromActivity) && !PdfMainFragment.class.getSimpleName().equals(this.fromActivity) && !FormActivity.class.getSimpleName().equals(this.fromActivity)) {
                // The game entry replaces preview and save with the fly button, which startPrint
                // handles.
                if(GameActivity.class.getSimpleName().equals(this.fromActivity)) {
                    this.tvFly.setVisibility(View.VISIBLE);
                    this.ivPreview.setVisibility(View.GONE);
                    this.ivSave.setVisibility(View.GONE);
                } else {
                    // Reads the standard share extras (Intent.EXTRA_TEXT and Intent.EXTRA_STREAM).
                    // Text takes precedence over a stream, and if both are absent nothing happens.
                    recognizeText = this.getIntent().getStringExtra("android.intent.extra.TEXT");
                    Uri imageUri = (Uri)this.getIntent().getParcelableExtra("android.intent.extra.STREAM");
                    if(!TextUtils.isEmpty(recognizeText)) {
                        Intent textIntent = new Intent(this, NotebookTextActivity.class);
                        textIntent.putExtra("text_content_key", recognizeText);
                        this.startActivityForResult(textIntent, 20);
                    } else if(imageUri != null) {
                        // The shared image is copied to processImage in the image folder and
                        // opened in ImageProcessActivity with request 18.
                        imagePath = FileUtils.getPathFromUri(imageUri, this);
                        FileUtils.copyFile(imagePath, FileUtils.getStorageDir(StoragePaths.imageDir) + "processImage");
                        Intent processIntent = new Intent(this, ImageProcessActivity.class);
                        if(this.friend != null) {
                            intent.putExtra("friend_info", this.friend.toJson());
                        }

                        processIntent.putExtra("from_activity", NotebookActivity.class.getSimpleName());
                        this.startActivityForResult(processIntent, 18);
                    }
                }
            } else {
                // The loaded image should not be covered by the keyboard, so the next
                // setupEditText skips focusing the field.
                this.isShowSoftKeyboard = false;
                DebugLog.logInfo(" isShowSoftKeyBoard   " + this.isShowSoftKeyboard);
                final String path = intent.getStringExtra("image_path");
                // The image is loaded on a background thread 200 ms later, through loadImageAsync.
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NotebookActivity.this.loadImageAsync(path);
                    }
                }, 200L);
            }
        }

        this.editorPanel = new EditorFragmentManager(this, this, this, this, this, this, this, this.friend, this);
    }

    /** Set when the tool bar's choice is to stay as it is for the next loaded picture. */
    boolean keepToolState;

    /** Marks the tool at position as the chosen one in the tool bar. */
    void setToolState(int position) {
        for (int i = 0; i < this.toolItems.size(); i++) {
            this.toolItems.get(i).setTouchAutoTab(i == position);
        }
        this.toolAdapter.notifyDataSetChanged();
    }

    /**
     * Starts a new thread that runs LoadImageTask with this activity and the path.
     */
    private void loadImageAsync(String path) {
        (new Thread(new LoadImageTask(this, path))).start();
    }

    /**
     * Adds the file processImageResult from the image folder as a type 0 subview on top of the
     * others. Before the new view is built, existing content updates contentHeight so the view
     * gets the current bottom.
     */
    private void addProcessedImage() {
        if(this.isFirstContent) {
            this.isFirstContent = false;
        } else {
            this.updateContentHeight(0);
        }

        // Releases the existing subviews before the new one is added.
        this.subviewHelper.releaseSubviews(this.subviews);
        String picUrl = FileUtils.getStorageDir(StoragePaths.imageDir) + "processImageResult";
        final Subview subview = new Subview(this, 0, picUrl, "", this.contentHeight);
        subview.getData().setPriority(++this.topPriority);
        // The index is treated as a position in subviews. Because sortSubviews keeps each priority
        // equal to its list position, the view and the list entry are removed together and the
        // rest are renumbered.
        subview.setOnDeleteListener(new OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int index) {
                NotebookActivity.this.rlContainer.removeView((View) NotebookActivity.this.subviews.get(index));
                NotebookActivity.this.subviews.remove(NotebookActivity.this.subviews.get(index));
                NotebookActivity.this.sortSubviews();
            }
        });
        this.subviews.add(subview);
        this.rlContainer.addView(subview);
        // Recomputes the page height so that it includes the new picture.
        this.updateContentHeight(0);
    }

    /**
     * The back arrow hides the keyboard and runs the same exit check as the back key. The hide
     * button closes the open panel and shows the tool row again.
     */
    @Override
    protected void setListener() {
        this.ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NotebookActivity.this.focusEditor();
                NotebookActivity.this.exitEditor();
            }
        });
        this.ivHide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NotebookActivity.this.ivHide.setVisibility(View.GONE);
                NotebookActivity.this.llTool.setVisibility(View.VISIBLE);
                NotebookActivity.this.editorPanel.hideAllFragments();
            }
        });
    }

    /**
     * Handles results from the picker (6), the draft list (22), the preview (33), graffiti (36)
     * and the crop screen (69). After a handled code, the save and preview icons are set to active
     * when the page has any subview.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.logInfo(" onActivityResult  " + requestCode + "   resultCode " + resultCode);
        // Any result other than RESULT_OK returns before every case and before the icon refresh
        // at the end.
        if(resultCode != RESULT_OK) {
            DebugLog.logInfo("  enter   ------------------");
            return;
        }

        switch(requestCode) {
            case 6:
                if(data != null) {
                    // A multi-path result is reduced to its last entry; an empty list leaves path
                    // null, and nothing is added.
                    Iterator<String> iterator = data.getStringArrayListExtra("result").iterator();
                    String path = null;

                    while(iterator.hasNext()) {
                        path = iterator.next();
                    }

                    if(!TextUtils.isEmpty(path)) {
                        // The picture is decoded at a reduced size tied to two thirds of the
                        // screen width; for example, a 1080 px screen gives 720.
                        Bitmap bitmap = BitmapUtils.loadPictureSampled(this, path, CommonUtils.getScreenWidth(this.mContext) * 2 / 3);
                        int degree = BitmapUtils.readPictureDegree(path);
                        // rotateBitmap is right for 90 degrees only, so 180 and 270 are two and
                        // three quarter turns.
                        for (int turned = 0; turned < degree; turned += 90) {
                            bitmap = BitmapUtils.rotateBitmap(bitmap, 90);
                        }

                        if(bitmap != null && bitmap.getWidth() > 0) {
                            // Filter parameters are reset so that a new picture starts from the
                            // defaults.
                            GTX.resetAllImageFilterParam();
                            final Bitmap sourceBitmap = bitmap;
                            final String imagePath = path;
                            // The dithered result becomes the visible bitmap, and the undithered
                            // bitmap is kept as the source for later filters.
                            DitherTask task = new DitherTask(this.mContext, sourceBitmap, null, this.progressDialog);
                            task.execute(new Void[0]);
                            task.setOnTaskReturnListener(new DitherTask.OnProcessResultListener() {
                                @Override
                                public void onProcessResult(Bitmap result) {
                                    if(result != null) {
                                        if(NotebookActivity.this.isFirstContent) {
                                            NotebookActivity.this.isFirstContent = false;
                                        } else {
                                            NotebookActivity.this.updateContentHeight(0);
                                        }

                                        // Type 0 is the image subview type that the filter, crop,
                                        // rotate and mirror actions act on.
                                        Subview subview = new Subview(NotebookActivity.this, 0, result, sourceBitmap, NotebookActivity.this.contentHeight);
                                        subview.getData().setResoucePath(imagePath);
                                        // Adds the picture on top, scrolls to it and opens the
                                        // filter panel.
                                        NotebookActivity.this.setCurrentSubview(subview, true);
                                    }

                                }
                            });
                        }
                    }
                }
                break;
            case 22:
                // Rebuilds the whole page from the draft JSON; if parsing yields null, the page is
                // left as it was.
                NotebookData notebookData = JsonUtils.jsonStrToObject(data.getStringExtra("json"), NotebookData.class);
                if(notebookData != null) {
                    this.loadNotebook(notebookData);
                }
                break;
            // Back from the preview: the cursor and the container height hidden for the capture
            // are restored, and isPrinting is cleared so heights update again.
            case 33:
                DebugLog.logInfo(" RQ_PRINT   ");
                if(this.customEditText != null) {
                    this.customEditText.setCursorVisible(true);
                }

                this.subviewHelper.setViewHeight(this.rlContainer, this.lastEditorHeight);
                this.isPrinting = false;
                if(data != null) {
                    this.isSend = data.getBooleanExtra("is_send", false);
                    // Leaves the editor after a send only when nothing changed since the last
                    // save.
                    if(this.isSend && !UserSession.hasPendingUpdate) {
                        this.exitEditor();
                    }
                }
                break;
            // The graffiti file is decoded in RGB_565 and copied to a mutable ARGB_8888 bitmap for
            // display, and the decoded original is kept as the source.
            case 36:
                if(data != null) {
                    final String graffitiPath = data.getStringExtra("value");
                    Bitmap graffiti = BitmapUtils.decodeFileRgb565(graffitiPath);
                    if(graffiti != null) {
                        final Bitmap graffitiCopy = graffiti.copy(Config.ARGB_8888, true);
                        Subview graffitiSubview = new Subview(this, 0, graffitiCopy, graffiti, this.contentHeight);
                        graffitiSubview.getData().setResoucePath(graffitiPath);
                        this.setCurrentSubview(graffitiSubview, true);
                    }
                }
                break;
            // The cropped file is read from processImage plus the subview's time, the same name
            // cropImage gave as its destination.
            case 69:
                DebugLog.logInfo(" URCOP");
                if(this.currentSubview != null) {
                    String filePath = FileUtils.getStorageDir(StoragePaths.imageDir) + "processImage" + this.currentSubview.getData().getTime();
                    DebugLog.logInfo(" filePath " + filePath);
                    if(this.progressDialog != null && !this.progressDialog.isShowing()) {
                        this.progressDialog.setCanceledOnTouchOutside(false);
                        this.progressDialog.setCancelable(false);
                        this.progressDialog.show();
                    }

                    // Pointing the resource path at the crop and clearing the content makes later
                    // filter and crop steps start from the cropped file.
                    this.currentSubview.getData().setResoucePath(filePath);
                    this.currentSubview.getData().setContent("");
                    Bitmap cropped = BitmapUtils.loadPictureSampled(this, filePath, CommonUtils.getScreenWidth(this.mContext) * 2 / 3);
                    if(cropped != null && cropped.getWidth() > 0) {
                        // The crop is run through the subview's current filter type, and
                        // ReplaceImageFilterCallback receives the path and the bitmap.
                        GTX.doImageToFilter(new ReplaceImageFilterCallback(this, filePath, cropped), cropped, this.currentSubview.getData().getFilterType(), null);
                    }
                }
                break;
        }

        if(this.subviews.size() > 0) {
            this.ivPreview.setImageResource(R.drawable.button_preview_selector);
            this.ivSave.setImageResource(R.drawable.button_save_selector);
        }

    }

    /**
     * Closes the shared loading dialog when a background request reports an error.
     */
    @Override
    public void error(Throwable e) {
        if(this.progressDialog != null) {
            this.progressDialog.cancel();
        }

    }

    /**
     * Shows the shared loading dialog if it exists.
     */
    @Override
    public void showProgress() {
        if(this.progressDialog != null) {
            this.progressDialog.show();
        }

    }

    /**
     * Closes the shared loading dialog if it exists.
     */
    @Override
    public void hideProgress() {
        if(this.progressDialog != null) {
            this.progressDialog.cancel();
        }

    }

    /**
     * Save closes the open panel, shows the tool row and saves without leaving; preview and fly
     * both go to startPrint.
     */
    @OnClick({R.id.iv_right_one, R.id.iv_right_two, R.id.tv_fly})
    public void OnClicked(View view) {
        switch(view.getId()) {
            case R.id.iv_right_one:
                this.llTool.setVisibility(View.VISIBLE);
                this.ivHide.setVisibility(View.GONE);
                this.viewLine.setVisibility(View.GONE);
                this.editorPanel.hideAllFragments();
                this.saveDraft(false, (Intent)null);
                break;
            case R.id.tv_fly:
            case R.id.iv_right_two:
                this.startPrint();
        }

    }

    /**
     * True when no subview has type 2 or 6, the types made by addTextBox and addStickerAt; an
     * empty list gives true.
     */
    private boolean hasNoInteractiveStickers() {
        for(int i = 0; i < this.subviews.size(); ++i) {
            int type = this.subviews.get(i).getData().getStickerType();
            if(type == 2 || type == 6) {
                return false;
            }
        }

        return true;
    }

    /**
     * Prepares the page for capture and works out how tall the printed part must be. It asks for
     * input when there are no subviews and the text is empty. For other pages it hides the hint,
     * cursor and selection, then calls captureAndPrint at once or 300 ms later when a border image
     * is present.
     */
    private void startPrint() {
        if(this.subviews.size() == 0 && TextUtils.isEmpty(this.customEditText.getText().toString())) {
            this.showShortToast(R.string.please_input);
        } else {
            if(this.progressDialog != null) {
                this.progressDialog.show();
            } else {
                this.progressDialog = DialogFactory.createLoadingDialog(this.mContext);
                this.progressDialog.show();
            }

            // Blocks updateContentHeight so that layout passes during the capture cannot resize
            // the container.
            this.isPrinting = true;
            this.subviewHelper.releaseSubviews(this.subviews);
            // An empty field's hint would otherwise be drawn into the printed bitmap.
            if(TextUtils.isEmpty(this.customEditText.getText().toString())) {
                this.customEditText.setHint("");
            }

            this.customEditText.setCursorVisible(false);
            if(this.customEditText.getText().length() > 0) {
                try {
                    // Moving the selection to the end can throw on some text states, so a failure
                    // is only logged.
                    this.customEditText.setSelection(this.customEditText.getText().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            this.noteScrollView.requestFocus();
            this.scrollHeight = 0;
            // Saved so that onActivityResult case 33 can put the height back.
            this.lastEditorHeight = this.rlContainer.getHeight();

            // The print height is the lowest point of any subview. The loop reads indices 1, 3, 5
            // and 7 of dstPs, the y values of its four points. For example, y values 120, 120,
            // 700.8 and 700.8 give 700, because the cast drops the fraction.
            for(int index = 0; index < this.subviews.size(); ++index) {
                float[] dstPs = this.subviews.get(index).getData().getDstPs();
                int maxY = 0;

                for(int i = 1; i <= 7; i += 2) {
                    if(dstPs[i] > (float)maxY) {
                        maxY = (int)dstPs[i];
                    }
                }

                if(maxY > this.scrollHeight) {
                    this.scrollHeight = maxY;
                }
            }

            // Text taller than every subview sets the height without a margin. Otherwise 20 dp is
            // added, so 700 becomes 760 at three pixels per dp.
            if(this.scrollHeight < this.customEditText.getHeight()) {
                this.scrollHeight = this.customEditText.getHeight();
            } else {
                this.scrollHeight += DensityUtils.dpToPx(20);
            }

            Drawable background = this.llContent.getBackground();
            if(background != null) {
                this.llContent.setBackground(background);
            }

            // With a border image present, wait for its layout and include the top image height
            if(this.scrollHeight < CommonUtils.getScreenHeight(this) && this.ivTop.getHeight() > 0 || this.ivBottom.getHeight() > 0) {
                // Since && binds tighter than ||, this branch runs when the bottom image has
                // height, or when the top image has height and the content is shorter than the
                // screen. After 300 ms the top image height is added, so 760 with a 150 px top
                // becomes 910.
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NotebookActivity.this.scrollHeight = NotebookActivity.this.scrollHeight + NotebookActivity.this.ivTop.getHeight();
                        NotebookActivity.this.captureAndPrint(NotebookActivity.this.scrollHeight);
                    }
                }, 300L);
            } else {
                this.captureAndPrint(this.scrollHeight);
            }

        }
    }

    /**
     * Sorts with ComparatorPriority and then renumbers priorities 0 to size − 1 in list order, so
     * each priority equals its index and topPriority equals the last index. For example,
     * priorities 0, 3 and 2 are renumbered 0, 1 and 2 after sorting. It also refreshes the save
     * and preview icons, which dereferences customEditText.
     */
    final void sortSubviews() {
        ComparatorPriority comparatorPriority = new ComparatorPriority();
        Collections.sort(this.subviews, comparatorPriority);
        this.topPriority = -1;
        this.updateActionIcons();

        for(int i = 0; i < this.subviews.size(); ++i) {
            this.subviews.get(i).getData().setPriority(++this.topPriority);
        }

    }

    /**
     * Recomputes contentHeight and resizes the container. Modes 0, 1 and 3 behave the same; mode
     * 2, sent from the edit text's layout listener, also counts the text's line height times its
     * line count.
     */
    final void updateContentHeight(int mode) {
        DebugLog.logInfo("  isPrint " + this.isPrinting + "   customEditor  " + this.customEditText);
        // Does nothing during a print capture or before the edit text exists.
        if(!this.isPrinting && this.customEditText != null) {
            this.maxContentHeight = 0;
            DebugLog.logInfo(" size   >>>>>>>>>>>>>>>>>>>>>>>>>>>>" + this.subviews.size());
            if(this.subviews.size() <= 0) {
                this.maxContentHeight = this.customEditText.getHeight();
            } else {
                for(int index = 0; index < this.subviews.size(); ++index) {
                    float[] dstPs = this.subviews.get(index).getData().getDstPs();
                    int maxY = 0;

                    // Reads the y values at indices 1, 3, 5 and 7 of dstPs and keeps the largest
                    // as the subview's bottom.
                    for(int i = 1; i <= 7; i += 2) {
                        if(dstPs[i] > (float)maxY) {
                            maxY = (int)dstPs[i];
                        }
                    }

                    if(maxY > this.maxContentHeight) {
                        this.maxContentHeight = maxY;
                    }
                }
            }

            if(this.maxContentHeight < this.customEditText.getHeight()) {
                this.maxContentHeight = this.customEditText.getHeight();
            }

            // For example, subview bottoms of 900 px with a 600 px field give 900 + 60 = 960 at
            // three pixels per dp.
            this.contentHeight = this.maxContentHeight + DensityUtils.dpToPx(20);
            // The container is at least as tall as the text (on text layout) and the screen
            int height = this.contentHeight;
            // For example, 40 lines of 50 px give 2000, which replaces a smaller content height.
            if(mode == 2) {
                int textHeight = this.customEditText.getLineHeight() * this.customEditText.getLineCount();
                if(textHeight > height) {
                    height = textHeight;
                }
            }

            // The container is never shorter than the screen, so a 960 px page on a 2200 px screen
            // stays 2200 tall.
            if(height < this.screenHeight) {
                height = this.screenHeight;
            }

            // The edit text's layout listener calls this on every layout pass, and this check
            // stops a pass that changes nothing from resizing the container again.
            if(height != this.rlContainer.getHeight()) {
                this.subviewHelper.setViewHeight(this.rlContainer, height);
                this.updateActionIcons();
            }

            // Any subview or typed text switches save and preview to their active icons.
            if(this.subviews.size() > 0 || !TextUtils.isEmpty(this.customEditText.getText().toString())) {
                this.ivPreview.setImageResource(R.drawable.button_preview_selector);
                this.ivSave.setImageResource(R.drawable.button_save_selector);
            }

        }
    }

    /**
     * Shows the inactive icons for an empty page (no subviews and no text) and the active selector
     * icons otherwise. It needs customEditText to be non-null.
     */
    private void updateActionIcons() {
        if(this.subviews.size() == 0 && TextUtils.isEmpty(this.customEditText.getText())) {
            this.ivSave.setImageResource(R.drawable.icon_save_check);
            this.ivPreview.setImageResource(R.drawable.icon_preview_check);
        } else {
            this.ivPreview.setImageResource(R.drawable.button_preview_selector);
            this.ivSave.setImageResource(R.drawable.button_save_selector);
        }

    }

    /**
     * Adds a type 3 subview built from the EditorPanel index, places it on top, updates the page
     * height and scrolls to the new view 20 ms later.
     */
    private void addDraftImage(final int index) {
        DebugLog.logInfo(" isFirst   " + this.isFirstContent);
        if(this.isFirstContent) {
            this.isFirstContent = false;
        } else {
            this.updateContentHeight(0);
        }

        this.subviewHelper.releaseSubviews(this.subviews);
        DebugLog.logInfo(" lastHeight " + this.lastEditorHeight + "    contailHeight  " + this.contentHeight);
        // The index is passed into the Subview, together with the current contentHeight and -1.
        Subview subview = new Subview(this, 3, "", this.contentHeight, index, -1);
        subview.getData().setPriority(++this.topPriority);
        subview.setOnDeleteListener(new OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int idx) {
                NotebookActivity.this.rlContainer.removeView((View) NotebookActivity.this.subviews.get(idx));
                NotebookActivity.this.subviews.remove(NotebookActivity.this.subviews.get(idx));
                NotebookActivity.this.sortSubviews();
                NotebookActivity.this.updateContentHeight(1);
            }
        });
        DebugLog.logInfo("  ---->>>  --------- ");
        this.subviews.add(subview);
        this.rlContainer.addView(subview);
        this.updateContentHeight(0);
        final Subview finalSubview = subview;
        // The scroll target is contentHeight minus the view's bitmap height and 20 dp. For
        // example, 1500 − 400 − 60 gives 1040.
        this.noteScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                NotebookActivity.this.noteScrollView.smoothScrollTo(0, NotebookActivity.this.contentHeight - finalSubview.getMainBmp().getHeight() - DensityUtils.dpToPx(20));
            }
        }, 20L);
        this.updateActionIcons();
    }

    /**
     * Adds the text field to the container and configures it. A null argument makes a new field;
     * otherwise the existing customEditText is used again, which loadNotebook relies on after it
     * clears the container. It also installs the layout, touch and text-change listeners.
     */
    private void setupEditText(CustomEditText cusEditText) {
        // Marks the field as built so that later window focus changes do not build another one.
        this.isTextEditing = true;
        if(cusEditText == null) {
            this.customEditText = new CustomEditText(this);
        }

        this.rlContainer.addView(this.customEditText);
        LayoutParams lp = this.customEditText.getLayoutParams();
        // Stretches the field to the container width; this relies on the container having been
        // laid out, which is true once the window has focus.
        lp.width = this.rlContainer.getWidth();
        this.customEditText.setLayoutParams(lp);
        this.customEditText.setSingleLine(false);
        this.customEditText.setBackground((Drawable)null);
        this.customEditText.setMinLines(1);
        this.customEditText.setGravity(Gravity.LEFT);
        this.customEditText.setProportion(1);
        this.customEditText.toggleStyle(2);
        // Takes focus unless a delayed image load asked for the keyboard to stay down; that
        // request is used once.
        if(this.isShowSoftKeyboard) {
            this.customEditText.setFocusable(true);
            this.customEditText.requestFocus();
        } else {
            this.isShowSoftKeyboard = true;
        }

        // While the word tools are open, every layout pass refreshes their keyboard state.
        this.customEditText.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(NotebookActivity.this.editorPanel.isWordToolsShowing()) {
                    NotebookActivity.this.editorPanel.getWordToolsFragment().refreshKeyBoardState();
                }

            }
        });
        // Lets subviews above the text take touches first. Events go through dispatchTouch, and
        // the listener returns true when a subview was hit, so the field ignores that event.
        this.customEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                DebugLog.logInfo(" setOnTouchListener   " + event.getAction());
                // Events passed to a view's listener are in that view's own coordinates, so the
                // screen-based offsets set in onTouchEvent are cleared before the hit test.
                PrintConstants.touchOffsetY = 0;
                NotebookActivity.viewOffset = 0;
                NotebookActivity.topOffset = 0;
                NotebookActivity.leftOffset = 0;
                NotebookActivity.this.dispatchTouch(event, true);
                // Action 3 is ACTION_CANCEL.
                if(event.getAction() == 3) {
                    NotebookActivity.this.editCancelled = true;
                }
                // A move that starts outside any subview is passed on to the text as a new down event
                NotebookActivity.this.isEditTouchPending = !NotebookActivity.this.isTouchingEditText;
                // Action 2 is ACTION_MOVE and 0 is ACTION_DOWN.
                if(NotebookActivity.this.isEditTouchPending && event.getAction() == 2) {
                    NotebookActivity.this.isEditTouchPending = false;
                    event.setAction(0);
                }

                if(NotebookActivity.this.isTouchingEditText) {
                    return NotebookActivity.this.isTouchingEditText;
                } else {
                    DebugLog.logInfo(" >>>>  " + NotebookActivity.this.isTouchingEditText);
                    return NotebookActivity.this.isTouchingEditText;
                }
            }
        });
        this.customEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text change counts as an unsaved edit, so exitEditor will offer to save.
                UserSession.hasPendingUpdate = true;
                NotebookActivity.this.updateActionIcons();
            }
        });

        // Each layout of the field resizes the page to fit its text.
        this.customEditText.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                NotebookActivity.this.updateContentHeight(2);
            }
        });
    }

    /**
     * Handles touches that reach the edit text. A down looks for a subview under the finger after
     * shifting y by the scroll offset; an up treats a still touch as a tap. The result is true
     * when a subview was hit, which the text field's listener returns.
     */
    private boolean dispatchTouch(MotionEvent event, boolean isTouchEdit) {
        // Action 0 is ACTION_DOWN. The y is shifted into page coordinates by subtracting the
        // scroll offset before the hit test.
        if(event.getAction() == 0) {
            this.isTouchingEditText = false;
            event.setLocation(event.getX(), event.getY() - (float)NoteScrollView.scrollOffset);
            this.touchDownY = (int)event.getY();
            this.currentSubview = this.subviewHelper.findTouchedSubview(this.subviews, event);
            // A touch on empty text releases every subview and returns to the tool row.
            if(this.currentSubview == null) {
                this.subviewHelper.releaseSubviews(this.subviews);
                this.editorPanel.hideAllFragments();
                this.llTool.setVisibility(View.VISIBLE);
                this.ivHide.setVisibility(View.GONE);
            } else {
                this.isTouchingEditText = true;
                if(this.currentSubview.getData().isSelected()) {
                    this.isDraggingSubview = true;
                    this.currentSubview.onTouchDown(event);
                    // Unless the touch hit the delete or rotate handle, a selected subview below
                    // the top is lifted to topPriority + 1 and re-sorted; the last list entry is
                    // then taken as the current subview.
                    if(!this.currentSubview.onDeleteClick(event) && !this.currentSubview.onRotateClick(event)) {
                        if(this.currentSubview.getData().getPriority() < this.topPriority) {
                            int i = this.currentSubview.getData().getPriority();
                            this.currentSubview.getData().setPriority(this.topPriority + 1);
                            this.subviews.get(i).getData().setPriority(this.topPriority + 1);
                            this.sortSubviews();
                            this.subviewHelper.layoutSubviews(this.rlContainer, this.subviews);
                            this.currentSubview = this.subviews.get(this.topPriority);
                            DebugLog.logInfo("currView4= " + this.currentSubview);
                        }
                    }
                }
            }
        } else if(event.getAction() != 1) {
            // Action 2 is ACTION_MOVE.
            if(event.getAction() == 2) {
                if(this.isScaling) {
                    this.scaleDistance = this.subviewHelper.pointerDistance(event);
                    if(this.currentSubview != null && this.currentSubview.getData().isSelected() && this.lastScaleDistance != 0.0D) {
                        // The scale step is the ratio of the new to the previous pointer distance.
                        // For example, 300 px then 330 px scales by 1.1, and a second move to 330
                        // px scales by 1.0.
                        float scale = (float)(this.scaleDistance / this.lastScaleDistance);
                        this.currentSubview.scale(scale);
                    }

                    this.lastScaleDistance = this.scaleDistance;
                } else {
                    if(this.isDraggingSubview && this.currentSubview != null && !isTouchEdit) {
                        this.currentSubview.onTouchMoveOffset(event, this.ivTop.getHeight());
                    }

                    // Compares against the down y in the same scroll-adjusted coordinates; a drift
                    // of more than 5 px means the up will not count as a tap.
                    if(Math.abs((float)this.touchDownY - (event.getY() - (float)NoteScrollView.scrollOffset)) > 5.0F) {
                        this.hasMoved = true;
                    }
                }
            } else if(event.getAction() == 261 && this.currentSubview != null && this.currentSubview.getData().getStickerType() != 1) {
                this.isScaling = true;
            }
        } else {
            // An up with no scaling, no movement and a subview under it counts as a tap.
            if(!this.isScaling && !this.hasMoved && this.currentSubview != null) {
                // A tap on an item that was already selected deselects it. Otherwise every other
                // subview is deselected, the panels close, and the tapped one comes forward.
                if(this.isDraggingSubview && this.currentSubview.getData().getStickerType() != 1) {
                    this.currentSubview.deselect();
                } else {
                    Iterator<Subview> iterator = this.subviews.iterator();

                    while(iterator.hasNext()) {
                        Subview st = iterator.next();
                        if(this.currentSubview.getData().getPriority() != st.getData().getPriority()) {
                            st.deselect();
                        }
                    }

                    this.editorPanel.hideAllFragments();
                    this.currentSubview.onTouchDown(event);
                    if(this.currentSubview.getData().getPriority() != this.topPriority) {
                        // Removing the view and adding it back puts it last among the container's
                        // children, so it draws above the others.
                        this.rlContainer.removeView(this.currentSubview);
                        DebugLog.logInfo("removeView");
                        this.currentSubview.getData().setPriority(this.topPriority + 1);
                        ComparatorPriority comparator = new ComparatorPriority();
                        Collections.sort(this.subviews, comparator);
                        this.sortSubviews();
                        this.currentSubview = this.subviews.get(this.topPriority);
                        DebugLog.logInfo("currView5 = " + this.currentSubview);
                        this.rlContainer.addView(this.currentSubview);
                    }
                }

                // Each tap posts its own check for 300 ms later. Two taps 150 ms apart bring the
                // count to 2 before the first check runs, so the editor opens and the count
                // resets, and the second check then only finds 0 and resets again.
                ++this.tapCount;
                if(this.tapCount >= 1) {
                    // Two taps within the delay open the editor for the tapped subview
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(NotebookActivity.this.tapCount >= 2) {
                                if(NotebookActivity.this.currentSubview != null) {
                                    Intent intent;
                                    boolean[] types;
                                    // Type 1 opens NotebookTextActivity with the subview's content
                                    // as JSON, using request 21.
                                    if(NotebookActivity.this.currentSubview.getData().getStickerType() == 1) {
                                        NotebookActivity.this.currentSubview.select();
                                        intent = new Intent(NotebookActivity.this, NotebookTextActivity.class);
                                        intent.putExtra("json", NotebookActivity.this.currentSubview.getData().getContent());
                                        NotebookActivity.this.startActivityForResult(intent, 21);
                                    }

                                    // Type 6 opens the date picker. Sub-types 0 and 7 show date
                                    // and time, sub-types 1 and 3 to 6 show the date only, and
                                    // sub-type 2 shows hour and minute.
                                    if(NotebookActivity.this.currentSubview.getData().getStickerType() == 6) {
                                        NotebookActivity.this.currentSubview.select();
                                        NotebookActivity.this.editorPanel.hideAllFragments();
                                        NotebookActivity.this.focusEditor();
                                        switch(NotebookActivity.this.currentSubview.subType) {
                                            case 0:
                                            case 7:
                                                types = new boolean[]{true, true, true, true, true, false};
                                                NotebookActivity.this.showDatePicker(types, NotebookActivity.this.currentSubview);
                                                break;
                                            case 1:
                                            case 3:
                                            case 4:
                                            case 5:
                                            case 6:
                                                types = new boolean[]{true, true, true, false, false, false};
                                                NotebookActivity.this.showDatePicker(types, NotebookActivity.this.currentSubview);
                                                break;
                                            case 2:
                                                types = new boolean[]{false, false, false, true, true, false};
                                                NotebookActivity.this.showDatePicker(types, NotebookActivity.this.currentSubview);
                                        }
                                    }

                                    // Type 2 opens the text box input with the box's current text.
                                    if(NotebookActivity.this.currentSubview.getData().getStickerType() == 2) {
                                        NotebookActivity.this.currentSubview.select();
                                        NotebookActivity.this.editorPanel.hideAllFragments();
                                        NotebookActivity.this.viewLine.setVisibility(View.GONE);
                                        NotebookActivity.this.ivHide.setVisibility(View.GONE);
                                        NotebookActivity.this.editorPanel.setTextBoxInputVisible(true);
                                        NotebookActivity.this.editorPanel.getTextBoxInputFragment().setText(NotebookActivity.this.currentSubview.getData().getContent());
                                    }

                                    // Type 0 opens the filter panel and marks the subview's
                                    // current filter in it.
                                    if(NotebookActivity.this.currentSubview.getData().getStickerType() == 0) {
                                        NotebookActivity.this.currentSubview.select();
                                        NotebookActivity.this.editorPanel.hideAllFragments();
                                        NotebookActivity.this.focusEditor();
                                        NotebookActivity.this.editorPanel.setImageFilterVisibility(true, true);
                                        NotebookActivity.this.editorPanel.getImageFilterFragment().getFilterAdapter().selectFilterByValue(NotebookActivity.this.currentSubview.getData().getFilterType());
                                        NotebookActivity.this.editorPanel.getImageFilterFragment().refreshSeekBar();
                                        NotebookActivity.this.viewLine.setVisibility(View.VISIBLE);
                                        NotebookActivity.this.ivHide.setVisibility(View.VISIBLE);
                                    }
                                }

                                NotebookActivity.this.tapCount = 0;
                            } else {
                                NotebookActivity.this.tapCount = 0;
                            }

                        }
                    }, 300L);
                }
            }

            // Clears the gesture state at the end of every up, whether or not it was a tap.
            this.isDraggingSubview = false;
            this.hasMoved = false;
            this.isScaling = false;
            this.lastScaleDistance = 0.0D;
            this.scaleDistance = 0.0D;
        }

        return this.isTouchingEditText;
    }

    /**
     * Runs the given filter on the current picture. Non-picture subviews only close the filter
     * panel. The unfiltered source bitmap is loaded once and cached on the subview, so repeated
     * filters start from the original and not from an earlier result.
     */
    private void applyImageFilter(final int type) {
        DebugLog.logInfo("  doImageFilter  ....................  ");
        if(this.currentSubview != null) {
            if(this.currentSubview.getData().getStickerType() != 0) {
                this.editorPanel.hideImageFilterFragment();
            } else {
                Bitmap bitmapRe = this.currentSubview.getResourceBitmap();
                String imagePath = this.currentSubview.getData().getResoucePath();
                DebugLog.logInfo(" curView---------  " + this.currentSubview.getData().getStickerType());
                DebugLog.logInfo(" bitmapRe " + bitmapRe);
                // With no cached source, the image comes from the resource path, or from the
                // content when the path is empty. It is scaled to fit the size of the displayed
                // bitmap and stored on the subview.
                if(bitmapRe == null) {
                    if(TextUtils.isEmpty(imagePath)) {
                        imagePath = this.currentSubview.getData().getContent();
                    }

                    Bitmap bitmapN = BitmapUtils.loadPictureSampled(this, imagePath, CommonUtils.getScreenWidth(this.mContext) * 2 / 3);
                    bitmapRe = BitmapUtils.scaleBitmapFit(bitmapN, this.currentSubview.getMainBmp().getWidth(), this.currentSubview.getMainBmp().getHeight());
                    this.currentSubview.setResourceBitmap(bitmapRe);
                    bitmapRe = this.currentSubview.getResourceBitmap();
                }

                GTX.doImageToFilter(new OnImageToFilterListener() {
                    @Override
                    public void returnResult(Bitmap bitmap, int code) {
                        // The result is used only when the filter succeeded and a subview is still
                        // current at that moment.
                        if(code == GTXKey.RESULT.COMMON_SUCCESS && NotebookActivity.this.currentSubview != null) {
                            NotebookActivity.this.currentSubview.setMainBmp(bitmap);
                            // Mirror flags are reapplied after the filter, vertically on the raw
                            // result and then horizontally on that, so a flipped picture stays
                            // flipped.
                            if(NotebookActivity.this.currentSubview.mirroredVertically || NotebookActivity.this.currentSubview.mirroredHorizontally) {
                                if(NotebookActivity.this.currentSubview.mirroredVertically) {
                                    Bitmap newBitmap = BitmapUtils.flipVertical(bitmap);
                                    NotebookActivity.this.currentSubview.setMainBmp(newBitmap);
                                }

                                if(NotebookActivity.this.currentSubview.mirroredHorizontally) {
                                    Bitmap newBitmap = BitmapUtils.flipHorizontal(NotebookActivity.this.currentSubview.getMainBmp());
                                    NotebookActivity.this.currentSubview.setMainBmp(newBitmap);
                                }
                            }

                            // The filter type is recorded only on success, so the panel shows the
                            // filter that is actually applied.
                            NotebookActivity.this.currentSubview.setFilterType(type);
                        }

                    }
                }, bitmapRe, type, this.progressDialog);
            }
        }
    }

    /**
     * Dithers the current picture from its cached source and restores the mirror flags. It then
     * records filter type 0, the value that onValueChanged routes to this method.
     */
    public void applyFilterToCurrent() {
        if(this.currentSubview != null) {
            Bitmap bitmapRe = this.currentSubview.getResourceBitmap();
            // Loads and caches the source the same way applyImageFilter does when none is cached
            // yet.
            if(bitmapRe == null) {
                String imagePath = this.currentSubview.getData().getResoucePath();
                if(TextUtils.isEmpty(imagePath)) {
                    imagePath = this.currentSubview.getData().getContent();
                }

                Bitmap bitmapN = BitmapUtils.loadPictureSampled(this, imagePath, CommonUtils.getScreenWidth(this.mContext) * 2 / 3);
                bitmapRe = BitmapUtils.scaleBitmapFit(bitmapN, this.currentSubview.getMainBmp().getWidth(), this.currentSubview.getMainBmp().getHeight());
                this.currentSubview.setResourceBitmap(bitmapRe);
                bitmapRe = this.currentSubview.getResourceBitmap();
            }

            DitherTask task = new DitherTask(this.mContext, bitmapRe, null, this.progressDialog);
            task.execute(new Void[0]);
            task.setOnTaskReturnListener(new DitherTask.OnProcessResultListener() {
                @Override
                public void onProcessResult(Bitmap bitmap) {
                    if(NotebookActivity.this.currentSubview != null) {
                        NotebookActivity.this.currentSubview.setMainBmp(bitmap);
                        if(NotebookActivity.this.currentSubview.mirroredVertically || NotebookActivity.this.currentSubview.mirroredHorizontally) {
                            if(NotebookActivity.this.currentSubview.mirroredVertically) {
                                Bitmap newBitmap = BitmapUtils.flipVertical(bitmap);
                                NotebookActivity.this.currentSubview.setMainBmp(newBitmap);
                            }

                            if(NotebookActivity.this.currentSubview.mirroredHorizontally) {
                                Bitmap newBitmap = BitmapUtils.flipHorizontal(NotebookActivity.this.currentSubview.getMainBmp());
                                NotebookActivity.this.currentSubview.setMainBmp(newBitmap);
                            }
                        }

                        NotebookActivity.this.currentSubview.setFilterType(0);
                    }

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        DebugLog.logMessage("NotebookActivity onDestroy");
        super.onDestroy();
    }

    /**
     * The back key runs the same save-or-leave check as the back arrow and consumes the event;
     * other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.exitEditor();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStop() {
        DebugLog.logMessage("NotebookActivity onStop");
        super.onStop();
    }

    /**
     * Handles touches that no child view consumed. Down picks a subview; drags, scales or raises
     * it; and otherwise passes the event to the scroll view so the page scrolls. Up counts taps
     * and updates the page height. It returns false in every case.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // screenLocation stays null until the first window focus, so PrintConstants.touchOffsetY keeps
        // its previous value until then.
        if(this.screenLocation!=null){
            // Hit tests in other code read this value, so it is refreshed from the scroll view's
            // screen position when that is known.
            PrintConstants.touchOffsetY = this.screenLocation[1];
        }

        // Restores the offsets that the edit text's listener zeroed, with the top border height as
        // the top offset.
        topOffset = this.ivTop.getHeight();
        viewOffset = (int)this.getResources().getDimension(R.dimen.dp_27);
        leftOffset = (int)this.getResources().getDimension(R.dimen.dp_20);
        if(this.currentSubview != null) {
            DebugLog.logInfo("    onTouchEvent -----   " + this.currentSubview.getData().getStickerType() + "   " + this.currentSubview);
        }

        // Action 0 is ACTION_DOWN.
        if(event.getAction() == 0) {
            this.touchDownY = (int)event.getY();
            this.currentSubview = this.subviewHelper.findTouchedSubview(this.subviews, event);
            if(this.currentSubview == null) {
                this.subviewHelper.releaseSubviews(this.subviews);
                // Missing every subview starts a scroll and closes the panels.
                this.noteScrollView.onTouchEvent(event);
                this.llTool.setVisibility(View.VISIBLE);
                this.ivHide.setVisibility(View.GONE);
                this.viewLine.setVisibility(View.GONE);
                this.editorPanel.hideAllFragments();
            } else {
                DebugLog.logInfo(" touchView  " + this.currentSubview.getData().isSelected());
                if(this.currentSubview.getData().isSelected()) {
                    this.isDraggingSubview = true;
                    this.currentSubview.onTouchDown(event);
                    if(!this.currentSubview.onDeleteClick(event) && !this.currentSubview.onRotateClick(event)) {
                        if(this.currentSubview.getData().getPriority() < this.topPriority) {
                            int i = this.currentSubview.getData().getPriority();
                            this.currentSubview.getData().setPriority(this.topPriority + 1);
                            // The subview at the old priority's index is raised too, but only when
                            // that index lies inside the list.
                            if(i < this.subviews.size()) {
                                this.subviews.get(i).getData().setPriority(this.topPriority + 1);
                            }

                            this.sortSubviews();
                            this.subviewHelper.layoutSubviews(this.rlContainer, this.subviews);
                            this.currentSubview = this.subviews.get(this.topPriority);
                            DebugLog.logInfo("  currView1=  " + this.currentSubview);
                        }
                    }
                } else {
                    // An unselected subview does not block scrolling; it is selected only later,
                    // by the tap on up.
                    this.noteScrollView.onTouchEvent(event);
                }
            }
        } else if(event.getAction() == 1) {
            // Action 1 is ACTION_UP. Any drag or scale may have moved a bottom edge, so the page
            // height is recomputed.
            this.updateContentHeight(3);
            if(!this.isScaling) {
                if(!this.hasMoved && this.currentSubview != null) {
                    // A tap on an already selected item deselects it and returns to the tool row
                    // with the keyboard hidden.
                    if(this.isDraggingSubview && this.currentSubview.getData().getStickerType() != 1) {
                        this.currentSubview.deselect();
                        this.focusEditor();
                        this.llTool.setVisibility(View.VISIBLE);
                        this.ivHide.setVisibility(View.GONE);
                        this.viewLine.setVisibility(View.GONE);
                        this.editorPanel.hideAllFragments();
                    } else {
                        Iterator<Subview> iterator = this.subviews.iterator();

                        while(iterator.hasNext()) {
                            Subview st = iterator.next();
                            if(this.currentSubview.getData().getPriority() != st.getData().getPriority()) {
                                st.deselect();
                            }
                        }

                        this.editorPanel.hideAllFragments();
                        this.llTool.setVisibility(View.VISIBLE);
                        this.ivHide.setVisibility(View.GONE);
                        this.currentSubview.onTouchDown(event);
                        // A tapped item below the top is removed, given topPriority + 1, re-sorted
                        // and added again, so it draws last.
                        if(this.currentSubview.getData().getPriority() != this.topPriority) {
                            this.rlContainer.removeView(this.currentSubview);
                            DebugLog.logInfo("remove View  " + this.currentSubview);
                            this.currentSubview.getData().setPriority(this.topPriority + 1);
                            ComparatorPriority comparator = new ComparatorPriority();
                            Collections.sort(this.subviews, comparator);
                            this.sortSubviews();
                            this.currentSubview = this.subviews.get(this.topPriority);
                            DebugLog.logInfo("currView2= " + this.currentSubview);
                            this.rlContainer.addView(this.currentSubview);
                            this.editorPanel.hideAllFragments();
                            if(this.ivHide.getVisibility() == View.VISIBLE) {
                                this.ivHide.setVisibility(View.GONE);
                            }

                            if(this.llTool.getVisibility() == View.GONE) {
                                this.llTool.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // This double-tap check needs exactly two taps. Type 1 is only selected, type
                    // 2 opens the text input, type 6 opens the date picker and type 0 opens the
                    // filter panel.
                    ++this.tapCount;
                    if(this.tapCount >= 1) {
                        // Exactly two taps within the delay open the editor for the tapped subview
                        (new Handler()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(NotebookActivity.this.tapCount == 2) {
                                    if(NotebookActivity.this.currentSubview != null) {
                                        boolean[] types;
                                        if(NotebookActivity.this.currentSubview.getData().getStickerType() == 1) {
                                            NotebookActivity.this.currentSubview.select();
                                        }

                                        if(NotebookActivity.this.currentSubview.getData().getStickerType() == 2) {
                                            NotebookActivity.this.currentSubview.select();
                                            NotebookActivity.this.editorPanel.hideAllFragments();
                                            NotebookActivity.this.viewLine.setVisibility(View.GONE);
                                            NotebookActivity.this.llTool.setVisibility(View.GONE);
                                            NotebookActivity.this.editorPanel.setTextBoxInputVisible(true);
                                            NotebookActivity.this.editorPanel.getTextBoxInputFragment().setText(NotebookActivity.this.currentSubview.getData().getContent());
                                            NotebookActivity.this.ivHide.setVisibility(View.VISIBLE);
                                        }

                                        if(NotebookActivity.this.currentSubview.getData().getStickerType() == 6) {
                                            NotebookActivity.this.currentSubview.select();
                                            NotebookActivity.this.editorPanel.hideAllFragments();
                                            switch(NotebookActivity.this.currentSubview.subType) {
                                                case 0:
                                                case 7:
                                                    types = new boolean[]{true, true, true, true, true, false};
                                                    NotebookActivity.this.showDatePicker(types, NotebookActivity.this.currentSubview);
                                                    break;
                                                case 1:
                                                case 3:
                                                case 4:
                                                case 5:
                                                case 6:
                                                    types = new boolean[]{true, true, true, false, false, false};
                                                    NotebookActivity.this.showDatePicker(types, NotebookActivity.this.currentSubview);
                                                    break;
                                                case 2:
                                                    types = new boolean[]{false, false, false, true, true, false};
                                                    NotebookActivity.this.showDatePicker(types, NotebookActivity.this.currentSubview);
                                            }
                                        }

                                        if(NotebookActivity.this.currentSubview.getData().getStickerType() == 0) {
                                            NotebookActivity.this.currentSubview.select();
                                            NotebookActivity.this.editorPanel.hideAllFragments();
                                            NotebookActivity.this.focusEditor();
                                            NotebookActivity.this.editorPanel.setImageFilterVisibility(true, true);
                                            NotebookActivity.this.editorPanel.getImageFilterFragment().getFilterAdapter().selectFilterByValue(NotebookActivity.this.currentSubview.getData().getFilterType());
                                            NotebookActivity.this.editorPanel.getImageFilterFragment().refreshSeekBar();
                                            NotebookActivity.this.viewLine.setVisibility(View.VISIBLE);
                                            NotebookActivity.this.ivHide.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    NotebookActivity.this.tapCount = 0;
                                } else {
                                    NotebookActivity.this.tapCount = 0;
                                }

                            }
                        }, 300L);
                    }
                } else {
                    // A move or a tap on empty space goes to the scroll view.
                    this.noteScrollView.onTouchEvent(event);
                }
            }

            this.isDraggingSubview = false;
            this.hasMoved = false;
            this.isScaling = false;
            this.lastScaleDistance = 0.0D;
            this.scaleDistance = 0.0D;
        } else if(event.getAction() == 2) {
            if(this.isScaling) {
                this.scaleDistance = this.subviewHelper.pointerDistance(event);
                if(this.currentSubview != null && this.currentSubview.getData().isSelected() && this.lastScaleDistance != 0.0D) {
                    float scale = (float)(this.scaleDistance / this.lastScaleDistance);
                    this.currentSubview.scale(scale);
                }

                this.lastScaleDistance = this.scaleDistance;
            } else {
                if(this.isDraggingSubview) {
                    // Drags only while the finger is below the scroll view's top on screen, as
                    // stored in tapStartIndex.
                    if(this.currentSubview != null && event.getY() - (float)this.tapStartIndex > 0.0F) {
                        this.currentSubview.onTouchMove(event);
                    }
                } else {
                    this.noteScrollView.onTouchEvent(event);
                }

                // Here the raw y is compared without the scroll offset; a drift of more than 5 px
                // cancels the tap.
                if(Math.abs((float)this.touchDownY - event.getY()) > 5.0F) {
                    this.hasMoved = true;
                }
            }
        } else if(event.getAction() == 261) {
            if(this.currentSubview != null && this.currentSubview.getData().getStickerType() != 1) {
                this.isScaling = true;
            }
        } else {
            // Other actions, such as cancel, go straight to the scroll view.
            this.noteScrollView.onTouchEvent(event);
        }

        return false;
    }

    /**
     * Starts a crop of the current subview's image. It uses the resource path, then the content;
     * when both are empty it writes the cached source bitmap to processImage and crops that file
     * after the save finishes. If there is neither a path nor a cached bitmap, nothing happens.
     */
    private void processResourceImage() {
        if(this.currentSubview != null) {
            String path = this.currentSubview.getData().getResoucePath();
            if(TextUtils.isEmpty(path)) {
                path = this.currentSubview.getData().getContent();
            }

            if(!TextUtils.isEmpty(path)) {
                this.editorPanel.hideAllFragments();
                this.viewLine.setVisibility(View.GONE);
                this.ivHide.setVisibility(View.GONE);
                this.cropImage(path);
            } else if(this.currentSubview.getResourceBitmap() != null) {
                String dstPath = FileUtils.getStorageDir(StoragePaths.imageDir) + "processImage";
                ImageSaveTask saveTask = new ImageSaveTask(this.currentSubview.getResourceBitmap(), dstPath, this.progressDialog);
                saveTask.execute(new Void[0]);
                saveTask.setOnTaskReturnListener(new ImageSaveTask.OnTaskReturnListener() {
                    @Override
                    public void onTaskReturn(Uri uri) {
                        NotebookActivity.this.editorPanel.hideAllFragments();
                        NotebookActivity.this.viewLine.setVisibility(View.GONE);
                        NotebookActivity.this.ivHide.setVisibility(View.GONE);
                        String path = FileUtils.getStorageDir(StoragePaths.imageDir) + "processImage";
                        NotebookActivity.this.cropImage(path);
                    }
                });
            }

        }
    }

    /**
     * Opens the crop screen on the given file. The destination is processImage plus the subview's
     * time, which onActivityResult case 69 reads back. The output is PNG at quality 90, with a
     * grid and a free aspect ratio.
     */
    private void cropImage(String path) {
        Uri originUri = Uri.fromFile(new File(path));
        Uri destUri = Uri.fromFile(new File(FileUtils.getStorageDir(StoragePaths.imageDir) + "processImage" + this.currentSubview.getData().getTime()));
        ImageCropper.CropOptions options = new ImageCropper.CropOptions();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(90);
        options.setShowCropGrid(true);
        options.setFreeStyleCropEnabled(true);
        options.setToolbarColor(this.getResources().getColor(R.color.white));
        options.setStatusBarColor(this.getResources().getColor(R.color.black));
        ImageCropper cropper = ImageCropper.of(originUri,destUri);
        cropper.withOptions(options);
        cropper.start(this);
    }

    @Override
    protected void reLayout() {
    }

    /**
     * Opens the gallery for a single picture, with the camera allowed and cropping off. On success
     * the picture is decoded, rotated, dithered and added as a type 0 subview, in the same way as
     * request 6. The filter list then marks the new subview's filter.
     */
    private void pickImage() {
        ArrayList<String> pathList = new ArrayList<>();
        ImagePickerConfig imagePickerConfig = (new ImagePickerConfig.Builder())
                .imageLoader(new GlideImageLoader())
                .iHandlerCallBack(new PickerCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onSuccess(List<String> pickedPaths) {
                        // Only the first picked path is used, since multiSelect is off.
                        final String path = pickedPaths.get(0);
                        DebugLog.logInfo(" path  " + path);
                        if(!TextUtils.isEmpty(path)) {
                            Bitmap bitmap = BitmapUtils.loadPictureSampled(NotebookActivity.this, path, CommonUtils.getScreenWidth(NotebookActivity.this.mContext) * 2 / 3);
                            int degree = BitmapUtils.readPictureDegree(path);
                            // Applies the picture's stored rotation as quarter turns; for example,
                            // 270 degrees gives three 90 degree rotations.
                            for (int turned = 0; turned < degree; turned += 90) {
                                bitmap = BitmapUtils.rotateBitmap(bitmap, 90);
                            }

                            if(bitmap != null && bitmap.getWidth() > 0) {
                                GTX.resetAllImageFilterParam();
                                final Bitmap sourceBitmap = bitmap;
                                DitherTask task = new DitherTask(NotebookActivity.this.mContext, sourceBitmap, null, NotebookActivity.this.progressDialog);
                                task.execute(new Void[0]);
                                task.setOnTaskReturnListener(new DitherTask.OnProcessResultListener() {
                                    @Override
                                    public void onProcessResult(Bitmap result) {
                                        if(result != null) {
                                            if(NotebookActivity.this.isFirstContent) {
                                                NotebookActivity.this.isFirstContent = false;
                                            } else {
                                                NotebookActivity.this.updateContentHeight(0);
                                            }

                                            Subview subview = new Subview(NotebookActivity.this, 0, result, sourceBitmap, NotebookActivity.this.contentHeight);
                                            subview.getData().setResoucePath(path);
                                            NotebookActivity.this.setCurrentSubview(subview, true);
                                            DebugLog.logInfo("  image   show");
                                            NotebookActivity.this.editorPanel.getImageFilterFragment().getFilterAdapter().selectFilterByValue(NotebookActivity.this.currentSubview.getData().getFilterType());
                                        }

                                    }
                                });
                            } else {
                                // A picture that fails to decode, or decodes to zero width, shows
                                // a read-failure message.
                                NotebookActivity.this.showShortToast(R.string.read_bitmap_fail);
                            }
                        } else {
                            NotebookActivity.this.showShortToast(R.string.get_pic_fail);
                        }

                    }

                    @Override
                    public void onStart() {
                    }
                }).provider("cn.quavero.XGWangYi.fileprovider").pathList(pathList).multiSelect(false).crop(false).isShowCamera(true).filePath("/Gallery/Pictures").build();
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setConfig(imagePickerConfig);
        imagePicker.start(this);
    }

    /**
     * Replaces the page with a saved draft. It clears the container and the subview list, adds the
     * existing text field back and loads its text and style, and applies each border part whose id
     * is not -1. It then rebuilds the subviews from their saved data in priority order at the
     * saved height.
     */
    private void loadNotebook(NotebookData notebookData) {
        if(notebookData != null) {
            this.noteScrollView.fullScroll(View.FOCUS_UP);
            NoteScrollView.scrollOffset = 0;
            this.rlContainer.removeAllViews();
            this.currentSubview = null;
            this.topPriority = -1;
            UserSession.hasPendingUpdate = false;
            this.subviews.clear();
            // removeAllViews also removed the text field, so it is added back before the draft
            // text loads into it.
            this.setupEditText(this.customEditText);
            CustomEditTextData customEditTextData = notebookData.getEditTextData();
            // A style returned by the draft replaces the current one and is pushed to the word
            // tools if they exist.
            TextStyle textStyle = this.customEditText.loadDraft(customEditTextData);
            if(textStyle != null) {
                this.textStyle = textStyle;
                if(this.editorPanel.getWordToolsFragment() != null) {
                    this.editorPanel.getWordToolsFragment().applyTextStyle(this.textStyle);
                }
            }

            this.ivTop.setImageResource(-1);
            this.llContent.setBackground((Drawable)null);
            this.ivBottom.setImageResource(-1);
            // -1 marks a border part that the draft does not have.
            if(notebookData.getBgTop() != -1) {
                this.ivTop.setImageResource(notebookData.getBgTop());
                if(this.border == null) {
                    this.border = new Border();
                }

                this.border.setTopId(notebookData.getBgTop());
                this.border.setCheck(true);
            }

            if(notebookData.getBgCenter() != -1) {
                // A saved center resource id that no longer resolves leaves the background empty
                // instead of failing the load.
                try {
                    this.llContent.setBackgroundResource(notebookData.getBgCenter());
                } catch (NotFoundException e) {
                    e.printStackTrace();
                }

                if(this.border == null) {
                    this.border = new Border();
                }

                this.border.setCenterId(notebookData.getBgCenter());
            }

            if(notebookData.getBgBottom() != -1) {
                this.ivBottom.setImageResource(notebookData.getBgBottom());
                if(this.border == null) {
                    this.border = new Border();
                }

                this.border.setBottomId(notebookData.getBgBottom());
            }

            ArrayList<SubviewData> datas = notebookData.getDatas();
            // The saved height is set before the views are built and again after sorting.
            this.subviewHelper.setViewHeight(this.rlContainer, notebookData.getEditorHeight());
            Iterator<SubviewData> dataIterator = datas.iterator();

            while(dataIterator.hasNext()) {
                SubviewData subviewData = dataIterator.next();
                Subview subview = new Subview(this, subviewData);
                // Restored items start unselected, so no handles show until one is tapped.
                subview.getData().setSelected(false);
                subview.setOnDeleteListener(new OnIndexSelectedListener() {
                    @Override
                    public void onIndexSelected(int index) {
                        NotebookActivity.this.rlContainer.removeView((View) NotebookActivity.this.subviews.get(index));
                        NotebookActivity.this.subviews.remove(NotebookActivity.this.subviews.get(index));
                        NotebookActivity.this.sortSubviews();
                    }
                });
                this.subviews.add(subview);
            }

            // Sorting also renumbers priorities from 0, so topPriority matches the loaded count.
            this.sortSubviews();
            this.subviewHelper.setViewHeight(this.rlContainer, notebookData.getEditorHeight());
            Iterator<Subview> subviewIterator = this.subviews.iterator();

            // Views are added in priority order, so higher priorities draw on top.
            while(subviewIterator.hasNext()) {
                Subview subview = subviewIterator.next();
                this.rlContainer.addView(subview);
            }

            // Marks the draft's top border in the border panel if that panel exists.
            if(this.editorPanel.getBorderFragment() != null) {
                this.editorPanel.getBorderFragment().selectBorder(notebookData.getBgTop());
            }
        }

    }

    /**
     * Type 1 closes the panels and shows the tool row again; any other type writes the text into
     * the current subview.
     */
    @Override
    public void onTextEdited(String text, int type) {
        if(type == 1) {
            this.llTool.setVisibility(View.VISIBLE);
            this.editorPanel.hideAllFragments();
            this.ivHide.setVisibility(View.GONE);
            this.viewLine.setVisibility(View.GONE);
        } else if(this.currentSubview != null) {
            this.currentSubview.setTextContent(text);
        }

    }

    /**
     * A selection made in a panel adds a type 6 item at the given left and top.
     */
    @Override
    public void onSelectionChanged(int left, int top) {
        this.addStickerAt(left, top);
    }

    /**
     * A choice in an editor panel adds that panel's index as a type 3 subview.
     */
    @Override
    public void onEditorSelected(EditorPanel surfaceView) {
        this.addDraftImage(surfaceView.getIndex());
    }

    /**
     * Type 0 toggles a style, type 1 sets the size proportion from the action, type 2 loads the
     * chosen font file from the fonts folder, and type 3 sets line spacing. Every call counts as
     * an unsaved edit, even when the field is null.
     */
    @Override
    public void onFontChanged(int type, int action, boolean isChecked, NewFontInfo item, double spacing) {
        UserSession.hasPendingUpdate = true;
        switch(type) {
            case 0:
                this.applyTextAction(action, isChecked);
                break;
            case 1:
                if(this.customEditText != null) {
                    this.customEditText.setProportion(action);
                    this.customEditText.toggleStyle(2);
                }
                break;
            case 2:
                if(this.customEditText != null) {
                    this.customEditText.setTypeface(FileUtils.getStorageDir(StoragePaths.fontDir) + item.getEnglishName() + "_OK");
                }
                break;
            case 3:
                if(this.customEditText != null) {
                    this.customEditText.setLineSpacing(spacing);
                }
        }

    }

    /**
     * Actions 0, 1, 2 and 10 toggle bold, italic, underline and strikethrough; 6, 7 and 8 align
     * left, center and right; other values change nothing.
     */
    private void applyTextAction(int action, boolean isChecked) {
        UserSession.hasPendingUpdate = true;
        this.customEditText.requestFocus();
        switch(action) {
            case 0:
                this.customEditText.toggleBold();
                break;
            case 1:
                this.customEditText.toggleItalic();
                break;
            case 2:
                this.customEditText.toggleUnderline();
                break;
            case 6:
                this.customEditText.setTextGravity(Gravity.LEFT);
                break;
            case 7:
                this.customEditText.setTextGravity(Gravity.CENTER);
                break;
            case 8:
                this.customEditText.setTextGravity(Gravity.RIGHT);
                break;
            case 9:
                // Action 9 shows the keyboard when checked and hidden. Otherwise it hides the
                // keyboard.
                if(isChecked) {
                    if(!CommonUtils.isSoftKeyboardVisible(this)) {
                        CommonUtils.showSoftKeyboard(this.mContext, this.customEditText);
                    }
                } else {
                    this.focusEditor();
                }
                break;
            case 10:
                this.customEditText.toggleStrikethrough();
        }

    }

    /**
     * Stores a new Border built from the chosen one's fields and shows its top, center and bottom
     * parts. A part id of -1, or an unchecked border, clears that part. Any choice counts as an
     * unsaved edit and turns on save and preview.
     */
    @Override
    public void onBorderSelected(Border border) {
        this.border = new Border();
        this.border.setTopId(border.getTopId());
        this.border.setBottomId(border.getBottomId());
        this.border.setCenterId(border.getCenterId());
        this.border.setCheck(border.isCheck());
        this.border.setThumbId(border.getThumbId());
        // After the new top image is laid out, the first draw records its height as topOffset and
        // removes the listener, so it runs once per selection.
        this.ivTop.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                NotebookActivity.this.ivTop.getViewTreeObserver().removeOnPreDrawListener(this);
                NotebookActivity.topOffset = NotebookActivity.this.ivTop.getHeight();
                return true;
            }
        });
        UserSession.hasPendingUpdate = true;
        if(border.isCheck()) {
            if(border.getTopId() != -1) {
                this.ivTop.setImageResource(border.getTopId());
            } else {
                this.ivTop.setImageDrawable((Drawable)null);
            }

            if(border.getCenterId() != -1) {
                this.llContent.setBackgroundResource(border.getCenterId());
            } else {
                this.llContent.setBackground((Drawable)null);
            }

            if(border.getBottomId() != -1) {
                this.ivBottom.setImageResource(border.getBottomId());
            } else {
                this.ivBottom.setImageDrawable((Drawable)null);
            }
        } else {
            this.ivTop.setImageDrawable((Drawable)null);
            this.llContent.setBackground((Drawable)null);
            this.ivBottom.setImageDrawable((Drawable)null);
        }

        this.ivPreview.setImageResource(R.drawable.button_preview_selector);
        this.ivSave.setImageResource(R.drawable.button_save_selector);
    }

    /**
     * Closes the panels and, when the content is not empty, adds a text sticker for type 0, a
     * picture sticker with its remark for type 1, or a type 7 item for type 2.
     */
    @Override
    public void onItemAction(int type, String content, String remark) {
        this.editorPanel.hideAllFragments();
        this.ivHide.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(content)) {
            if(type == 0) {
                this.addTextSticker(content);
            } else if(type == 1) {
                this.addPictureSticker(content, remark);
            } else if(type == 2) {
                this.addTextStickerFromString(content);
            }
        }

    }

    /**
     * Adds the string as a type 7 subview on top at the current contentHeight. This path neither
     * recomputes the page height nor scrolls.
     */
    private void addTextStickerFromString(String sticker) {
        this.subviewHelper.releaseSubviews(this.subviews);
        final Subview subview = new Subview(this, 7, sticker, "", this.contentHeight);
        subview.getData().setPriority(++this.topPriority);
        subview.setOnDeleteListener(new OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int index) {
                NotebookActivity.this.rlContainer.removeView((View) NotebookActivity.this.subviews.get(index));
                NotebookActivity.this.subviews.remove(NotebookActivity.this.subviews.get(index));
                NotebookActivity.this.sortSubviews();
            }
        });
        this.subviews.add(subview);
        this.rlContainer.addView(subview);
        this.updateActionIcons();
    }

    /**
     * Adds a type 5 subview built from the sticker and remark, grows the page and scrolls to it 20
     * ms later.
     */
    private void addPictureSticker(String sticker, String remark) {
        this.subviewHelper.releaseSubviews(this.subviews);
        final Subview subview = new Subview(this, 5, sticker, remark, this.contentHeight);
        subview.getData().setPriority(++this.topPriority);
        subview.setOnDeleteListener(new OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int index) {
                NotebookActivity.this.rlContainer.removeView((View) NotebookActivity.this.subviews.get(index));
                NotebookActivity.this.subviews.remove(NotebookActivity.this.subviews.get(index));
                NotebookActivity.this.sortSubviews();
                NotebookActivity.this.updateContentHeight(1);
            }
        });
        this.subviews.add(subview);
        this.rlContainer.addView(subview);
        this.updateContentHeight(0);
        this.noteScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                NotebookActivity.this.noteScrollView.smoothScrollTo(0, NotebookActivity.this.contentHeight - subview.getMainBmp().getHeight() - DensityUtils.dpToPx(20));
            }
        }, 20L);
    }

    /**
     * Adds a type 4 subview, grows the page and scrolls to it; deleting it shrinks the page again.
     */
    private void addTextSticker(String sticker) {
        this.subviewHelper.releaseSubviews(this.subviews);
        final Subview subview = new Subview(this, 4, sticker, "", this.contentHeight);
        subview.getData().setPriority(++this.topPriority);
        subview.setOnDeleteListener(new OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int index) {
                NotebookActivity.this.rlContainer.removeView((View) NotebookActivity.this.subviews.get(index));
                NotebookActivity.this.subviews.remove(NotebookActivity.this.subviews.get(index));
                NotebookActivity.this.sortSubviews();
                NotebookActivity.this.updateContentHeight(1);
            }
        });
        this.subviews.add(subview);
        this.rlContainer.addView(subview);
        this.updateContentHeight(0);
        this.noteScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                NotebookActivity.this.noteScrollView.smoothScrollTo(0, NotebookActivity.this.contentHeight - subview.getMainBmp().getHeight() - DensityUtils.dpToPx(20));
            }
        }, 20L);
    }

    /**
     * Hides the soft keyboard when it is showing and keeps focus on the text field; when the
     * keyboard is hidden it does nothing. The field must exist.
     */
    private void focusEditor() {
        if(CommonUtils.isSoftKeyboardVisible(this)) {
            CommonUtils.hideSoftKeyboard(this.mContext, this.customEditText);
            this.customEditText.requestFocus();
        }

    }

    /**
     * Adds a type 6 item whose content is the current time in milliseconds, positioned from left
     * and top. The keyboard is closed first, and the page height is computed before the item is
     * built so that it gets the current bottom.
     */
    private void addStickerAt(int left, int top) {
        CommonUtils.hideActivityKeyboard(this);
        this.awaitingLayout = true;
        this.updateContentHeight(0);
        this.subviewHelper.releaseSubviews(this.subviews);
        final Subview subview = new Subview(this, 6, "" + System.currentTimeMillis(), this.contentHeight, left, top);
        subview.getData().setPriority(++this.topPriority);
        subview.setOnDeleteListener(new OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int index) {
                DebugLog.logInfo("index   >>>> " + index);
                // A stale index past the end of the list is ignored.
                if(index >= NotebookActivity.this.subviews.size()) {
                    return;
                }

                NotebookActivity.this.rlContainer.removeView((View) NotebookActivity.this.subviews.get(index));
                NotebookActivity.this.subviews.remove(NotebookActivity.this.subviews.get(index));
                NotebookActivity.this.sortSubviews();
                NotebookActivity.this.updateContentHeight(1);
            }
        });
        // The first size report scrolls to the item and stores its height in the subview's index
        // field; later reports only update the page height.
        subview.setOnChangedListener(new Subview.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(final int height) {
                NotebookActivity.this.updateContentHeight(0);
                if(NotebookActivity.this.awaitingLayout) {
                    NotebookActivity.this.awaitingLayout = false;
                    NotebookActivity.this.noteScrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            NotebookActivity.this.noteScrollView.smoothScrollTo(0, NotebookActivity.this.contentHeight - height - DensityUtils.dpToPx(20));
                        }
                    }, 20L);
                    subview.index = height;
                }

            }
        });
        this.subviews.add(subview);
        this.rlContainer.addView(subview);
        this.updateActionIcons();
    }

    /**
     * Adds a type 2 text box with the chosen background and sub-type. It scrolls to the box on its
     * first size report, and it keeps the input panel in step with the box's text.
     */
    private void addTextBox(int textBgIndex, int textSubType) {
        this.awaitingLayout = true;
        this.updateContentHeight(0);
        this.subviewHelper.releaseSubviews(this.subviews);
        final Subview subview = new Subview(this, 2, "", this.contentHeight, textBgIndex, textSubType);
        subview.getData().setPriority(++this.topPriority);
        subview.setOnDeleteListener(new OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int index) {
                DebugLog.logInfo("index   >>>> " + index);
                if(index >= NotebookActivity.this.subviews.size()) {
                    return;
                }

                NotebookActivity.this.rlContainer.removeView((View) NotebookActivity.this.subviews.get(index));
                NotebookActivity.this.subviews.remove(NotebookActivity.this.subviews.get(index));
                NotebookActivity.this.sortSubviews();
                NotebookActivity.this.updateContentHeight(1);
                // When the last item of type 2 or 6 is deleted while its input panel is open, the
                // tool row comes back.
                if(NotebookActivity.this.hasNoInteractiveStickers() && NotebookActivity.this.editorPanel.isTextBoxInputShowing()) {
                    NotebookActivity.this.llTool.setVisibility(View.VISIBLE);
                    NotebookActivity.this.ivHide.setVisibility(View.GONE);
                    NotebookActivity.this.viewLine.setVisibility(View.GONE);
                    NotebookActivity.this.editorPanel.hideAllFragments();
                }

            }
        });
        subview.setOnTextChangesListener(new Subview.OnTextChangesListener() {
            @Override
            public void onTextChanged(String text) {
                // Text typed into the box is copied to the input panel while that panel is
                // visible.
                if(NotebookActivity.this.editorPanel.isTextBoxInputVisible()) {
                    NotebookActivity.this.editorPanel.getTextBoxInputFragment().setText(text);
                }

            }
        });
        subview.setOnChangedListener(new Subview.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(final int height) {
                NotebookActivity.this.updateContentHeight(0);
                if(NotebookActivity.this.awaitingLayout) {
                    NotebookActivity.this.awaitingLayout = false;
                    NotebookActivity.this.noteScrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            NotebookActivity.this.noteScrollView.smoothScrollTo(0, NotebookActivity.this.contentHeight - height - DensityUtils.dpToPx(20));
                        }
                    }, 20L);
                    subview.index = height;
                }

            }
        });
        this.subviews.add(subview);
        this.rlContainer.addView(subview);
        this.updateActionIcons();
    }

    /**
     * Gives a picture subview the next priority and a delete listener, then either appends it or
     * swaps it in for the current subview. In both cases it opens the filter panel and makes the
     * subview current. Every caller here passes true.
     */
    public void setCurrentSubview(final Subview subview, boolean add) {
        this.subviewHelper.releaseSubviews(this.subviews);
        subview.getData().setPriority(++this.topPriority);
        subview.setOnDeleteListener(new OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int index) {
                DebugLog.logInfo("index  " + index + "  total " + NotebookActivity.this.subviews.size());
                if(index < NotebookActivity.this.subviews.size()) {
                    NotebookActivity.this.rlContainer.removeView((View) NotebookActivity.this.subviews.get(index));
                    NotebookActivity.this.subviews.remove(NotebookActivity.this.subviews.get(index));
                }

                NotebookActivity.this.sortSubviews();
                NotebookActivity.this.updateContentHeight(1);
                if(NotebookActivity.this.editorPanel.isImageFilterShowing()) {
                    NotebookActivity.this.llTool.setVisibility(View.VISIBLE);
                    NotebookActivity.this.ivHide.setVisibility(View.GONE);
                    NotebookActivity.this.viewLine.setVisibility(View.GONE);
                    NotebookActivity.this.editorPanel.hideAllFragments();
                }

            }
        });
        if(add) {
            this.subviews.add(subview);
            this.rlContainer.addView(subview);
            this.updateContentHeight(0);
            this.noteScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Scrolls so that the new picture's scaled height sits just above the bottom
                    // margin; for example, 1500 − 400 − 60 gives 1040.
                    NotebookActivity.this.noteScrollView.smoothScrollTo(0, (int)(NotebookActivity.this.contentHeight - subview.scaledHeight - DensityUtils.dpToPx(20)));
                }
            }, 20L);
        } else {
            // A current subview found past index 0 is replaced in place and keeps its priority.
            // Index 0 or a missing subview leads to an append, and the old current view is then
            // removed from the list and the container.
            int currentIndex = this.subviews.indexOf(this.currentSubview);
            if(currentIndex > 0) {
                this.subviews.set(currentIndex, subview);
                subview.getData().setPriority(this.currentSubview.getData().getPriority());
            } else {
                this.subviews.add(subview);
            }

            if(subview.getParent() == null) {
                this.rlContainer.addView(subview);
            }

            if(this.currentSubview != null) {
                this.subviews.remove(this.currentSubview);
                this.rlContainer.removeView(this.currentSubview);
            }

            DebugLog.logMessage("更新后containerViews数量" + this.subviews.size());
        }

        this.updateActionIcons();
        this.editorPanel.hideAllFragments();
        this.editorPanel.setImageFilterVisibility(true, true);
        this.ivHide.setVisibility(View.VISIBLE);
        this.viewLine.setVisibility(View.VISIBLE);
        this.currentSubview = subview;
        DebugLog.logInfo("currView3=  " + this.currentSubview);
    }

    /**
     * Id 21 picks a filter: 0 dithers, 21 and 22 run the text or image enhancement on the resource
     * file, and other values run that filter. Id 22 carries edit actions: 100 crops, 111 rotates a
     * quarter turn, and 112 and 113 mirror a picture horizontally or vertically. Any other id sets
     * a filter parameter and re-runs the selected filter.
     */
    @Override
    public void onValueChanged(int id, float value) {
        DebugLog.logInfo("onImageFilterSet  " + id + "  ---   " + value + "   currView " + this.currentSubview);
        switch(id) {
            case 21:
                if(value == 0.0F) {
                    this.applyFilterToCurrent();
                } else if(value == 21.0F) {
                    // The enhancement writes to processedImagePath and returns true on success;
                    // only then is the file decoded into the displayed bitmap.
                    if(this.currentSubview != null && ImageProcess.textEnhancement(this.currentSubview.getData().getResoucePath(), this.processedImagePath)) {
                        this.currentSubview.setMainBmp(BitmapUtils.decodeFileRgb565(this.processedImagePath));
                    }
                } else if(value == 22.0F) {
                    if(this.currentSubview != null && ImageProcess.imageEnhancement(this.currentSubview.getData().getResoucePath(), this.processedImagePath)) {
                        this.currentSubview.setMainBmp(BitmapUtils.decodeFileRgb565(this.processedImagePath));
                    }
                } else {
                    this.applyImageFilter((int)value);
                }
                break;
            case 22:
                if(value == 100.0F) {
                    this.processResourceImage();
                } else if(value == 111.0F) {
                    if(this.currentSubview != null) {
                        this.currentSubview.rotate90();
                    }
                } else if(value == 112.0F) {
                    if(this.currentSubview != null && this.currentSubview.getData().getStickerType() == 0) {
                        DebugLog.logInfo("  左右镜像");
                        Bitmap mirrored = BitmapUtils.flipHorizontal(this.currentSubview.getMainBmp());
                        Subview subview = this.currentSubview;
                        // The flag records the flip, so later filters apply it again.
                        subview.mirroredHorizontally = !subview.mirroredHorizontally;
                        subview.setMainBmp(mirrored);
                    }
                } else if(value == 113.0F && this.currentSubview != null && this.currentSubview.getData().getStickerType() == 0) {
                    Bitmap flipped = BitmapUtils.flipVertical(this.currentSubview.getMainBmp());
                    Subview subview = this.currentSubview;
                    subview.mirroredVertically = !subview.mirroredVertically;
                    subview.setMainBmp(flipped);
                }
                break;
            default:
                // Parameter changes reuse the filter that the panel has selected.
                GTX.setImageFilterParam(id, value);
                this.applyImageFilter(this.editorPanel.getImageFilterFragment().getFilterAdapter().getSelectedFilter());
        }

    }

    /**
     * Saves a draft when there are unsaved edits; otherwise it does nothing. An empty page asks
     * for input. Otherwise it hides the cursor and hint, releases selections, renders llCapture on
     * white as a thumbnail, and stores it with the page JSON. On success it clears the unsaved
     * flag, and if isExit is set it closes with data.
     */
    private void saveDraft(final boolean isExit, final Intent data) {
        if(UserSession.hasPendingUpdate) {
            if(this.subviews.size() == 0 && TextUtils.isEmpty(this.customEditText.getText().toString())) {
                this.showShortToast(R.string.please_input);
            } else {
                if(!TextUtils.isEmpty(this.customEditText.getText())) {
                    this.customEditText.setSelection(this.customEditText.getText().length());
                }

                if(TextUtils.isEmpty(this.customEditText.getText().toString())) {
                    this.customEditText.setHint("");
                }

                this.customEditText.setCursorVisible(false);
                this.subviewHelper.releaseSubviews(this.subviews);
                // Renders the capture view at its laid-out size; the cursor and selection handles
                // were hidden first, so they are not drawn.
                final Bitmap bitmap = Bitmap.createBitmap(this.llCapture.getWidth(), this.llCapture.getHeight(), Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(this.getResources().getColor(R.color.white));
                this.llCapture.draw(canvas);
                // SaveDraftTask receives 0 and the full capture height as the top and bottom.
                float bottom = (float)this.llCapture.getHeight();
                // Subviews are serialized with the container height, which loadNotebook restores.
                NotebookData notebookData = this.subviewHelper.buildNotebookData(this.subviews, this.rlContainer.getHeight());
                // Border ids are written only for a checked border.
                if(this.border != null && this.border.isCheck()) {
                    notebookData.setBgTop(this.border.getTopId());
                    notebookData.setBgCenter(this.border.getCenterId());
                    notebookData.setBgBottom(this.border.getBottomId());
                }

                notebookData.setEditTextData(this.customEditText.getDraftFromEdit());
                SaveDraftTask saveTask = new SaveDraftTask(this, bitmap, 0.0F, bottom, notebookData.toJson(), this.progressDialog);
                saveTask.execute(new Void[0]);
                saveTask.setOnTaskReturnListener(new SaveDraftTask.OnSaveListener() {
                    @Override
                    public void onSave(Long row) {
                        // A row id of -1 or less means the save failed. The cursor then stays
                        // hidden and the edits stay marked as unsaved.
                        if(row.longValue() > -1L) {
                            // Records the save in the local properties file.
                            PropertiesUtil.saveProperty(NotebookActivity.this, "GraphicPrint36", "SaveDrafts", "保存草稿");
                            NotebookActivity.this.customEditText.setCursorVisible(true);
                            NotebookActivity.this.customEditText.requestFocus();
                            UserSession.hasPendingUpdate = false;
                            NotebookActivity.this.showShortToast(R.string.save_success);
                            if(isExit) {
                                NotebookActivity.this.setResult(RESULT_OK, data);
                                NotebookActivity.this.finish();
                                // Returns to the game screen when this editor was opened from it.
                                if(GameActivity.TAG.equals(NotebookActivity.this.fromActivity)) {
                                    NotebookActivity.this.startActivity(GameActivity.class);
                                }
                            }
                        }

                    }
                });
                DebugLog.logInfo(" save " + notebookData.toJson());
            }
        }

    }

    /**
     * Leaves the editor with is_send in the result. When there is content and unsaved edits, a
     * dialog offers to save first. Saving closes only after the draft is stored, "no save" closes
     * at once, and the close icon keeps the editor open.
     */
    private void exitEditor() {
        final Intent data = new Intent();
        data.putExtra("is_send", this.isSend);
        // A page with no subviews and no text, or with no unsaved edits, closes without asking.
        if((this.subviews.size() > 0 || this.customEditText != null && !TextUtils.isEmpty(this.customEditText.getText().toString())) && UserSession.hasPendingUpdate) {
            View viewDialog = this.getLayoutInflater().inflate(R.layout.dialog_two_button, (ViewGroup)null);
            final Dialog dialog = DialogFactory.createCenteredDialogWithMargin(this, viewDialog, true, 100);
            viewDialog.findViewById(R.id.ll_close).setVisibility(View.VISIBLE);
            ImageView ivClose = (ImageView)viewDialog.findViewById(R.id.iv_close);
            ivClose.setVisibility(View.VISIBLE);
            ivClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            TextView btn1 = (TextView)viewDialog.findViewById(R.id.tv_dialog_cancel);
            TextView btn2 = (TextView)viewDialog.findViewById(R.id.tv_dialog_ok);
            ((TextView)viewDialog.findViewById(cn.quavero.XGWangYi.R.id.tv_dialog_hint)).setText(R.string.save_draft_tips);
            btn1.setText(R.string.no_save);
            btn2.setText(R.string.save);
            btn2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    MobclickAgent.onEvent(NotebookActivity.this.mContext, "createPaper_saveTab");
                    NotebookActivity.this.saveDraft(true, data);
                }
            });
            btn1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    NotebookActivity.this.setResult(RESULT_OK, data);
                    NotebookActivity.this.finish();
                    if(GameActivity.TAG.equals(NotebookActivity.this.fromActivity)) {
                        NotebookActivity.this.startActivity(GameActivity.class);
                    }
                }
            });
            dialog.show();
        } else {
            this.setResult(RESULT_OK, data);
            this.finish();
            if(GameActivity.class.getSimpleName().equals(this.fromActivity)) {
                this.startActivity(GameActivity.class);
            }
        }

    }

    /**
     * Builds the request data attached to the preview when printing from the print options screen.
     * It holds the user id, the local IP, the device id, the version name and the platform, under
     * the addprint type and module 10.
     */
    private InputParameter buildPrintParameter() {
        InputParameter data = new InputParameter();
        data.datatype = "addprint";
        data.moduleId = 10;
        User currentUser = UserSession.getInstance().getCurrentUser(this);
        data.userId = currentUser.getUserId();
        data.questionsId = 0;
        data.IP = IpUtils.getIpAddress(this);
        data.machineCode = CommonUtils.getDeviceId(this);
        data.version = CommonUtils.getVersionName(this);
        data.platform = CommonUtils.getPlatformName(this);
        return data;
    }

    /**
     * Renders the page, crops it to y, saves it as the printImage JPEG, and then either sends it
     * or opens the preview. From the game screen the image is packed and sent through
     * DraftPresenter, unless its JSON is too long. Otherwise PreviewActivity opens with request
     * 33, carrying the friend's details when there is a friend.
     */
    private void captureAndPrint(int y) {
        Bitmap bitmap;
        DebugLog.logInfo("  capture  View ");
        if(this.llCapture.getHeight() > 0) {
            // Draws the capture view onto white in RGB_565, so the saved page has no transparency.
            bitmap = Bitmap.createBitmap(this.llCapture.getWidth(), this.llCapture.getHeight(), Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(this.getResources().getColor(R.color.white));
            this.llCapture.draw(canvas);
        } else {
            bitmap = Bitmap.createBitmap(this.llCapture.getWidth(), this.llCapture.getHeight(), Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(this.getResources().getColor(R.color.white));
            this.llCapture.draw(canvas);
        }

        // Crops only pages shorter than the screen. When both border images have height, the
        // bottom border strip is cut from the bottom of the capture and joined below the content.
        // For example, a 1080×2400 capture with y 900 and a 200 px bottom becomes 1080×1100.
        if(y < CommonUtils.getScreenHeight(this)) {
            DebugLog.logInfo("y " + y);
            if(this.ivTop.getHeight() > 0 && this.ivBottom.getHeight() > 0) {
                Bitmap old = bitmap;
                bitmap = BitmapUtils.concatVertical(Bitmap.createBitmap(old, 0, 0, old.getWidth(), y), Bitmap.createBitmap(old, 0, old.getHeight() - this.ivBottom.getHeight(), old.getWidth(), this.ivBottom.getHeight()));
            } else {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), y);
            }
        }

        // Continues only if the JPEG was written; if the save fails, the dialog stays as it was.
        if(bitmap != null && BitmapUtils.saveJpegToUri(bitmap, FileUtils.getStorageDir(StoragePaths.imageDir) + "printImage") != null) {
            Intent intent;
            if(GameActivity.class.getSimpleName().equals(this.fromActivity)) {
                // The packet is built from the user id and the rendered bitmap, and this activity
                // receives the presenter's callbacks.
                ScripPacket packet = new DraftScripBuilder(this.user.getUserId(), bitmap).buildPacket(this.mContext);
                DraftPresenter draftPresenter = new DraftPresenter();
                draftPresenter.attachView(this);
                InputParameter data = new InputParameter();
                data.sendContent = packet.content;
                data.token = this.user.getLoginToken();
                data.userId = this.user.getUserId();
                data.datatype = "SendDriftBottle";
                // The packet JSON is limited to 204800 characters (200 × 1024); a longer one shows
                // a too-long message and closes the dialog without sending.
                if(data.sendContent.toJson().length() > 204800) {
                    this.showLongToast("纸条太长，放飞失败，请重新编辑哦");
                    if(this.progressDialog != null) {
                        this.progressDialog.cancel();
                    }
                } else {
                    draftPresenter.fetchData(data);
                }
            } else {
                // A friend page passes the file path with type 11 and sub-type 14; any other page
                // passes type 1.
                intent = new Intent(this, PreviewActivity.class);
                if(this.friend != null) {
                    intent.putExtra("value", FileUtils.getStorageDir(StoragePaths.imageDir) + "printImage");
                    intent.putExtra("type", 11);
                    intent.putExtra("sub_type", 14);
                    intent.putExtra("friend_info", this.friend.toJson());
                } else {
                    intent.putExtra("type", 1);
                }

                DebugLog.logInfo("  ------ >>>>  " + this.fromActivity);
                if(PrintOptionsFragment.class.getSimpleName().equals(this.fromActivity)) {
                    InputParameter printParameter = this.buildPrintParameter();
                    intent.putExtra("studyPrint", printParameter.toJson());
                }

                // The preview's result comes back through onActivityResult case 33, which restores
                // the editor.
                this.startActivityForResult(intent, 33);
                if(this.progressDialog != null && this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            }
        }

    }

    /**
     * Code 1 means the page was sent. It sets the fly effect flag, closes the editor and opens the
     * game screen. Codes -3, -2 and -1 only show a message, and other codes are ignored.
     */
    @Override
    public void onDecryptionValidated(DecryptionData decryptionData) {
        switch(decryptionData.code) {
            case -3:
                this.showShortToast("该账号已被限制");
                break;
            case -2:
                this.showShortToast("用户不存在");
                break;
            case -1:
                this.showShortToast("发送失败");
                break;
            case 1:
                this.showShortToast("发送成功");
                CallC.setFlyScripEffectFlag();
                this.finish();
                this.startActivity(GameActivity.class);
        }

    }

    /**
     * Runs on every focus change, including focus loss. It reloads the saved font names and stores
     * the scroll view's screen position as the touch offsets and drag limit. On the first call
     * only, it builds the text field with the saved size and styles.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        DebugLog.logInfo("onFoucsonWindowFocusChanged  ");
        this.fontNames = PreferenceStore.getTextToolStyle(this.mContext);
        this.screenLocation = new int[2];
        // Needs the scroll view to be laid out, which is the case once the window has focus.
        this.noteScrollView.getLocationOnScreen(this.screenLocation);
        PrintConstants.touchOffsetX = this.screenLocation[0];
        PrintConstants.touchOffsetY = this.screenLocation[1];
        this.tapStartIndex = this.screenLocation[1];
        if(!this.isTextEditing) {
            this.setupEditText((CustomEditText)null);
            int value = PreferenceStore.getTextSize(this.mContext);
            this.customEditText.setProportion(value);
            this.customEditText.restoreStyles(this.mContext, this.fontNames);
            this.applyTextStyle();
        }

    }

    /**
     * A panel request to add a text box. Calls within 300 ms of the last accepted one are dropped;
     * for example, requests at 1000, 1200 and 1400 ms add boxes at 1000 and 1400 only.
     */
    @Override
    public void onSizeChanged(int textBgIndex, int textSubType) {
        long now = System.currentTimeMillis();
        if(now - this.lastAddTime > 300L) {
            this.addTextBox(textBgIndex, textSubType);
            this.lastAddTime = now;
        }

    }

    /**
     * Shows a date and time picker whose selection is written to the subview through
     * setNewCalendar. types gives the visible columns in the picker library's order: year, month,
     * day, hour, minute, second.
     */
    private void showDatePicker(boolean[] types, final Subview subview) {
        // Date-only, time-only or full picker layout, depending on the shown fields
        int layoutId;
        // With year but no minute, the date-only layout is used; without year but with hour, the
        // hour-and-minute layout is used; any other mix uses the full layout.
        if(types[0] && !types[4]) {
            layoutId = R.layout.dialog_calendar_picker_y_m_d;
        } else if(!types[0] && types[3]) {
            layoutId = R.layout.dialog_calendar_picker_h_m;
        } else {
            layoutId = R.layout.dialog_calendar_picker_all;
        }

        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months count from zero, so the range runs from 1 January 1950 to 31 December
        // 2050.
        startDate.set(1950, 0, 1);
        endDate.set(2050, 11, 31);
        com.bigkoo.pickerview.builder.TimePickerBuilder pvTime = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                subview.setNewCalendar(date);
            }
        });
        pvTime.setItemVisibleCount(3);
        pvTime.setType(types);
        pvTime.setLabel("", "", "", "", "", "");
        pvTime.setLayoutRes(layoutId, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvSubmit = (TextView)v.findViewById(R.id.tv_submit);
                TextView ivCancel = (TextView)v.findViewById(R.id.iv_cancel);
                LinearLayout timePickerLayout = (LinearLayout) v.findViewById(R.id.timepicker);
                // When there is a navigation bar, a spacer of its height is shown, so the buttons
                // are not drawn under it.
                int navBarHeight = NavBarHelper.INSTANCE.getNavigationBarHeight(NotebookActivity.this.mContext);
                if (navBarHeight > 0) {
                    View heightView = v.findViewById(R.id.v_nav_height);
                    ViewGroup.LayoutParams params = heightView.getLayoutParams();
                    params.height = navBarHeight;
                    heightView.setLayoutParams(params);
                    heightView.setVisibility(View.VISIBLE);
                }
                // Clicks on the picker body are consumed, so they do not reach the views behind
                // it.
                timePickerLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                tvSubmit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm sends the chosen date to the select listener before the picker
                        // closes.
                        NotebookActivity.this.pickerView.returnData();
                        NotebookActivity.this.pickerView.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NotebookActivity.this.pickerView.dismiss();
                    }
                });
            }
        });
        pvTime.setContentTextSize(26);
        pvTime.setLineSpacingMultiplier(2.0F);
        pvTime.isCyclic(false);
        // The picker opens on the current date and time.
        pvTime.setDate(Calendar.getInstance());
        pvTime.setRangDate(startDate, endDate);
        this.pickerView = pvTime.build();
        this.pickerView.show();
    }

    /**
     * Set by setupEditText so that onWindowFocusChanged builds the text field only once.
     */
    boolean isTextEditing = false;
    /**
     * True when the last down event in dispatchTouch hit a subview, so the text field's listener
     * consumes that event.
     */
    boolean isTouchingEditText = false;
    boolean isEditTouchPending = false;
    /**
     * Set when the text field receives ACTION_CANCEL.
     */
    private boolean editCancelled;
}
