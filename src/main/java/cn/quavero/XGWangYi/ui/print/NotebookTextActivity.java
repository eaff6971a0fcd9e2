/*
 * Edits a block of plain text that can be styled with a downloadable font, bold, underline, a size
 * step and left, center or right alignment. The user can then preview the text for printing, or it
 * is returned to the caller as a PNG path. onCreate binds views, sets the starting switch states
 * and builds the font presenter and adapter, wires the listeners, and then fills the editor from
 * the intent with a draft, raw text, or a document. A document's text is either pulled from a
 * helper WebView page or read from a text file. The font list is one object shared with the
 * adapter: onResume rebuilds it from the cached catalogue and may request a newer one, which
 * arrives in onFontChanged.
 */
package cn.quavero.XGWangYi.ui.print;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.FontAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.listener2.OnIndexSelectedListener;
import cn.quavero.XGWangYi.listener2.PrintCallback;
import cn.quavero.XGWangYi.entity.Document;
import cn.quavero.XGWangYi.entity.NotebookEditText.CustomEditTextData;
import cn.quavero.XGWangYi.entity.NotebookEditText.Font;
import cn.quavero.XGWangYi.entity.NotebookEditText.FontInfo;
import cn.quavero.XGWangYi.entity.TemporaryPrint;
import cn.quavero.XGWangYi.greendao.DocumentDao2;
import cn.quavero.XGWangYi.presenter.FontPresenter;
import cn.quavero.XGWangYi.callback.FontListener;
import cn.quavero.XGWangYi.ui.documentprint.DocumentListFragment;
import cn.quavero.XGWangYi.ui.radiumcarving.RadiumCarvingActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.PrintHelper;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.CustomEditText;
import cn.quavero.XGWangYi.view.NumTipSeekBar;
import cn.quavero.XGWangYi.view.SwitchMain;

import com.quavero.analyticaldocument.DocumentToHtmlUtils;
import com.quavero.analyticaldocument.FileCharsetDetector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 普通文字编辑页面
 */
public class NotebookTextActivity extends BaseActivity implements FontListener, FontAdapter.OnFontDownloadedListener {

