/*
 * Shows one Chinese character's study details (picture, radical, stroke count, annotation), which
 * arrive as JSON in the intent. It lets the user add the character to, or remove it from, their
 * collection through a presenter, and captures part of the screen as an image for print preview.
 * onCreate binds the views, then init fills them and builds the shared request parameter,
 * setListener wires the buttons, and reLayout applies the stored print type. printType is
 * persisted through PreferenceStore and decides both which sections are visible and which view
 * captureImage snapshots. collectCount and the collect id in studyData together track the
 * collection state, which is handed back to the caller when the screen closes.
 */
package cn.quavero.XGWangYi.ui.studyprint;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.study.StudyDataChinese;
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
import cn.quavero.XGWangYi.view.SelectTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;

public class ChineseCharDetailsActivity extends BaseActivity implements ProfileListener {

    ImageView ivBack;
    TextView tvTitle;
    ImageView ivPic;
    TextView tvRadical;
    TextView tvStrokesCount;
    TextView tvAnnotation;
    ImageView ivRight;
    LinearLayout llPreview;
    ScrollView mScrollView;
    Button btnCollection;
    Button btnPrintParam;
    LinearLayout llTitleContent;
    LinearLayout llContent;

    /**
     * One request object is shared by the collection requests and the preview intent. Each use
     * sets datatype just before sending, so an earlier value never carries over.
     */
    HttpParameterData.InputParameter inputParameter;
    StudyDataChinese studyData;
    Unbinder unbinder;
    RequestOptions requestOptions;
    InputValidationListener studyPresenter;
    /**
     * Holds 1 while the item is collected and 0 otherwise. init starts it at 1 when a collect id
     * is present, and each successful add or cancel response moves it by one as the button
     * switches between the two requests.
     */
    int collectCount;
    /**
     * Created in onCreate before init, then shown and cancelled through the presenter callbacks
     * showProgress and hideProgress.
     */
    private Dialog progressDialog;
    private int printType;      //打印内容 0=全部 1=其它 2=汉字

    /**
     * 截图
     */
    private void captureImage() {
        // Stays null for any printType outside 0 to 2, and that case takes the logging branch
        // below instead of opening a preview.
        Bitmap bitmap = null;
        switch (printType){
            case 0:
                // Whole-page mode captures the scroll view's full content on a white background,
                // not only the part currently on screen.
                bitmap = BitmapUtils.captureScrollView(mScrollView,this.getResources().getColor(R.color.white));
                break;
            case 1:
                bitmap = BitmapUtils.captureViewWithColor(llContent, this.getResources().getColor(R.color.white));
                break;
            case 2:
                bitmap = BitmapUtils.captureViewWithColor(llTitleContent, this.getResources().getColor(R.color.white));
                break;
        }

        if (bitmap != null) {
            // The image must be written before openPreview runs, because the preview receives this
            // same fixed path rather than the bitmap.
            BitmapUtils.saveJpegToUri(bitmap, FileUtils.getStorageDir(StoragePaths.printDir) + "printImage");
            openPreview( 1);

        } else {
            Log.d("Test", "截图失败");
        }
    }

    /**
     * 更新打印按钮文字
     */
    private void updatePrintButton() {
        // Hiding the section that will not be printed keeps the screen in step with what
        // captureImage snapshots in modes 1 and 2.
        switch (printType){
            case 0:
                btnPrintParam.setText(R.string.print_all);
                llContent.setVisibility(View.VISIBLE);
                llTitleContent.setVisibility(View.VISIBLE);
                break;
            case 1:
                btnPrintParam.setText(R.string.print_other);
                llTitleContent.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                break;
            case 2:
                btnPrintParam.setText(R.string.print_char);
                llTitleContent.setVisibility(View.VISIBLE);
                llContent.setVisibility(View.GONE);
                break;
        }
    }

