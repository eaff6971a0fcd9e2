/*
 * Lets the user type a pill name and an effect that are copied onto a printable card, then prints
 * it and records it for history. Each edit box has a text watcher that copies its text into
 * labels, and the effect is split across two labels after 5 characters. Print hides the keyboard,
 * captures templateLayout after 200 ms, saves it through ImageSaveTask and opens the preview. When
 * request 24 returns OK, the capture is stored with a JSON record whose "pillName" and "effect"
 * keys are the ones init reads back when the screen is opened from HistoryActivity.
 */
package cn.quavero.XGWangYi.ui.template;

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

public class PillTemplateActivity extends BaseActivity {
    private TextView leftText;
    private TextView titleText;
    private TextView rightText;
    private ImageView backIcon;
    private EditText pillNameEdit;
    private EditText effectEdit;
    private TextView pillNameText;
    private TextView effectText;
    private TextView effectText2;
    private Handler handler = new Handler();
    private RelativeLayout templateLayout;
    /**
     * Set by printTemplate and handed to the saver in onActivityResult request 24.
     */
    private Bitmap printBitmap;
    /**
     * Created on every print tap; request 24 creates one if none exists yet.
     */
    private BitmapSaver bitmapSaver;


    @Override
    protected void findViewById() {
        leftText = (TextView) findViewById(R.id.tv_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_right);
        backIcon = (ImageView) findViewById(cn.quavero.XGWangYi.R.id.iv_back);

        titleText.setText(getString(cn.quavero.XGWangYi.R.string.funny6_template));
        leftText.setVisibility(View.GONE);
        backIcon.setVisibility(View.VISIBLE);
        rightText.setText(getString(cn.quavero.XGWangYi.R.string.print));

        pillNameEdit = (EditText) findViewById(cn.quavero.XGWangYi.R.id.edt_pill_name);
        pillNameText = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_pill_name);
        effectEdit = (EditText) findViewById(cn.quavero.XGWangYi.R.id.edt_effect);
        effectText = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_effect);
        effectText2 = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_effect2);
        templateLayout = (RelativeLayout) findViewById(cn.quavero.XGWangYi.R.id.rl_template);
        // The default effect is split like typed text, with the first 5 characters on effectText
        // and the rest on effectText2, so the string needs at least 5 characters or substring
        // throws.
        String effect = getString(cn.quavero.XGWangYi.R.string.funny6_effect_default);
        effectText.setText(effect.substring(0, 5));
        effectText2.setText(effect.substring(5, effect.length()));
    }

    @Override
    protected void reLayout() {

    }

    @Override
    protected void init() {
        //从历史列表传来的
        String fromActivity = getIntent().getStringExtra("fromActivity");
        // Restores state only when the caller names HistoryActivity.
        if (fromActivity != null && HistoryActivity.class.getSimpleName().equals(fromActivity)) {
            String jsonString = getIntent().getStringExtra("template_history");
            TemplateData tempData = JsonUtils.jsonStrToObject(jsonString, TemplateData.class);
            Map<String, String> dataMap = tempData.getDataMap();

            String pillname = dataMap.get("pillName");
            String effect = dataMap.get("effect");
            pillNameText.setText(pillname);
            // The whole effect lands on effectText here, but the effectEdit.setText below runs the
            // watcher, which is attached first in onCreate, and that re-splits the text after 5
            // characters.
            effectText.setText(effect);
            pillNameEdit.setText(pillname);
            effectEdit.setText(effect);
        }
    }

    @Override
    protected void setListener() {
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideActivityKeyboard(PillTemplateActivity.this);
                PillTemplateActivity.this.finish();
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new saver is created even for a tap that the double-click check then ignores.
                bitmapSaver = new BitmapSaver(mContext);
                CommonUtils.hideActivityKeyboard(PillTemplateActivity.this);
                if (!CommonUtils.isDoubleClick()) {
                    // The 200 ms delay lets the keyboard hide take effect before the card is
                    // captured.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            printTemplate();
                        }
                    }, 200);
                }
            }
        });
        pillNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reaching 5 characters shows the max-word toast.
                if (s.length() == 5) {
                    showLongToast(cn.quavero.XGWangYi.R.string.max_word);
                    s = s.subSequence(0, 5);
                }
                // Clearing the text also clears the hint, so the label shows nothing.
                if (s.length() == 0) {
                    pillNameEdit.setHint("");
                }
                pillNameText.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        effectEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reaching 10 characters shows the max-word toast.
                if (s.length() == 10) {
                    showLongToast(cn.quavero.XGWangYi.R.string.max_word);
                    s = s.subSequence(0, 10);
                }
                if (s.length() == 0) {
                    effectEdit.setHint("");
                }
                // For example, 8 characters put the first 5 on effectText and the last 3 on
                // effectText2; 5 or fewer empty the second line.
                if (s.length() > 5) {
                    effectText2.setText(s.subSequence(5, s.length()));
                    s = s.subSequence(0, 5);
                } else {
                    effectText2.setText("");
                }
                effectText.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Captures the card, saves it to the print directory as "printImage", and opens the preview
     * when a URI comes back.
     */
    public void printTemplate() {
        printBitmap = BitmapUtils.captureTargetView(getWindow().getDecorView(), templateLayout, false);

        ImageSaveTask imageSaveTask = new ImageSaveTask(printBitmap, FileUtils.getStorageDir(StoragePaths.PRINT_DIR) + "printImage", DialogFactory.createLoadingDialog(mContext));
        imageSaveTask.execute();

        imageSaveTask.setOnTaskReturnListener(new ImageSaveTask.OnTaskReturnListener() {
            @Override
            public void onTaskReturn(Uri imgUri) {
                if (imgUri != null) {
                    Intent intent = new Intent(PillTemplateActivity.this, PreviewActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            }
        });
        PropertiesUtil.saveProperty(PillTemplateActivity.this, "TemplateStore3", "PrintTemplate", "打印模板");
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        // Request 24 passes the userId to the saver and stores the capture with a history record.
        if (requestCode == 24) {
            int uId = data.getIntExtra("userId", 0);
            if (bitmapSaver == null) {
                bitmapSaver = new BitmapSaver(mContext);
            }
            bitmapSaver.reservedHook(uId);

            Map<String, String> dataMap = new HashMap<String, String>();
            dataMap.put("pillName", pillNameText.getText().toString());
            // The two label halves are joined so history keeps the whole effect, which init then
            // puts back into effectEdit.
            dataMap.put("effect", effectText.getText().toString() + effectText2.getText().toString());

            JsonUtils dataJson = new TemplateData(1, 5, dataMap);

            bitmapSaver.saveBitmapAsync(printBitmap, dataJson.toJson());
        }

        if (requestCode == 30 && data != null) {
            byte[] paramRequestCode = data.getByteArrayExtra("connect_ble_result");
            if (paramRequestCode != null && paramRequestCode.length > 1) {
                byte cmd = paramRequestCode[0];
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.quavero.XGWangYi.R.layout.activity_template_pill);
        // Views are bound before listeners and init use them. setListener runs before init so
        // restored text passes through the watchers.
        findViewById();
        setListener();
        init();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed print so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

}