    //------------------------- declare variables

    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Set by previewText to the render job it builds and then executes.
     */
    private PrintHelper printTask;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.iv_preview)
    ImageView ivPreview;
    @BindView(R.id.tv_content)
    TextView tvContent;
    /**
     * Holds the text, typeface, size proportion and gravity that are captured for the preview or
     * drawn into the returned image.
     */
    @BindView(R.id.custom_edit_text)
    CustomEditText customEditText;
    /**
     * Wraps the editor. previewText gives it to the print builder and takes its first child's
     * height as the capture height. It also takes focus before each capture so the editor gives
     * focus up.
     */
    @BindView(R.id.scroll)
    NestedScrollView mScrollView;

    /**
     * Alignment panel; toggleToolPanel keeps it, the size panel and the font panel from being open
     * together.
     */
    @BindView(R.id.ll_notebook_align)
    LinearLayout llNotebookAlign;
    @BindView(R.id.ll_notebook_size)
    LinearLayout llNotebookSize;
    @BindView(R.id.iv_size_reduce)
    ImageView ivSizeReduce;
    @BindView(R.id.iv_size_add)
    ImageView ivSizeAdd;
    /**
     * Size step control; each selected step is passed to setProportion and stored as the preferred
     * text size.
     */
    @BindView(R.id.mSeekBar)
    NumTipSeekBar seekBar;
    @BindView(R.id.rcv_font)
    RecyclerView rcvFont;
    @BindView(R.id.ll_font)
    LinearLayout llFont;

    @BindView(R.id.switch_align_left)
    SwitchMain switchAlignLeft;
    @BindView(R.id.switch_align_center)
    SwitchMain switchAlignCenter;
    @BindView(R.id.switch_align_right)
    SwitchMain switchAlignRight;
    /**
     * Both shows the soft keyboard state and controls it; a global layout listener on the editor
     * resyncs it after every layout pass.
     */
    @BindView(R.id.switch_keyboard)
    SwitchMain switchKeyboard;

    //切换底部控件
    @BindView(R.id.switch_notebook_font)
    SwitchMain switchFont;
    @BindView(R.id.switch_notebook_bold)
    SwitchMain switchBold;
    @BindView(R.id.switch_notebook_underline)
    SwitchMain switchUnderline;
    @BindView(R.id.switch_notebook_size)
    SwitchMain switchSize;
    @BindView(R.id.switch_notebook_align)
    SwitchMain switchAlign;

    //来源页面
    private String fromActivity;

    /**
     * Shown while previewText renders, and dismissed by either the success or the error print
     * callback.
     */
    private Dialog loadingDialog;
    /**
     * Shared with fontAdapter, which was given this same list object, so the list is only cleared
     * and refilled in place. After loadFontList, index 0 is an empty default entry, later indices
     * are catalogue items, and the index is what PreferenceStore stores as the text style.
     */
    List<FontInfo> fontList = new ArrayList<>();
    FontAdapter fontAdapter;
    /**
     * Created in findViewById and detached in onDestroy; its results come back through
     * onFontChanged and error.
     */
    FontPresenter presenter;

    /**
     * Loads a document's HTML so its plain text can be read back with document.body.innerText and
     * put in the editor.
     */
    @BindView(R.id.activityHintWebView)
    WebView mHintWebView;
    /**
     * Text taken from the WebView page, capped at 30000 characters before it is put in the editor.
     */
    private String pageText;

    @Override
    protected void reLayout() {
    }

    /**
     * Runs from onCreate before setListener, and has to, because setListener registers on
     * fontAdapter, which is created here. Sets the starting look: font and keyboard switches on,
     * left alignment selected, bold, underline, size and align switches off.
     */
    @Override
    protected void findViewById() {
        customEditText.setFocusable(true);
        tvTitle.setText(R.string.word);
        ivPreview.setVisibility(View.VISIBLE);
        ivPreview.setImageResource(R.drawable.button_preview_selector);

        switchFont.setIcons(R.drawable.icon_font_check, R.drawable.icon_font_uncheck);
        switchBold.setIcons(R.drawable.icon_bold_check, R.drawable.icon_bold_uncheck);
        switchUnderline.setIcons(R.drawable.icon_underline_check, R.drawable.icon_underline_uncheck);
        switchSize.setIcons(R.drawable.icon_size_check, R.drawable.icon_size_uncheck);
        switchAlign.setIcons(R.drawable.icon_align_left_check, R.drawable.icon_align_left_uncheck);
        switchKeyboard.setIcons(R.drawable.icon_keyboard_check, R.drawable.icon_keyboard_uncheck);

        switchAlignLeft.setIcons(R.drawable.icon_align_left_check, R.drawable.icon_align_left_uncheck);
        switchAlignCenter.setIcons(R.drawable.icon_align_center_check, R.drawable.icon_align_center_uncheck);
        switchAlignRight.setIcons(R.drawable.icon_align_right_check, R.drawable.icon_align_right_uncheck);

        switchFont.setCheck(true);
        switchBold.setCheck(false);
        switchUnderline.setCheck(false);
        switchSize.setCheck(false);
        switchAlign.setCheck(false);

        switchKeyboard.setCheck(true);
        switchAlignLeft.setCheck(true);
        switchAlignCenter.setCheck(false);
        switchAlignRight.setCheck(false);


        presenter = new FontPresenter();
        presenter.attachView(this);

        rcvFont.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        fontAdapter = new FontAdapter(fontList);
        rcvFont.setAdapter(fontAdapter);
        fontAdapter.setDownloadListener(this);
    }

    /**
     * init
     */
    @Override
    protected void init() {
        // The WebView client has to be installed before loadDocument below can call loadUrl,
        // otherwise onPageFinished would not extract the text.
        initHintWebView();
        //加粗
        customEditText.bindBoldToggle(switchBold, this);
        //下划线
        customEditText.bindUnderlineToggle(switchUnderline, this);
        // Editor proportion and the seek bar's selected step both start at 2, so the slider
        // matches the text.
        customEditText.setProportion(2);
        //默认字号 2
        seekBar.setSelectProgress(2);

        Intent intent = getIntent();
        if (intent != null) {
            // from_activity carries a simple class name, and that name decides how the json extra
            // is read.
            fromActivity = intent.getStringExtra("from_activity");
            String json = intent.getStringExtra("json");
            DebugLog.logInfo("  from intent   " + json);
            // Opened from RadiumCarvingActivity, the text goes back as an image through the finish
            // button instead of a preview, so the preview icon is hidden.
            if (RadiumCarvingActivity.class.getSimpleName().equals(fromActivity)) {
                tvTitle.setText(R.string.txt);
                tvFinish.setVisibility(View.VISIBLE);
                ivPreview.setVisibility(View.GONE);
                tvFinish.setText(R.string.finish);
            } else if (DocumentListFragment.class.getSimpleName().equals(fromActivity)){
                // In this branch json is a serialized Document, not a draft.
                Document document = JsonUtils.jsonStrToObject(json, Document.class);
                loadDocument(document);
            }else {
                // Otherwise a non-empty json is a saved CustomEditTextData draft. Its gravity also
                // sets the alignment switches, and switchAlign is unchecked afterwards because
                // setAlignment checks it.
                if (json != null && json.length() > 0) {
                    CustomEditTextData draft = JsonUtils.jsonStrToObject(json, CustomEditTextData.class);
                    if (draft != null){
                        customEditText.loadDraft(draft);
                        setAlignment(draft.getTextGravity());
                        switchAlign.setCheck(false);
                    }else{
                        // A json that does not parse into a draft leaves the editor empty with
                        // left gravity.
                        customEditText.setTextGravity(Gravity.LEFT);
                    }
                } else {//非草稿
                    // With no json at all, the starting text comes from the text_content_key
                    // extra.
                    String textContent = intent.getStringExtra("text_content_key");
                    customEditText.setText(textContent);
                    customEditText.setTextGravity(Gravity.LEFT);
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 33 shows the cursor again, which the capture methods hide.
        if (requestCode == 33) {
            customEditText.setCursorVisible(true);
        }
    }

    /**
     * Each bottom tab records a usage property and then asks toggleToolPanel for its panel.
     */
    @OnClick({R.id.switch_notebook_font, R.id.switch_notebook_size, R.id.switch_notebook_align, R.id.iv_back})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.switch_notebook_font:
                // The number passed to toggleToolPanel picks the panel: 0 is font, 3 is size, 4 is
                // alignment.
                PropertiesUtil.saveProperty(mContext, "Text2", "Font", "常规文字字体选择");
                toggleToolPanel(0);
                break;
            case R.id.switch_notebook_size:
                PropertiesUtil.saveProperty(mContext, "Text5", "TypeSize", "常规文字字号");
                toggleToolPanel(3);
                break;
            case R.id.switch_notebook_align:
                PropertiesUtil.saveProperty(mContext, "Text6", "Align", "常规文字对齐");
                toggleToolPanel(4);
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notebook_text);
        // Binding has to come before findViewById, setListener and init, which all use the bound
        // fields.
        ButterKnife.bind(this);
        loadingDialog = DialogFactory.createLoadingDialog(mContext);
        findViewById();
        setListener();
        init();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's view and cancels any font downloads the adapter started.
        presenter.detachView();
        fontAdapter.cancelDownloads();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the key event is still passed to the superclass handler
        // afterwards.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume rebuilds fontList from the cached catalogue. The clear is needed because
        // loadFontList appends; without it the default entry and the items would be added again on
        // every resume.
        Font font = PreferenceStore.getFont(mContext);
        if (font != null) {
            fontList.clear();
            loadFontList(font);
        }
        // No request is made while offline. Once onFontChanged has applied a remote catalogue it
        // sets UserSession.hasNewVersion, so later resumes skip the request.
        if (!UserSession.hasNewVersion && CommonUtils.isNetworkAvailable(mContext)) {
            presenter.getRemoteFontList();
            showProgress();
        }
        customEditText.requestFocus();
    }

    /**
     * setListener
     */
    @Override
    protected void setListener() {
        // Hides the keyboard before finishing.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideActivityKeyboard(NotebookTextActivity.this);
                finish();
            }
        });
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTextImageAndFinish();
            }
        });
        ivPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewText();
            }
        });


        // Each new step changes the editor proportion, reapplies style 2 through toggleStyle and
        // stores the step as the preferred text size.
        seekBar.setOnProgressChangeListener(new NumTipSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(int select) {
                customEditText.setProportion(select);
                customEditText.toggleStyle(2);
                PreferenceStore.setTextSize(mContext, select);
            }
        });

        ivSizeReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves one step down from the current value; any bounds are left to
                // NumTipSeekBar.
                seekBar.setSelectProgress(seekBar.getSelectProgress() - 1);
            }
        });

        ivSizeAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.setSelectProgress(seekBar.getSelectProgress() + 1);
            }
        });


        // Each alignment switch applies its gravity whatever its checked value is, since
        // setAlignment clears and re-checks all three switches itself.
        switchAlignLeft.setOnCheckChangeListener(new SwitchMain.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(boolean checked) {
                setAlignment(Gravity.LEFT);

            }
        });

        switchAlignCenter.setOnCheckChangeListener(new SwitchMain.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(boolean checked) {
                setAlignment(Gravity.CENTER);
            }
        });

        switchAlignRight.setOnCheckChangeListener(new SwitchMain.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(boolean checked) {
                setAlignment(Gravity.RIGHT);
            }
        });

        // Shows or hides the soft keyboard only when it is not already in the wanted state, then
        // records a usage property.
        switchKeyboard.setOnCheckChangeListener(new SwitchMain.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(boolean checked) {
                if (checked){
                    if (!CommonUtils.isSoftKeyboardVisible(NotebookTextActivity.this)){
                        CommonUtils.showSoftKeyboard(mContext,customEditText);
                    }
                } else{
                    if (CommonUtils.isSoftKeyboardVisible(NotebookTextActivity.this)){
                        CommonUtils.hideSoftKeyboard(mContext, customEditText);
                    }
                }
                PropertiesUtil.saveProperty(NotebookTextActivity.this, "常规文字_键盘", "", "");
            }
        });

        // Runs after every layout pass, including those caused by the keyboard opening or closing.
        // This keeps the keyboard switch in line with the real keyboard even when the keyboard
        // changes for other reasons.
        customEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                switchKeyboard.setCheck(CommonUtils.isSoftKeyboardVisible(NotebookTextActivity.this));
            }
        });


        // A font tap unchecks the first checked entry found, then checks the tapped entry, applies
        // its file (fontDir plus English name plus _OK) and stores the index as the text style.
        // Tapping the entry that is already checked unchecks it and re-checks it, so it stays
        // selected. Positions past the end only clear the selection.
        fontAdapter.setOnClickPositionListener(new OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int position) {
                for (int i = 0; i < fontList.size(); i++) {
                    if (fontList.get(i).isCheck()) {
                        fontList.get(i).setCheck(false);
                        fontAdapter.notifyItemChanged(i);
                        break;
                    }
                }
                if (position < fontList.size()) {
                    if (!fontList.get(position).isCheck()) {
                        fontList.get(position).setCheck(true);
                        fontAdapter.notifyItemChanged(position);
                        customEditText.setTypeface(FileUtils.getStorageDir(StoragePaths.fontDir) + fontList.get(position).getEnglishName() + "_OK");

                        PreferenceStore.setTextStyle(mContext, position);
                    }
                }
                PropertiesUtil.saveProperty(NotebookTextActivity.this, "GraphicPrint3", "Font", "字体选择");
            }
        });

        customEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * 点击完成方法 处理
     */
    private void saveTextImageAndFinish() {
        // With empty text the activity finishes with RESULT_OK and no data, so the caller receives
        // no image path.
        if (!TextUtils.isEmpty(customEditText.getText().toString())) {
            // Hiding the cursor, moving the selection to 0, moving focus to the scroll view and
            // hiding the keyboard keeps all of these out of the drawn bitmap.
            customEditText.setCursorVisible(false);
            customEditText.setSelection(0);
            mScrollView.requestFocus();
            CommonUtils.hideSoftKeyboard(mContext, customEditText);
            // The background is fully transparent while drawing and set back to 255 afterwards, so
            // the ARGB_8888 bitmap holds the text on a transparent ground.
            customEditText.getBackground().setAlpha(0);
            int height = customEditText.getHeight();
            // The bitmap has the editor's current width and height, so only what the editor itself
            // lays out is captured.
            Bitmap cacheBitmap = Bitmap.createBitmap(customEditText.getWidth(), height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cacheBitmap);
            customEditText.draw(canvas);
            customEditText.getBackground().setAlpha(255);
            // The timestamp suffix gives each saved image its own path; the path is returned under
            // the json extra.
            String path = FileUtils.getStorageDir(StoragePaths.cacheDir) + "processTextImage" + System.currentTimeMillis();
            // If saving returns null, the activity stays open and no result is set.
            if (BitmapUtils.savePngToUri(cacheBitmap, path) != null) {
                Intent intent = new Intent();
                intent.putExtra("json", path);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }


    /**
     * 初始化用于提取文档文字的WebView
     */
    private void initHintWebView() {
        // JavaScript must stay enabled because onPageFinished reads the page text with
        // evaluateJavascript.
        WebSettings webSettings = mHintWebView.getSettings();
        // 设置webView支持放大、缩小
        webSettings.setSupportZoom(true);
        // 设置webView支持手势放大、缩小
        webSettings.setBuiltInZoomControls(true);
        mHintWebView.setHapticFeedbackEnabled(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setAllowFileAccess(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        mHintWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true means the WebView does not follow link navigations, so it stays
                // on the loaded document.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The callback receives the page text as a JSON-encoded string, wrapped in quotes
                // and with escaped characters.
                mHintWebView.evaluateJavascript("document.body.innerText", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (!TextUtils.isEmpty(value)) {
                            // Escaped \n becomes a real newline, escaped \t is dropped, then every
                            // remaining backslash is removed. For example, the quoted value
                            // a\nb\tc becomes a, a newline, then bc once the surrounding quotes
                            // are removed below.
                            String replace = value.replaceAll("\\\\n", "\n").replaceAll("\\\\t", "").replaceAll("\\\\", "");
                            // pageText is updated only when the cleaned value is wrapped in double
                            // quotes.
                            if (replace.startsWith("\"") && replace.endsWith("\"")) {
                                value = replace.substring(1, replace.length() - 1);
                                pageText = value;
                            }
                            //限制最大长度
                            if (pageText.length() > 30000){
                                // Keeps the first 30000 characters; a 30050-character page loses
                                // its last 50.
                                pageText = pageText.substring(0, 30000);
                            }
                            customEditText.setText(pageText);
                        }
                    }
                });
            }
        });
    }


    /**
     * 生成预览图并打开预览页面
     */
    private void previewText() {
        // Does nothing when the editor is empty.
        if (!TextUtils.isEmpty(customEditText.getText().toString())) {
            customEditText.setCursorVisible(false);
            mScrollView.requestFocus();
            CommonUtils.hideSoftKeyboard(this, customEditText);
            loadingDialog.show();
            // Rendering is posted 300 ms after hiding the cursor, moving focus and hiding the
            // keyboard, instead of running right away.
            customEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PrintHelper.PrintBuilder builder = new PrintHelper.PrintBuilder(NotebookTextActivity.this);
                    builder.setScrollView(mScrollView);
                    builder.setAutoHeight(true);
                    builder.setCompressed(true);
                    // The height is the scroll view content's full height, not just the visible
                    // part, so text below the fold is included.
                    builder.setHeight(mScrollView.getChildAt(0).getHeight());
                    builder.setPrintCallback(new PrintCallback() {
                        @Override
                        public void onPrinted(TemporaryPrint temporaryPrint, boolean isTextImg) {
                            // Opens PreviewActivity with type 7 and the render as JSON, under
                            // request code 28.
                            Intent intent = new Intent(NotebookTextActivity.this, PreviewActivity.class);
                            intent.putExtra("type", 7);
                            intent.putExtra("value", temporaryPrint.toJson());
                            intent.putExtra("textImage", true);
                            loadingDialog.dismiss();
                            startActivityForResult(intent, 28);
                            customEditText.setCursorVisible(true);
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onError(int errorCode, String reason) {
                            loadingDialog.dismiss();
                            customEditText.setCursorVisible(true);
                            showShortToast("生成失败");
                        }
                    });
                    printTask = builder.build();
                    printTask.execute();
                }
            }, 300);
        }
    }


    /**
     * 设置打印文本框对齐方式,图标也跟着变
     *
     * @param align 对齐方式
     */
    private void setAlignment(int align) {
        DebugLog.logInfo(" align " + align + "   " + Gravity.LEFT);
        // All three alignment switches are cleared first, so exactly one ends up checked for LEFT,
        // CENTER or RIGHT. Any other value leaves all three unchecked and keeps the editor's
        // gravity. switchAlign gets the icon for the chosen side and is checked in every case.
        switchAlignLeft.setCheck(false);
        switchAlignCenter.setCheck(false);
        switchAlignRight.setCheck(false);
        switch (align) {
            case Gravity.LEFT:
                customEditText.setTextGravity(Gravity.LEFT);
                switchAlignLeft.setCheck(true);
                switchAlign.setIcons(R.drawable.icon_align_left_check, R.drawable.icon_align_left_uncheck);
                break;
            case Gravity.CENTER:
                customEditText.setTextGravity(Gravity.CENTER);
                switchAlignCenter.setCheck(true);
                switchAlign.setIcons(R.drawable.icon_align_center_check, R.drawable.icon_align_center_uncheck);
                break;
            case Gravity.RIGHT:
                customEditText.setTextGravity(Gravity.RIGHT);
                switchAlignRight.setCheck(true);
                switchAlign.setIcons(R.drawable.icon_align_right_check, R.drawable.icon_align_right_uncheck);
                break;
        }
        PropertiesUtil.saveProperty(this, "GraphicPrint7", "Align", "字体对齐");
        switchAlign.setCheck(true);
    }

    /**
     * 切换工具栏显示状态
     *
     * @param position 位置
     */
    private void toggleToolPanel(int position) {
        // Hides the keyboard before any panel change. Opening one panel closes the other two and
        // unchecks their switches, and tapping the tab of an open panel closes it. Positions 1 and
        // 2 change nothing here.
        CommonUtils.hideActivityKeyboard(this);
        switch (position) {
            case 0://字体
                if (llFont.getVisibility() == View.VISIBLE) {
                    llFont.setVisibility(View.GONE);
                    switchFont.setCheck(false);
                } else {
                    llFont.setVisibility(View.VISIBLE);
                    switchFont.setCheck(true);
                }
                switchAlign.setCheck(false);
                llNotebookAlign.setVisibility(View.GONE);
                llNotebookSize.setVisibility(View.GONE);
                switchSize.setCheck(false);
                break;
            case 1://加粗
            case 2://下划线
                break;
            case 3://字号
                if (llNotebookSize.getVisibility() == View.VISIBLE) {
                    llNotebookSize.setVisibility(View.GONE);
                    switchSize.setCheck(false);
                } else {
                    llNotebookSize.setVisibility(View.VISIBLE);
                    switchSize.setCheck(true);
                }
                switchAlign.setCheck(false);
                llNotebookAlign.setVisibility(View.GONE);
                llFont.setVisibility(View.GONE);
                switchFont.setCheck(false);
                break;
            case 4://对齐
                if (llNotebookAlign.getVisibility() == View.VISIBLE) {
                    llNotebookAlign.setVisibility(View.GONE);
                    switchAlign.setCheck(false);
                } else {
                    llNotebookAlign.setVisibility(View.VISIBLE);
                    switchAlign.setCheck(true);
                }
                llNotebookSize.setVisibility(View.GONE);
                switchSize.setCheck(false);
                llFont.setVisibility(View.GONE);
                switchFont.setCheck(false);
                break;
        }
    }


    /**
     * Type 0 documents are shown through HTML. A stored HTML path is reused when it is set and its
     * file exists; otherwise the source is converted with DocumentToHtmlUtils and the new URL is
     * saved through DocumentDao2. Other types are read as text with readTextFile. If the source
     * file is missing, nothing is loaded.
     */
    private void loadDocument(Document mDocument) {
        String htmlPath = mDocument.getHtmlPath();
        int type = mDocument.getType();
        DebugLog.logInfo(" htmlPath " + htmlPath);
        // The existence check uses htmlPath without its first eight characters, while loadUrl gets
        // the whole string, so a non-empty htmlPath must be at least eight characters long.
        if (!TextUtils.isEmpty(htmlPath) && (new File(htmlPath.substring(8)).exists()) && type == 0) {
            mHintWebView.loadUrl(htmlPath);
        } else {
            if (new File(mDocument.getPath()).exists()) {
                if (type == 0) {
                    String filePath = mDocument.getPath();

                    DocumentToHtmlUtils docToText = new DocumentToHtmlUtils(filePath);
                    try {
                        String loadUrl = docToText.parseFile();
                        mHintWebView.loadUrl(loadUrl);
                        DocumentDao2.saveDocumentHtml(mDocument.getId(), loadUrl);
                    } catch (Exception e) {
                        // A failed conversion is only logged, and the editor stays as it was.
                        e.printStackTrace();
                    }
                } else {
                    customEditText.setText(readTextFile(mDocument.getPath()));
                }
            }
        }
    }

    @Override
    public void onFontDownloaded(int position) {
        for (int i = 0; i < fontList.size(); i++) {
            fontList.get(i).setCheck(false);

        }
        if (position >= 0 && position < fontList.size()) {
            fontList.get(position).setCheck(true);
            fontAdapter.notifyDataSetChanged();
            customEditText.setTypeface(FileUtils.getStorageDir(StoragePaths.fontDir) + fontList.get(position).getEnglishName() + "_OK");
            PreferenceStore.setTextStyle(mContext, position);
        }
    }

    /**
     * Reads at most 30000 characters in the charset that FileCharsetDetector reports, appending
     * lines with no line breaks between them. Any exception ends the read and returns what was
     * gathered so far; a path that is not an existing file gives an empty string.
     */
    private String readTextFile(String path) {
        StringBuilder sb = new StringBuilder();
        try {
            File file = new File(path);
            if (file.isFile() && file.exists()) { //判断文件是否存在
                FileCharsetDetector detector = new FileCharsetDetector();
                String charset = detector.getCharset(file);
                InputStreamReader read = new InputStreamReader(
                        new FileInputStream(file), charset);//考虑到编码格式
                BufferedReader bufferedReader = new BufferedReader(read);
                int count = 0;
                while (true) {
                    String lineTxt = bufferedReader.readLine();
                    if (lineTxt == null) {
                        break;
                    } else {
                        // Example: with count at 29990, a 25-character line gives 29990 + 25 >
                        // 30000, so only its first 10 characters are appended and reading stops.
                        if (lineTxt.length() + count > 30000) {
                            String tem = lineTxt.substring(0, 30000 - count);
                            sb.append(tem);
                            break;
                        } else {
                            sb.append(lineTxt);
                            count += lineTxt.length();
                            DebugLog.logInfo(" count1  $count  ");
                        }

                    }
                }
                read.close();
                bufferedReader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 加载本地的字体
     *
     * @param content 字体列表
     */
    public void loadFontList(Font content) {
        // Logs the first catalogue item, so content must hold at least one item or get(0) throws.
        DebugLog.logFatal("font0:" + content.getItems().get(0).toJson());
        // The empty FontInfo at index 0 is the default font entry; catalogue items follow from
        // index 1.
        FontInfo fontInfo = new FontInfo();
        fontList.add(fontInfo);
        fontList.addAll(content.getItems());

        // An entry gets state 3 when its _OK file exists in fontDir and state 1 otherwise, and
        // every check is cleared before the stored selection is applied.
        for (int i = 0; i < fontList.size(); i++) {
            String path = FileUtils.getStorageDir(StoragePaths.fontDir) + fontList.get(i).getEnglishName() + "_OK";
            File file = new File(path);
            if (file.exists()) {
                fontList.get(i).setStateFont(3);
            } else {
                fontList.get(i).setStateFont(1);
            }
            fontList.get(i).setCheck(false);
        }
        //设置字体
        int index = PreferenceStore.getTextStyle(mContext);
        // For example, a stored index of 5 with 4 entries becomes 0, which selects the default
        // entry and applies style 2.
        if (index >= fontList.size()) {
            index = 0;
        }
        // fontList always holds at least the default entry, so this branch runs for any non-zero
        // stored index. A stored index past the end of the list falls back to 0. If the stored
        // font's file is gone, the default entry is selected instead.
        if (index!=0 && fontList.size() > 0) {
            String path = FileUtils.getStorageDir(StoragePaths.fontDir) + fontList.get(index).getEnglishName() + "_OK";
            File file = new File(path);
            // The stored font is applied only if its file exists and the loop above marked it
            // state 3.
            if (file.exists() && fontList.get(index).getStateFont() == 3) {
                customEditText.setTypeface(path);
                //设置选中
                fontList.get(index).setCheck(true);
            } else {
                fontList.get(index).setCheck(false);
                //设置模型默认值
                fontList.get(0).setStateFont(3);
                //设置选中
                fontList.get(0).setCheck(true);
                customEditText.toggleStyle(2);
            }
        } else {
            // The default entry is marked installed and checked, and the editor falls back to
            // style 2.
            fontList.get(index).setStateFont(3);
            //设置选中
            fontList.get(index).setCheck(true);
            customEditText.toggleStyle(2);
        }
        // One full refresh, since the state and check flags of many entries changed.
        fontAdapter.notifyDataSetChanged();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void error(Throwable e) {
        hideProgress();
    }

    @Override
    public void onFontChanged(int status, Font fontInfo) {
        hideProgress();
        if (status == 1 && fontInfo != null) {
            fontList.clear();
            loadFontList(fontInfo);
            PreferenceStore.saveFont(mContext, fontInfo);
            UserSession.hasNewVersion = true;
            DebugLog.logInfo("getFontResult " + fontInfo.toJson());
        }
    }
}
