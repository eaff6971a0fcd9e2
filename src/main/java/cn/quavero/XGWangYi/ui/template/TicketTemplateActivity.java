/*
 * Lets the user fill in start, end and price fields on a ticket template, copies each field into a
 * label drawn over the ticket image, and turns that area into a print image. onCreate binds views,
 * wires listeners and then calls init, which refills the fields from saved JSON when opened from
 * the history screen. Tapping the header's right text waits 200 ms, captures the template, saves
 * it through ImageSaveTask and opens PreviewActivity when a Uri comes back. A returning result
 * with request code 24 scales the captured bitmap to 576 pixels wide and saves it with the three
 * label values as JSON.
 */
package cn.quavero.XGWangYi.ui.template;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.TemplateData;
import cn.quavero.XGWangYi.task.ImageSaveTask;
import cn.quavero.XGWangYi.ui.print.HistoryActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.BitmapSaver;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.R;

import java.util.HashMap;
import java.util.Map;

public class TicketTemplateActivity extends BaseActivity {
    private TextView leftText;
    private TextView titleText;
    private TextView rightText;
    private ImageView closeButton;
    private EditText startEdit;
    private EditText endEdit;
    private EditText priceEdit;
    /**
     * Recreated on each print tap, and created in onActivityResult if still null, so the result
     * path does not depend on a prior tap.
     */
    private BitmapSaver bitmapSaver;
    /**
     * Created while the activity is constructed, so it posts to the main thread's looper; it is
     * used only for the delayed capture.
     */
    private Handler handler = new Handler();
    private RelativeLayout templateLayout;
    private TextView startText;
    private TextView endText;
    private TextView priceText;
    private ImageView ticketImage;
    /**
     * Latest capture of the template; onActivityResult scales it, so it must have been set by a
     * print tap before a code 24 result arrives.
     */
    private Bitmap templateBitmap;


