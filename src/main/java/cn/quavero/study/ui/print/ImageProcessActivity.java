/*
 * Lets the user crop, rotate and filter a saved photo, then either insert the result or send it to
 * print preview. The photo is read from processImage.jpg, scaled to 576 pixels wide and kept as
 * originalBitmap. Every filter pass reads originalBitmap and delivers its output to
 * imageFilterListener, which replaces processedBitmap and the on-screen image. Seek bars push
 * numeric parameters to GTX and then rerun the filter, so a parameter change only shows after
 * applyFilter runs. Cropping overwrites the same file and reloads it in onActivityResult, while
 * finish and onDestroy release GTX state and both bitmaps.
 */
package cn.quavero.study.ui.print;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.quavero.gtx.GTX;
import cn.quavero.gtx.listener.OnImageToFilterListener;
import cn.quavero.study.R;
import cn.quavero.study.adapter.ImageFilterAdapter;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.entity.NotebookEditText.ImageFilterItem;
import cn.quavero.study.task.SaveImageTask;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.util.FileUtils;
import cn.quavero.study.util.ImageUtil.BitmapUtils;
import cn.quavero.study.util.ImageUtil.DialogUtils;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.StoragePaths;
import cn.quavero.study.ui.home.WebPrintActivity;
import cn.quavero.study.ui.imageselect.ImageCropper;
import cn.quavero.study.view.SwitchMain;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.opencv.android.e_2;

public class ImageProcessActivity extends BaseActivity {

    /**
     * These views are injected by ButterKnife.bind in onCreate, so they are null until that call
     * has run.
     */
    @BindView(R.id.ll_crop)
    LinearLayout llcrop;
    @BindView(R.id.ll_rotate)
    LinearLayout llrotate;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    @BindView(R.id.ll_sb_common)
    LinearLayout llSbCommon;
    @BindView(R.id.tv_contrast)
    TextView tvContrast;
    @BindView(R.id.sb_contrast)
    SeekBar sbContrast;
    @BindView(R.id.iv_contrast)
    ImageView ivContrast;
    @BindView(R.id.tv_brightness)
    TextView tvBrightness;
    @BindView(R.id.sb_brightness)
    SeekBar sbBrightness;
    @BindView(R.id.iv_brightness)
    ImageView ivBrightness;
    @BindView(R.id.ll_sb_enhance)
    LinearLayout llSbEnhance;
    @BindView(R.id.sb_enhance_contrast)
    SeekBar sbEnhanceContrast;
    @BindView(R.id.sb_enhance_bright)
    SeekBar sbEnhanceBright;
    @BindView(R.id.rcv_filter)
    RecyclerView rcvFilter;
    @BindView(R.id.iv_image_process)
    ImageView ivImageProcess;
    @BindView(R.id.iv_right_one)
    ImageView ivInsert;
    @BindView(R.id.iv_right_two)
    ImageView ivPreview;
    @BindView(R.id.switch_crop)
    SwitchMain sCrop;
    @BindView(R.id.switch_rotate)
    SwitchMain sRotate;
    @BindView(R.id.switch_filter)
    SwitchMain sFilter;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * originalBitmap is the unfiltered input for every filter pass. processedBitmap is what is
     * shown, rotated, saved and previewed, and it may be the same object as originalBitmap.
     */
    Bitmap originalBitmap;
    Bitmap processedBitmap;
    /**
     * Both common bars start at 50, the midpoint where the contrast mapping gives 1.0 and the
     * brightness mapping gives 0.
     */
    int contrastProgress = 50;
    int brightnessProgress = 50;
    /**
     * Starting values for the bars that are shown for filters 2 and 3. Nothing in this class
     * reassigns them, so selecting either filter restores these values.
     */
    int enhanceContrastProgress = 30;
    int enhanceBrightnessProgress = 1;
    int photoContrastProgress = 80;
    int photoBrightnessProgress = 50;
    List<ImageFilterItem> filterItems = new ArrayList<>();
    ImageFilterAdapter filterAdapter;
    /**
     * The loading dialog is created in initViews and handed to both GTX and SaveImageTask.
     */
    Dialog loadingDialog;
    /**
     * initData replaces this with the from_activity extra, which can be null. The comparison in
     * OnClicked calls equals on the constant, so a null value takes the setResult branch.
     */
    String fromActivity = "";
    public static String insertResultTag = "webPrintImgInsert";

