/*
 * Lets the user type a short line of text onto a fixed background template and prints the composed
 * layout. Each keystroke is mirrored into the template's text view. The print tap waits 300 ms,
 * then captures the template layout, saves it with ImageSaveTask and opens the preview on success.
 * The capture is kept in picBitmap so that a later user-id result can save it through BitmapSaver
 * with a JSON record of the text. A launch from the history screen reads that record back.
 */
package cn.quavero.XGWangYi.ui.template;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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

/**
 * 打印模板-WiFi模板
 */

public class WifiTemplateActivity extends BaseActivity {

    private TextView tvLeft;
    private ImageView btnBack;
    private TextView tvTitle;
    private TextView tvRight;
    private EditText edtGoods;
    private TextView tvGoods;
    private RelativeLayout rlTemplate;
    /**
     * Holds the last captured template; the user-id result branch saves it, so a print must have
     * happened first.
     */
    private Bitmap picBitmap;
    private Handler handler = new Handler();
    private BitmapSaver bitmapSaver;
    private ImageView bgView;

    @Override
    protected void findViewById() {
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        btnBack = (ImageView) findViewById(cn.quavero.XGWangYi.R.id.btn_back);
        bgView = (ImageView) findViewById(cn.quavero.XGWangYi.R.id.iv_bg);
        tvTitle.setText(getString(cn.quavero.XGWangYi.R.string.spiritual_food));
        tvLeft.setVisibility(View.GONE);
        btnBack.setVisibility(View.VISIBLE);
        tvRight.setText(getString(cn.quavero.XGWangYi.R.string.print));
        edtGoods = (EditText) findViewById(cn.quavero.XGWangYi.R.id.edt_goods);
        tvGoods = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_goods);
        rlTemplate = (RelativeLayout) findViewById(cn.quavero.XGWangYi.R.id.rl_template);
        Bitmap bitmap = BitmapUtils.decodeRawResource(this, cn.quavero.XGWangYi.R.drawable.wifi_template);
        bgView.setImageBitmap(bitmap);
    }

    @Override
    protected void init() {
        String fromActivity = getIntent().getStringExtra("fromActivity");
        if (fromActivity != null) {
            // Only a launch from HistoryActivity restores the saved goods text; it is set on the
            // template view and on the edit field, whose watcher mirrors it again.
            if (HistoryActivity.class.getSimpleName().equals(fromActivity)) {
                String historyStr = getIntent().getStringExtra("template_history");
                TemplateData templateData = JsonUtils.jsonStrToObject(historyStr, TemplateData.class);
                Map<String, String> dataMap = templateData.getDataMap();
                tvGoods.setText(dataMap.get("goods"));
                edtGoods.setText(dataMap.get("goods"));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 24:
                int userId = data.getIntExtra("userId", 0);
                // The saver created by the print tap is reused when present, otherwise one is
                // created here; the user id is passed to reservedHook before saving.
                if (bitmapSaver == null) {
                    bitmapSaver = new BitmapSaver(mContext);
                }
                bitmapSaver.reservedHook(userId);

                Map<String, String> templateData = new HashMap<>();
                // The stored value is read from the template text view, which mirrors the edit
                // field.
                templateData.put("goods", tvGoods.getText().toString());
                JsonUtils jsonUtils = new TemplateData(1, 1, templateData);

                // Saves the bitmap from the last printTemplate call together with the serialized
                // record.
                bitmapSaver.saveBitmapAsync(picBitmap, jsonUtils.toJson());
                break;
            case 30:
                if (data != null) {
                    byte[] returnValue = data.getByteArrayExtra("connect_ble_result");
                    if (returnValue != null && returnValue.length > 1) {
                        byte error_type = returnValue[0];
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.quavero.XGWangYi.R.layout.activity_template_wifi);
        // init runs after setListener, so history text set on the edit field goes through its
        // watcher.
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending delayed printTemplate so it cannot run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void setListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.hideActivityKeyboard(WifiTemplateActivity.this);
                finish();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new saver is created on every print tap, including taps that isDoubleClick
                // rejects, and the user-id result branch later reuses it.
                bitmapSaver = new BitmapSaver(mContext);
                CommonUtils.hideActivityKeyboard(WifiTemplateActivity.this);
                if (!CommonUtils.isDoubleClick()) {
                    // The capture runs 300 ms after the keyboard has been asked to hide.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            printTemplate();
                        }
                    }, 300);
                }
            }
        });

        edtGoods.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // At exactly 5 characters the limit toast shows; the field's text is not replaced,
                // so the template mirrors what was typed.
                if (charSequence.length() == 5) {
                    showLongToast(cn.quavero.XGWangYi.R.string.max_word);
                    charSequence = charSequence.subSequence(0, 5);
                }
                // Emptying the field clears its hint as well.
                if (charSequence.length() == 0) {
                    edtGoods.setHint("");
                }
                tvGoods.setText(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void printTemplate() {
        // Captures rl_template from the decor view and keeps the result in picBitmap for the later
        // save.
        picBitmap = BitmapUtils.captureTargetView(getWindow().getDecorView(), rlTemplate, false);
        // Written as printImage in the image storage folder behind a loading dialog; the preview
        // opens only when the task reports a non-null Uri.
        ImageSaveTask task = new ImageSaveTask(picBitmap, FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "printImage", DialogFactory.createLoadingDialog(mContext));
        task.execute();
        task.setOnTaskReturnListener(new ImageSaveTask.OnTaskReturnListener() {
            @Override
            public void onTaskReturn(Uri uri) {
                if (uri != null) {
                    Intent intent = new Intent(WifiTemplateActivity.this, PreviewActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            }
        });
        // The PrintTemplate property is recorded right after the task starts, without waiting for
        // its result.
        PropertiesUtil.saveProperty(WifiTemplateActivity.this, "TemplateStore3", "PrintTemplate",
                "打印模板");
    }

    @Override
    protected void reLayout() {

    }
}
