/*
 * Shows one study item received as JSON in the intent: its title, answer, analysis and test point,
 * each as text, as a downloaded picture, or hidden when empty. The user can collect or uncollect
 * the item through CollectionPresenter, whose results come back through the ProfileListener
 * callbacks. The user can also pick a print scope, which is kept in PreferenceStore. Printing
 * either captures part of the screen to a JPEG or builds a plain-text string, then opens
 * PreviewActivity. The shared studyData, inputParameter, printType and picMode fields tie these
 * steps together, and leaving the screen returns the item's collection state to the caller.
 */
package cn.quavero.XGWangYi.ui.studyprint;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.study.StudyDataContent;
import cn.quavero.XGWangYi.callback.InputValidationListener;
import cn.quavero.XGWangYi.callback.ProfileListener;
import cn.quavero.XGWangYi.h.b.collection.CollectionPresenter;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * 学习资料详情---2
 */
public class StudyDetails2Activity extends BaseActivity implements ProfileListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_collection)
    ImageView ivCollection;
    @BindView(R.id.tv_collection)
    TextView tvCollect;
    @BindView(R.id.ll_collection)
    LinearLayout llCollect;
    /**
     * Tapping this row opens the print-scope popup. The row's parent is the view the popup is
     * positioned against.
     */
    @BindView(R.id.LinearLayout1)
    LinearLayout llPrintType;
    /**
     * Right title-bar icon. reLayout gives it the preview image and makes it visible, and a tap
     * starts printing.
     */
    @BindView(R.id.ivRight)
    ImageView ivRight;
    /**
     * Captured on its own when printType is 2, the title-only scope.
     */
    @BindView(R.id.ll_title_content)
    LinearLayout llTitleContent;
    /**
     * Captured on its own when printType is 1.
     */
    @BindView(R.id.ll_score)
    LinearLayout llContent;

    @BindView(R.id.tv_topic)
    TextView tvTopic;
    @BindView(R.id.iv_topic)
    ImageView ivTopic;

    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_content)
    ImageView ivContent;
    @BindView(R.id.ll_answer)
    LinearLayout llAnswer;


    @BindView(R.id.tv_analysis)
    TextView tvAnalysis;
    @BindView(R.id.iv_analysis)
    ImageView ivAnalysis;
    @BindView(R.id.ll_analysis)
    LinearLayout llAnalysis;


    @BindView(R.id.tv_point)
    TextView tvPoint;
    @BindView(R.id.iv_point)
    ImageView ivPoint;
    @BindView(R.id.ll_point)
    LinearLayout llPoint;
    @BindView(R.id.ll_preview)
    LinearLayout llPreview;
    @BindView(R.id.tv_print_param)
    TextView tvPrintParam;
    /**
     * The whole scrollable content, captured when printType is 0, the print-everything scope.
     */
    @BindView(R.id.sv_score)
    ScrollView mScrollView;

    /**
     * Gives Glide a placeholder and an error image when it shows a cached picture. Built in init
     * before any loadImage call.
     */
    RequestOptions requestOptions;


    /**
     * Parsed from the StudyDataDetailsKey extra. Its collectId is updated after each collection
     * request and read when the screen returns its result.
     */
    StudyDataContent studyData;
    /**
     * Defaults to 100 when the extra is missing. 100 and 200 map to module 1, 103 and 203 to
     * module 4.
     */
    int moduleKey;

    //0-接口，1-图片
    private boolean picMode;
    /**
     * Print scope: 0 is everything, 1 is the ll_score block, 2 is the title block. Read from
     * PreferenceStore in init and saved again whenever the popup changes it.
     */
    private int printType;

    /**
     * One request object is shared by the collection and print requests. Each action overwrites
     * datatype (cancelCollect, addCollect, addprint), so the most recent action decides its value.
     */
    HttpParameterData.InputParameter inputParameter;
    InputValidationListener presenter;

    /**
     * Created in onCreate before init. showProgress and hideProgress check it for null.
     */
    private Dialog progressDialog;
    //收藏数量
    int collectCount;

    //创建一个解绑对象
    Unbinder unbinder;

    /**
     * Looks up the title and back views again, by the same ids ButterKnife already bound in
     * onCreate.
     */
    @Override
    protected void findViewById() {
        tvTitle = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // When the item is collected, the caller receives the current collect id,
                // otherwise collectCount. Example: an item opened uncollected (0) and then added
                // makes collectCount 1, so the new server collect id is returned. Cancelling
                // afterwards drops it back to 0, and 0 is returned.
                if (collectCount > 0) {
                    intent.putExtra("collectionState", studyData.getCollectId());
                } else {
                    intent.putExtra("collectionState", collectCount);
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        //添加和取消收藏
        llCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-zero collect id means the item is collected, so a cancel request goes to
                // onInputAccepted. A zero id sends an add request to onInputRejected. Of the
                // callbacks below, onProfileLoaded updates the view as an added collection and
                // onProfileFetchFailed as a removed one.
                inputParameter.collectId = studyData.getCollectId();
                if (studyData.getCollectId() != 0) {
                    inputParameter.datatype = "cancelCollect";
                    presenter.onInputAccepted(inputParameter);
                } else {
                    inputParameter.datatype = "addCollect";
                    presenter.onInputRejected(inputParameter);
                }
            }
        });
        llPrintType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrintTypeDialog();
            }
        });
        //开始打印
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPrint();
            }
        });

    }

    @Override
    protected void init() {
        // Loaded first because reLayout, which runs after init, and startPrint both read
        // printType.
        printType = PreferenceStore.getStudyPrintType(StudyDetails2Activity.this);
        requestOptions = new RequestOptions()
                .placeholder(R.mipmap.pic_default)
                .error(R.mipmap.pic_default);
        // The extra must be present and parse, because every later step uses studyData.
        studyData = JsonUtils.jsonStrToObject(getIntent().getStringExtra("StudyDataDetailsKey"), StudyDataContent.class);
        moduleKey = getIntent().getIntExtra("StudyModuleKey", 100);
        DebugLog.logMessage("StudyDetailsActivity学习数据：" + studyData.toJson());


        // A title with text is shown as text. Otherwise its picture is loaded and picMode is set,
        // so printing captures views instead of building text. Unlike the other sections, the
        // title block is never hidden.
        if (!TextUtils.isEmpty(studyData.getTitleText())) {
            ivTopic.setVisibility(View.GONE);
            tvTopic.setVisibility(View.VISIBLE);
            tvTopic.setText(studyData.getTitleText());
        } else {
            picMode = true;
            ivTopic.setVisibility(View.VISIBLE);
            tvTopic.setVisibility(View.GONE);
            loadImage(1);
        }

        // The answer, analysis and test point follow one rule: text first, else a picture (which
        // sets picMode), else the whole block is hidden.
        if (!TextUtils.isEmpty(studyData.getAnswerText())) {
            ivContent.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(studyData.getAnswerText());
        } else if (!TextUtils.isEmpty(studyData.getAnswerPic())) {
            picMode = true;
            ivContent.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
            loadImage(2);

        } else {
            llAnswer.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(studyData.getAnalysisText())) {
            ivAnalysis.setVisibility(View.GONE);
            tvAnalysis.setVisibility(View.VISIBLE);
            tvAnalysis.setText(studyData.getAnalysisText());
        } else if (!TextUtils.isEmpty(studyData.getAnalysisPic())) {
            picMode = true;
            ivAnalysis.setVisibility(View.VISIBLE);
            tvAnalysis.setVisibility(View.GONE);
            loadImage(3);
        } else {
            llAnalysis.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(studyData.getTestingcentreText())) {
            ivPoint.setVisibility(View.GONE);
            tvPoint.setVisibility(View.VISIBLE);
            tvPoint.setText(studyData.getTestingcentreText());
        } else if (!TextUtils.isEmpty(studyData.getTestingcentrePic())) {
            picMode = true;
            ivPoint.setVisibility(View.VISIBLE);
            tvPoint.setVisibility(View.GONE);
            loadImage(4);
        } else {
            llPoint.setVisibility(View.GONE);
        }
        // Type 0 forces picture printing even when every section is text.
        if (studyData.getType() == 0) {
            picMode = true;
        }


        // collectCount starts at 1 for an item that is already collected, so backing out right
        // away still returns its collect id.
        if (studyData.getCollectId() != 0) {
            ivCollection.setImageResource(R.mipmap.ico_chinese_collected);
            collectCount = 1;
            tvCollect.setText(R.string.collected);
        } else {
            ivCollection.setImageResource(R.mipmap.ico_chinese_collect);
            tvCollect.setText(R.string.collect);
        }
        // Attached here and detached in onDestroy. The click listeners use it only after init has
        // run.
        presenter = new CollectionPresenter();
        presenter.attachView(this);

        inputParameter = new HttpParameterData.InputParameter();
        inputParameter.userId = UserSession.getInstance().getCurrentUser(mContext).getUserId();
        // The user id and item id are set once here. Later requests reuse them and only change
        // datatype and collectId.
        inputParameter.questionsId = studyData.getPastpapersId();

        // Module keys other than these four leave moduleId unset and the title text unchanged.
        switch (moduleKey) {
            case 100:
                inputParameter.moduleId = 1;
                tvTitle.setText(R.string.study_Topic_details);
                break;
            case 200:
                inputParameter.moduleId = 1;
                tvTitle.setText(R.string.study_Topic_details);
                break;
            case 103:
                inputParameter.moduleId = 4;
                tvTitle.setText(R.string.study_details);
                break;
            case 203:
                inputParameter.moduleId = 4;
                tvTitle.setText(R.string.study_details);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. ButterKnife must bind before init touches views, and the dialog must
        // exist before any request can show it. reLayout runs last because refreshPrintParam needs
        // printType from init.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_details2);
        //拿到unbinder进行绑定
        unbinder = ButterKnife.bind(this);
        findViewById();
        progressDialog = DialogFactory.createLoadingDialog(mContext);
        init();
        setListener();
        reLayout();
    }

    @Override
    protected void onDestroy() {
        //进行解绑
        unbinder.unbind();
        // The views are unbound before the presenter is detached. After this point, presenter
        // callbacks are no longer wanted.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Builds the same result as the back icon, then finishes. The key event is still passed on
        // to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            if (collectCount > 0) {
                intent.putExtra("collectionState", studyData.getCollectId());
            } else {
                intent.putExtra("collectionState", collectCount);
            }
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void reLayout() {
        ivRight.setImageResource(R.drawable.button_preview_selector);
        ivRight.setVisibility(View.VISIBLE);
        refreshPrintParam();
        // Only screens whose density is above 2.9 (for example 3.0) switch the four text views to
        // 17sp. Lower densities keep the sizes from the layout.
        float density = mContext.getResources().getDisplayMetrics().density;
        if (density > 2.9) {
            tvTopic.setTextSize(17);
            tvContent.setTextSize(17);
            tvAnalysis.setTextSize(17);
            tvPoint.setTextSize(17);
        }
    }

    @Override
    public void showProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }


    private void startPrint() {
        // Picture mode turns the chosen part of the screen into one bitmap with a white
        // background. An unknown printType leaves bitmap null, and the failure is only logged.
        if (picMode) {
            Bitmap bitmap = null;
            switch (printType) {
                case 0:
                    bitmap = BitmapUtils.captureScrollView(mScrollView, getResources().getColor(R.color.white));
                    break;
                case 1:
                    bitmap = BitmapUtils.captureViewWithColor(llContent, getResources().getColor(R.color.white));
                    break;
                case 2:
                    bitmap = BitmapUtils.captureViewWithColor(llTitleContent, getResources().getColor(R.color.white));
                    break;
            }
            if (bitmap != null) {
                // The bitmap is saved as printImage in the print directory, the same path
                // openPreview sends as its value extra. Type 1 marks an image print.
                BitmapUtils.saveJpegPath(bitmap, FileUtils.getStorageDir(StoragePaths.PRINT_PATH) + "printImage");
                openPreview(1);
            } else {
                DebugLog.logInfo("capture view fail");
            }
        } else {
            // Text mode joins the sections under their headings. Scope 1 puts analysis before
            // answer and leaves out the title and test point. Example: scope 0 with title T,
            // answer A and no other text gives "T\n\n" plus the answer label, "\nA\n\n".
            StringBuilder builder = new StringBuilder();
            switch (printType) {
                case 0:
                    builder.append(studyData.getTitleText() + "\n\n");
                    if (!TextUtils.isEmpty(studyData.getAnswerText())) {
                        builder.append(getResources().getString(R.string.str_answer) + "\n" + studyData.getAnswerText() + "\n\n");
                    }
                    if (!TextUtils.isEmpty(studyData.getAnalysisText())) {
                        builder.append(getResources().getString(R.string.str_analysis) + "\n" + studyData.getAnalysisText() + "\n\n");
                    }
                    if (!TextUtils.isEmpty(studyData.getTestingcentreText())) {
                        builder.append(getResources().getString(R.string.str_testing) + "\n" + studyData.getTestingcentreText());
                    }
                    break;
                case 1:
                    if (!TextUtils.isEmpty(studyData.getAnalysisText())) {
                        builder.append(getResources().getString(R.string.str_analysis) + "\n" + studyData.getAnalysisText() + "\n\n");
                    }
                    if (!TextUtils.isEmpty(studyData.getAnswerText())) {
                        builder.append(getResources().getString(R.string.str_answer) + "\n" + studyData.getAnswerText() + "\n\n");
                    }
                    break;
                case 2:
                    builder.append(studyData.getTitleText() + "\n\n");
                    break;
            }
            // The text reaches the preview through the static UserSession.customPicPath, not the
            // intent. Type 0 marks a text print.
            UserSession.customPicPath = builder.toString();
            openPreview(0);
        }
    }


    private void refreshPrintParam() {
        // Shows the label of the current scope. Values outside 0 to 2 leave the previous label in
        // place.
        switch (printType) {
            case 0:
                tvPrintParam.setText(R.string.print_all);
                break;
            case 1:
                tvPrintParam.setText(R.string.print_other);
                break;
            case 2:
                tvPrintParam.setText(R.string.print_topic);
                break;
        }
    }


    @Override
    public void onProfileLoaded(HttpReturnData.DecryptionData decryptionData) {
        // A positive code means success. The collect id from the server is stored so the next tap
        // cancels, and collectCount goes up so the back result carries that id.
        if (decryptionData.code > 0) {
            showShortToast("添加收藏成功 ");
            ivCollection.setImageResource(R.mipmap.ico_chinese_collected);
            tvCollect.setText(R.string.collected);
            collectCount = collectCount + 1;
            studyData.setCollectId(decryptionData.collectId);
            //收藏
        } else {
            showShortToast("添加收藏失败 ");
        }
    }

    @Override
    public void onProfileChanged(HttpReturnData.DecryptionData decryptionData) {

    }

    @Override
    public void onProfileDeleted(HttpReturnData.DecryptionData decryptionData) {

    }

    @Override
    public void onProfileFetchFailed(HttpReturnData.DecryptionData decryptionData) {

        // removeCollectResult
        if (decryptionData.code > 0) {
            ivCollection.setImageResource(R.mipmap.ico_chinese_collect);
            tvCollect.setText(R.string.collect);
            studyData.setCollectId(0);
            collectCount = collectCount - 1;
            DebugLog.logMessage("removeCollectionResult " + collectCount);
            showShortToast("取消收藏成功 ");
        } else {
            showShortToast("取消收藏失败 ");
        }
    }

    @Override
    public void error(Throwable e) {
        // Shows the request error and then dismisses any loading dialog that is still open.
        CommonUtils.showRequestError(mContext, e);
        hideProgress();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            // cancel both closes the dialog and fires its cancel listener, if one is set.
            progressDialog.cancel();
        }
    }

    /**
     * Opens a focusable popup that also closes on outside touches. The background drawable is set
     * with outside touches enabled, and the window is dimmed to 0.8 while the popup is open, then
     * restored to 1 when it closes.
     */
    public void showPrintTypeDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_switch_three, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // The offset is computed from the popup content and the anchor row. The popup is drawn 5dp
        // higher than that offset, relative to the row's parent.
        int[] size = DensityUtils.calculatePopupOffset(view, llPrintType);
        popupWindow.showAtLocation((View) llPrintType.getParent(), Gravity.NO_GRAVITY, size[0], size[1] - DensityUtils.dp2px(5));
        BitmapUtils.setWindowAlpha(0.8f, this);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                BitmapUtils.setWindowAlpha(1f, StudyDetails2Activity.this);
            }
        });

        final TextView printAllView = (TextView) view.findViewById(R.id.tv_print_all);
        final TextView printTopicView = (TextView) view.findViewById(R.id.tv_print_topic);
        final TextView printAnswerView = (TextView) view.findViewById(R.id.tv_print_answer);
        // Highlights the entry for the current scope when the popup opens.
        switch (printType) {
            case 0:
                printAllView.setTextColor(mContext.getResources().getColor(R.color.mainText));
                break;
            case 1:
                printAnswerView.setTextColor(mContext.getResources().getColor(R.color.mainText));
                break;
            case 2:
                printTopicView.setTextColor(mContext.getResources().getColor(R.color.mainText));
                break;
        }

        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All three entries are reset to gray, then only the tapped one is highlighted.
                // The new scope is shown, saved for the next visit, and the popup closes.
                printAllView.setTextColor(mContext.getResources().getColor(R.color.mainTextGray));
                printAnswerView.setTextColor(mContext.getResources().getColor(R.color.mainTextGray));
                printTopicView.setTextColor(mContext.getResources().getColor(R.color.mainTextGray));
                switch (v.getId()) {
                    case R.id.tv_print_all://全部打印
                        printAllView.setTextColor(mContext.getResources().getColor(R.color.mainText));
                        printType = 0;
                        break;
                    case R.id.tv_print_answer:
                        printAnswerView.setTextColor(mContext.getResources().getColor(R.color.mainText));
                        printType = 1;
                        break;
                    case R.id.tv_print_topic:
                        printTopicView.setTextColor(mContext.getResources().getColor(R.color.mainText));
                        printType = 2;
                        break;

                    default:
                        break;
                }
                refreshPrintParam();
                PreferenceStore.setStudyPrintType(mContext, printType);
                popupWindow.dismiss();
            }
        };
        printAllView.setOnClickListener(itemClickListener);
        printTopicView.setOnClickListener(itemClickListener);
        printAnswerView.setOnClickListener(itemClickListener);
    }

    // 跳转打印界面
    public void openPreview(int type) {
        // Both print modes send the same image path, and type tells the preview which one applies.
        // Setting datatype to addprint before serializing overwrites any collection datatype left
        // from an earlier tap. The result comes back under request code 27.
        Intent i = new Intent(this, PreviewActivity.class);
        i.putExtra("value", FileUtils.getStorageDir(StoragePaths.PRINT_PATH) + "printImage");
        i.putExtra("type", type);
        inputParameter.datatype = "addprint";
        i.putExtra("studyPrint", inputParameter.toJson());
        startActivityForResult(i, 27);
    }


    /**
     * picIndex 1 to 4 selects the title, answer, analysis or test-point picture. Its cache file is
     * named after the item's data id plus the section name, in the study directory.
     */
    public void loadImage(int picIndex) {
        String picPath = null;
        final String url;
        final ImageView imageView;
        final File file;
        switch (picIndex) {
            case 1:
                picPath = FileUtils.getStorageDir(StoragePaths.STUDY_PATH) + studyData.getDataId() + "Title";
                imageView = ivTopic;
                url = studyData.getTitlePic();
                break;
            case 2:
                picPath = FileUtils.getStorageDir(StoragePaths.STUDY_PATH) + studyData.getDataId() + "Answer";
                imageView = ivContent;
                url = studyData.getAnswerPic();
                break;
            case 3:
                picPath = FileUtils.getStorageDir(StoragePaths.STUDY_PATH) + studyData.getDataId() + "Analysis";
                imageView = ivAnalysis;
                url = studyData.getAnalysisPic();
                break;
            case 4:
                picPath = FileUtils.getStorageDir(StoragePaths.STUDY_PATH) + studyData.getDataId() + "Point";
                imageView = ivPoint;
                url = studyData.getTestingcentrePic();
                break;
            default:
                imageView = null;
                url = "";
                break;
        }
        file = new File(picPath);
        // On a cache hit, the file is decoded with BitmapUtils and the view is sized to the
        // bitmap's pixel size. Glide then displays the bitmap, with the placeholder and error
        // options applied.
        if (file.exists()) {
            Bitmap mBitmap;
            mBitmap = BitmapUtils.decodeFileRgb565(file.getAbsolutePath());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mBitmap.getWidth(), mBitmap.getHeight());
            imageView.setLayoutParams(params);
            RequestBuilder<Drawable> mRequestBuilder = Glide.with(mContext).load(mBitmap);
            mRequestBuilder.apply(requestOptions);
            mRequestBuilder.into(imageView);
        } else {
            // On a cache miss, the URL is downloaded as a bitmap. The scaled copy is saved under
            // the cache path, so the next visit takes the branch above.
            DebugLog.logInfo("download  pic");
            RequestBuilder<Bitmap> mBitmapRequestBuilder = Glide.with(mContext).asBitmap();
            mBitmapRequestBuilder.load(url);
            mBitmapRequestBuilder.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource,
                                            Transition<? super Bitmap> transition) {
                    Bitmap mBitmap;
                    int width = DensityUtils.getScreenWidth(mContext);
                    width = width - DensityUtils.dp2px(40);
                    // The picture is scaled to the screen width minus 40dp, keeping its aspect
                    // ratio. Multiplying before dividing keeps integer precision. Example: a
                    // 1080px screen at density 3 gives 1080 - 120 = 960, and an 800x600 download
                    // becomes 960 by 600*960/800 = 720.
                    int height = resource.getHeight() * width / resource.getWidth();
                    mBitmap = Bitmap.createScaledBitmap(resource, width, height, true);
                    BitmapUtils.saveJpegPath(mBitmap, file.getAbsolutePath());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mBitmap.getWidth(), mBitmap.getHeight());
                    imageView.setLayoutParams(params);
                    // The unscaled download is what the view shows. Its layout params hold it to
                    // the scaled width and height.
                    imageView.setImageBitmap(resource);
                }
            });

        }
    }
}
