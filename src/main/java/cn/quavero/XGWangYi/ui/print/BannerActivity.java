/*
 * Turns the user's banner text into a list of measured characters and opens PreviewActivity with
 * it as JSON, in horizontal (0) or vertical (1) layout. Typed text is mirrored into
 * etBannerHorizontal, whose text and paint startPreview measures. A bitmap path runs through two
 * handlers: BannerUiHandler hands pendingBitmaps to GTX.doImageToFilter one at a time,
 * imageFilterListener moves each result into processedBitmaps and re-posts message 0, and once the
 * queue is empty the strips are stacked, saved and previewed. BannerWorkHandler saves a bitmap on
 * the background HandlerThread and reports back to the UI handler.
 */
package cn.quavero.XGWangYi.ui.print;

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
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.Banner;
import cn.quavero.XGWangYi.entity.BannerText;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.LineEditText;
import cn.quavero.XGWangYi.view.SwitchMainTextView;
import cn.quavero.gtx.GTX;
import cn.quavero.gtx.listener.OnImageToFilterListener;

import java.io.File;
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


    private Dialog loadingDialog;
    /**
     * Filtered strips in the order they finished; message 0 stacks them top to bottom and recycles
     * each one after drawing it.
     */
    private List<Bitmap> processedBitmaps = new ArrayList<>();
    /**
     * Queue of bitmaps awaiting the filter; the head is the one currently handed to GTX, so it is
     * removed only when its result arrives.
     */
    private List<Bitmap> pendingBitmaps = new ArrayList<>();


    /**
     * ui线程的handler
     */
    private BannerUiHandler uiHandler;
    /**
     * 工作线程的handler
     */
    private Handler workHandler;
    /**
     * 处理队列的线程
     */
    private HandlerThread workThread;


    /**
     * Callback for one GTX filter run. Result 1 counts as success: the output is appended, the
     * matching head of pendingBitmaps is dropped, and message 0 starts the next item or the final
     * stitch. Any other code goes out as arg1 of message 4 and is shown as a toast, and the queue
     * is left as it was, so no further item is started.
     */
    OnImageToFilterListener imageFilterListener = new OnImageToFilterListener() {
        @Override
        public void returnResult(Bitmap bitmap, int result) {
            if (result == 1) {
                processedBitmaps.add(bitmap);
                pendingBitmaps.remove(0);
                uiHandler.sendEmptyMessage(0);
            } else {
                uiHandler.obtainMessage(4, result, -1).sendToTarget();
            }
        }
    };


    /**
     * Sets the starting state: horizontal mode on, vertical off, preview icon greyed until text is
     * entered, and the keyboard opened on the input field.
     */
    @Override
    protected void findViewById() {
        tvTitle.setText(R.string.banner_print);
        ivPrint.setVisibility(View.VISIBLE);
        ivPrint.setImageResource(R.drawable.icon_preview_unable);


        switchBannerHorizontal.setBackgrounds(R.drawable.banner_btn_checked_bg, R.drawable.banner_btn_uncheck_bg);
        switchBannerVertical.setBackgrounds(R.drawable.banner_btn_checked_bg, R.drawable.banner_btn_uncheck_bg);

        switchBannerHorizontal.setCheck(true);
        switchBannerVertical.setCheck(false);


        etBannerHorizontal.setVisibility(View.VISIBLE);


        lineBanner.requestFocus();
        lineBanner.setFocusable(true);
        CommonUtils.showSoftKeyboard(this, lineBanner);
    }

    @Override
    protected void init() {
    }


    @Override
    protected void reLayout() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner);
        // Binding must happen before findViewById and setListener, which use the injected view
        // fields.
        ButterKnife.bind(this);
        // Created here on the main thread, so its messages are handled on the UI looper.
        uiHandler = new BannerUiHandler(this);
        loadingDialog = DialogFactory.createLoadingDialog(this);


        findViewById();
        init();
        setListener();
        //创建工作线程的handler
        workThread = new HandlerThread("work");
        // The thread must be started before getLooper, which otherwise returns null;
        // BannerWorkHandler then handles its messages off the UI thread.
        workThread.start();
        workHandler = new BannerWorkHandler(workThread.getLooper(), this);
    }

    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_print:
                // Nothing to preview while the input is empty.
                if (lineBanner == null || lineBanner.getText().toString().length() == 0) {
                    return;
                }
                // The switches are paired as opposites, so horizontal unchecked selects vertical:
                // type 0 or 1.
                if (switchBannerHorizontal.isChecked()) {
                    startPreview(0);
                } else {
                    startPreview(1);
                }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        GTX.onDestroy();
        // Drops queued messages so neither handler acts on this activity after destruction, then
        // stops the worker looper.
        workHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        workThread.quit();
    }


    @Override
    protected void setListener() {
        lineBanner.addTextChangedListener(inputWatcher);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        switchBannerHorizontal.setOnCheckChangeListener(new SwitchMainTextView.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
                // Mirrors the opposite state onto the vertical switch so the two act as a pair.
                switchBannerVertical.setCheck(!isChecked);
                PropertiesUtil.saveProperty(mContext, "HorizontalBanners2", "HorizontalPrint", "横向条幅打印");
            }
        });

        switchBannerVertical.setOnCheckChangeListener(new SwitchMainTextView.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
                // Same pairing in the other direction.
                switchBannerHorizontal.setCheck(!isChecked);
                PropertiesUtil.saveProperty(mContext, "HorizontalBanners3", "VerticalPrint", "竖向条幅打印");
            }
        });

    }

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int len = s.length();
            // Only updates the counter, e.g. 12 characters shows 12/35; this watcher does not cut
            // the text.
            tvInputHint.setText(len + "/35");

            // startPreview reads this mirrored field, so a two-line entry like A\nB is measured as
            // the single line A B.
            etBannerHorizontal.setText(lineBanner.getText().toString().replace("\n", " "));

            String str = "";
            for (int i = 0; i < lineBanner.getText().toString().length(); i++) {
                str += lineBanner.getText().toString().substring(i, i + 1);
            }
            // Swaps to the active preview icon once any text exists and back to the greyed icon
            // when cleared.
            if (s.length() > 0) {
                ivPrint.setImageResource(R.drawable.button_preview_selector);
            } else {
                ivPrint.setImageResource(R.drawable.icon_preview_unable);
            }
        }
    };


    /**
     * Both loading helpers check isShowing first, so repeated show or dismiss messages are
     * harmless.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }


    /**
     * Dispatches UI messages by what: 0 advances the filter queue or stitches the results, 1 shows
     * loading, 2 hides it, 3 shows the failure toast, 4 toasts the GTX result code from arg1, 5
     * forwards to 2. Holds the activity weakly so pending messages do not keep it alive.
     */
    private static class BannerUiHandler extends Handler {
        private WeakReference<BannerActivity> activityRef;

        public BannerUiHandler(BannerActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BannerActivity theActivity = activityRef.get();
            // The activity may already have been collected; the message is then dropped.
            if (theActivity == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // Only the head is filtered; imageFilterListener removes it and posts message
                    // 0 again, so items are processed strictly one after another.
                    if (theActivity.pendingBitmaps.size() > 0) {
                        //如果待处理队列不为空,则继续处理
                        GTX.doImageToFilter(theActivity.imageFilterListener, theActivity.pendingBitmaps.get(0), 0, null);
                    } else {
                        //如果处理完了,则进行拼接
                        if (theActivity.processedBitmaps.size() == 0) {
                            return;
                        }
                        // Heights add up while the width is taken from the last strip, e.g. three
                        // 576x100 strips give a 576x300 canvas.
                        int width = 0, height = 0;
                        for (int i = 0; i < theActivity.processedBitmaps.size(); i++) {
                            height += theActivity.processedBitmaps.get(i).getHeight();
                            width = theActivity.processedBitmaps.get(i).getWidth();
                        }
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        int top = 0;
                        for (int j = 0; j < theActivity.processedBitmaps.size(); j++) {
                            Bitmap now = theActivity.processedBitmaps.get(j);
                            // Each strip is drawn at the running top offset and recycled right
                            // after, so processedBitmaps holds recycled bitmaps once this loop
                            // ends.
                            canvas.drawBitmap(now, 0f, top, null);
                            top += now.getHeight();
                            now.recycle();
                        }
                        // Written under the image directory as printImage; the preview is opened
                        // only when the save returns a file.
                        File jpegFile = BitmapUtils.saveBitmap(bitmap, FileUtils.getStorageDir(StoragePaths.imageDir) + "printImage");
                        if (jpegFile != null) {
                            //进入预览界面
                            Intent intent = new Intent(theActivity, PreviewActivity.class);
                            intent.putExtra("type", 6);
                            intent.putExtra("textImage", true);
                            theActivity.startActivity(intent);
                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        }

                        if (theActivity.loadingDialog != null && theActivity.loadingDialog.isShowing()) {
                            theActivity.loadingDialog.dismiss();
                        }
                    }
                    break;
                case 1:
                    theActivity.showLoading();
                    break;
                case 2:
                    theActivity.dismissLoading();
                    break;
                case 3:
                    theActivity.showShortToast(R.string.image_create_fail);
                    break;
                case 4:
                    theActivity.showShortToast("" + msg.arg1);
                    break;
                case 5:
                    // Save-complete signal from the worker, turned into the dismiss message.
                    sendEmptyMessage(2);
                    break;
            }
        }
    }


    /**
     * Runs on workThread's looper: message 0 carries a Bitmap in obj, which is saved to the same
     * printImage path; on success the UI handler gets message 5, and the bitmap is recycled
     * whether or not the save worked.
     */
    private static class BannerWorkHandler extends Handler {
        private WeakReference<BannerActivity> activityRef;

        public BannerWorkHandler(Looper looper, BannerActivity activity) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final BannerActivity theActivity = activityRef.get();
            if (theActivity == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    //存付纸文件
                    File jpegFile = BitmapUtils.saveBitmap(bitmap, FileUtils.getStorageDir(StoragePaths.imageDir) + "printImage");
                    if (jpegFile != null) {
                        theActivity.uiHandler.sendEmptyMessage(5);
                    }
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    break;
            }
        }
    }


    /**
     * Splits the flattened text into units and measures each with the field's paint. Vertical
     * units get a fixed width of 576 and the font line height; horizontal units get their measured
     * text width and the field's current view height. The list is serialised by Banner.toJson and
     * passed to PreviewActivity together with banner_type.
     */
    private void startPreview(int bannerType) {

        String line = etBannerHorizontal.getText().toString();
        List<BannerText> bannerTexts = new ArrayList<>();
        DebugLog.logInfo(" list " + line);

        // The index advances by one or two inside the body, depending on whether the char starts a
        // two-char unit.
        for (int i = 0; i < line.length(); ) {
            String str;
            BannerText bannerText = new BannerText();
            // Such a char and the one after it become a single unit marked as emoji, e.g. a
            // surrogate pair.
            if (isEmojiChar(line.charAt(i))) {
                str = line.substring(i, i + 2);
                bannerText.setEmoji(true);
                i += 2;
            } else {
                str = line.substring(i, i + 1);
                bannerText.setEmoji(false);
                i += 1;
            }
            bannerText.setContent(str);
            // --- vertical
            if (bannerType == 1) {
                Paint paint = etBannerHorizontal.getPaint();//获得画笔
                Rect rect = new Rect();
                paint.getTextBounds(str, 0, str.length(), rect);
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                // Line height from font metrics; ascent is negative, so the difference is
                // positive.
                bannerText.setHeight((int) (fontMetrics.descent - fontMetrics.ascent));
                bannerText.setWidth(576);
            } else {
                // --- horizontal
                int w = (int) etBannerHorizontal.getPaint().measureText(str);
                bannerText.setWidth(w);
                bannerText.setHeight(etBannerHorizontal.getHeight());
            }
            bannerTexts.add(bannerText);
        }


        Banner banner = new Banner();
        banner.setBannerTextList(bannerTexts);
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra("type", 6);
        intent.putExtra("textImage", true);
        intent.putExtra("value", banner.toJson());
        intent.putExtra("banner_type", bannerType);
        startActivity(intent);

    }

    /**
     * Returns true for any char outside the listed ranges, e.g. 0xD83D, a high surrogate, falls
     * between 0xD7FF and 0xE000 and so counts as emoji, while a plain letter like 0x41 lies in
     * 0x20–0xD7FF and does not.
     */
    private boolean isEmojiChar(char codePoint) {
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF)));
    }
}