    /**
     * A single handler serves the toolbar buttons and the crop and rotate entries. Each entry is
     * reached from both its layout and its switch.
     */
    @OnClick({R.id.ll_crop, R.id.ll_rotate, R.id.iv_right_one, R.id.iv_right_two, R.id.switch_crop, R.id.switch_rotate})
    public void OnClicked(View v) {
        switch (v.getId()) {
            case R.id.ll_crop:
            case R.id.switch_crop:
                // The crop source and destination are the same file that loadImage reads, so a
                // successful crop overwrites the input in place.
                Uri uri = Uri.fromFile(new File(FileUtils.getDirPath(StoragePaths.IMAGE_DIR) + "processImage.jpg"));
                ImageCropper.CropOptions options = new ImageCropper.CropOptions();
                options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                options.setCompressionQuality(90);
                options.setHideControls(false);
                options.setFreeStyleCrop(true);
                options.setHideControls(true);
                options.setToolbarColor(getResources().getColor(R.color.white));
                options.setStatusBarColor(getResources().getColor(R.color.white));
                // The crop screen returns through onActivityResult, which reloads the image and
                // discards earlier rotation and filtering.
                ImageCropper imageCropper = ImageCropper.of(uri, uri);
                imageCropper.withOptions(options);
                imageCropper.start(this);
                break;
            case R.id.ll_rotate:
            case R.id.switch_rotate:
                // Both bitmaps are rotated so that later filter passes, which read originalBitmap,
                // keep the new orientation. Four taps bring the image back to its starting
                // orientation.
                processedBitmap = BitmapUtils.rotate(processedBitmap, 90);
                ivImageProcess.setImageBitmap(processedBitmap);
                originalBitmap = BitmapUtils.rotate(originalBitmap, 90);
                break;
            case R.id.iv_right_one:

                Log.d("Test", " 插入  ");
                // Navigation happens only when saveBitmap returns non-null. If the save fails, the
                // user stays on this screen, but the analytics event below still fires.
                if (BitmapUtils.saveBitmap(processedBitmap, FileUtils.getDirPath(StoragePaths.IMAGE_DIR) + "processImageResult") != null) {

                    // The bitmap is recycled before leaving, so nothing after this point may draw
                    // or save processedBitmap.
                    if (processedBitmap != null && !processedBitmap.isRecycled()) {
                        processedBitmap.recycle();
                    }
                    // Coming from web print starts NotebookActivity with insertResultTag as its
                    // result extra. Any other caller gets RESULT_OK with an empty intent.
                    if (WebPrintActivity.FROM_WEB_PRINT.equals(fromActivity)) {
                        Intent intent = new Intent(ImageProcessActivity.this, NotebookActivity.class);
                        intent.putExtra("result", insertResultTag);
                        startActivity(intent);
                        finish();
                    } else {
                        Log.d("Test", " finish  ");
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                }

                Analytics.onEvent(this, "GraphicPrint23", "mageInsertion", "图片插入");
                break;
            case R.id.iv_right_two:


                // The image is saved as printImage.jpg and the loading dialog is passed in. The
                // listener navigates only when it receives a non-null Uri.
                SaveImageTask savePrintImage = new SaveImageTask(processedBitmap, FileUtils.getDirPath(StoragePaths.IMAGE_DIR) + "printImage.jpg", loadingDialog);
                savePrintImage.execute();
                savePrintImage.setOnTaskReturnListener(new SaveImageTask.OnTaskReturnListener() {
                    @Override
                    public void onTaskReturn(Uri u) {
                        // A null Uri leaves the user here with processedBitmap intact, so preview
                        // can be tried again.
                        if (u != null) {
                            processedBitmap.recycle();
                            Intent intent = new Intent(ImageProcessActivity.this, PreviewActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                            finish();
                        }
                    }
                });


                break;
            default:
                break;

        }
    }

    // Events are keyed by the position of the clicked item in the filter list
    private void reportFilterEvent(int position) {
        // Position 0 (the default filter) has no case and reports nothing. Positions past 13 are
        // ignored as well.
        switch (position) {
            case 1:
                Analytics.onEvent(this, "GraphicPrint10", "FilterTextToEnhance", "文字增强");
                break;
            case 2:
                Analytics.onEvent(this, "GraphicPrint11", "FilterPhotoAndArticle", "图文增强");
                break;
            case 3:
                Analytics.onEvent(this, "GraphicPrint12", "FilterPhoto", "图像增强");
                break;
            case 4:
                Analytics.onEvent(this, "GraphicPrint13", "FilterCartoon", "卡通");
                break;
            case 5:
                Analytics.onEvent(this, "GraphicPrint14", "FilterAnime ", "动漫");
                break;
            case 6:
                Analytics.onEvent(this, "GraphicPrint15", "FilterSketch", "素描");
                break;
            case 7:
                Analytics.onEvent(this, "GraphicPrint16", "FilterSharpen", "锐化");
                break;
            case 8:
                Analytics.onEvent(this, "GraphicPrint17", "FilterHalation", "晕影");
                break;
            case 9:
                Analytics.onEvent(this, "GraphicPrint18", "FilterContour", "描边");
                break;
            case 10:
                Analytics.onEvent(this, "GraphicPrint19", "FilterInvert", "反色");
                break;
            case 11:
                Analytics.onEvent(this, "GraphicPrint20", "FilterInkJet", "喷墨");
                break;
            case 12:
                Analytics.onEvent(this, "GraphicPrint21", "FilterRelievo ", "浮雕");
                break;
            case 13:
                Analytics.onEvent(this, "GraphicPrint22", "FilterNegativeFilm ", "底片");
                break;
        }
    }

    /**
     * This runs before initListeners and initData, which both rely on filterAdapter and
     * loadingDialog being created here.
     */
    protected void initViews() {
        tvTitle.setText(R.string.image_process);
        sFilter.setIcons(R.drawable.icon_filter_uncheck, R.drawable.icon_filter_check);
        sFilter.setTouchAutoTab(false);
        sCrop.setIcons(R.drawable.icon_crop_uncheck, R.drawable.icon_crop_check);
        sCrop.setTouchAutoTab(true);
        sRotate.setIcons(R.drawable.icon_rotate_uncheck, R.drawable.icon_rotate_check);
        sRotate.setTouchAutoTab(true);
        // Only the first item starts selected, so the first filter pass uses its number, 0. Each
        // trailing number differs from the item's position; for example, position 1 carries 2.
        // reportFilterEvent switches on position, so reordering these entries changes which event
        // each filter reports.
        filterItems.add(new ImageFilterItem(true, R.drawable.icon_filter_default, getString(R.string.filter_default), 0));
        filterItems.add(new ImageFilterItem(false, R.drawable.icon_filter_word, getString(R.string.filter_word), 2));
        filterItems.add(new ImageFilterItem(false, R.drawable.icon_filter_graphic, getString(R.string.filter_word_pic), 3));
        filterItems.add(new ImageFilterItem(false, R.drawable.icon_filter_enhance, getString(R.string.filter_enhance), 1));
        filterItems.add(new ImageFilterItem(false, R.drawable.icon_filter_toon, getString(R.string.filter_toon), 12));
        filterItems.add(new ImageFilterItem(false, R.drawable.icon_filter_toon2, getString(R.string.filter_toon2), 13));
        filterItems.add(new ImageFilterItem(false, R.drawable.icon_filter_sketch, getString(R.string.filter_sketch), 4));
        filterItems.add(new ImageFilterItem(false, R.drawable.icon_filter_sharp, getString(R.string.filter_sharp), 10));
        filterItems.add(new ImageFilterItem(false, R.drawable.icon_filter_vignet, getString(R.string.filter_vignet), 11));
        filterItems.add(new ImageFilterItem(false, R.drawable.icon_filter_stroke, getString(R.string.filter_stroke), 5));
        filterItems.add(new ImageFilterItem(false, R.drawable.icon_filter_inverse, getString(R.string.filter_inverse), 6));
        filterItems.add(new ImageFilterItem(false, R.drawable.icon_filter_inkjet, getString(R.string.filter_ink), 7));
        filterItems.add(new ImageFilterItem(false, R.drawable.icon_filter_emboss, getString(R.string.filter_emboss), 8));
        filterItems.add(new ImageFilterItem(false, R.drawable.icon_filter_film, getString(R.string.filter_film), 9));

        filterAdapter = new ImageFilterAdapter(filterItems);
        // The filter strip scrolls horizontally.
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvFilter.setLayoutManager(lm);
        rcvFilter.setAdapter(filterAdapter);
        loadingDialog = DialogUtils.createLoadingDialog(mContext);

        ivInsert.setImageResource(R.drawable.button_insert_selector);
        ivPreview.setImageResource(R.drawable.button_preview_selector);

    }

    /**
     * GTX.onDestroy runs on every finish path, including the early exits from loadImage and the
     * back button.
     */
    @Override
    public void finish() {
        super.finish();
        GTX.onDestroy();
    }

    /**
     * loadImage must run last, because it may call applyFilter, which needs the adapter and dialog
     * created in initViews.
     */
    protected void initData() {
        if (null != getIntent()) {
            fromActivity = getIntent().getStringExtra("from_activity");
        }
        loadImage();
    }

    /**
     * This is called on start and again after a crop. It always rebuilds originalBitmap from the
     * file, so earlier rotations are lost.
     */
    private void loadImage() {
        originalBitmap = BitmapUtils.loadBitmap(FileUtils.getDirPath(StoragePaths.IMAGE_DIR) + "processImage.jpg");
        // A missing or zero-width file closes the screen before any scaling or filtering is
        // attempted.
        if (originalBitmap == null || originalBitmap.getWidth() <= 0) {
            showToast(R.string.image_load_fail);
            finish();
            return;
        }

        // The width is fixed at 576, so every later pass, save and preview works on a
        // 576-pixel-wide bitmap.
        originalBitmap = BitmapUtils.scaleToWidth(originalBitmap, 576);
        // With a non-empty name extra, the image is shown unfiltered. Otherwise the currently
        // selected filter is applied at once.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
            processedBitmap = originalBitmap;
            ivImageProcess.setImageBitmap(processedBitmap);
        } else if (originalBitmap != null && originalBitmap.getWidth() > 0) {
            ivImageProcess.setImageBitmap(originalBitmap);
            processedBitmap = originalBitmap;
            applyFilter();
        } else {
            showToast(R.string.image_load_fail);
            finish();
        }

    }

    /**
     * Results of GTX.doImageToFilter arrive here. Error code 1 with a non-empty bitmap counts as
     * success. Any other case leaves processedBitmap unchanged and shows the numeric code as a
     * toast.
     */
    OnImageToFilterListener imageFilterListener = new OnImageToFilterListener() {
        @Override
        public void returnResult(Bitmap bitmap, int errorCode) {
            if (errorCode == 1 && null != bitmap && bitmap.getWidth() > 0) {
                processedBitmap = bitmap;
                ivImageProcess.setImageBitmap(processedBitmap);
            } else {
                showToast(errorCode + "");
            }
        }
    };

    /**
     * The filter always reads originalBitmap, so filters do not stack. Switching filters or moving
     * a bar re-filters the unmodified image.
     */
    private void applyFilter() {
        GTX.doImageToFilter(imageFilterListener, originalBitmap, filterAdapter.getSelectedFilter(), loadingDialog);
    }

    /**
     * This must run after initViews, because it registers on filterAdapter and the seek bars.
     */
    protected void initListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        sFilter.setOnCheckChangeListener(new SwitchMain.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
                // When the panel opens, filter 1 shows the two enhance bars and any other filter
                // shows the common pair. Closing the panel hides all three.
                if (isChecked) {
                    rcvFilter.setVisibility(View.VISIBLE);
                    if (filterAdapter.getSelectedFilter() == 1) {
                        llSbCommon.setVisibility(View.GONE);
                        llSbEnhance.setVisibility(View.VISIBLE);

                    } else {
                        llSbEnhance.setVisibility(View.GONE);
                        llSbCommon.setVisibility(View.VISIBLE);
                    }
                    Analytics.onEvent(ImageProcessActivity.this, "GraphicPrint9", "Filter", "滤镜");
                } else {
                    rcvFilter.setVisibility(View.GONE);
                    llSbCommon.setVisibility(View.GONE);
                    llSbEnhance.setVisibility(View.GONE);
                }
            }
        });
        filterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Selection is updated first, because every branch below and applyFilter read
                // getSelectedFilter.
                filterAdapter.selectFilter(i);
                if (filterAdapter.getSelectedFilter() == 1) {
                    llSbCommon.setVisibility(View.GONE);
                    llSbEnhance.setVisibility(View.VISIBLE);
                } else {
                    llSbEnhance.setVisibility(View.GONE);
                    llSbCommon.setVisibility(View.VISIBLE);
                }

                // Filter 2 relabels the common bars and shrinks their ranges to 0–50 and 0–4. All
                // other filters restore the 0–100 contrast and brightness ranges.
                if (filterAdapter.getSelectedFilter() == 2) {
                    tvContrast.setText(R.string.yx_word_enhance_c);
                    tvBrightness.setText(R.string.yx_word_enhance_width);
                    ivContrast.setImageResource(R.drawable.icon_denoising);
                    ivBrightness.setImageResource(R.drawable.icon_deep);
                    sbContrast.setMax(50);
                    sbContrast.setProgress(enhanceContrastProgress);
                    sbBrightness.setMax(4);
                    sbBrightness.setProgress(enhanceBrightnessProgress);

                } else {
                    tvContrast.setText(R.string.contrast);
                    tvBrightness.setText(R.string.brightness);
                    ivContrast.setImageResource(R.drawable.icon_contrast);
                    ivBrightness.setImageResource(R.drawable.icon_brightness);
                    sbContrast.setMax(100);
                    sbBrightness.setMax(100);

                    // Filter 3 starts from its own defaults (80 and 50). The other filters share
                    // contrastProgress and brightnessProgress.
                    if (filterAdapter.getSelectedFilter() == 3) {
                        sbContrast.setProgress(photoContrastProgress);
                        sbBrightness.setProgress(photoBrightnessProgress);
                    } else {
                        sbContrast.setProgress(contrastProgress);
                        sbBrightness.setProgress(brightnessProgress);
                    }
                }
                Logger.debug("currFilterType:" + filterAdapter.getSelectedFilter());
                // The filter is re-run even when the same item is tapped again.
                applyFilter();

                reportFilterEvent(i);
            }
        });
        sbContrast.setOnSeekBarChangeListener(contrastChangeListener);
        sbBrightness.setOnSeekBarChangeListener(brightnessChangeListener);
        sbEnhanceContrast.setOnSeekBarChangeListener(enhanceContrastChangeListener);
        sbEnhanceBright.setOnSeekBarChangeListener(enhanceBrightnessChangeListener);

    }

    /**
     * The value is shown in tvProgress only while dragging. The filter runs once, on release, not
     * on each progress change.
     */
    SeekBar.OnSeekBarChangeListener contrastChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            tvProgress.setText("" + i);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            tvProgress.setVisibility(View.VISIBLE);
            tvProgress.setText("" + seekBar.getProgress());
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            tvProgress.setVisibility(View.GONE);
            int progress = seekBar.getProgress();
            // For filter 2, the raw progress (0–50) is sent unchanged.
            if (filterAdapter.getSelectedFilter() == 2) {
                GTX.setImageFilterParam(4, progress);
            } else {
                float value;
                // The 0–100 range maps piecewise so that 50 gives 1.0. For example, 25 gives 0.5,
                // 75 gives 1 + 25·3/50 = 2.5, and 100 gives 4.0.
                if (progress > 50) {
                    value = (float) (1 + ((progress - 50) * 3.0 / 50.0));
                } else {
                    value = (float) (progress * 1.0f / 50);
                }
                // Filter 3 uses a separate parameter slot, and only the shared branch remembers
                // the progress for later reselection.
                if (filterAdapter.getSelectedFilter() == 3) {
                    GTX.setImageFilterParam(6, value);
                } else {
                    contrastProgress = progress;
                    GTX.setImageFilterParam(0, value);
                }
            }
            applyFilter();
        }
    };

    /**
     * For filter 2, this bar's 0–4 range is shown and sent as the odd values 1, 3, 5, 7 and 9.
     */
    SeekBar.OnSeekBarChangeListener brightnessChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            if (filterAdapter.getSelectedFilter() == 2) {
                i = seekBar.getProgress() * 2 + 1;
            }
            tvProgress.setText("" + i);

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            tvProgress.setVisibility(View.VISIBLE);
            tvProgress.setText("" + seekBar.getProgress());
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            tvProgress.setVisibility(View.GONE);
            int progress = seekBar.getProgress();
            if (filterAdapter.getSelectedFilter() == 2) {
                // The GTX value matches the displayed value, progress·2+1. For example, progress 2
                // sends 5.
                GTX.setImageFilterParam(5, seekBar.getProgress() * 2 + 1);
            } else {
                float value;
                // The 0–100 range maps to about −1..1 with 0 at 50. For example, 75 gives 0.5, 25
                // gives −0.5, and 0 gives −1.
                if (progress > 50) {
                    value = (float) (progress - 50) * 1.0f / 50;
                } else {
                    value = (float) (progress / 50.0f) - 1;
                    // Exactly −1, which only progress 0 produces, is moved to −0.99, so the sent
                    // value never reaches −1.
                    if (value == -1) {
                        value = (float) -0.99;
                    }
                }
                // As with contrast, filter 3 has its own slot and does not update
                // brightnessProgress.
                if (filterAdapter.getSelectedFilter() == 3) {
                    GTX.setImageFilterParam(7, value);
                } else {
                    brightnessProgress = progress;
                    GTX.setImageFilterParam(1, value);
                }
            }
            applyFilter();
        }
    };

    SeekBar.OnSeekBarChangeListener enhanceContrastChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            tvProgress.setText("" + i);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            tvProgress.setVisibility(View.VISIBLE);
            tvProgress.setText("" + seekBar.getProgress());
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            tvProgress.setVisibility(View.GONE);
            // Progress is offset by 2 before sending, so bar position 30 sends 32.
            GTX.setImageFilterParam(2, seekBar.getProgress() + 2);
            applyFilter();
        }
    };

    SeekBar.OnSeekBarChangeListener enhanceBrightnessChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            tvProgress.setText("" + i);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            tvProgress.setVisibility(View.VISIBLE);
            tvProgress.setText("" + seekBar.getProgress());
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            tvProgress.setVisibility(View.GONE);
            // This bar uses the same +2 offset. Its default position of 1 sends 3.
            GTX.setImageFilterParam(3, seekBar.getProgress() + 2);
            applyFilter();
        }
    };

    /**
     * A cancelled or failed result returns early, so the crop file may be left unchanged and the
     * current bitmaps stay on screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 69: request code of the crop screen
            case 69:
                // The cropped image replaces the input, and the selected filter is applied again
                // unless the name extra is set.
                loadImage();
                break;
            default:
                showToast("裁剪错误");
                break;
        }

    }

    /**
     * The order matters: binding must precede view setup, the adapter must exist before listeners
     * attach, and the image loads last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_process);
        ButterKnife.bind(this);
        e_2.a();
        initViews();
        initListeners();
        initData();
    }

    /**
     * Bitmaps are recycled only if still live, because the insert and preview paths may already
     * have recycled processedBitmap. When both fields point to one bitmap, the second check skips
     * it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("Test", " ImageProcessActivity   onDestory");

        if (processedBitmap != null && !processedBitmap.isRecycled()) {
            processedBitmap.recycle();
        }
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }

        // Resetting here stops seek-bar values set on this screen from carrying into the next
        // filter session.
        GTX.resetAllImageFilterParam();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("Test", "onStop ");
    }

}