    /**
     * Only binds views and sets header text; unlike the list screen, the right header text stays
     * visible because it is the print trigger.
     */
    @Override
    protected void findViewById() {
        leftText = (TextView) findViewById(R.id.tv_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_right);
        closeButton = (ImageView) findViewById(R.id.close_activity);
        titleText.setText(getString(cn.quavero.XGWangYi.R.string.ticket_title));
        leftText.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        rightText.setText(getString(cn.quavero.XGWangYi.R.string.print));
        startEdit = (EditText) findViewById(cn.quavero.XGWangYi.R.id.edt_start);
        endEdit = (EditText) findViewById(cn.quavero.XGWangYi.R.id.edt_end);
        priceEdit = (EditText) findViewById(cn.quavero.XGWangYi.R.id.edt_price);
        templateLayout = (RelativeLayout) findViewById(cn.quavero.XGWangYi.R.id.rl_template);
        startText = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_start);
        endText = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_end);
        priceText = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_ticket_price);
        ticketImage = (ImageView) findViewById(cn.quavero.XGWangYi.R.id.iv_ticket);

    }

    /**
     * Runs after setListener in onCreate, so setting the edit texts here also fires their text
     * watchers, which copy the same values into the labels. Fields are filled only when
     * fromActivity equals HistoryActivity's simple class name; a missing or different value leaves
     * them empty.
     */
    @Override
    protected void init() {
        String fromActivity = getIntent().getStringExtra("fromActivity");
        if (fromActivity!=null && HistoryActivity.class.getSimpleName().equals(fromActivity)){
            // The map is read with the keys start, end and value, the same keys onActivityResult
            // writes, so the two places must change together. A missing key yields null, which
            // setText shows as empty text.
            TemplateData jsonUtils= JsonUtils.jsonStrToObject(getIntent().getStringExtra("template_history"), TemplateData.class);
            Map<String,String> map= jsonUtils.getDataMap();
            startText.setText(map.get("start"));
            startEdit.setText(map.get("start"));
            endText.setText(map.get("end"));
            endEdit.setText(map.get("end"));
            priceText.setText(map.get("value"));
            priceEdit.setText(map.get("value"));
        }
    }

    @Override
    protected void reLayout() {

    }

    /**
     * Order matters: views must be bound before listeners attach, and init must follow setListener
     * so restored text also reaches the labels.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.quavero.XGWangYi.R.layout.activity_template_ticket);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed capture so it cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void setListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideActivityKeyboard(TicketTemplateActivity.this);
                finish();
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 双击拦截
                if (!CommonUtils.isDoubleClick()) {
                    // Any earlier saver is replaced by a new one for this print.
                    bitmapSaver = new BitmapSaver(mContext);
                    // The capture is posted to run 200 ms later on the handler instead of inside
                    // the click.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getTamplateImage(templateLayout);
                        }
                    }, 200);
                }
            }
        });
        startEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 起点限制5个字
                if (s.length() == 5) {
                    // The toast appears each time the text length becomes exactly 5; other lengths
                    // show no message.
                    showLongToast(cn.quavero.XGWangYi.R.string.max_word);
                    s = s.subSequence(0, 5 );
                }
                // Emptying the field also clears its hint, so the box shows nothing rather than
                // the hint.
                if (s.length()==0){
                    startEdit.setHint("");
                }
                // The label copies the field on every change, empty text included, so the captured
                // ticket matches what was typed.
                startText.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        endEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 终点限制5个字
                if (s.length() == 5) {
                    // Same handling as the start field, at 5 characters.
                    showLongToast(cn.quavero.XGWangYi.R.string.max_word);
                    s = s.subSequence(0, 5 );
                }
                if (s.length()==0){
                    endEdit.setHint("");
                }
                endText.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 价格限制9个字
                if (s.length() == 9) {
                    // Same handling as the start field, but at 9 characters.
                    showLongToast(cn.quavero.XGWangYi.R.string.max_word);
                    s = s.subSequence(0, 9);
                }
                if (s.length()==0){
                    priceEdit.setHint("");
                }
                priceText.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 保存模板，点击打印调用，生成打印的图片
     * @param view  注意 是自己的界面模板
     */
    public void getTamplateImage(View view){
        // The dialog is cancelled at the end of this method, after the save task has been started,
        // not when the task returns.
        final Dialog dialog = DialogFactory.createLoadingDialog(this);
        dialog.show();
        // 需要先截屏，屏蔽键盘的部分
        interceptView(view);
        // Sets templateBitmap to the capture of the given view within the decor view; this is the
        // bitmap that is saved below and later scaled in onActivityResult.
        templateBitmap = BitmapUtils.captureTargetView(getWindow().getDecorView(),view,true);
        // 保存图片
        ImageSaveTask imageSaveTask = new ImageSaveTask(templateBitmap, FileUtils.getStorageDir(StoragePaths.PRINT_DIR) + "printImage", DialogFactory.createLoadingDialog(mContext));
        imageSaveTask.execute();
        imageSaveTask.setOnTaskReturnListener(new ImageSaveTask.OnTaskReturnListener() {
            @Override
            public void onTaskReturn(Uri uri) {
                // With a null Uri no preview opens.
                if (uri != null) {
                    //保存图片并跳转该预览界面
                    Intent intent = new Intent(TicketTemplateActivity.this, PreviewActivity.class);
                    //type为1表式模板打印
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            }
        });
        // 记录使用了打印模板
        PropertiesUtil.saveProperty(TicketTemplateActivity.this,"TemplateStore3","PrintTemplate","\u6253\u5370\u6a21\u677f");
        dialog.cancel();
    }

    /**
     * 按照控件的大小保存模板样式的图片内容
     */
    public void interceptView(View view){
        View  decorView =  getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        templateBitmap = decorView.getDrawingCache();

        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int[] locations = new int[2];
        ticketImage.getLocationOnScreen(locations);

        // Crop uses the image's screen position and size: an image at (40, 300) sized 640×400
        // gives x 40 to 680 and y 300 to 700. Bitmap.createBitmap throws IllegalArgumentException
        // if that rectangle extends past the snapshot.
        templateBitmap = Bitmap.createBitmap(templateBitmap, locations[0], locations[1], ticketImage.getWidth(), ticketImage.getHeight());
        decorView.setDrawingCacheEnabled(false);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK and non-null data are handled; anything else is ignored.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 24:
                    // The user id defaults to 0 when the extra is absent and is handed to the
                    // saver before saving.
                    int id = data.getIntExtra("userId", 0);
                    if (bitmapSaver == null) {
                        bitmapSaver = new BitmapSaver(mContext);
                    }
                    bitmapSaver.reservedHook(id);
                    // 打印压缩处理
                    int w = templateBitmap.getWidth();
                    // Width is fixed at 576 px with the aspect ratio kept in integer math: a
                    // 720×450 capture gives h = 450 * 576 / 720 = 360. Multiplying before dividing
                    // keeps the fraction from truncating to zero early.
                    int h = templateBitmap.getHeight() * 576 / w;
                    // filter false scales without bilinear filtering, keeping sharp pixel edges.
                    templateBitmap = Bitmap.createScaledBitmap(templateBitmap, 576, h, false);
                    // The labels, not the edit texts, supply the values, under the keys init reads
                    // back.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("start",startText.getText().toString());
                    map.put("end",endText.getText().toString());
                    map.put("value",priceText.getText().toString());
                    // Wraps the map in the same TemplateData form that init parses, and its JSON
                    // is saved alongside the scaled bitmap.
                    JsonUtils jsonUtils = new TemplateData(2,1,map);
                    bitmapSaver.saveBitmapAsync(templateBitmap,jsonUtils.toJson());

                    break;
            }
            if (requestCode == 30 && data != null) {
                byte[] resultData = data.getByteArrayExtra("connect_ble_result");
                if (resultData != null && resultData.length > 1) {
                    byte firstByte = resultData[0];
                }
            }
        }
    }


}
