/*
 * Builds a "love" print template whose shown name follows the text typed into an input. It then
 * captures that template area for preview and saving. Typing is mirrored live into
 * surroundNameText, and that view, not the input, is both what gets captured and what is saved.
 * Printing hides the keyboard and captures after a 300 ms delay on handler. A later result with
 * request code 24 saves the captured templateBitmap along with the name under "surroundName", and
 * init restores that name when the screen is opened from HistoryActivity.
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

public class Love4TemplateActivity extends BaseActivity {
    private TextView leftLabel, titleText, rightText, surroundNameText;//标题控件
    private ImageView backView;//标题控件
    private BitmapSaver bitmapSaver;//打印模板图片
    private EditText surroundNameInput;
    private RelativeLayout templateArea;
    private Bitmap templateBitmap;//打印的 bitmap
    /**
     * Carries the delayed print runnable; onDestroy clears it.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.quavero.XGWangYi.R.layout.activity_template_surround);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        leftLabel = (TextView) findViewById(R.id.tv_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_right);
        backView = (ImageView) findViewById(cn.quavero.XGWangYi.R.id.iv_back);
        titleText.setText(getString(cn.quavero.XGWangYi.R.string.love4_template));
        leftLabel.setVisibility(View.GONE);
        backView.setVisibility(View.VISIBLE);
        rightText.setText(getString(cn.quavero.XGWangYi.R.string.print));
        surroundNameInput = (EditText) findViewById(cn.quavero.XGWangYi.R.id.edt_surround_name);
        surroundNameText = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_surround_name);
        templateArea = (RelativeLayout) findViewById(cn.quavero.XGWangYi.R.id.rl_template);

    }

    @Override
    protected void reLayout() {

    }

    @Override
    protected void init() {
        String fromActivity = getIntent().getStringExtra("fromActivity");
        if (fromActivity != null && HistoryActivity.class.getSimpleName().equals(fromActivity)) {
            String template_history = getIntent().getStringExtra("template_history");
            TemplateData jsonData = JsonUtils.jsonStrToObject(template_history, TemplateData.class);
            Map<String, String> dataMap = jsonData.getDataMap();
            // Restores the saved name into both views, using the same "surroundName" key that the
            // request-24 save writes.
            surroundNameText.setText(dataMap.get("surroundName"));
            surroundNameInput.setText(dataMap.get("surroundName"));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        JsonUtils jsonData;
        Map<String, String> map;
        // Saves whatever templateBitmap the last print captured, together with the name currently
        // shown in surroundNameText.
        if (requestCode == 24) {
            int userId = data.getIntExtra("userId", 0);
            if (bitmapSaver == null) {
                bitmapSaver = new BitmapSaver(mContext);
            }
            bitmapSaver.reservedHook(userId);
            map = new HashMap<>();
            map.put("surroundName", surroundNameText.getText().toString());
            jsonData = new TemplateData(2, 3, map);
            bitmapSaver.saveBitmapAsync(templateBitmap, jsonData.toJson());
        }

        if (requestCode == 30 && data != null) {
            byte[] bleData = data.getByteArrayExtra("connect_ble_result");
            if (bleData != null && bleData.length > 1) {
                int idInt = bleData[0];

            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending callback stops a delayed printTemplate from running after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void setListener() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.hideActivityKeyboard(Love4TemplateActivity.this);
                finish();
            }
        });

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtils.isDoubleClick()) {
                    bitmapSaver = new BitmapSaver(mContext);
                    CommonUtils.hideActivityKeyboard(Love4TemplateActivity.this);

                    // The keyboard is hidden first, and the capture waits 300 ms so the layout can
                    // update before the template area is drawn into a bitmap.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            printTemplate();
                        }
                    }, 300);
                }
            }
        });
        surroundNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Shows the max-word toast when the text reaches exactly four characters.
                if (charSequence.length() == 4) {
                    showLongToast(cn.quavero.XGWangYi.R.string.max_word);

                    charSequence = charSequence.subSequence(0, 4);

                }
                // An empty input also has its hint cleared.
                if (charSequence.length() == 0) {
                    surroundNameInput.setHint("");
                }

                // Copies the text into the view that is captured and saved, so the print matches
                // what was typed.
                surroundNameText.setText(charSequence);

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Captures templateArea from the decor view and, if that works, writes it as "printImage"
     * under the image directory while a loading dialog is shown. PreviewActivity opens once a
     * non-null Uri comes back. The usage property is saved even when the capture returns null.
     */
    public void printTemplate() {
        templateBitmap = BitmapUtils.captureTargetView(Love4TemplateActivity.this.getWindow().getDecorView(),
                templateArea, false);
        if (templateBitmap != null) {
            ImageSaveTask imageSaveTask = new ImageSaveTask(templateBitmap, FileUtils
                    .getStorageDir(StoragePaths.IMAGE_DIR) + "printImage",
                    DialogFactory.createLoadingDialog(mContext));
            imageSaveTask.execute();
            imageSaveTask.setOnTaskReturnListener(new ImageSaveTask.OnTaskReturnListener() {
                @Override
                public void onTaskReturn(Uri imageUri) {
                    if (imageUri != null) {
                        Intent intent = new Intent(Love4TemplateActivity.this, PreviewActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);

                    }

                }
            });

        }
        //        存储模板使用记录
        PropertiesUtil.saveProperty(Love4TemplateActivity.this, "TemplateStore3", "PrintTemplate",
                "打印模板");
    }

}
