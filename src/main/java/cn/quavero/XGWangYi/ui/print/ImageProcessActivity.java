/*
 * Lets the user edit one image before printing: it decodes the image stored as processImage,
 * offers crop, rotate, mirror and a strip of filters with two sliders, and saves the current
 * result as printImage before opening the preview. Two bitmaps are kept: originalBitmap is the
 * geometry-edited source that every filter run reads, and filterBitmap is the last result shown
 * and saved. Filter 0 is computed in the app (GPUImage contrast and brightness, then a
 * DitherTask), while other filters go to the GTX library, whose parameters are global state set
 * from the sliders and reset on load and on destroy. onCreate must bind views, build the adapter
 * and attach listeners before the image is loaded.
 */
package cn.quavero.XGWangYi.ui.print;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter4.ImageFilterAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.NotebookEditText.ImageFilterItem;
import cn.quavero.XGWangYi.task.DitherTask;
import cn.quavero.XGWangYi.task.ImageSaveTask;
import cn.quavero.XGWangYi.ui.home.PrintOptionsFragment;
import cn.quavero.XGWangYi.ui.imageselect.ImageCropper;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.NumTipSeekBar;
import cn.quavero.XGWangYi.view.ToolButton;
import cn.quavero.gtx.GTX;
import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.listener.OnImageToFilterListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;

import org.opencv.android.OpenCVLoader;
import org.opencv.utils.ImageProcess;

/**
 * 对图片进行处理
 */
public class ImageProcessActivity extends BaseActivity {

    /**
     * Path of the decoded source file, set in loadOriginalBitmap; it is also the input for the
     * OpenCV branches in the filter click handler.
     */
    private String processImagePath;
    /**
     * Caller tag read from the from_activity extra; it only decides the title.
     */
    String fromActivity = "";

    ImageView ivBack;

    TextView tvTitle;

    ImageView ivInsert;

    ImageView ivPreview;

    ToolButton sFilter;

    ToolButton sCrop;

    ToolButton sRotate;

    LinearLayout llcrop;

    LinearLayout llFilter;

    LinearLayout llrotate;

    LinearLayout layoutFilterTool;

    LinearLayout layoutFilter;

    LinearLayout layoutRoateTool;

    ImageView ivRoate;

    ImageView ivMirrorHori;

    ImageView iv_mirror_ver;

    TextView tvProgress;

    TextView tvContrast;

    TextView tvBrightness;
    NumTipSeekBar sbContrast;

    NumTipSeekBar sbBrightness;

    ImageView ivContrast;

    ImageView ivBrightness;

    RecyclerView rcvFilter;

    ImageView ivImageProcess;

    /**
     * Every filter run starts from this bitmap; rotate and mirror transform it together with
     * filterBitmap so both keep the same orientation.
     */
    Bitmap originalBitmap;// 原始图片
    /**
     * Most recent result shown in ivImageProcess and the bitmap the save button writes; right
     * after loading it is the same object as originalBitmap.
     */
    Bitmap filterBitmap;// 滤镜处理后的图片

    boolean mirroredVertically; // 上下镜像
    boolean mirroredHorizontally; // 左右镜像

    ImageFilterAdapter filterAdapter;

    List<ImageFilterItem> filterItems = new ArrayList<>();

    public static String WEB_PRINT_IMG_INSERT = "webPrintImgInsert";
    public static String RESULT_PROCESS = "resultProcess";

    /**
     * Carried back to the caller as the is_send extra on back; filled from the request-code-33
     * result.
     */
    private boolean isSend;

    /**
     * One loading dialog shared by the dither, save and GTX filter calls; it cannot be dismissed
     * by back or by touching outside.
     */
    Dialog progressDialog;

