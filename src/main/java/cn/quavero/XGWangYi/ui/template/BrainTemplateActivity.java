/*
 * Lets the user type a keyword, shows it as animated floating words, and turns the word area into
 * an image for printing. onCreate runs findViewById, setListener and then init, so the views exist
 * before listeners are attached and the text watcher is live when init fills the edit box. The
 * static keyword field is the shared state: init seeds it, the watcher updates it, and the preview
 * button and the request-24 result read it. Print captures the scrip layout into snapshot, saves
 * it through ImageSaveTask and opens PreviewActivity. A request-24 result later saves that same
 * snapshot with a TemplateData JSON built from keyword.
 */
package cn.quavero.XGWangYi.ui.template;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.KeywordsFlow;
import cn.quavero.XGWangYi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BrainTemplateActivity extends BaseActivity {
    private BitmapSaver bitmapSaver;

    private Handler handler = new Handler();
    private TextView leftText;
    private TextView titleText;
    private TextView printText;
    private ImageView backView;
    /**
     * Static, so its value outlives this instance and is shared with any other instance of this
     * activity; a later init always overwrites it.
     */
    static String keyword;
    private EditText keywordEdit;
    private KeywordsFlow keywordsFlow;
    /**
     * Set only by interceptView; the request-24 branch of onActivityResult saves whatever was last
     * captured here.
     */
    private Bitmap snapshot;
    private RelativeLayout scripLayout;
    private TextView previewText;
    ArrayList<String> keywordList;
    @Override
    protected void findViewById() {
        leftText = findViewById(R.id.tv_left);
        titleText = findViewById(R.id.tv_title);
        printText = findViewById(R.id.tv_right);
        backView = findViewById(cn.quavero.XGWangYi.R.id.iv_back);
        titleText.setText(getString(cn.quavero.XGWangYi.R.string.brain_template_title));
        leftText.setVisibility(View.GONE);
        backView.setVisibility(View.VISIBLE);
        printText.setText(getString(cn.quavero.XGWangYi.R.string.print));
        keywordEdit = findViewById(cn.quavero.XGWangYi.R.id.edt_key_brain);
        scripLayout = findViewById(cn.quavero.XGWangYi.R.id.rl_scrip);
        keywordsFlow = (KeywordsFlow) findViewById(cn.quavero.XGWangYi.R.id.keywordsflow);
        previewText = findViewById(cn.quavero.XGWangYi.R.id.tv_preview);
    }
    @Override
    protected void init() {
        // A history entry is detected only by the exact simple class name of HistoryActivity in
        // the "fromActivity" extra; anything else, including a missing extra, falls back to the
        // default keyword resource.
        String fromActivity = getIntent().getStringExtra("fromActivity");
        if (fromActivity != null && HistoryActivity.class.getSimpleName().equals(fromActivity)) {
            String jsonString = getIntent().getStringExtra("template_history");
            TemplateData templateData = JsonUtils.jsonStrToObject(jsonString, TemplateData.class);
            // Reads the same "keyWords" key that the request-24 branch writes, so a saved history
            // entry restores the keyword it was printed with.
            keyword = templateData.getDataMap().get("keyWords");
            DebugLog.logMessage("历史记录过来的关键词为：" + keyword);
            // init runs after setListener, so this setText also passes through the text watcher,
            // which assigns keyword from the edit box again.
            keywordEdit.setText(keyword);
            showKeywords(keyword);
        } else {
            keyword = getString(cn.quavero.XGWangYi.R.string.brain_template_default);
            keywordEdit.setText(keyword);
            showKeywords(keyword);
        }
    }
    public void interceptView(View view) {
        // The capture covers the given view within the decor view. It happens synchronously, but
        // the file is written asynchronously by the task.
        snapshot = BitmapUtils.captureTargetView(getWindow().getDecorView(), view,false);
        ImageSaveTask imageSaveTask = new ImageSaveTask(snapshot,FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "printImage",DialogFactory.createLoadingDialog(mContext));
        imageSaveTask.execute();
        // PreviewActivity opens only when the task returns a non-null Uri, so a failed save leaves
        // the user on this screen with no navigation.
        imageSaveTask.setOnTaskReturnListener(new ImageSaveTask.OnTaskReturnListener() {
            @Override
            public void onTaskReturn(Uri uri) {
                if (uri != null){
                    Intent intent = new Intent(BrainTemplateActivity.this, PreviewActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            }
        });
        //手动记录使用情况
        PropertiesUtil.saveProperty(this,"TemplateStore3","PrintTemplate","打印模板");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both a missing Intent and any non-OK result end here, so the branches below can read
        // extras from data.
        if (data == null || resultCode != RESULT_OK) {
            DebugLog.logMessage("data:" + data + "resultCode:" + resultCode);
            return;
        }
        // Each request-24 result builds a fresh BitmapSaver and hooks it to the returned userId,
        // or 0 if the extra is absent, before the asynchronous save.
        if (requestCode == 24) {
            int userId = data.getIntExtra("userId", 0);
            bitmapSaver = new BitmapSaver(mContext);
            bitmapSaver.reservedHook(userId);
            Map<String, String> map = new HashMap<>();
            map.put("keyWords", keyword.toString());
            // TemplateData(2, 2, map) is the record that history later hands back to init as JSON
            // under "template_history".
            TemplateData templateData = new TemplateData(2, 2, map);
            bitmapSaver.saveBitmapAsync(snapshot, templateData.toJson());
        }
        if (requestCode == 30) {
            if (data != null) {
                byte[] data2 = data.getByteArrayExtra("connect_ble_result");
                if (null != data2 && data2.length > 1) {
                    byte chooseType = data2[0];
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.quavero.XGWangYi.R.layout.activity_template_brain);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void reLayout() {
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed capture from the print button, so interceptView never runs
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
    @Override
    protected void setListener() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideActivityKeyboard(BrainTemplateActivity.this);
                BrainTemplateActivity.this.finish();
            }
        });
        printText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The double-click guard stops a second tap from queuing a second capture and
                // save.
                if (!CommonUtils.isDoubleClick()) {
                    CommonUtils.hideActivityKeyboard(BrainTemplateActivity.this);
                    // The capture is posted 200 ms after the keyboard-hide request instead of
                    // running immediately. It sits on the handler that onDestroy clears.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interceptView(scripLayout);
                        }
                    }, 200);
                }
            }
        });
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The toast fires only when the length is exactly 4. keyword takes the full
                // current text on every change either way.
                if (s.length() == 4) {
                    showLongToast(cn.quavero.XGWangYi.R.string.max_word);
                    s = s.subSequence(0, 4);
                }
                keyword = s.toString();
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        previewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentFocus can be null when nothing has focus, and its window token is
                // needed to hide the keyboard, hence the check.
                if (getCurrentFocus() != null) {
                    ((InputMethodManager) BrainTemplateActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(BrainTemplateActivity.this.getCurrentFocus()
                                            .getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // An empty or null keyword only shows a hint toast and leaves the current floating
                // words unchanged. Otherwise the flow is cleared first so the new words replace
                // the old ones.
                if (keyword == null || keyword.length() < 1) {
                    showShortToast(cn.quavero.XGWangYi.R.string.hint_key_word_null);
                } else {
                    keywordsFlow.clearKeywords();
                    showKeywords(keyword);
                }
            }
        });
    }
    public void showKeywords( String keywordString) {
        // Builds a list of 15 copies of the same string, so every floating word shows the same
        // keyword.
        keywordList = new ArrayList<>();
        for (int i=0;i<15;i++){
            keywordList.add((keywordString));
        }
        // Indexes 0 to MAX_KEYWORDS - 1 are read from a 15-item list, so MAX_KEYWORDS must not
        // exceed 15 or get throws IndexOutOfBoundsException.
        for (int i = 0; i < KeywordsFlow.MAX_KEYWORDS; i++) {
            String item = keywordList.get(i);
            keywordsFlow.addKeyword(item);
        }
        //开始动画
        keywordsFlow.playAnimation(1);
    }
}
