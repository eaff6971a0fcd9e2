/*
 * Shows one classical Chinese study item that arrives as JSON in the intent. The reader can change
 * the font size, choose which sections to print, copy those sections as text, collect or uncollect
 * the item, and capture the scrolled content as a long screenshot for print preview. onCreate
 * binds the views and then calls init, which parses the item and fills or hides sections by
 * module. reLayout then applies the saved print type on top of those visibilities, so this order
 * must hold. The fields printType, collectCount, printCount, sizeLevel and the shared
 * inputParameter carry state between click handlers, presenter callbacks and the result returned
 * to the caller.
 */
package cn.quavero.XGWangYi.ui.studyprint;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.TemporaryPrint;
import cn.quavero.XGWangYi.entity.study.StudyDataChinese;
import cn.quavero.XGWangYi.listener2.PrintCallbackAdapter;
import cn.quavero.XGWangYi.callback.InputValidationListener;
import cn.quavero.XGWangYi.callback.ProfileListener;
import cn.quavero.XGWangYi.h.b.collection.CollectionPresenter;
import cn.quavero.XGWangYi.ui.home.DailyChineseFragment;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.AppPreferences;
import cn.quavero.XGWangYi.utils.ClipboardUtil;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PrintHelper;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.NumberProgress;
import cn.quavero.XGWangYi.view.SelectTextView;

import com.bumptech.glide.request.RequestOptions;

/**
 * Implements ProfileListener so the collection presenter attached in init can report back. The add
 * result is handled in onProfileLoaded and the cancel result in onProfileFetchFailed, and each
 * treats a positive code as success.
 */