    /**
     *  功        能:  打印参数弹框
     */
    public void showPrintDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_print_type, null);
        Dialog dialog = DialogFactory.createCenteredDialogWithMargin(ChineseCharDetailsActivity.this, view, true,90);
        //按钮一
        SelectTextView mTopic = (SelectTextView) view.findViewById(R.id.tv_print_topic);
        mTopic.setText(R.string.print_char);
        //按钮二
        SelectTextView mOther = view.findViewById(R.id.tv_print_other);
        //按钮三
        SelectTextView mAll = view.findViewById(R.id.tv_print_all);

        TextView tvIsPrint = view.findViewById(R.id.tv_is_print);
        LinearLayout llQrCode = view.findViewById(R.id.ll_qrcode);
        tvIsPrint.setVisibility(View.GONE);
        llQrCode.setVisibility(View.GONE);

        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);

        // Preselects the button that matches the current mode. Choices made in the dialog stay
        // local until confirm, so cancel leaves printType unchanged.
        switch (printType){
            case 0:
                mAll.setSelect(true);
                break;

            case 1:
                mOther.setSelect(true);
                break;

            case 2:
                mTopic.setSelect(true);
                break;
        }

        // Together, the three click handlers make the buttons behave as a single-choice group.
        mTopic.setOnClickListener(v -> {
            mTopic.setSelect(true);
            mOther.setSelect(false);
            mAll.setSelect(false);
        });

        mOther.setOnClickListener(v -> {
            mTopic.setSelect(false);
            mOther.setSelect(true);
            mAll.setSelect(false);
        });

        mAll.setOnClickListener(v ->{
            mTopic.setSelect(false);
            mOther.setSelect(false);
            mAll.setSelect(true);
        });

        tvCancel.setOnClickListener(v ->  dialog.dismiss());

        tvConfirm.setOnClickListener(v -> {
            // The buttons are checked in this order, so if more than one were selected the
            // character-only mode would win. If none is selected, printType keeps its old value.
            if (mTopic.isSelectedState()) {
                printType = 2;
            }else if (mOther.isSelectedState()) {
                printType = 1;
            }else if (mAll.isSelectedState()) {
                printType = 0;
            }
            updatePrintButton();
            // Persisting the choice here lets init restore the same mode the next time this screen
            // opens.
            PreferenceStore.setStudyPrintType(mContext,printType);
            dialog.dismiss();
        });

        dialog.show();
    }

    @Override
    public void error(Throwable e) {
        // Hides the loading dialog after reporting the error, so a failed request does not leave
        // the dialog on screen.
        CommonUtils.showRequestError(mContext, e);
        hideProgress();
    }

    @Override
    protected void findViewById() {
        tvTitle = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);

    }

    /** 打开预览
     * @param picType 预览类型
     */
    public void openPreview( int picType) {
        // Packs the captured image path, the preview type and the request parameter (with datatype
        // set to addprint, as JSON) for the preview screen. Request code 27 identifies the result
        // that comes back.
        Intent intent = new Intent(this, PreviewActivity.class);

        String valueFileUrl = FileUtils.getStorageDir(StoragePaths.printDir) + "printImage";
        intent.putExtra("value", valueFileUrl);

        intent.putExtra("type", picType);
        inputParameter.datatype = "addprint";
        intent.putExtra("studyPrint", inputParameter.toJson());

        startActivityForResult(intent, 27);
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    @Override
    protected void init() {

        // Must be read before reLayout calls updatePrintButton, which depends on it.
        printType = PreferenceStore.getStudyPrintType(this);

        requestOptions = new RequestOptions()
                .placeholder(R.mipmap.pic_default)
                .error(R.mipmap.pic_default);

        // The caller must supply the character data as JSON under this key. studyData is used
        // throughout, including by the back handlers and the collection button.
        studyData = JsonUtils.jsonStrToObject(getIntent().getStringExtra("StudyDataDetailsKey"), StudyDataChinese.class);
        getIntent().getIntExtra("StudyModuleKey", 100);
        DebugLog.logMessage("StudyDetailsActivity学习数据：" + studyData.toJson());

        // The cache file name is built from the data id, so each character gets its own cached
        // picture.
        String cachePath = FileUtils.getStorageDir(StoragePaths.chineseCacheDir) + studyData.getDataId() +"ChineseChar";
        //加载图片
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // Scales the downloaded picture to the screen width minus 40 dp while keeping its
                // aspect ratio. For example, a 1080 px screen where 40 dp is 120 px gives a width
                // of 960, and a 480×600 bitmap then gets a height of 600·960/480 = 1200.
                // Multiplying before dividing keeps integer precision.
                int width = DensityUtils.getScreenWidth(mContext) - DensityUtils.dpToPx(40);
                int height = bitmap.getHeight() * width / bitmap.getWidth();
                Bitmap bm = Bitmap.createScaledBitmap(bitmap, width, height, true);
                // The scaled copy is saved to the cache path before it is shown.
                BitmapUtils.saveJpegPath(bm,cachePath);
                ivPic.setImageBitmap(bm);
            }
        };
        RequestBuilder<Bitmap> builder = Glide.with(mContext).asBitmap();
        builder.load(studyData.getChinesePic());
        builder.apply(requestOptions);
        builder.into(target);

        //偏旁部首
        tvRadical.setText(studyData.getRadical());

        //笔画数
        tvStrokesCount.setText(studyData.getStrokesCount());

        //释义
        tvAnnotation.setText(studyData.getAnnotationText());

        //收藏
        if (studyData.getCollectId() != 0) {
            btnCollection.setText(R.string.collected);
            collectCount = 1;
        } else {
            btnCollection.setText(R.string.collect);
        }

        //收藏网络请求
        studyPresenter = new CollectionPresenter();
        // Attaches this activity as the view, so the presenter can call showProgress,
        // hideProgress, error and the profile callbacks. It is detached again in onDestroy.
        studyPresenter.attachView(this);
        inputParameter = new HttpParameterData.InputParameter();
        inputParameter.userId = UserSession.getInstance().getCurrentUser(mContext).getUserId();
        inputParameter.questionsId = studyData.getDataId();

        tvTitle.setText(R.string.study_details);
        inputParameter.moduleId = 4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chinese_char_details);
        // Binding must come before findViewById and init, because both read the bound view fields.
        unbinder = ButterKnife.bind(this);
        findViewById();
        progressDialog = DialogFactory.createLoadingDialog(mContext);
        init();
        // setListener runs after init because its handlers use inputParameter, studyData and
        // studyPresenter, which init creates.
        setListener();
        reLayout();
    }

    @Override
    protected void onDestroy() {
        // Unbinding sets every bound view field to null, and detaching the presenter stops further
        // callbacks to this finishing activity.
        unbinder.unbind();
        studyPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            // Returns the current collect id when the item is collected and collectCount (0)
            // otherwise, so the caller can refresh the item's state. The back icon in setListener
            // does the same.
            if(collectCount > 0) {
                intent.putExtra("collectionState", studyData.getCollectId());
            }else{
                intent.putExtra("collectionState", collectCount);
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void reLayout() {
        ivRight.setImageResource(R.drawable.button_preview_selector);
        ivRight.setVisibility(View.VISIBLE);
        updatePrintButton();
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if(collectCount > 0) {
                    intent.putExtra("collectionState", studyData.getCollectId());
                }else{
                    intent.putExtra("collectionState", collectCount);
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        btnCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current collect id: a non-zero id requests cancellation and zero
                // requests adding. The callbacks below update the id, so the next click sends the
                // opposite request.
                inputParameter.collectId = studyData.getCollectId();
                if (studyData.getCollectId() != 0) {
                    inputParameter.datatype = "cancelCollect";
                    studyPresenter.onInputAccepted(inputParameter);
                } else {
                    inputParameter.datatype = "addCollect";
                    studyPresenter.onInputRejected(inputParameter);
                }
            }
        });

        btnPrintParam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrintDialog();
            }
        });

        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureImage();
            }
        });
    }

    @Override
    public void showProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    public void onProfileDeleted(HttpReturnData.DecryptionData result) {

    }

    @Override
    public void onProfileFetchFailed(HttpReturnData.DecryptionData result) {
        // A positive code counts as success. The button reverts, the collect id is cleared so the
        // next click adds again, and collectCount drops back.
        if (result.code > 0) {
            btnCollection.setText(R.string.collect);
            studyData.setCollectId(0);
            collectCount--;
            showShortToast("取消收藏成功 ");
        } else {
            showShortToast("取消收藏失败 ");
        }
    }

    @Override
    public void onProfileLoaded(HttpReturnData.DecryptionData result) {
        // On a positive code, stores the collect id returned in the result, which a later cancel
        // request will send.
        if (result.code > 0) {
            showShortToast("添加收藏成功 ");
            btnCollection.setText(R.string.collected);
            collectCount++;
            studyData.setCollectId(result.collectId);
        } else {
            showShortToast("添加收藏失败 ");
        }
    }

    @Override
    public void onProfileChanged(HttpReturnData.DecryptionData result) {

    }
}
