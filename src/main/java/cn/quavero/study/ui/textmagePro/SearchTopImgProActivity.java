/*
 * Screen where two colour tools strip coloured pixels from the drawing view's bitmap, a filter and
 * an eraser (with undo, redo and a stored pen size) can be toggled, and confirming saves the image
 * before SearchTopOcrActivity opens. Each colour tool converts the bitmap to an OpenCV Mat and
 * runs filterBluePixels or filterRedPixels on a new thread via RemoveRedTask or RemoveBlueTask,
 * whose result tasks redisplay it on the UI thread and cancel the shared progressDialog. The
 * isActive flags of the tool buttons are the shared state: result tasks and switch-off paths read
 * the other colour button to pick the mixed, single-colour or original image.
 */
package cn.quavero.study.ui.textmagePro;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.util.ImageUtil.DialogUtils;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.PreferenceUtils;
import cn.quavero.study.view.DrawingView;
import cn.quavero.study.view.ToolButtonImage;

import java.io.File;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;

/**
 * 搜题图像处理界面
 */
public class SearchTopImgProActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set by SearchTopImgProActivity_ViewBinding during ButterKnife.bind in onCreate and nulled by
     * its unbind.
     */
    Button btnClose;
    TextView tvSure;
    Button btnEraserUnDo;
    Button btnEraserReDo;
    RadioButton rbEraser1;
    ToolButtonImage tbRemoveRed;
    ToolButtonImage tbRemoveBlue;
    ToolButtonImage tbEraser;
    ToolButtonImage tbFilter;
    RadioGroup rgEraserSize;
    DrawingView mDrawingView;

    /**
     * Shared by both colour tasks and the save path; the filter tool builds a separate dialog.
     */
    Dialog progressDialog;
    File picFile;

    private Handler mainHandler;
    private Handler saveHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_imagepro);
        ButterKnife.bind(this);
        // Registered before initToolButtons because initEraserSize calls rgEraserSize.check, which
        // fires this listener and so applies the saved pen size.
        initEraserSizeListener();
        initToolButtons();
        // Loads OpenCV's native code, needed by the Mat and Utils calls that clicks trigger later.
        OpenCVLoader.initDebug();
    }

    /**
     * Also creates the progress dialog and both handlers, so every click path that uses them
     * depends on this running first in onCreate.
     */
    protected void initToolButtons() {
        tbRemoveRed.setup(R.mipmap.ico_remove_red_check, R.mipmap.ico_remove_red_uncheck, R.string.str_remove_red, false);
        tbRemoveBlue.setup(R.mipmap.ico_remove_blue_check, R.mipmap.ico_remove_red_uncheck, R.string.str_remove_blue, false);
        tbEraser.setup(R.mipmap.ico_eraser_check, R.mipmap.ico_eraser_uncheck, R.string.str_eraser, false);
        tbFilter.setup(R.mipmap.ico_filter_check, R.mipmap.ico_filter_unchecked, R.string.str_filter, false);
        initEraserSize();
        tbRemoveRed.setColors(R.color.color_remove_red, R.color.white);
        tbRemoveBlue.setColors(R.color.color_remove_blue, R.color.white);
        tbEraser.setColors(R.color.color_eraser, R.color.white);
        tbFilter.setColors(R.color.color_eraser, R.color.white);
        tbRemoveRed.setSelect(false);
        tbRemoveBlue.setSelect(false);
        tbEraser.setSelect(false);
        tbFilter.setSelect(false);

        picFile = new File(getFilesDir(), "pic.jpg");
        mDrawingView.setImagePath(picFile.getPath());
        progressDialog = DialogUtils.createLoadingDialog(this);

        // Created on the main thread, so runnables posted to it from the save thread run on the UI
        // thread.
        mainHandler = new Handler();

        initSaveHandler();
    }

    /**
     * Saving runs on a dedicated HandlerThread; message what 0 calls saveImage there and posts the
     * outcome back through mainHandler.
     */
    private void initSaveHandler() {
        HandlerThread thread = new HandlerThread("saveImage");
        thread.start();
        saveHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    final boolean saved = mDrawingView.saveImage();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (saved) {
                                // The save thread is quit only after success; after a failure it
                                // stays alive, so confirming again can retry.
                                thread.quit();
                                openActivity(SearchTopOcrActivity.class);
                                finish();
                            } else {
                                showToast(R.string.str_do_image_fail);
                            }
                            // Dismissed on both outcomes; the isShowing check skips a dialog that
                            // is no longer visible.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                }
            }
        };
    }

    /**
     * Selects the radio button for the stored size, which through the listener sets the pen size;
     * a stored value other than 10, 20, 30, 40 or 50 leaves the group and the pen size untouched
     * here.
     */
    private void initEraserSize() {
        mDrawingView.setupPen();
        int eraserSize = PreferenceUtils.getEraserSize(this);
        switch (eraserSize) {
            case 10:
                rgEraserSize.check(R.id.rb_eraser_size1);
                break;
            case 20:
                rgEraserSize.check(R.id.rb_eraser_size2);
                break;
            case 30:
                rgEraserSize.check(R.id.rb_eraser_size3);
                break;
            case 40:
                rgEraserSize.check(R.id.rb_eraser_size4);
                break;
            case 50:
                rgEraserSize.check(R.id.rb_eraser_size5);
                break;
        }
        mDrawingView.setPenColor(getResources().getColor(R.color.white));
    }

    /**
     * Each of the five buttons sets a pen size from 10 to 50 and stores the same number for
     * initEraserSize to restore; other ids are ignored.
     */
    protected void initEraserSizeListener() {
        rgEraserSize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_eraser_size1:
                        mDrawingView.setPenSize(10.0F);
                        PreferenceUtils.saveEraserSize(SearchTopImgProActivity.this, 10);
                        break;
                    case R.id.rb_eraser_size2:
                        mDrawingView.setPenSize(20.0F);
                        PreferenceUtils.saveEraserSize(SearchTopImgProActivity.this, 20);
                        break;
                    case R.id.rb_eraser_size3:
                        mDrawingView.setPenSize(30.0F);
                        PreferenceUtils.saveEraserSize(SearchTopImgProActivity.this, 30);
                        break;
                    case R.id.rb_eraser_size4:
                        mDrawingView.setPenSize(40.0F);
                        PreferenceUtils.saveEraserSize(SearchTopImgProActivity.this, 40);
                        break;
                    case R.id.rb_eraser_size5:
                        mDrawingView.setPenSize(50.0F);
                        PreferenceUtils.saveEraserSize(SearchTopImgProActivity.this, 50);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.tv_sure:
                // The show is queued on the main looper before the save message is sent, so it
                // runs before the dismiss that the save thread posts afterwards.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }
                });
                saveHandler.sendEmptyMessage(0);
                break;
            case R.id.btn_eraser_undo:
                mDrawingView.undo();
                break;
            case R.id.btn_eraser_redo:
                mDrawingView.redo();
                break;
            case R.id.tb_remove_red:
                // Switching on: an active filter is first ended through showFiltered and its
                // button cleared.
                if (!tbRemoveRed.isActive()) {
                    if (tbFilter.isActive()) {
                        mDrawingView.showFiltered();
                        tbFilter.setSelect(false);
                    }
                    tbRemoveRed.setSelect(true);
                    // Converted to a Mat here on the UI thread; the worker filters that Mat and
                    // RemoveRedResultTask writes it back into this same bitmap.
                    Bitmap bitmap = mDrawingView.getImageBitmap();
                    Mat mats = new Mat();
                    Utils.bitmapToMat(bitmap, mats);
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                    // The button is marked active before the thread starts, so a second click
                    // takes the switch-off branch instead of starting another task.
                    new Thread(new RemoveRedTask(SearchTopImgProActivity.this, mats, bitmap)).start();
                } else {
                    if (tbFilter.isActive()) {
                        mDrawingView.showFiltered();
                        tbFilter.setSelect(false);
                    }
                    // Switching off falls back to the remove-blue image while that tool stays on,
                    // otherwise to the original.
                    if (tbRemoveBlue.isActive()) {
                        mDrawingView.showRemoveBlueImage();
                    } else {
                        mDrawingView.showOriginal();
                    }
                    tbRemoveRed.setSelect(false);
                }
                break;
            case R.id.tb_remove_blue:
                if (!tbRemoveBlue.isActive()) {
                    if (tbFilter.isActive()) {
                        mDrawingView.showFiltered();
                        tbFilter.setSelect(false);
                    }
                    tbRemoveBlue.setSelect(true);
                    Bitmap bitmaps = mDrawingView.getImageBitmap();
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                    // Unlike remove-red, both the bitmap-to-Mat conversion and the conversion back
                    // happen inside RemoveBlueTask on the worker thread.
                    new Thread(new RemoveBlueTask(SearchTopImgProActivity.this, bitmaps)).start();
                } else {
                    if (tbFilter.isActive()) {
                        mDrawingView.showFiltered();
                        tbFilter.setSelect(false);
                    }
                    if (tbRemoveRed.isActive()) {
                        mDrawingView.showRemoveRedImage();
                    } else {
                        mDrawingView.showOriginal();
                    }
                    tbRemoveBlue.setSelect(false);
                }
                break;
            case R.id.tb_eraser:
                // Eraser on shows undo, redo and the size group; eraser off hides undo and redo
                // with GONE but the group with INVISIBLE, so the group keeps its layout space.
                if (!tbEraser.isActive()) {
                    tbEraser.setSelect(true);
                    mDrawingView.setEraserMode(true);
                    btnEraserUnDo.setVisibility(View.VISIBLE);
                    btnEraserReDo.setVisibility(View.VISIBLE);
                    rgEraserSize.setVisibility(View.VISIBLE);
                } else {
                    tbEraser.setSelect(false);
                    mDrawingView.setEraserMode(false);
                    btnEraserUnDo.setVisibility(View.GONE);
                    btnEraserReDo.setVisibility(View.GONE);
                    rgEraserSize.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.tb_filter:
                if (!tbFilter.isActive()) {
                    // applyFilter gives the drawing view a freshly created loading dialog, not
                    // progressDialog.
                    applyFilter();
                    tbFilter.setSelect(true);
                } else {
                    mDrawingView.showFiltered();
                    tbFilter.setSelect(false);
                }
                break;
            default:
                break;
        }
    }

    private void applyFilter() {
        mDrawingView.applyFilter(DialogUtils.createLoadingDialog(this));
    }

    /**
     * Fades pixels whose third channel leads, editing img in place and returning it; rows run up
     * to img.g(), columns up to img.a(). A pixel above 100 in that channel and more than 10 over
     * both others, e.g. 50, 60, 180 (leads 120 and 130), becomes 240, 250, 250, and each of its
     * four neighbours that passes isRedPixel becomes 240, 240, 240.
     */
    public Mat filterRedPixels(Mat img) {
        int width = img.g();
        int height = img.a();
        for (int row = 0; row < width; row++) {
            for (int col = 0; col < height; col++) {
                // Only indices 0 to 2 are written, so any further channel keeps its value when put
                // stores the edited copy.
                double[] m = img.get(row, col).clone();
                // 第三通道值较高
                if (m[2] > 100) {
                    // 第三通道明显高于其余两通道, 连同上下左右相近的像素一起淡化
                    if ((m[2] - m[1] > 10 && m[2] - m[0] > 10)) {
                        Logger.log(row+","+col+ "clone:" + m[0] + m[1] + " " + m[2] );
                        // Vertical neighbours are touched only for rows 2 up to the next-to-last,
                        // which keeps row - 1 and row + 1 inside the Mat.
                        if (row > 1 && row < width - 1) {
                            double[] n = img.get(row - 1, col).clone();
                            if (isRedPixel(n)) {
                                n[0] = 240;
                                n[1] = 240;
                                n[2] = 240;
                                img.put(row - 1, col, n);
                            }
                            n = img.get(row + 1, col).clone();
                            if (isRedPixel(n)) {
                                n[0] = 240;
                                n[1] = 240;
                                n[2] = 240;
                                img.put(row + 1, col, n);
                            }
                        }
                        // Faded values fail every later test (250 - 250 and 240 - 240 are not
                        // above 10, and isRedPixel needs a strict lead), so neighbours below and
                        // to the right are not processed again when the loop reaches them.
                        m[0] = 240;
                        m[1] = 250;
                        m[2] = 250;
                        img.put(row, col, m);
                        if (col > 1 && col < height - 1) {
                            double[] p = img.get(row, col - 1).clone();
                            if (isRedPixel(p)) {
                                p[0] = 240;
                                p[1] = 240;
                                p[2] = 240;
                                img.put(row, col - 1, p);
                            }
                            p = img.get(row, col + 1).clone();
                            if (isRedPixel(p)) {
                                p[0] = 240;
                                p[1] = 240;
                                p[2] = 240;
                                img.put(row, col + 1, p);
                            }
                        }
                    }  // 第三通道很高且偏向该颜色时单独淡化
                    else if (m[2] > 200 && isRedPixel(m)) {
                        m[0] = 240;
                        m[1] = 250;
                        m[2] = 250;
                        img.put(row, col, m);
                    }

                }
            }
        }
        return img;
    }

    /**
     * Whitens pixels whose first channel leads, in place, returning img; rows run to img.g(),
     * columns to img.a(). A pixel above 100 in that channel and more than 20 over both others,
     * e.g. 180, 100, 90, becomes 250, 250, 250, and neighbours whose first channel leads by more
     * than 15 are whitened too, with no brightness floor and the same row and column bounds as
     * filterRedPixels.
     */
    public Mat filterBluePixels(Mat img) {
        int height = img.g();
        int width = img.a();
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                double[] m = img.get(row, col).clone();
                // 第一通道明显高于其余两通道, 连同上下左右相近的像素一起淡化
                if (m[0] > 100 && m[0] - m[1] > 20 && m[0] - m[2] > 20) {
                    if (row > 1 && row < height - 1) {
                        double[] n = img.get(row - 1, col).clone();
                        if (n[0] - n[1] > 15 && n[0] - n[2] > 15) {
                            n[0] = 250;
                            n[1] = 250;
                            n[2] = 250;
                            img.put(row - 1, col, n);
                        }
                        n = img.get(row + 1, col).clone();
                        if (n[0] - n[1] > 15 && n[0] - n[2] > 15) {
                            n[0] = 250;
                            n[1] = 250;
                            n[2] = 250;
                            img.put(row + 1, col, n);
                        }
                    }
                    // 250 in every channel fails both lead tests, so whitened neighbours are
                    // skipped when the loop reaches them.
                    m[0] = 250;
                    m[1] = 250;
                    m[2] = 250;
                    img.put(row, col, m);
                    if (col > 1 && col < width - 1) {
                        double[] n = img.get(row, col - 1).clone();
                        if (n[0] - n[1] > 15 && n[0] - n[2] > 15) {
                            n[0] = 250;
                            n[1] = 250;
                            n[2] = 250;
                            img.put(row, col - 1, n);
                        }
                        n = img.get(row, col + 1).clone();
                        if (n[0] - n[1] > 15 && n[0] - n[2] > 15) {
                            n[0] = 250;
                            n[1] = 250;
                            n[2] = 250;
                            img.put(row, col + 1, n);
                        }
                    }
                }
            }
        }
        return img;
    }

    /**
     * True when the third channel beats the second by more than 6 and the first by more than 2:
     * 100, 110, 120 passes, while 100, 114, 120 fails on a lead of exactly 6.
     */
    public boolean isRedPixel(double[] m) {
        if (m[2] > m[1] && m[2] > m[0] && (m[2] - m[1] > 6 && m[2] - m[0] > 2)) {
            return true;
        }
        return false;
    }
}