public class ChineseDetailsActivity extends BaseActivity implements ProfileListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_chinese_title)
    TextView tvChineseTitle;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_topic)
    TextView tvTopic;
    /**
     * Label next to the collect icon. It switches between the collect and collected strings to
     * match studyData's collectId.
     */
    @BindView(R.id.tv_search)
    TextView tvCollect;
    @BindView(R.id.tv_sentence_text)
    TextView tvSentenceText;
    @BindView(R.id.tv_original)
    TextView mTvOriginal;
    @BindView(R.id.tv_annotation)
    TextView mTvAnnotation;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_translate)
    TextView tvTranslate;
    @BindView(R.id.tv_analysis)
    TextView tvAnalysis;
    @BindView(R.id.btn_print_parameter)
    ImageView btnPrintParam;
    @BindView(R.id.btn_collection)
    ImageView btnCollection;
    @BindView(R.id.scroll)
    NestedScrollView mScrollView;
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;
    @BindView(R.id.ll_preview)
    LinearLayout llPreview;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.tv_title_analysis)
    TextView tvTitleAnalysis;
    @BindView(R.id.tv_title_translate)
    TextView tvTitleTranslate;
    @BindView(R.id.ll_sentence_text)
    LinearLayout llSentext;
    @BindView(R.id.ll_title_content)
    LinearLayout llTitleContent;
    @BindView(R.id.ll_content_annotation)
    LinearLayout llContentAnnotation;
    @BindView(R.id.ll_analysis)
    LinearLayout llAnalysis;
    @BindView(R.id.ll_translate)
    LinearLayout llTranslate;
    @BindView(R.id.tv_print_set)
    TextView tvprintSet;
    @BindView(R.id.iv_copy)
    ImageView mIvCopy;
    @BindView(R.id.iv_down)
    ImageView mIvDown;
    @BindView(R.id.iv_up)
    ImageView mIvUp;
    @BindView(R.id.layout_size_select)
    LinearLayout mLayoutSizeSelect;
    @BindView(R.id.size_progress)
    NumberProgress mSizeProgress;
    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy.
     */
    private Unbinder unbinder;

    /**
     * 0 prints everything, 1 prints the sections below the title (annotation, translation,
     * analysis), and 2 prints only the title block and original text. It is read from and written
     * back to PreferenceStore, so the last choice carries over to the next item.
     */
    private int printType; // 打印类型
    /**
     * Parsed in init. Its originalText may be rewritten with line breaks, and its collectId is
     * updated by the collection callbacks, so later copies and results see those changes.
     */
    StudyDataChinese studyData; // 数据
    /**
     * Current font level from 0 to 4. It is saved to AppPreferences in finish.
     */
    private int sizeLevel;

    /**
     * Rebuilt on every preview request in showScreenshotPreview.
     */
    PrintHelper screenshotHelper; // 生成截屏
    /**
     * Separator markers between sections. updateLayoutVisibility shows or hides them according to
     * printType and module.
     */
    @BindView(R.id.dot_view_title)
    View mDotViewTitle;
    @BindView(R.id.dot_view_content)
    View mDotViewContent;
    @BindView(R.id.dot_view_annotation)
    View mDotViewAnnotation;
    @BindView(R.id.dot_view_translate)
    View mDotViewTranslate;

    /**
     * Created in init and bound to this activity. It receives the add and cancel collection
     * requests and must be detached in onDestroy.
     */
    InputValidationListener collectPresenter;
    /**
     * Starts at 1 if the item arrives collected, otherwise 0. It rises on each successful add and
     * falls on each successful cancel. A positive value makes the exit result carry the current
     * collectId instead of the count.
     */
    int collectCount;
    /**
     * One request object reused for adding to the collection, cancelling it and printing.
     * datatype, and for collection requests collectId, are overwritten right before each use.
     */
    HttpParameterData.InputParameter inputParameter;

    /**
     * Loading dialog shown while a screenshot is being generated and hidden on success or error.
     */
    private Dialog progressDialog;
    /**
     * Updated only when the preview activity returns under request code 27. It stays 0 otherwise,
     * and it is handed back to the caller on exit.
     */
    int printCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chinese_details);
        // Binds the @BindView fields before any of them are touched. init must then run before
        // reLayout, because updateLayoutVisibility reads studyData and the section visibilities
        // that init sets. setListener only installs lambdas that read fields at click time.
        unbinder = ButterKnife.bind(this);
        findViewById(); // 初始化控件
        // Created before init so showProgress and hideProgress always have a dialog to act on.
        progressDialog = DialogFactory.createLoadingDialog(mContext);
        init();
        setListener();
        reLayout();
    }


    @Override
    protected void findViewById() {
        // Assigns the same two fields that ButterKnife has already bound, using the same ids.
        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_back);
    }

    @OnClick({R.id.btn_print_parameter, R.id.iv_copy, R.id.iv_down, R.id.iv_up, R.id.layout_size})
    public void onClick(View view) {
        // One handler covers the print-type button, copy, the two size steps and the size panel
        // toggle, all registered through @OnClick.
        switch (view.getId()) {
            case R.id.btn_print_parameter:
                showPrintTypeDialog();
                break;
            case R.id.iv_copy:
                // 复制内容到剪切板
                boolean isCopy = ClipboardUtil.copyToClipboard(this, buildShareText(printType).toString());
                if (isCopy) {
                    showShortToast(R.string.copy_success);
                } else {
                    showShortToast(R.string.copy_fail);
                }
                DebugLog.logDebug("\n文章打印---------\n" + buildShareText(printType));
                break;
            case R.id.iv_down:
                // 缩小
                mSizeProgress.step(false);
                break;
            case R.id.iv_up:
                // 放大
                mSizeProgress.step(true);
                break;
            case R.id.layout_size: {
                // Shows the size selector panel if it is hidden and hides it if it is shown.
                if (mLayoutSizeSelect.getVisibility() == View.GONE) {
                    mLayoutSizeSelect.setVisibility(View.VISIBLE);
                } else {
                    mLayoutSizeSelect.setVisibility(View.GONE);
                }
            }
            break;
        }
    }


    @Override
    protected void setListener() {
        // Builds the caller's result. If collectCount is positive, collectionState is the current
        // collectId. Otherwise it is the count itself. For example, an item that arrives
        // uncollected and is then added returns its new collectId, while an item that arrives
        // collected and is then cancelled returns 0.
        ivBack.setOnClickListener(view -> {
            Intent intent = new Intent();
            if (collectCount > 0) {
                intent.putExtra("collectionState", studyData.getCollectId());
            } else {
                intent.putExtra("collectionState", collectCount);
            }
            intent.putExtra("updatePrintCount", printCount);
            setResult(RESULT_OK, intent);
            finish();
        });

        llCollect.setOnClickListener(view -> {
            // Does nothing when CommonUtils reports that the service is unavailable. A non-zero
            // collectId means the item is collected, so the tap sends a cancel through
            // onInputAccepted. A zero collectId sends an add through onInputRejected.
            if (CommonUtils.isServiceAvailable(this)) {
                // Copied on every tap so a cancel request names the record set by the last
                // successful add.
                inputParameter.collectId = studyData.getCollectId();
                if (studyData.getCollectId() != 0) {
                    inputParameter.datatype = "cancelCollect";
                    collectPresenter.onInputAccepted(inputParameter);
                } else {
                    inputParameter.datatype = "addCollect";
                    collectPresenter.onInputRejected(inputParameter);
                }
            }
        });

        ivRight.setOnClickListener(view -> {
            showScreenshotPreview();
        });
    }


    @Override
    protected void init() {
        // Restores the print type chosen the last time the dialog was confirmed.
        printType = PreferenceStore.getStudyPrintType(this);
        new RequestOptions()
                .placeholder(R.mipmap.pic_default)
                .error(R.mipmap.pic_default);
        String params = getIntent().getStringExtra("StudyDataDetailsKey");
        String fromActivity = getIntent().getStringExtra("fromActivity");
        // The title depends on which screen opened this one, as passed in the fromActivity extra.
        if (DailyChineseFragment.class.getSimpleName().equals(fromActivity)) {//判断是否来自日常国学
            tvTitle.setText(R.string.daily_chinese);
        } else {
            tvTitle.setText(R.string.study_details);
        }
        // The stored level seeds both the progress bar and sizeLevel. If the reader never touches
        // the bar, finish saves the same level back.
        mSizeProgress.setProgress(AppPreferences.instance.getFontSize(this));
        sizeLevel = AppPreferences.instance.getFontSize(this);
        // Maps the level to a text size in sp: 0→17, 1→20, 2→24, 3→28, 4→32. Any other value
        // leaves the layout's default sizes unchanged.
        switch (AppPreferences.instance.getFontSize(ChineseDetailsActivity.this)) {
            case 0:
                setContentTextSize(17);
                break;
            case 1:
                setContentTextSize(20);
                break;
            case 2:
                setContentTextSize(24);
                break;
            case 3:
                setContentTextSize(28);
                break;
            case 4:
                setContentTextSize(32);
                break;
        }
        // Keeps sizeLevel in step with the bar so finish stores the level last chosen, and
        // reapplies the same level-to-size table.
        mSizeProgress.setProcessListener(newLevel -> {
            DebugLog.logDebug("size: " + newLevel);
            sizeLevel = newLevel;
            switch (newLevel) {
                case 0:
                    setContentTextSize(17);
                    break;
                case 1:
                    setContentTextSize(20);
                    break;
                case 2:
                    setContentTextSize(24);
                    break;
                case 3:
                    setContentTextSize(28);
                    break;
                case 4:
                    setContentTextSize(32);
                    break;

            }
        });

        //解析传递过来的学习数据
        studyData = JsonUtils.jsonStrToObject(params, StudyDataChinese.class);
        // The StudyDataDetailsKey extra must hold a valid item. Every later step, including the
        // module switch and the request fields, dereferences studyData.
        DebugLog.logMessage("StudyDetailsActivity学习数据：" + studyData.toJson());
        // 标题
        switch (studyData.getModule()) {
            case "名句":
                llSentext.setVisibility(View.VISIBLE);
                mDotViewContent.setVisibility(View.VISIBLE);
                tvChineseTitle.setText(studyData.getSentenceText());
                // Produces a two-line byline, for example dynasty, a colon and two spaces, the
                // author, then the work's title on the next line.
                tvAuthor.setText(studyData.getDynastyName() + ":  " + studyData.getAuthorName() + "\n" + studyData.getTitleName());
                tvTopic.setVisibility(View.GONE);
                tvSentenceText.setText(studyData.getOriginalText());
                //注释
                if (!TextUtils.isEmpty(studyData.getAnnotationText())) {
                    llContentAnnotation.setVisibility(View.VISIBLE);
                    tvContent.setText(studyData.getAnnotationText());
                } else {
                    llContentAnnotation.setVisibility(View.GONE);
                }
                //赏析
                if (!TextUtils.isEmpty(studyData.getAnalyzeText())) {
                    DebugLog.logInfo("test " + studyData.getAnalyzeText());
                    tvAnalysis.setVisibility(View.VISIBLE);
                    tvAnalysis.setText(studyData.getAnalyzeText());
                } else {
                    llAnalysis.setVisibility(View.GONE);
                }
                //译文
                if (!TextUtils.isEmpty(studyData.getTranslationText())) {
                    llTranslate.setVisibility(View.VISIBLE);
                    tvTranslate.setText(studyData.getTranslationText());
                } else {
                    llTranslate.setVisibility(View.GONE);
                }
                break;
            case "成语":
                // For 成语 the title is the idiom, the byline is its spelling and the topic text
                // holds the annotation. For that reason the separate annotation section is always
                // hidden in this case.
                tvChineseTitle.setText(studyData.getIdiom());
                tvAuthor.setText(studyData.getSpelling());
                tvTopic.setText(studyData.getAnnotationText());
                //注释
                llContentAnnotation.setVisibility(View.GONE);
                //译文,实际应该是示例
                if (TextUtils.isEmpty(studyData.getExamples())) {
                    llTranslate.setVisibility(View.GONE);
                } else {
                    llTranslate.setVisibility(View.VISIBLE);
                    tvTitleTranslate.setText(getString(R.string.str_exmaple));
                    tvTranslate.setText(studyData.getExamples());
                }
                //出处
                if (TextUtils.isEmpty(studyData.getProvenance())) {
                    llAnalysis.setVisibility(View.GONE);
                } else {
                    llAnalysis.setVisibility(View.VISIBLE);
                    tvTitleAnalysis.setText(getString(R.string.str_from));
                    tvAnalysis.setText(studyData.getProvenance());
                }
                break;
            default:
                if (!TextUtils.isEmpty(studyData.getTitleName())) {
                    tvChineseTitle.setText(studyData.getTitleName());
                } else {
                    tvChineseTitle.setVisibility(View.GONE);
                }
                // The byline is the dynasty plus ": " when a dynasty is present, followed by the
                // author. For example, dynasty 唐 and author 李白 give "唐: 李白", while an empty
                // dynasty gives just the author. The byline is hidden only if the combined text is
                // empty.
                String authorName = TextUtils.isEmpty(studyData.getDynastyName()) ? "" : studyData.getDynastyName() + ": ";
                authorName = authorName + studyData.getAuthorName();
                if (!TextUtils.isEmpty(authorName)) {
                    tvAuthor.setText(authorName);
                } else {
                    tvAuthor.setVisibility(View.GONE);
                }
                // 内容
                if (!TextUtils.isEmpty(studyData.getOriginalText())) {
                    tvTopic.setVisibility(View.VISIBLE);
                    // 文章样式优化
                    String topicContent = studyData.getOriginalText();
                    // For modules other than 国学经典 and those containing 诗词文, a line break is added
                    // after each full stop, semicolon, question mark, exclamation mark and closing
                    // parenthesis. For example, "甲。乙！" becomes "甲。\n乙！\n".
                    if (!studyData.getModule().equals("国学经典") && !studyData.getModule().contains("诗词文")) {
                        topicContent = topicContent.replace("。", "。\n").replace("；", "；\n").replace("？", "？\n").replace("！", "！\n")
                                .replace(")", ")\n").replace("）", "）\n");
                        // Removes the single break left after the final mark, so "甲。\n乙！\n" ends
                        // as "甲。\n乙！".
                        if (topicContent.endsWith("\n")) {
                            topicContent = topicContent.substring(0, topicContent.length() - 1);
                        }
                    }
                    // Writes the formatted text back into studyData, because buildShareText copies
                    // it from there rather than from the view.
                    studyData.setOriginalText(topicContent);
                    tvTopic.setText(topicContent);
                }
                //注释
                if (!TextUtils.isEmpty(studyData.getAnnotationText())) {
                    llContentAnnotation.setVisibility(View.VISIBLE);
                    tvContent.setText(studyData.getAnnotationText());
                } else {
                    llContentAnnotation.setVisibility(View.GONE);
                }
                //赏析
                if (!TextUtils.isEmpty(studyData.getAnalyzeText())) {
                    DebugLog.logInfo(" shangxi  " + studyData.getAnalyzeText());
                    tvAnalysis.setVisibility(View.VISIBLE);
                    tvAnalysis.setText(studyData.getAnalyzeText());
                } else {
                    llAnalysis.setVisibility(View.GONE);
                }
                //译文
                if (!TextUtils.isEmpty(studyData.getTranslationText())) {
                    llTranslate.setVisibility(View.VISIBLE);
                    tvTranslate.setText(studyData.getTranslationText());
                } else {
                    llTranslate.setVisibility(View.GONE);
                }
                break;
        }
        // The initial icon, label and collectCount come from whether the item arrives with a
        // collectId.
        if (studyData.getCollectId() != 0) {
            btnCollection.setImageResource(R.mipmap.ico_chinese_collected);
            collectCount = 1;
            tvCollect.setText(R.string.collected);
        } else {
            btnCollection.setImageResource(R.mipmap.ico_chinese_collect);
            tvCollect.setText(R.string.collect);
        }
        collectPresenter = new CollectionPresenter();
        collectPresenter.attachView(this); //绑定收藏回调

        // These request fields stay fixed for this screen. Only datatype and collectId are changed
        // later, by the collect tap and the screenshot callback.
        inputParameter = new HttpParameterData.InputParameter();
        inputParameter.userId = UserSession.getInstance().getCurrentUser(mContext).getUserId();
        inputParameter.questionsId = studyData.getDataId();
        inputParameter.moduleId = 4;
    }

    @Override
    protected void reLayout() {
        // The right-hand title icon becomes the preview button wired in setListener.
        ivRight.setImageResource(R.drawable.button_preview_selector);
        ivRight.setVisibility(View.VISIBLE);
        updateLayoutVisibility();
    }

    /**
     * 切换显示布局
     */
    private void updateLayoutVisibility() {
        // Applies printType to the section containers. It is called from reLayout and again
        // whenever the print dialog is confirmed. It depends on the llTranslate and llAnalysis
        // visibility that init set from the data.
        switch (printType) {
            case 0:
                tvprintSet.setText(R.string.print_all);
                llTitleContent.setVisibility(View.VISIBLE);
                //名句控制显示
                if (studyData.getModule().equals("名句")) {
                    llSentext.setVisibility(View.VISIBLE);
                    mDotViewContent.setVisibility(View.VISIBLE);
                } else {
                    llSentext.setVisibility(View.GONE);
                    mDotViewContent.setVisibility(View.GONE);
                }
                //译文显示
                if (studyData.getModule().equals("国学经典")) {
                    mDotViewTranslate.setVisibility(View.GONE);
                } else {
                    mDotViewTranslate.setVisibility(View.VISIBLE);
                }

                // The annotation separator is needed only if a translation or analysis section
                // follows it.
                if (llTranslate.getVisibility() == View.GONE && llAnalysis.getVisibility() == View.GONE) {
                    mDotViewAnnotation.setVisibility(View.GONE);
                } else {
                    mDotViewAnnotation.setVisibility(View.VISIBLE);
                }
                if (llAnalysis.getVisibility() == View.GONE) {
                    mDotViewTranslate.setVisibility(View.GONE);
                } else {
                    mDotViewTranslate.setVisibility(View.VISIBLE);
                }

                mDotViewTitle.setVisibility(View.VISIBLE);
                llContent.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvprintSet.setText(R.string.print_other);
                //无标题和拼音
                llTitleContent.setVisibility(View.GONE);
                llSentext.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                if (studyData.getModule().equals("国学经典")) {
                    mDotViewTranslate.setVisibility(View.GONE);
                } else {
                    mDotViewTranslate.setVisibility(View.VISIBLE);
                }

                if (llTranslate.getVisibility() == View.GONE && llAnalysis.getVisibility() == View.GONE) {
                    mDotViewAnnotation.setVisibility(View.GONE);
                } else {
                    mDotViewAnnotation.setVisibility(View.VISIBLE);
                }
                if (llAnalysis.getVisibility() == View.GONE) {
                    mDotViewTranslate.setVisibility(View.GONE);
                } else {
                    mDotViewTranslate.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                tvprintSet.setText(R.string.print_origin);
                llTitleContent.setVisibility(View.VISIBLE);
                // 无注释, 赏析
                llContent.setVisibility(View.GONE);

                // In original-only mode, 名句 keeps its sentence section and title dot. Classic and
                // poetry modules hide both the title and translation dots. Every other module also
                // hides the sentence section.
                if (studyData.getModule().equals("名句")) {
                    mDotViewTitle.setVisibility(View.VISIBLE);
                    mDotViewContent.setVisibility(View.GONE);
                    llSentext.setVisibility(View.VISIBLE);
                    mDotViewTranslate.setVisibility(View.VISIBLE);
                } else if (studyData.getModule().equals("国学经典") || studyData.getModule().contains("诗词文")) {
                    mDotViewTranslate.setVisibility(View.GONE);
                    mDotViewTitle.setVisibility(View.GONE);
                } else {
                    mDotViewContent.setVisibility(View.GONE);
                    mDotViewTitle.setVisibility(View.GONE);
                    llSentext.setVisibility(View.GONE);
                    //译文显示
                    mDotViewTranslate.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 设置文本字号
     */
    public void setContentTextSize(int size) {
        // The title is drawn 5 sp larger than the body, so level 2 gives a 29 sp title over 24 sp
        // text.
        tvChineseTitle.setTextSize(size + 5);
        tvAuthor.setTextSize(size);
        tvTopic.setTextSize(size);//文章
        mTvOriginal.setTextSize(size);
        tvSentenceText.setTextSize(size);
        mTvAnnotation.setTextSize(size);
        tvContent.setTextSize(size); //注释
        tvTitleTranslate.setTextSize(size);
        tvTranslate.setTextSize(size);// 译文 示例
        tvTitleAnalysis.setTextSize(size);
        tvAnalysis.setTextSize(size);//赏析 出处
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 27 is the request code used when opening the preview in showScreenshotPreview. If the
        // extra is missing, the count falls back to 0.
        if (requestCode == 27 && data != null) {
            printCount = data.getIntExtra("updatePrintCount", 0);
            DebugLog.logInfo("count chinese" + printCount);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key returns the same result as the back arrow, so the caller sees the
        // collection state and print count either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            if (collectCount > 0) {
                intent.putExtra("collectionState", studyData.getCollectId());
            } else {
                intent.putExtra("collectionState", collectCount);
            }
            intent.putExtra("updatePrintCount", printCount);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        //记录当前界面选中的字体大小
        AppPreferences.instance.setFontSize(this, sizeLevel);
        super.finish();
    }

    @Override
    public void onProfileLoaded(HttpReturnData.DecryptionData message) {
        // On a successful add, the new collectId is stored so the next collect tap sends a cancel
        // for that record and the exit result can return it.
        if (message.code > 0) {
            showShortToast("添加收藏成功 ");
            tvCollect.setText(R.string.collected);
            btnCollection.setImageResource(R.mipmap.ico_chinese_collected);
            collectCount++;
            studyData.setCollectId(message.collectId);
        } else {
            showShortToast("添加收藏失败 ");
        }
    }

    @Override
    public void onProfileChanged(HttpReturnData.DecryptionData message) {

    }

    @Override
    public void onProfileDeleted(HttpReturnData.DecryptionData message) {
    }

    @Override
    public void onProfileFetchFailed(HttpReturnData.DecryptionData message) {
        // 取消收藏
        if (message.code > 0) {
            tvCollect.setText(R.string.collect);
            btnCollection.setImageResource(R.mipmap.ico_chinese_collect);
            studyData.setCollectId(0);
            --collectCount;
            showShortToast("取消收藏成功 ");

        } else {
            showShortToast("取消收藏失败 ");
        }
    }

    @Override
    public void error(Throwable e) {
        // Shows the request error and closes any loading dialog still on screen.
        CommonUtils.showRequestError(mContext, e);
        hideProgress();
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the views are unbound, so it no longer holds this
        // activity.
        collectPresenter.detachView();
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        if (null != progressDialog) {
            // While it is shown, the dialog cannot be dismissed by the user. hideProgress restores
            // those flags and showProgress clears them again each time.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (null != progressDialog) {
            progressDialog.cancel();
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
        }
    }

    /**
     * 生成截屏预览
     */
    public void showScreenshotPreview() {
        // The loading dialog stays up until onPrinted or onError hides it.
        showProgress();
        PrintHelper.PrintBuilder printBuilder = new PrintHelper.PrintBuilder(this);
        printBuilder.setScrollView(mScrollView);
        printBuilder.setLongScreenshot(true);
        printBuilder.setTextImage(true);
        // Uses the full height of the scroll content rather than the visible viewport, so the long
        // screenshot covers every section that is currently shown.
        printBuilder.setHeight(mScrollView.getChildAt(0).getHeight());
        printBuilder.setCallback(new PrintCallbackAdapter() {
            @Override
            public void onPrinted(TemporaryPrint temporaryPrint, boolean isLongScreenshot) {
                DebugLog.logDebug("isLongScreenshot:  " + isLongScreenshot);
                DebugLog.logDebug("mTemporaryPrint Jeson:  " + temporaryPrint.toJson());
                // Returns the view to the top once the capture is done.
                mScrollView.smoothScrollTo(0, 0);
                Intent intent = new Intent(ChineseDetailsActivity.this, PreviewActivity.class);
                // Marks the shared request as a print before it is serialized into the preview
                // intent.
                inputParameter.datatype = "addprint";
                intent.putExtra("studyPrint", inputParameter.toJson());
                intent.putExtra("type", 5);
                intent.putExtra("value", temporaryPrint.toJson());
                intent.putExtra("textImage", true);
                hideProgress();
                // The preview result comes back through onActivityResult under this same code, 27,
                // and carries the updated print count.
                startActivityForResult(intent, 27);
            }

            @Override
            public void onError(int errCode, String msg) {
                super.onError(errCode, msg);
                // Hides the dialog and reports failure. printType and the layout are left as they
                // were.
                hideProgress();
                showShortToast("生成失败");
            }
        });
        screenshotHelper = printBuilder.build();
        screenshotHelper.capture();
    }


    public void showPrintTypeDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_print_type, null);
        Dialog dialog = DialogFactory.createCenteredDialogWithMargin(this, view, true, 90);

        SelectTextView tvPrintTopic = view.findViewById(R.id.tv_print_topic);
        // The topic option is labelled as original-only, matching printType 2.
        tvPrintTopic.setText(R.string.print_origin);
        SelectTextView tvPrintOther = view.findViewById(R.id.tv_print_other);
        SelectTextView tvPrintAll = view.findViewById(R.id.tv_print_all);
        TextView tvIsPrint = view.findViewById(R.id.tv_is_print);
        LinearLayout llQrcode = view.findViewById(R.id.ll_qrcode);

        tvIsPrint.setVisibility(View.GONE);
        llQrcode.setVisibility(View.GONE);

        TextView ensure = view.findViewById(R.id.ok);
        TextView cancel = view.findViewById(R.id.cancel);

        // Preselects the option that matches the current printType.
        switch (printType) {
            case 2:
                tvPrintTopic.setSelect(true);
                break;
            case 1:
                tvPrintOther.setSelect(true);
                break;
            case 0:
                tvPrintAll.setSelect(true);
                break;
        }


        // The three options act as a single choice. Each click selects one and clears the other
        // two, and nothing takes effect until OK.
        tvPrintTopic.setOnClickListener(v -> {
            tvPrintTopic.setSelect(true);
            tvPrintOther.setSelect(false);
            tvPrintAll.setSelect(false);
        });

        tvPrintOther.setOnClickListener(v -> {
            tvPrintTopic.setSelect(false);
            tvPrintOther.setSelect(true);
            tvPrintAll.setSelect(false);
        });

        tvPrintAll.setOnClickListener(v -> {
            tvPrintTopic.setSelect(false);
            tvPrintOther.setSelect(false);
            tvPrintAll.setSelect(true);
        });

        cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });

        ensure.setOnClickListener(v -> {
            // The choice is read only on OK. If none of the options is selected, printType stays
            // unchanged. The layout is then refreshed and the type persisted.
            if (tvPrintTopic.isSelectedState()) {
                printType = 2;
            } else if (tvPrintOther.isSelectedState()) {
                printType = 1;
            } else if (tvPrintAll.isSelectedState()) {
                printType = 0;
            }
            updateLayoutVisibility();
            PreferenceStore.setStudyPrintType(mContext, printType);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Builds the copy text for a print type from what is on screen and in studyData. Each labelled
     * section starts with a bracketed heading and is separated from earlier text by a blank line.
     * For example, type 1 with only an annotation and a translation visible gives
     * "[注释]\n…\n\n[译文]\n…".
     */
    public StringBuilder buildShareText(int type) {
        StringBuilder textBuilder = new StringBuilder();
        switch (type) {
            case 1:
                if (llContentAnnotation.getVisibility() == View.VISIBLE) {
                    // The first section written gets no leading blank lines, so the text never
                    // starts with empty lines.
                    if (textBuilder.length() == 0) {
                        textBuilder.append("[注释]" + "\n");
                    } else {
                        textBuilder.append("\n\n" + "[注释]" + "\n");
                    }
                    textBuilder.append(tvContent.getText().toString());
                }

                if (llTranslate.getVisibility() == View.VISIBLE) {
                    // For 成语, the reused translation and analysis sections are labelled as
                    // examples and provenance instead.
                    if (studyData.getModule().equals("成语")) {
                        if (textBuilder.length() == 0) {
                            textBuilder.append("[实例]" + "\n");
                        } else {
                            textBuilder.append("\n\n" + "[实例]" + "\n");
                        }
                    } else {
                        if (textBuilder.length() == 0) {
                            textBuilder.append("[译文]" + "\n");
                        } else {
                            textBuilder.append("\n\n" + "[译文]" + "\n");
                        }
                    }
                    textBuilder.append(tvTranslate.getText().toString());
                }

                if (llAnalysis.getVisibility() == View.VISIBLE) {
                    if (studyData.getModule().equals("成语")) {
                        if (textBuilder.length() == 0) {
                            textBuilder.append("[出处]" + "\n");
                        } else {
                            textBuilder.append("\n\n" + "[出处]" + "\n");
                        }
                    } else {
                        if (textBuilder.length() == 0) {
                            textBuilder.append("[赏析]" + "\n");
                        } else {
                            textBuilder.append("\n\n" + "[赏析]" + "\n");
                        }
                    }
                    textBuilder.append(tvAnalysis.getText().toString());
                }
                break;
            case 2:
                // Type 2 gives the title and byline, each on its own line, followed by the
                // annotation for 成语 or the original text for other modules.
                if (!TextUtils.isEmpty(tvChineseTitle.getText().toString())) {
                    textBuilder.append(tvChineseTitle.getText().toString() + "\n");
                }
                if (!TextUtils.isEmpty(tvAuthor.getText().toString())) {
                    textBuilder.append(tvAuthor.getText().toString() + "\n");
                }
                if (studyData.getModule().equals("成语")) {
                    if (!TextUtils.isEmpty(studyData.getAnnotationText())) {
                        textBuilder.append(studyData.getAnnotationText());
                    }
                } else {
                    if (!TextUtils.isEmpty(studyData.getOriginalText())) {
                        // For 名句 the original text follows a blank line and the translate_original
                        // heading, because the title line already holds the sentence.
                        if (studyData.getModule().equals("名句")) {
                            textBuilder.append("\n" + getResources().getString(R.string.translate_original) + "\n");
                        }
                        textBuilder.append(studyData.getOriginalText());
                    }
                }
                break;
            // Type 0 is the type 2 header block followed by the type 1 sections. A title line is
            // always present, so each section heading here is preceded by a blank line.
            case 0:
                if (!TextUtils.isEmpty(tvChineseTitle.getText().toString())) {
                    textBuilder.append(tvChineseTitle.getText().toString() + "\n");
                }
                if (!TextUtils.isEmpty(tvAuthor.getText().toString())) {
                    textBuilder.append(tvAuthor.getText().toString() + "\n");
                }
                if (studyData.getModule().equals("成语")) {
                    if (!TextUtils.isEmpty(studyData.getAnnotationText())) {
                        textBuilder.append(studyData.getAnnotationText());
                    }
                } else {
                    if (!TextUtils.isEmpty(studyData.getOriginalText())) {
                        if (studyData.getModule().equals("名句")) {
                            textBuilder.append("\n" + getResources().getString(R.string.translate_original) + "\n");
                        }
                        textBuilder.append(studyData.getOriginalText());
                    }
                }

                if (llContentAnnotation.getVisibility() == View.VISIBLE) {
                    if (textBuilder.length() == 0) {
                        textBuilder.append("[注释]" + "\n");
                    } else {
                        textBuilder.append("\n\n" + "[注释]" + "\n");
                    }
                    textBuilder.append(tvContent.getText().toString());
                }

                if (llTranslate.getVisibility() == View.VISIBLE) {
                    if (studyData.getModule().equals("成语")) {
                        if (textBuilder.length() == 0) {
                            textBuilder.append("[实例]" + "\n");
                        } else {
                            textBuilder.append("\n\n" + "[实例]" + "\n");
                        }
                    } else {
                        if (textBuilder.length() == 0) {
                            textBuilder.append("[译文]" + "\n");
                        } else {
                            textBuilder.append("\n\n" + "[译文]" + "\n");
                        }
                    }
                    textBuilder.append(tvTranslate.getText().toString());
                }

                if (llAnalysis.getVisibility() == View.VISIBLE) {
                    if (studyData.getModule().equals("成语")) {
                        if (textBuilder.length() == 0) {
                            textBuilder.append("[出处]" + "\n");
                        } else {
                            textBuilder.append("\n\n" + "[出处]" + "\n");
                        }
                    } else {
                        if (textBuilder.length() == 0) {
                            textBuilder.append("[赏析]" + "\n");
                        } else {
                            textBuilder.append("\n\n" + "[赏析]" + "\n");
                        }
                    }
                    textBuilder.append(tvAnalysis.getText().toString());
                }
                break;
        }
        return textBuilder;
    }

}