    /**
     * Click handler for the tool tabs, geometry buttons and save. The tabs act as exclusive
     * toggles: opening filter or rotate hides the other panel, and crop hides both.
     */
    public void OnClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_filter:
                // Toggle: a second tap on an open filter tab closes its panel.
                if (!sFilter.isChecked()) {
                    layoutFilterTool.setVisibility(View.VISIBLE);
                    sFilter.select();
                    PropertiesUtil.saveProperty(this, "Image2", "Filter", "滤镜");
                } else {
                    layoutFilterTool.setVisibility(View.GONE);
                    sFilter.deselect();
                }
                layoutRoateTool.setVisibility(View.GONE);
                sRotate.deselect();
                MobclickAgent.onEvent(mContext, "imgPrint_filterClick");
                break;
            case R.id.ll_crop:
                layoutFilterTool.setVisibility(View.GONE);
                layoutRoateTool.setVisibility(View.GONE);
                sFilter.deselect();
                sRotate.deselect();

                // The cropper reads and writes the processImage file, so the current
                // originalBitmap, with its rotations and mirrors, is written there first as PNG;
                // the crop result comes back through onActivityResult.
                BitmapUtils.savePngToUri(originalBitmap, FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "processImage");//存一次 裁剪需要用

                Uri uri = Uri.fromFile(new File(FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "processImage"));

                ImageCropper.CropOptions cropOptions = new ImageCropper.CropOptions();
                cropOptions.setCompressionFormat(Bitmap.CompressFormat.PNG);
                cropOptions.setCompressionQuality(90);
                cropOptions.setHideBottomControls(false);

                cropOptions.setFreeStyleCropEnabled(true);
                cropOptions.setHideBottomControls(true);
                cropOptions.setToolbarWidgetColor(getResources().getColor(R.color.white));
                cropOptions.setStatusBarColor(getResources().getColor(R.color.white));

