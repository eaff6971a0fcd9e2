/*
 * Lets the user clean up a saved photo before OCR. It loads pic.jpg from the app's files directory
 * into a DrawingView and offers toggles to strip red or blue ink, an eraser with undo, redo and
 * five sizes, and a filter. Ink removal runs off the main thread: a click shows the progress
 * dialog through UiHandler and hands the view's bitmap to WorkHandler on a HandlerThread.
 * WorkHandler converts the bitmap to an OpenCV Mat, whitens pixels where one channel dominates,
 * writes the result back and posts the bitmap to UiHandler, which gives it to the view and hides
 * the dialog. Confirming saves the image and opens SearchTopOcrActivity.
 */
package cn.quavero.XGWangYi.ui.wrongbook;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.DrawingView;
import cn.quavero.XGWangYi.view.ToolButtonImage;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;

/**
 * Serves as the click listener for every view the binding class wires up, and onClick dispatches
 * on the view id.
 */
public class SearchTopImgProActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views are assigned by SearchTopImgProActivity_ViewBinding during ButterKnife.bind. They are
     * package-private so that class can set them, and they are null before binding and after
     * unbind.
     */
    Button btnClose;
    TextView tvSure;
    Button btnEraserUnDo;
    Button btnEraserReDo;
    RadioButton rbEraser1;

    /**
     * Its checked state also steers UiHandler message 4: a blue-removal result is stored as the
     * mixed image while this is checked.
     */
    ToolButtonImage tbRemoveRed;

    /**
     * Its checked state steers UiHandler message 3 in the same way for red-removal results.
     */
    ToolButtonImage tbRemoveBlue;

    ToolButtonImage tbEraser;

    /**
     * Its checked state decides the is_ori_pic extra sent to the OCR screen: checked sends false.
     */
    ToolButtonImage tbFilter;

    /**
     * Shown together with undo and redo only while eraser mode is on. Its checked button picks a
     * pen size of 10 to 50, which is also persisted.
     */
    RadioGroup rgEraserSize;

    DrawingView mDrawingView;

    /**
     * The input photo is fixed as pic.jpg in the app's internal files directory. When that file is
     * absent, the view gets no image path.
     */
    File picFile;
    /**
     * waitDialog is handed to the view's filter call. progressDialog covers ink removal and saving
     * and is shown and hidden by UiHandler messages 1 and 2.
     */
    private Dialog waitDialog,progressDialog;
    /**
     * uiHandler runs on the main thread and workHandler on workThread. Both are created in init,
     * and onDestroy clears their queues.
     */
    private Handler uiHandler, workHandler;
    private HandlerThread workThread;

    /**
     * Used only when the filter toggle is switched on.
     */
    private void attachWaitDialog(){
        mDrawingView.applyFilter(waitDialog);
    }

    /**
     * Must run on the main thread, because UiHandler uses the no-argument Handler constructor,
     * which binds to the calling thread's Looper. The HandlerThread is started before getLooper so
     * the worker has a looper to hand over.
     */
    private void initWorkThread() {
        workThread = new HandlerThread("work_background");
        workThread.start();
        workHandler = new WorkHandler(workThread.getLooper(),this);
        uiHandler = new UiHandler(this);
    }

    private void initEraser(){

        mDrawingView.initPen();

        int defaultSize=PreferenceStore.getEraserSize(this);

        // Maps the stored size to its radio button. check fires the listener that setListener
        // installed, which calls setPenSize and stores the same value; for example, a stored 30
        // checks rb_eraser_size3 and the pen becomes 30. Any other stored value leaves the group
        // unchecked, and setPenSize is not called here.
        switch (defaultSize)
        {
            case 50:
                rgEraserSize.check(R.id.rb_eraser_size5);
                break;
            case 40:
                rgEraserSize.check(R.id.rb_eraser_size4);
                break;
            case 30:
                rgEraserSize.check(R.id.rb_eraser_size3);
                break;
            case 20:
                rgEraserSize.check(R.id.rb_eraser_size2);
                break;
            case 10:
                rgEraserSize.check(R.id.rb_eraser_size1);
                break;
        }

        mDrawingView.setPenColor(getResources().getColor(R.color.white));
        mDrawingView.setOnPathChangeListener(new DrawingView.PathChangeListener() {
            @Override
            public void onRedoCountChanged(int redoCount) {
                //重做
                if (redoCount == 0) {
                    btnEraserReDo.setBackgroundResource(R.drawable.ico_redo_press);
                } else {
                    btnEraserReDo.setBackgroundResource(R.drawable.btn_eraser_redo_selector);
                }
            }

            @Override
            public void onStrokeCountChanged(int strokeCount) {
                //撤销
                DebugLog.logInfo(" size  ====    " + strokeCount);
                // The undo button follows the same rule against the stroke count.
                if (strokeCount == 0) {
                    btnEraserUnDo.setBackgroundResource(R.drawable.ico_undo_press);
                } else {
                    btnEraserUnDo.setBackgroundResource(R.drawable.btn_eraser_undo_selector);
                }
            }
        });
    }

    /**
     * Views come from ButterKnife.bind in onCreate, so nothing is looked up here.
     */
    @Override
    protected void findViewById() {

    }

    @Override
    protected void init() {

        // onDestroy dismisses this dialog if it is still showing.
        waitDialog=DialogFactory.createLoadingDialog(this);

        // Each tool button gets its checked and unchecked icons and its label, and starts
        // unchecked.
        tbRemoveRed.setup(R.mipmap.ico_remove_red_check, R.mipmap.ico_remove_red_uncheck, R.string.str_remove_red, false);
        tbRemoveBlue.setup(R.mipmap.ico_remove_blue_check, R.mipmap.ico_remove_red_uncheck, R.string.str_remove_blue, false);
        tbEraser.setup(R.mipmap.ico_eraser_check, R.mipmap.ico_eraser_uncheck, R.string.str_eraser, false);
        tbFilter.setup(R.mipmap.ico_filter_check, R.mipmap.ico_filter_unchecked, R.string.str_filter, false);

        // This runs after setListener (see onCreate), so the eraser size restored here reaches the
        // pen through the radio group listener.
        initEraser();
        tbRemoveRed.setColors(R.color.color_remove_red, R.color.white);
        tbRemoveBlue.setColors(R.color.color_remove_blue, R.color.white);
        tbEraser.setColors(R.color.color_eraser, R.color.white);
        tbFilter.setColors(R.color.color_eraser, R.color.white);

        tbRemoveRed.setSelect(false);
        tbRemoveBlue.setSelect(false);
        tbEraser.setSelect(false);
        tbFilter.setSelect(false);

        picFile = new File(getFilesDir(), "pic.jpg");
        if (picFile.exists()) {
            mDrawingView.setImagePath(picFile.getAbsolutePath());
        }
        // UiHandler messages 0, 1 and 2 skip the dialog while this field is null.
        progressDialog = DialogFactory.createLoadingDialog(this);
        initWorkThread();
    }

    @Override
    protected void reLayout() {

    }

    @Override
    protected void setListener() {
        rgEraserSize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each button sets the pen size and saves it so initEraser can restore it next
                // time; for example, rb_eraser_size4 gives 40.
                switch (checkedId) {
                    case R.id.rb_eraser_size1:
                        mDrawingView.setPenSize(10);
                        PreferenceStore.setEraserSize(SearchTopImgProActivity.this,10);
                        break;
                    case R.id.rb_eraser_size2:
                        mDrawingView.setPenSize(20);
                        PreferenceStore.setEraserSize(SearchTopImgProActivity.this,20);
                        break;
                    case R.id.rb_eraser_size3:
                        mDrawingView.setPenSize(30);
                        PreferenceStore.setEraserSize(SearchTopImgProActivity.this,30);
                        break;
                    case R.id.rb_eraser_size4:
                        mDrawingView.setPenSize(40);
                        PreferenceStore.setEraserSize(SearchTopImgProActivity.this,40);
                        break;
                    case R.id.rb_eraser_size5:
                        mDrawingView.setPenSize(50);
                        PreferenceStore.setEraserSize(SearchTopImgProActivity.this,50);
                        break;
                    default:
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

                // Posts message 0 instead of saving inline. UiHandler then shows progress, saves
                // the image and, on success, opens the OCR screen.
                uiHandler.sendEmptyMessage(0);
                break;
            case R.id.btn_eraser_undo:

                mDrawingView.undo();
                DebugLog.logInfo("undo");
                break;
            case R.id.btn_eraser_redo:
                mDrawingView.redo();
                break;
            case R.id.tb_remove_red:
                MobclickAgent.onEvent(mContext, "printSub_removeRed");
                // Turning red removal on: if the filter is on, it is first switched off through
                // the same call the filter button uses to switch it off, and then the current
                // image goes to the worker.
                if (!tbRemoveRed.isChecked()) {
                    if (tbFilter.isChecked()) {
                        mDrawingView.showFilteredBitmap();
                        tbFilter.setSelect(false);
                    }

                    tbRemoveRed.setSelect(true);

                    Bitmap bitmap = mDrawingView.getImageBitmap();

                    // Message 1 shows the progress dialog. Work message 0 runs removeBlueInk,
                    // whose test is on channel 0 (red in the RGBA Mat that bitmapToMat produces),
                    // and its answer, UiHandler message 3, hides the dialog again.
                    uiHandler.sendEmptyMessage(1);
                    workHandler.obtainMessage(0, bitmap).sendToTarget();

                } else {
                    // Turning red removal off: the view falls back to the blue-removed image if
                    // blue removal stays on, and to the base image otherwise.
                    if (tbFilter.isChecked()) {
                        mDrawingView.showFilteredBitmap();
                        tbFilter.setSelect(false);
                    }

                    if (tbRemoveBlue.isChecked()) {
                        mDrawingView.showNoBlueBitmap();
                    } else {
                        mDrawingView.showBaseBitmap();
                    }

                    tbRemoveRed.setSelect(false);
                }

                break;
            case R.id.tb_remove_blue:
                MobclickAgent.onEvent(mContext, "printSub_removeBlue");
                if (!tbRemoveBlue.isChecked()) {

                    if (tbFilter.isChecked()) {
                        mDrawingView.showFilteredBitmap();
                        tbFilter.setSelect(false);
                    }

                    tbRemoveBlue.setSelect(true);

                    Bitmap bitmap = mDrawingView.getImageBitmap();
                    uiHandler.sendEmptyMessage(1);
                    // Work message 1 runs removeRedInk, whose test is on channel 2 (blue in the
                    // RGBA Mat), and replies with UiHandler message 4.
                    workHandler.obtainMessage(1, bitmap).sendToTarget();

                } else {

                    if (tbFilter.isChecked()) {
                        mDrawingView.showFilteredBitmap();
                        tbFilter.setSelect(false);
                    }

                    if (tbRemoveRed.isChecked()) {
                        mDrawingView.showNoRedBitmap();
                    } else {
                        mDrawingView.showBaseBitmap();
                    }

                    tbRemoveBlue.setSelect(false);
                }
                break;
            case R.id.tb_eraser:
                MobclickAgent.onEvent(mContext, "printSub_eraser");

                // Switching the eraser on shows undo, redo and the size group. Switching it off
                // hides undo and redo with GONE but the size group with INVISIBLE, so the group
                // keeps its layout space.
                if (!tbEraser.isChecked()) {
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
                MobclickAgent.onEvent(mContext, "printSub_addFilter");
                // Switching on applies the filter with the wait dialog. Switching off calls
                // showFilteredBitmap, the same call the ink toggles make before they uncheck the
                // filter.
                if (!tbFilter.isChecked()) {
                    attachWaitDialog();

                    tbFilter.setSelect(true);
                } else {
                    mDrawingView.showFilteredBitmap();
                    tbFilter.setSelect(false);
                }


                break;
        }
    }

    /**
     * Handles the main-thread messages: 0 saves and opens OCR, 1 shows progress, 2 hides progress,
     * and 3 and 4 take processed bitmaps from WorkHandler. The class is static and holds only a
     * weak reference, so queued messages do not keep the activity alive.
     */
    static  class UiHandler extends Handler {

        private WeakReference<SearchTopImgProActivity> activityRef;

        public UiHandler(SearchTopImgProActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SearchTopImgProActivity activity = activityRef.get();
            // Messages arriving after the activity is finishing or destroyed are dropped, so no
            // dialog or view of a closed screen is touched.
            if(activity!=null&&!activity.isFinishing()&&!activity.isDestroyed()){

                switch (msg.what){
                    case 0:
                        if(activity.progressDialog!=null&&!activity.progressDialog.isShowing()){
                            activity.progressDialog.show();
                        }
                        // saveImage runs synchronously on the main thread. On success the activity
                        // finishes without hiding the dialog; on failure a toast appears and
                        // message 2 hides it.
                        if (activity.mDrawingView.saveImage()) {

                            Intent intent = new Intent(activity, SearchTopOcrActivity.class);
                            intent.putExtra("is_ori_pic",!activity.tbFilter.isChecked());
                            activity.startActivity(intent);
                            activity.finish();
                        }else{
                            activity.showLongToast(R.string.str_do_image_fail);
                            sendEmptyMessage(2);
                        }
                        break;
                    case 1:
                        if(activity.progressDialog!=null&&!activity.progressDialog.isShowing()){
                            activity.progressDialog.show();
                        }
                        break;
                    case 2:
                        if(activity.progressDialog!=null&&activity.progressDialog.isShowing()){
                            activity.progressDialog.dismiss();
                        }
                        break;
                    case 3:
                        // This is the result of work message 0. If blue removal is also checked,
                        // the view gets it as the mixed image, otherwise as the red-removed one.
                        // The toggle is read when the result arrives, not when the job was queued.
                        Bitmap bitmap = (Bitmap) msg.obj;
                        if(activity.tbRemoveBlue.isChecked()){
                            activity.mDrawingView.setMixImg(bitmap);
                        }else{
                            activity.mDrawingView.setRemoveRedImg(bitmap);
                        }
                        sendEmptyMessage(2);
                        break;
                    case 4:
                        // This is the result of work message 1, chosen the same way against the
                        // red toggle. Here invalidate is also called so the view redraws.
                        Bitmap bitmap1 = (Bitmap) msg.obj;
                        if(activity.tbRemoveRed.isChecked()){
                            activity.mDrawingView.setMixImg(bitmap1);
                        }else{
                            activity.mDrawingView.setRemoveBlueImg(bitmap1);
                        }
                        activity.mDrawingView.invalidate();
                        sendEmptyMessage(2);
                        break;
                }

            }
        }
    }

    /**
     * Runs on workThread's looper, which keeps the per-pixel loops off the main thread. Messages
     * are handled one at a time in order, so two ink jobs never overlap.
     */
    static class WorkHandler extends Handler {

        private WeakReference<SearchTopImgProActivity> activityRef;

        public WorkHandler(Looper looper, SearchTopImgProActivity activity) {
            super(looper);
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SearchTopImgProActivity activity = activityRef.get();
            // Jobs that run after the activity is finishing do nothing.
            if(activity!=null&&!activity.isFinishing()&&!activity.isDestroyed()){
                switch (msg.what){
                    case 0:
                        Bitmap bitmap = (Bitmap) msg.obj;
                        // bitmapToMat fills the Mat as 4-channel RGBA. The processed pixels are
                        // written back into the same Bitmap object that came in the message, and
                        // that object is passed on to UiHandler.
                        Mat mat=new Mat();
                        Utils.bitmapToMat(bitmap,mat);
                        Utils.matToBitmap(activity.removeBlueInk(mat),bitmap);
                        activity.uiHandler.obtainMessage(3, bitmap).sendToTarget();
                        break;
                    case 1:
                        Bitmap bitmap1 = (Bitmap) msg.obj;
                        Mat mat1=new Mat();
                        Utils.bitmapToMat(bitmap1,mat1);
                        // removeRedInk edits mat1 in place, so its return value is not needed
                        // before matToBitmap.
                        activity.removeRedInk(mat1);
                        Utils.matToBitmap(mat1,bitmap1);
                        activity.uiHandler.obtainMessage(4, bitmap1).sendToTarget();
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setListener must come before init, because restoring the eraser size in init relies on
        // the radio group listener already being set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_imagepro);
        ButterKnife.bind(this);
        setListener();
        init();

        // Loads OpenCV's native library, which the Mat calls in WorkHandler need. Those calls only
        // run on later clicks.
        OpenCVLoader.initDebug();
    }

    @Override
    protected void onDestroy() {
        // quit ends workThread's loop and drops jobs still queued. Clearing both handlers then
        // stops any queued UI update from reaching this activity.
        super.onDestroy();
        if(waitDialog!=null&&waitDialog.isShowing()){
            waitDialog.dismiss();
        }

        workThread.quit();
        uiHandler.removeCallbacksAndMessages(null);
        workHandler.removeCallbacksAndMessages(null);
    }


    /**
     * 将第一通道明显偏高的像素及其上下左右的同类像素置为浅色
     */
    public Mat removeBlueInk(Mat mat) {
        // Scans row by row, left to right, editing mat in place and returning the same object. A
        // pixel is a hit when channel 0 is over 100 and more than 20 above each of channels 1 and
        // 2; for example, (180,120,130) gives differences of 60 and 50 and is whitened.
        int h = mat.rows();
        int w = mat.cols();
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {

                // The array holds every channel, so alpha in the fourth slot is written back
                // unchanged by put.
                double[] data = mat.get(i, j).clone();
                if (data[0] > 100 && (data[0] - data[1]) > 20 && (data[0] - data[2]) > 20) {
                    // Vertical neighbours are checked only for rows 2 through h-2; for example,
                    // h=6 gives rows 2 to 4. The neighbour test is looser, needing only both
                    // differences over 15 with no brightness floor, so (90,70,72) passes.
                    if (i > 1 && i < h - 1) {
                        double[] vdata = mat.get(i - 1, j).clone();

                        double diff = vdata[0] - vdata[1];
                        double diff1 = vdata[0] - vdata[2];
                        if (diff > 15 && diff1 > 15) {
                            vdata[0] = 250;
                            vdata[1] = 250;
                            vdata[2] = 250;

                            mat.put(i - 1, j, vdata);
                        }

                        // The row below is whitened before the scan reaches it. At 250 in every
                        // channel it no longer passes the hit test, so the whitening does not
                        // spread further from it.
                        vdata = mat.get(i + 1, j).clone();
                        diff = vdata[0] - vdata[1];
                        diff1 = vdata[0] - vdata[2];
                        if (diff > 15 && diff1 > 15) {
                            vdata[0] = 250;
                            vdata[1] = 250;
                            vdata[2] = 250;
                            mat.put(i + 1, j, vdata);
                        }
                    }

                    data[0] = 250;
                    data[1] = 250;
                    data[2] = 250;
                    mat.put(i, j, data);

                    // Horizontal neighbours are likewise checked only for columns 2 through w-2.
                    if (j > 1 && j < w - 1) {
                        double[] vdata = mat.get(i, j - 1).clone();
                        double diff = vdata[0] - vdata[1];
                        double diff1 = vdata[0] - vdata[2];
                        if (diff > 15 && diff1 > 15) {

                            vdata[0] = 250;
                            vdata[1] = 250;
                            vdata[2] = 250;
                            mat.put(i, j - 1, vdata);

                        }
                        vdata = mat.get(i, j + 1).clone();
                        diff = vdata[0] - vdata[1];
                        diff1 = vdata[0] - vdata[2];
                        if (diff > 15 && diff1 > 15) {

                            vdata[0] = 250;
                            vdata[1] = 250;
                            vdata[2] = 250;
                            mat.put(i, j + 1, vdata);

                        }
                    }
                }
            }
        }

        return mat;
    }

    /**
     * 将第三通道明显偏高的像素及其上下左右的同类像素置为浅色
     */
    public Mat removeRedInk(Mat mat) {
        // Uses the same scan and neighbour bounds as removeBlueInk but keys on channel 2, which
        // must be over 100 and more than 10 above both others; for example, (60,80,150) passes
        // with differences of 90 and 70. Neighbours are tested with isRedDominant and set to 240
        // in all three colour channels.
        int h = mat.rows();
        int w = mat.cols();
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {

                double[] data = mat.get(i, j).clone();
                if (data[2] > 100 && (data[2] - data[1]) > 10 && (data[2] - data[0]) > 10) {

                    DebugLog.logMessage(i + "," + j + "clone:" + data[0] + data[1] + " " + data[2]);

                    if (i > 1 && i < h - 1) {
                        double[] vdata = mat.get(i - 1, j).clone();
                        if (isRedDominant(vdata)) {
                            vdata[0] = 240;
                            vdata[1] = 240;
                            vdata[2] = 240;

                            mat.put(i - 1, j, vdata);
                        }

                        vdata = mat.get(i + 1, j).clone();
                        if (isRedDominant(vdata)) {
                            vdata[0] = 240;
                            vdata[1] = 240;
                            vdata[2] = 240;
                            mat.put(i + 1, j, vdata);
                        }
                    }

                    // The centre pixel gets 240 in channel 0 and 250 in channels 1 and 2, unlike
                    // the uniform 240 used for neighbours.
                    data[0] = 240;
                    data[1] = 250;
                    data[2] = 250;
                    mat.put(i, j, data);

                    if (j > 1 && j < w - 1) {
                        double[] vdata = mat.get(i, j - 1).clone();
                        if (isRedDominant(vdata)) {

                            vdata[0] = 240;
                            vdata[1] = 240;
                            vdata[2] = 240;
                            mat.put(i, j - 1, vdata);

                        }
                        vdata = mat.get(i, j + 1).clone();
                        if (isRedDominant(vdata)) {

                            vdata[0] = 240;
                            vdata[1] = 240;
                            vdata[2] = 240;
                            mat.put(i, j + 1, vdata);

                        }
                    }
                }
            }
        }

        return mat;
    }

    /**
     * 判断像素点的第三通道是否明显高于其余两个通道
     */
    public boolean isRedDominant(double[] datas) {
        // Channel 2 must be strictly above both others and more than 10 above at least one of
        // them. (100,105,112) passes through its 12 over channel 0, while (100,105,110) fails
        // because 10 is not over 10.
        double diff = datas[2] - datas[1];
        double diff1 = datas[2] - datas[0];
        return datas[2] > datas[1] && datas[2] > datas[0] && (diff > 10 || diff1 > 10);
    }
}
