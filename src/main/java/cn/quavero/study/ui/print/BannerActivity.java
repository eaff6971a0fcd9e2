/*
 * Lets the user type banner text, shows it both as one horizontal line and as a vertical column,
 * and opens PreviewActivity with the banner laid out as JSON. The text watcher keeps the two
 * mirror views and the character counter in step with the input. The two switches choose the
 * layout, and the print button turns the mirrored text into HText or VText pieces. A second path,
 * driven through UiHandler, sends bitmaps one at a time through the GTX filter, stacks the results
 * into one image, saves it and opens the preview. WorkHandler saves a single bitmap on a
 * background thread, and both handlers hold the activity only weakly.
 */
package cn.quavero.study.ui.print;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.gtx.GTX;
import cn.quavero.gtx.listener.OnImageToFilterListener;
import cn.quavero.study.R;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.entity.HText;
import cn.quavero.study.entity.HorizontalBanner;
import cn.quavero.study.entity.VText;
import cn.quavero.study.entity.VerticalBanner;
import cn.quavero.study.util.ImageUtil.DialogUtils;
import cn.quavero.study.util.ImageUtil.BitmapUtils;
import cn.quavero.study.util.StoragePaths;
import cn.quavero.study.util.FileUtils;
import cn.quavero.study.view.LineEditText;
import cn.quavero.study.view.SwitchMainTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BannerActivity extends BaseActivity {

    TextView tvTitle;
    ImageView ivBack;
    ImageView ivPrint;
    LineEditText lineBanner;
    TextView tvInputHint;
    SwitchMainTextView switchBannerHorizontal;
    SwitchMainTextView switchBannerVertical;
    EditText etBannerHorizontal;
    TextView tvBannerVertical;
    TextView tvBannerVertical2;
    /** 工作线程，保存bitmap */
    private HandlerThread workThread;
    /**
     * Bound to workThread's looper in onCreate, so its messages run off the main thread; onDestroy
     * empties its queue before the thread quits.
     */
    private Handler workHandler;
    /**
     * Created in onCreate on the main thread, so it posts to the main looper; the filter callback
     * and WorkHandler both report back through it.
     */
    private UiHandler uiHandler;

    /**
     * Filtered results in the order they came back; UiHandler stacks them top to bottom in this
     * order.
     */
    private List<Bitmap> processedBitmaps = new ArrayList<>();
    /**
     * Bitmaps still waiting to be filtered; index 0 is the one handed to GTX, and it is removed
     * only after a successful result.
     */
    private List<Bitmap> pendingBitmaps = new ArrayList<>();

    private Dialog loadingDialog;

    /**
     * GTX calls this with the filtered bitmap. Code 1 counts as success: the result is appended,
     * its input is dropped from the head of the queue, and message 0 asks UiHandler for the next
     * step. Any other code goes out as arg1 of message 4, which shows the number as text and does
     * not send message 0 again, so the chain stops.
     */
    OnImageToFilterListener filterListener = new OnImageToFilterListener(){
        @Override
        public void returnResult(Bitmap bitmap, int code) {
            if(code == 1){
                processedBitmaps.add(bitmap);
                pendingBitmaps.remove(0);

                uiHandler.sendEmptyMessage(0);
            }else {
                uiHandler.obtainMessage(4,code,-1).sendToTarget();
            }
        }
    };
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The counter shows the raw length, newlines included, against 35; nothing in this
            // watcher limits the input.
            int length = editable.length();
            tvInputHint.setText(length + "/35");

            // Newlines become spaces, so the horizontal view holds a single line of the same
            // length as the input; openHorizontalPreview cuts that line into pieces.
            etBannerHorizontal.setText(lineBanner.getText().toString().replace("\n"," "));

            // Copies the input one character at a time, newlines kept, for the vertical view;
            // openVerticalPreview later turns each of these characters into one VText.
            String s = "";
            for (int i=0; i<lineBanner.getText().toString().length(); i++) {
                s += lineBanner.getText().toString().substring(i,i+1);
            }

            tvBannerVertical.setText(s);

            // This only changes how the icon looks; onClicked ignores taps on its own while the
            // input is empty.
            if (editable.length() > 0) {
                ivPrint.setImageResource(R.drawable.button_preview_selector);
            } else {
                ivPrint.setImageResource(R.drawable.icon_preview_unable);
            }
        }
    };
    /**
     * Both dialog helpers check for null and for the current state, so a repeated show or hide
     * message has no effect.
     */
    private void hideDialog(){
        if(loadingDialog != null&& loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    private void showDialog(){
        if(loadingDialog != null&& !loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    /**
     * Each switch sets the other to the opposite state, so the two always disagree, starting from
     * the horizontal one that initViews checks.
     */
    protected void setListeners() {
        lineBanner.addTextChangedListener(textWatcher);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        switchBannerHorizontal.setOnCheckChangeListener(new SwitchMainTextView.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
                switchBannerVertical.setCheck(!isChecked);
            }
        });
        switchBannerVertical.setOnCheckChangeListener(new SwitchMainTextView.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
                switchBannerHorizontal.setCheck(!isChecked);
            }
        });
    }

    /**
     * The view binding wires this to the print button. The horizontal layout sends banner_type 0
     * and the vertical layout sends 1 to the preview.
     */
    public void onClicked(View view) {
        switch (view.getId()) {
            case cn.quavero.XGWangYi.R.id.iv_right:
                if (lineBanner != null) {
                    if (lineBanner.getText().toString().length() == 0) { //内容不能为空,不做响应
                        return;
                    }
                    if (switchBannerHorizontal.isChecked()) {
                        openHorizontalPreview(0);
                    }else {
                        openVerticalPreview(1);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initViews and setListeners, because both use the bound
        // fields; the work thread is started last, once the views are ready.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner);
        ButterKnife.bind(this);
        uiHandler = new UiHandler(this);
        loadingDialog = DialogUtils.createLoadingDialog(this);
        initViews();
        loadData();
        setListeners();
        workThread = new HandlerThread("work");
        workThread.start();
        workHandler = new WorkHandler(workThread.getLooper(),this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued messages are removed from both handlers before the thread quits, so no queued
        // filter step or save runs after the screen is gone.
        GTX.onDestroy();
        workHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        workThread.quit();
    }

    /**
     * Cuts the single-line text into five-character pieces. Each full piece gets its measured
     * width plus 15, the final piece gets its width with no padding, and all pieces share the edit
     * field's height. Example: 12 characters give [0,5), [5,10) and a tail [10,12); exactly 10
     * give [0,5) and a full final piece [5,10); 5 or fewer give a single piece holding the whole
     * text.
     */
    private void openHorizontalPreview(int type) {
        String thString=etBannerHorizontal.getText().toString();
        int length=thString.length();
        List<HText> hTextList=new ArrayList<>();
        int rem=0;
        // 超过5个字时按每5个字分段，剩余部分作为最后一段
        if (length>5){
            int start=0;
            // rem runs one piece ahead of start. The first pass only advances rem, and each later
            // pass cuts [start, start+5) while rem is still below the length, so this loop never
            // emits the final piece itself.
            while (rem<length){
                if (rem!=0){
                    HText hText=new HText();
                    String s=thString.substring(start,start+5);
                    hText.setContent(s);
                    hText.setWidth((int)etBannerHorizontal.getPaint().measureText(s)+15);
                    hText.setHeight(etBannerHorizontal.getHeight());
                    hTextList.add(hText);
                    start+=5;
                }
                rem+=5;
            }
            // The final piece starts where the last full piece ended.
            rem=start;
        }
        HText hText=new HText();
        String s=thString.substring(rem,thString.length());
        hText.setWidth((int)etBannerHorizontal.getPaint().measureText(s));
        hText.setContent(s);
        hText.setHeight(etBannerHorizontal.getHeight());
        hTextList.add(hText);
        HorizontalBanner horizontalBanner = new HorizontalBanner();
        horizontalBanner.sethTextList(hTextList);
        // The preview gets the layout as JSON under value, together with type 6 and textImage set.
        String bannerValue = horizontalBanner.toJson();
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra("type", 6);
        intent.putExtra("value", bannerValue);
        intent.putExtra("banner_type", type);
        intent.putExtra("textImage", true);
        startActivity(intent);
    }

    /**
     * Makes one VText per character, newline characters included. Each takes its height from the
     * font's descent minus its ascent, and its width from the column view's current width.
     */
    private void openVerticalPreview(int type) {
        String s=tvBannerVertical.getText().toString();
        // The second vertical view is updated only here, when a preview opens, and not on every
        // keystroke.
        tvBannerVertical2.setText(s);
        int length = s.length();
        List<VText> vTextList=new ArrayList<>();
        int i=0;
        while (i<length){
            String s1=s.substring(i,i+1);
            if (!TextUtils.isEmpty(s1)){
                VText vText=new VText();
                vText.setContent(s1);
                Paint textPaint=tvBannerVertical.getPaint();
                Rect rect=new Rect();
                textPaint.getTextBounds(s1, 0, s1.length(), rect);
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                double textHeight = fm.descent -fm.ascent;
                vText.setHeight((int) textHeight);
                vText.setWidth(tvBannerVertical.getWidth());
                vTextList.add(vText);
            }
            i++;
        }
        VerticalBanner verticalBanner=new VerticalBanner();
        verticalBanner.setvTextList(vTextList);
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra("type", 6);
        intent.putExtra("value", verticalBanner.toJson());
        intent.putExtra("banner_type", type);
        intent.putExtra("textImage", true);
        startActivity(intent);
    }

    protected void initViews() {
        tvTitle.setText(R.string.banner_print);
        ivPrint.setVisibility(View.VISIBLE);
        ivPrint.setImageResource(R.drawable.icon_preview_unable);
        switchBannerHorizontal.setBackgroundResources(R.drawable.banner_btn_checked_bg,
                R.drawable.banner_btn_uncheck_bg);
        switchBannerVertical.setBackgroundResources(R.drawable.banner_btn_checked_bg,
                R.drawable.banner_btn_uncheck_bg);
        // Horizontal starts out selected, which matches the horizontal edit field being made
        // visible below.
        switchBannerHorizontal.setCheck(true);
        switchBannerVertical.setCheck(false);
        etBannerHorizontal.setVisibility(View.VISIBLE);
    }

    protected void loadData() {

    }


    /**
     * Runs on the main looper and holds the activity only weakly, so queued messages do not keep a
     * closed activity alive; every message returns early once the activity is gone. The codes are:
     * 0 moves the filter queue on or finishes it, 1 shows and 2 hides the loading dialog, 3 shows
     * the generic failure text, 4 shows arg1 as text, and 5 hides the dialog by sending 2.
     */
    private static class UiHandler extends Handler{

        private WeakReference<BannerActivity> activityRef;
        public UiHandler(BannerActivity activity){
            this.activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BannerActivity activity = activityRef.get();
            if(activity == null)
                return;
            switch (msg.what){
                case 0:
                    // While inputs remain, the head of the queue is filtered; the listener then
                    // removes it and sends 0 again, so the bitmaps go through one at a time and in
                    // order.
                    if(activity.pendingBitmaps.size()>0){
                        GTX.doImageToFilter(activity.filterListener,activity.pendingBitmaps.get(0),0,null);
                    }else {
                        // Returns when the queue ran empty with no results to stack.
                        if(activity.processedBitmaps.size() == 0) return;
                        // The height is the sum of all heights and the width is that of the last
                        // bitmap. Example: results of 384x100 and 384x50 give a 384x150 canvas,
                        // with the bitmaps drawn at top 0 and top 100.
                        int w = 0,h = 0;
                        for(int i=0;i<activity.processedBitmaps.size();i++){
                            h += activity.processedBitmaps.get(i).getHeight();
                            w = activity.processedBitmaps.get(i).getWidth();
                        }
                        Bitmap newBitmap = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
                        Canvas newCanvas = new Canvas(newBitmap);
                        int top = 0;
                        for(int i=0;i<activity.processedBitmaps.size();i++){
                            Bitmap bitmap = activity.processedBitmaps.get(i);
                            newCanvas.drawBitmap(bitmap,0,top,null);
                            top+=bitmap.getHeight();
                            // Each source is recycled right after it is drawn onto the combined
                            // canvas.
                            bitmap.recycle();
                        }
                        // The stacked image overwrites printImage.jpg in the image directory. The
                        // preview opens, with no value extra, only when the save returns non-null,
                        // and the dialog is dismissed whether or not the save worked.
                        if(BitmapUtils.saveBitmap(newBitmap,FileUtils.getDirPath(StoragePaths.imageDir) + "printImage.jpg") != null){
                            Intent intent = new Intent(activity, PreviewActivity.class);
                            intent.putExtra("type", 6);
                            intent.putExtra("textImage",true);
                            activity.startActivity(intent);
                            if(!newBitmap.isRecycled())newBitmap.recycle();
                        }
                        if(activity.loadingDialog != null&& activity.loadingDialog.isShowing()){
                            activity.loadingDialog.dismiss();
                        }
                    }
                    break;
                case 1:
                    activity.showDialog();
                    break;
                case 2:
                    activity.hideDialog();
                    break;
                case 3: //图片生成失败
                    activity.showMessageRes(R.string.image_create_fail);
                    break;
                case 4:
                    activity.showMessage(msg.arg1 + "");
                    break;
                case 5:
                    sendEmptyMessage(2);
                    break;
            }
        }
    }

    /**
     * Runs on workThread, so the file write stays off the main thread. Message 0 carries a Bitmap
     * in obj and saves it to the same printImage.jpg path; on success it sends 5 so the UI hides
     * the loading dialog. The bitmap is recycled either way, so a sender must not use it
     * afterwards.
     */
    private static class WorkHandler extends Handler{

        private WeakReference<BannerActivity> activityRef;
        public WorkHandler(Looper looper, BannerActivity activity){
            super(looper);
            this.activityRef = new WeakReference<BannerActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BannerActivity activity = activityRef.get();
            if(activity == null)
                return;
            switch (msg.what){
                case 0:
                    Bitmap waitingBitmap = (Bitmap) msg.obj;
                    if(BitmapUtils.saveBitmap(waitingBitmap,FileUtils.getDirPath(StoragePaths.imageDir) + "printImage.jpg") != null){
                        activity.uiHandler.sendEmptyMessage(5);
                    }
                    if(!waitingBitmap.isRecycled()){
                        waitingBitmap.recycle();
                    }
                    break;
            }
        }
    }
}