                // Source and destination URI are the same, so a successful crop overwrites
                // processImage, which loadOriginalBitmap then re-reads.
                ImageCropper ic = ImageCropper.of(uri, uri);
                ic.withOptions(cropOptions);
                ic.start(this);
                MobclickAgent.onEvent(mContext, "imgPrint_cutClick");
                break;
            case R.id.ll_rotate:
                if (sRotate.isChecked()) {
                    layoutRoateTool.setVisibility(View.GONE);
                    sRotate.deselect();
                } else {
                    layoutRoateTool.setVisibility(View.VISIBLE);
                    sRotate.select();
                }
                sFilter.deselect();
                layoutFilterTool.setVisibility(View.GONE);
                MobclickAgent.onEvent(mContext, "imgPrint_rotateClick");
                break;
            case R.id.iv_roate:
                // Rotates both bitmaps 90 degrees so the shown result and the filter source stay
                // aligned; e.g. a 400x300 image becomes 300x400 in both. The filter is not re-run.
                filterBitmap = BitmapUtils.rotateBitmap(filterBitmap, 90);
                originalBitmap = BitmapUtils.rotateBitmap(originalBitmap, 90);
                DebugLog.logMessage("旋转filterBitmap.w:" + filterBitmap.getWidth() + " filterBitmap.h:" + filterBitmap.getHeight());
                ivImageProcess.setImageBitmap(filterBitmap);
                break;
            case R.id.iv_mirror_hori:
                PropertiesUtil.saveProperty(this, "图片打印_左右镜像", "图片打印_左右镜像", "统计图片打印中点击左右镜像的次数");
                mirroredHorizontally = !mirroredHorizontally;
                // Flips both bitmaps and copies them to mutable ARGB_8888 bitmaps; the view then
                // shows the flipped filter result without re-running the filter.
                filterBitmap = BitmapUtils.flipHorizontal(filterBitmap).copy(Bitmap.Config.ARGB_8888, true);
                originalBitmap = BitmapUtils.flipHorizontal(originalBitmap).copy(Bitmap.Config.ARGB_8888, true);
                ivImageProcess.setImageBitmap(filterBitmap);
                break;
            case R.id.iv_mirror_ver:
                mirroredVertically = !mirroredVertically;
                // Same as the horizontal case, flipping top to bottom.
                filterBitmap = BitmapUtils.flipVertical(filterBitmap).copy(Bitmap.Config.ARGB_8888, true);
                originalBitmap = BitmapUtils.flipVertical(originalBitmap).copy(Bitmap.Config.ARGB_8888, true);
                ivImageProcess.setImageBitmap(filterBitmap);
                PropertiesUtil.saveProperty(this, "图片打印_上下镜像", "图片打印_上下镜像", "统计图片打印中点击上下镜像的次数");
                break;
            case R.id.iv_right_two:
                // Returns only when filterBitmap exists and has already been recycled; a null
                // filterBitmap still goes on to the save task.
                if (filterBitmap != null && filterBitmap.isRecycled())
                    return;
                // Saves the current filter result, not the original, to printImage in the image
                // directory, showing progressDialog while it runs.
                ImageSaveTask imageSaveTask = new ImageSaveTask(filterBitmap, FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "printImage", progressDialog);
                imageSaveTask.execute();
                imageSaveTask.setOnTaskReturnListener(new ImageSaveTask.OnTaskReturnListener() {
                    @Override
                    public void onTaskReturn(Uri uri) {
                        // A null Uri means the save failed and the user stays on this screen; on
                        // success PreviewActivity opens with type 1.
                        if (uri != null) {
                            Intent intent = new Intent(ImageProcessActivity.this, PreviewActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Records a usage counter for the given number: 1 to 13 each map to one counter, and any other
     * value, including 0, records nothing. The click handler passes the adapter position, not the
     * filter number.
     */
    private void showFilterStat(int currFilterType) {
        switch (currFilterType) {
            case 1:
                PropertiesUtil.saveProperty(this, "Image3", "FilterTextToEnhance", "文字增强");
                break;
            case 2:
                PropertiesUtil.saveProperty(this, "Image4", "FilterPhotoAndArticle", "图文增强");
                break;
            case 3:
                PropertiesUtil.saveProperty(this, "Image11", "FilterPhoto", "图片增强");
                break;
            case 4:
                PropertiesUtil.saveProperty(this, "Image12", "FilterCartoon", "卡通");
                break;
            case 5:
                PropertiesUtil.saveProperty(this, "Image13", "FilterAnime ", "动漫");
                break;
            case 6:
                PropertiesUtil.saveProperty(this, "Image5", "FilterSketch", "素描");
                break;
            case 7:
                PropertiesUtil.saveProperty(this, "Image14", "FilterSharpen", "锐化");
                break;
            case 8:
                PropertiesUtil.saveProperty(this, "Image15", "FilterHalation", "晕影");
                break;
            case 9:
                PropertiesUtil.saveProperty(this, "Image6", "FilterContour", "描边");
                break;
            case 10:
                PropertiesUtil.saveProperty(this, "Image7", "FilterInvert", "反色");
                break;
            case 11:
                PropertiesUtil.saveProperty(this, "Image8", "FilterInkJet", "喷墨");
                break;
            case 12:
                PropertiesUtil.saveProperty(this, "Image9", "FilterRelievo ", "浮雕");
                break;
            case 13:
                PropertiesUtil.saveProperty(this, "Image10", "FilterNegativeFilm ", "底片");
                break;
        }
    }

    /**
     * Output file for the OpenCV enhancement branches; each such run writes it again.
     */
    private String openCvDestPath = FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "openCvDest.bmp";


    @Override
    protected void reLayout() {

    }

    /**
     * Configures the already-bound views: tab buttons, the filter list, the loading dialog and
     * slider ranges. It must run before setListener, which attaches a listener to the
     * filterAdapter created here.
     */
    @Override
    protected void findViewById() {
        tvTitle.setText(R.string.image_process);
        int colorUncheck = getResources().getColor(R.color.home_tab_unselect);
        int colorCheck = getResources().getColor(R.color.home_tab_select);
        sFilter.setup(R.drawable.icon_filter_check, R.drawable.icon_filter_uncheck, R.string.filter, colorUncheck, colorCheck, false);
        sCrop.setup(R.drawable.icon_crop_check, R.drawable.icon_crop_uncheck, R.string.crop, colorUncheck, colorCheck, false);
        sRotate.setup(R.drawable.icon_rotate_check, R.drawable.icon_rotate_uncheck, R.string.rotate, colorUncheck, colorCheck, false);
        sFilter.deselect();
        sCrop.deselect();
        sRotate.deselect();

        // Only the first item starts selected, so filter 0 is active at launch. The last argument
        // is the filter number handed to GTX; list order and numbering differ, e.g. position 4
        // holds number 10.
        filterItems.add(new ImageFilterItem(true, R.drawable.icon_filter_default, getString(R.string.filter_default), 0));// 默认
        filterItems.add(new ImageFilterItem(false, R.drawable.icon_filter_enhance, getString(R.string.filter_enhance), 1));// 增强
        filterItems.add(new ImageFilterItem(false, R.drawable.icon_filter_word, getString(R.string.filter_word), 2));// 文字
        filterItems.add(new ImageFilterItem(false, R.drawable.icon_filter_graphic, getString(R.string.filter_word_pic), 3));// 图片

        filterItems.add(new ImageFilterItem(false, R.drawable.icon_filter_sharp, getString(R.string.filter_sharp), 10));// 锐化
        filterItems.add(new ImageFilterItem(false, R.drawable.icon_filter_toon, getString(R.string.filter_toon), 12));// 卡通
        filterItems.add(new ImageFilterItem(false, R.drawable.icon_filter_sketch, getString(R.string.filter_sketch), 4));// 素描
        filterItems.add(new ImageFilterItem(false, R.drawable.icon_filter_toon2, getString(R.string.filter_toon2), 13));// 动漫
        filterItems.add(new ImageFilterItem(false, R.drawable.icon_filter_vignet, getString(R.string.filter_vignet), 11));// 晕影
        filterItems.add(new ImageFilterItem(false, R.drawable.icon_filter_stroke, getString(R.string.filter_stroke), 5));// 描边
        filterItems.add(new ImageFilterItem(false, R.drawable.icon_filter_emboss, getString(R.string.filter_emboss), 8));// 浮雕
        filterItems.add(new ImageFilterItem(false, R.drawable.icon_filter_inkjet, getString(R.string.filter_ink), 7));// 喷墨
        filterItems.add(new ImageFilterItem(false, R.drawable.icon_filter_film, getString(R.string.filter_film), 9));// 底片
        filterItems.add(new ImageFilterItem(false, R.drawable.icon_filter_inverse, getString(R.string.filter_inverse), 6));// 反色

        // The filters are shown as a horizontal strip.
        filterAdapter = new ImageFilterAdapter(filterItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvFilter.setLayoutManager(layoutManager);
        rcvFilter.setAdapter(filterAdapter);

        progressDialog = DialogFactory.createLoadingDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        ivInsert.setImageResource(R.drawable.button_insert_selector);
        ivPreview.setImageResource(R.drawable.button_preview_selector);
        // Filter 0 starts with 0–100 sliders at the midpoint 50, which the listeners map to
        // contrast 1.0 and brightness 0.
        sbContrast.setMaxProgress(100);
        sbBrightness.setMaxProgress(100);

        sbContrast.setSelectProgress(contrastProgress);
        sbBrightness.setSelectProgress(brightnessProgress);
    }

    @Override
    protected void setListener() {
        // Returns to the caller with RESULT_OK and the is_send flag, the same as the hardware back
        // key in onKeyDown.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("is_send", isSend);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        filterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the tapped item selected; every getSelectedFilter check below reads this
                // new selection.
                filterAdapter.selectPosition(position);
                // Filter 1 uses small integer sliders, contrast 0–3 and effects 0–18, both reset
                // to 0 on each selection; the listeners add 2 before passing them to GTX.
                if (filterAdapter.getSelectedFilter() == 1) {
                    tvContrast.setText(R.string.contrast);
                    tvBrightness.setText(R.string.brightness_graphic);

                    sbContrast.setMaxProgress(3);
                    sbContrast.setSelectProgress(0);

                    sbBrightness.setMaxProgress(18);
                    sbBrightness.setSelectProgress(0);
                    DebugLog.logMessage("图片增强：重置进度条");
                } else if (filterAdapter.getSelectedFilter() == 2) {
                    tvContrast.setText(R.string.yx_word_enhance_c);
                    tvBrightness.setText(R.string.yx_word_enhance_width);

                    ivContrast.setImageResource(R.drawable.icon_denoising);
                    ivBrightness.setImageResource(R.drawable.icon_deep);

                    sbContrast.setMaxProgress(50);
                    sbContrast.setSelectProgress(wordEnhanceContrastProgress);

                    sbBrightness.setMaxProgress(5);
                    sbBrightness.setSelectProgress(wordEnhanceBrightnessProgress);
                } else {
                    // Numbers 21 and 22 run OpenCV text or image enhancement synchronously on the
                    // processImage file and show its output, or the unprocessed file when the call
                    // returns false. They return early, so sliders, filterBitmap and statistics
                    // are left untouched.
                    if (filterAdapter.getSelectedFilter() == 21) {
                        if (org.opencv.utils.ImageProcess.textEnhancement(processImagePath, openCvDestPath)) {
                            ivImageProcess.setImageBitmap(BitmapUtils.decodeFileRgb565(openCvDestPath));
                        } else {
                            ivImageProcess.setImageBitmap(BitmapUtils.decodeFileRgb565(processImagePath));
                        }
                        return;
                    } else if (filterAdapter.getSelectedFilter() == 22) {
                        if (org.opencv.utils.ImageProcess.imageEnhancement(processImagePath, openCvDestPath)) {
                            ivImageProcess.setImageBitmap(BitmapUtils.decodeFileRgb565(openCvDestPath));
                        } else {
                            ivImageProcess.setImageBitmap(BitmapUtils.decodeFileRgb565(processImagePath));
                        }
                        return;
                    }

                    // Every other filter uses the 0–100 contrast and brightness sliders with their
                    // standard labels and icons.
                    tvContrast.setText(R.string.contrast);
                    tvBrightness.setText(R.string.brightness);

                    ivContrast.setImageResource(R.drawable.icon_contrast);
                    ivBrightness.setImageResource(R.drawable.icon_brightness);

                    sbContrast.setMaxProgress(100);
                    sbBrightness.setMaxProgress(100);

                    // Filter 3 keeps its own slider positions (initially 80 and 50); the rest
                    // share contrastProgress and brightnessProgress.
                    if (filterAdapter.getSelectedFilter() == 3) {
                        sbBrightness.setSelectProgress(photoBrightnessProgress);
                        sbContrast.setSelectProgress(photoContrastProgress);
                    } else {
                        sbBrightness.setSelectProgress(brightnessProgress);
                        sbContrast.setSelectProgress(contrastProgress);
                    }
                }
                DebugLog.logMessage("currFilterType:" + filterAdapter.getSelectedFilter());
                // Re-runs the new filter on the unfiltered source; the result arrives
                // asynchronously through filterResultListener or the dither task callback.
                applyFilter(originalBitmap);
                showFilterStat(position);
            }
        });

        // Attached last, after findViewById has set the initial slider values.
        sbContrast.setOnProgressChangeListener(contrastListener);
        sbBrightness.setOnProgressChangeListener(brightnessListener);
    }

    /**
     * Remembered slider positions per filter group, restored when a filter is selected again.
     * contrastProgress and brightnessProgress are updated by the slider listeners for filters
     * other than 0 and 3.
     */
    int contrastProgress = 50;
    int brightnessProgress = 50;

    int wordEnhanceContrastProgress = 30;
    int wordEnhanceBrightnessProgress = 0;

    int photoContrastProgress = 80;
    int photoBrightnessProgress = 50;

    /**
     * Maps the contrast slider to the active filter. For filters other than 1 and 2, progress 0–50
     * maps linearly to 0.0–1.0 and 50–100 to 1.0–4.0; e.g. 25 gives 0.5 and 75 gives 1 + 25·3/50 =
     * 2.5.
     */
    NumTipSeekBar.OnProgressChangeListener contrastListener = new NumTipSeekBar.OnProgressChangeListener() {
        @Override
        public void onProgressChanged(int progress) {
            tvProgress.setVisibility(View.GONE);
            float contrast;
            switch (filterAdapter.getSelectedFilter()) {
                case 1:
                    // Filter 1: the slider max is 3, so CONFIG_ENHANCE_CONTRAST receives 2–5.
                    GTX.setImageFilterParam(GTXKey.FILTER.CONFIG_ENHANCE_CONTRAST, progress + 2);
                    applyFilter(originalBitmap);
                    break;
                case 2:
                    // Filter 2: the slider max is 50, so CONFIG_WORD_ENHANCE_C receives 0–50 unchanged.
                    GTX.setImageFilterParam(GTXKey.FILTER.CONFIG_WORD_ENHANCE_C, progress);
                    applyFilter(originalBitmap);
                    break;
                default:
                    if (progress > 50) {
                        contrast = (float) (1.0f + (progress - 50) * 3.0 / 50.0);
                    } else {
                        contrast = progress * 1.0F / 50.0F;
                    }
                    // Stored so the brightness listener can pair it with a new brightness for
                    // filter 0.
                    CONTRAST = contrast;
                    if (filterAdapter.getSelectedFilter() == 0) {
                        // BRIGHTNESS stays 0 until the brightness slider has been moved. If that
                        // slider sits at 0, it stands for -1.0, which is replaced with -0.99 as
                        // the brightness listener does.
                        if (BRIGHTNESS == 0 && sbBrightness.getSelectProgress() / 50.0F - 1.0F == -1.0F) {
                            BRIGHTNESS = -.99F;
                        }
                        // Filter 0 is done in the app: GPUImage contrast and brightness on the
                        // original, then the adjusted bitmap goes through applyFilter to the
                        // dither task.
                        applyFilter(applyContrastBrightness(CONTRAST, BRIGHTNESS));
                    } else {
                        if (filterAdapter.getSelectedFilter() == 3) {// 图片处理
                            // Filter 3 writes its own GTX contrast key and leaves contrastProgress
                            // unchanged.
                            GTX.setImageFilterParam(GTXKey.FILTER.CONFIG_GRAPHIC_CONTRAST, contrast);
                        } else {
                            contrastProgress = progress;
                            GTX.setImageFilterParam(GTXKey.FILTER.CONFIG_CONTRAST, contrast);
                        }
                        applyFilter(originalBitmap);
                    }
                    break;
            }
        }
    };

    /**
     * Runs two GPU passes. The contrast filter renders a new bitmap from originalBitmap, which
     * becomes the input for the brightness pass. The returned bitmap is new and originalBitmap is
     * left as is. gpuImage is created at the end of init, so this only works after onCreate.
     */
    public Bitmap applyContrastBrightness(float contrast, float brightness) { // 图片增强
        gpuImage.setImage(originalBitmap);
        GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
        contrastFilter.setContrast(contrast);
        gpuImage.setFilter(contrastFilter);

        gpuImage.setImage(gpuImage.getBitmapWithFilterApplied());
        GPUImageBrightnessFilter brightnessFilter = new GPUImageBrightnessFilter();
        gpuImage.setFilter(brightnessFilter); // 设置新的 imageFilter
        brightnessFilter.setBrightness(brightness);
        return gpuImage.getBitmapWithFilterApplied();
    }

    /**
     * Dispatches by the selected filter. Filter 0 dithers the given bitmap in the app. Any other
     * number is sent to GTX together with progressDialog, and the result returns through
     * filterResultListener.
     */
    private void applyFilter(Bitmap bitmap) {
        if (filterAdapter.getSelectedFilter() == 0) { // 默认滤镜处理
            applyDefaultFilter(bitmap);
        } else {
            GTX.doImageToFilter(filterResultListener, bitmap, filterAdapter.getSelectedFilter(), progressDialog);
        }
    }

    OnImageToFilterListener filterResultListener = new OnImageToFilterListener() {
        @Override
        public void returnResult(Bitmap bitmap, int resultCode) {
            // On a failed code, a null bitmap or a zero width, the numeric result code is toasted
            // and filterBitmap keeps its previous result.
            if (resultCode != GTXKey.RESULT.COMMON_SUCCESS || bitmap == null || bitmap.getWidth() <= 0) {
                showShortToast(resultCode + "");
            } else {
                filterBitmap = bitmap;
                ivImageProcess.setImageBitmap(filterBitmap);
                DebugLog.logInfo("  returnResult  ");
            }
        }
    };

    /**
     * Last mapped slider values for filter 0. A value of 0 doubles as not set yet, since both
     * fields start at 0 before any slider moves.
     */
    float CONTRAST; // 对比度
    float BRIGHTNESS; // 亮度

    /**
     * Maps the brightness slider to the active filter. For filters other than 1 and 2, 0–50 maps
     * to -1.0–0.0 and 50–100 to 0.0–1.0; e.g. 25 gives -0.5, 75 gives 0.5, and 0 gives -1.0, which
     * is replaced with -0.99.
     */
    NumTipSeekBar.OnProgressChangeListener brightnessListener = new NumTipSeekBar.OnProgressChangeListener() {
        @Override
        public void onProgressChanged(int progress) {
            tvProgress.setVisibility(View.GONE);
            float brightness;
            switch (filterAdapter.getSelectedFilter()) {
                case 1:
                    tvProgress.setVisibility(View.GONE);
                    // Filter 1: the slider max is 18, so CONFIG_ENHANCE_EFFECTS receives 2–20.
                    GTX.setImageFilterParam(GTXKey.FILTER.CONFIG_ENHANCE_EFFECTS, progress + 2);
                    applyFilter(originalBitmap);
                    break;
                case 2:
                    // Filter 2: the slider max is 5, so CONFIG_WORD_ENHANCE_WIDTH receives 1, 3, 5 … 11,
                    // always odd.
                    GTX.setImageFilterParam(GTXKey.FILTER.CONFIG_WORD_ENHANCE_WIDTH, progress * 2 + 1);
                    applyFilter(originalBitmap);
                    break;
                default:
                    if (progress > 50) {
                        brightness = (progress - 50) * 1.0F / 50.0F;
                    } else {
                        brightness = progress / 50.0F - 1.0F;
                        if (brightness == -1.0f)
                            brightness = -0.99F;
                    }

                    BRIGHTNESS = brightness;
                    if (filterAdapter.getSelectedFilter() == 0) {
                        // If contrast was never set, it is derived as progress/50 from the
                        // contrast slider, e.g. 50 gives 1.0. Unlike the contrast listener, this
                        // does not use the 1.0–4.0 range above 50.
                        if (CONTRAST == 0) {
                            CONTRAST = sbContrast.getSelectProgress() * 1.0F / 50.0F;
                        }
                        applyFilter(applyContrastBrightness(CONTRAST, BRIGHTNESS));
                    } else {
                        // Filter 3 writes its own GTX brightness key and leaves brightnessProgress
                        // unchanged.
                        if (filterAdapter.getSelectedFilter() == 3) {
                            GTX.setImageFilterParam(GTXKey.FILTER.CONFIG_GRAPHIC_BRIGHTNESS, brightness);
                        } else {
                            brightnessProgress = progress;
                            GTX.setImageFilterParam(GTXKey.FILTER.CONFIG_BRIGHTNESS, brightness);
                        }
                        applyFilter(originalBitmap);
                    }
                    break;
            }
        }
    };

    // 默认滤镜处理
    public void applyDefaultFilter(Bitmap bitmap) {
        // Runs only when originalBitmap holds an image, but it dithers the bitmap it was given,
        // which for slider changes is the GPUImage-adjusted copy. A non-null result is shown and
        // becomes the new filterBitmap; a null result leaves the view unchanged.
        if (originalBitmap != null && originalBitmap.getWidth() > 0) {
            DebugLog.logMessage("默认滤镜处理效果：PrintProcessAsyncTask");
            DitherTask task = new DitherTask(mContext, bitmap, null, progressDialog);
            task.execute();
            task.setOnTaskReturnListener(new DitherTask.OnProcessResultListener() {
                @Override
                public void onProcessResult(Bitmap resultBmp) {
                    if (resultBmp != null) {
                        ivImageProcess.setImageBitmap(resultBmp);
                        filterBitmap = resultBmp;
                    }
                }
            });
        }
    }

    @Override
    protected void init() {
        // Reads the caller tag. The insert button is hidden whenever an intent is present, and the
        // title becomes the photo-print string only when the caller is PrintOptionsFragment.
        Intent intent = getIntent();
        if (intent != null) {
            fromActivity = intent.getStringExtra("from_activity");
            ivInsert.setVisibility(View.GONE);
            if (PrintOptionsFragment.class.getSimpleName().equals(fromActivity)) {
                tvTitle.setText(R.string.photo_print);
            }
        }

        // Loads the image and dithers it at once, so the first visible result is filter 0. If
        // loading fails, finish() has been called, but applyDefaultFilter still runs and returns
        // at its originalBitmap check.
        loadOriginalBitmap();
        applyDefaultFilter(originalBitmap); // 默认显示为正常滤镜
        // Created after the first dither; only applyContrastBrightness needs it, and the sliders
        // reach that later.
        gpuImage = new GPUImage(mContext);
    }

    GPUImage gpuImage;

    /**
     * Re-reads processImage as RGB_565 and resets every GTX filter parameter, so after a crop the
     * library parameters return to their defaults while the slider positions stay. It also closes
     * the filter and rotate panels. A failed decode toasts and finishes; otherwise filterBitmap
     * becomes the same object as originalBitmap.
     */
    private void loadOriginalBitmap() {
        GTX.resetAllImageFilterParam();// 重置

        processImagePath = FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "processImage";
        originalBitmap = BitmapUtils.decodeFileRgb565(processImagePath);

        layoutFilterTool.setVisibility(View.GONE);
        sFilter.deselect();
        layoutRoateTool.setVisibility(View.GONE);
        if (originalBitmap == null || originalBitmap.getWidth() <= 0) {
            showShortToast(R.string.image_load_fail);
            finish();
        } else {
            filterBitmap = originalBitmap;
            ivImageProcess.setImageBitmap(filterBitmap);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.logInfo(" onActivityResult  ");

        // Any cancelled or failed result, from the cropper or another screen, is ignored.
        if (resultCode != RESULT_OK)
            return;

        // A crop result: the cropped file replaces the source and the selected filter is
        // re-applied to it, which drops earlier filter output.
        if (requestCode == 69) {//  裁剪
            loadOriginalBitmap();
            applyFilter(originalBitmap);
        } else if (requestCode == 33) {
            if (data != null) {
                isSend = data.getBooleanExtra("is_send", false);
                DebugLog.logInfo(" isSend ......><><>  " + isSend);

                Intent intent = new Intent();
                intent.putExtra("is_send", isSend);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            // Any other request code with RESULT_OK shows the crop-error toast.
            showShortToast("裁剪错误");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Views are bound, and OpenCV's native library is loaded before any
        // ImageProcess call. Views and the adapter are set up and listeners attached before the
        // image is loaded and first filtered.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_process);
        ButterKnife.bind(this);
        OpenCVLoader.initDebug();
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLog.logInfo("ImageProcessActivity   onDestroy");
        // Dismisses the shared dialog so it is not left showing after the activity is gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // filterBitmap may be the same object as originalBitmap, so the isRecycled check on
        // originalBitmap skips recycling it a second time.
        if (filterBitmap != null && !filterBitmap.isRecycled()) {
            filterBitmap.recycle();
        }
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }
        // GTX filter parameters are global, so they are reset here as well as on each load, and
        // GTX.onDestroy is called last.
        GTX.resetAllImageFilterParam();
        GTX.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key behaves like the back icon: it always returns RESULT_OK with is_send and
        // consumes the event. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            DebugLog.logInfo(" <<<<<<<<sisSend " + isSend);
            intent.putExtra("is_send", isSend);
            setResult(RESULT_OK, intent);
            finish();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
