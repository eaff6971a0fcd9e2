/*
 * Shows a keyword, typed by the user or restored from history, repeated across a KeywordsFlow2
 * view, and prints a screenshot of the scrip area. The static keyWords string is the shared state:
 * the text watcher updates it, the preview button redraws the flow from it, and a result with
 * request code 24 stores it in the print JSON. interceptView crops the window's drawing cache to
 * the view, saves it as printImage.jpg and opens PreviewActivity. The print result then sends that
 * bitmap.
 */
package cn.quavero.study.ui.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.base.JsonUtils;
import cn.quavero.study.task.SaveImageTask;
import cn.quavero.study.entity.TemplateData;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.util.FileUtils;
import cn.quavero.study.util.ImageUtil;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.PrintManager;
import cn.quavero.study.util.StoragePaths;
import cn.quavero.study.ui.print.HistoryActivity;
import cn.quavero.study.ui.print.PreviewActivity;
import cn.quavero.study.view.KeywordsFlow2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 灵感模板
 */
public class BrainTemplateActivity extends BaseActivity {
    private ImageView backButton;
    private TextView leftText;
    private TextView titleText;
    private TextView rightText;
    private RelativeLayout scripLayout;//长图View

    private PrintManager printHelper;
    private EditText keyEdit;
    private TextView previewText;
    /**
     * Tracks the current keyEdit text; initData and the text watcher set it.
     */
    static String keyWords;
    /**
     * Cropped capture from interceptView, printed on a request 24 result.
     */
    private android.graphics.Bitmap bitmap;

    private KeywordsFlow2 keywordsFlow2;

    ArrayList<String> keywordList;

    /**
     * Fills a 15-item list with copies of keys and adds the first KeywordsFlow2.keywordCount of
     * them, so that count must not exceed 15 or get throws. The flow is started only after all
     * keywords are added.
     */
    public void fillKeywords(String keys) {
        keywordList = new ArrayList<String>();
        for (int i = 0; i < 15; i++) {
            keywordList.add(keys);
        }
        for (int idx = 0; idx < KeywordsFlow2.keywordCount; idx++) {
            String keyword = keywordList.get(idx);
            keywordsFlow2.addKeyword(keyword);
        }
        keywordsFlow2.start(1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == Activity.RESULT_OK) {
            // A fresh PrintManager is made on every print result and given the userId from the
            // result extras.
            if (requestCode == 24) {
                final int userId = data.getIntExtra("userId", 0);
                printHelper = new PrintManager(context);
                printHelper.setUserId(userId);
                Map<String, String> map = new HashMap<>();
                map.put("keyWords",keyWords.toString());
                JsonUtils jsonData = new TemplateData(2,2,map);
                printHelper.printBitmap(bitmap,jsonData.toJson());
            }
            if (requestCode == 30 && data != null) {
                byte[] resetResult = data.getByteArrayExtra("connect_ble_result");
                if (resetResult != null && resetResult.length > 1) {
                    byte errIdx = resetResult[0];
                }
            }
        } else {
            // Only logs when the result is not RESULT_OK or carries no data.
            Logger.debug("data:" + data + "resultCode:" + resultCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_brain);

        // Views are looked up before listeners and data use them.
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void initViews() {
        leftText = (TextView) findViewById(R.id.tv_left);
        titleText = (TextView) findViewById(cn.smssdk.gui.R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_right);
        backButton = (ImageView) findViewById(R.id.iv_back);

        titleText.setText(getString(R.string.brain_template_title));
        leftText.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        rightText.setText(getString(R.string.print));

        keyEdit = findViewById(R.id.edt_key_brain);
        scripLayout = (RelativeLayout) findViewById(R.id.rl_scrip);
        keywordsFlow2 = (KeywordsFlow2) findViewById(R.id.keywordsflow);
        previewText = findViewById(R.id.tv_preview);

    }

    @Override
    protected void initData() {

        //历史记录参数
        String fromActivity = getIntent().getStringExtra("fromActivity");
        // From history, the keyword comes from the saved map's keyWords entry; otherwise a default
        // string is used. Both paths fill the flow at once.
        if (fromActivity != null && HistoryActivity.class.getSimpleName().equals(fromActivity)) {
            TemplateData templateData = (TemplateData) JsonUtils.jsonStrToObject(getIntent().getStringExtra("template_history"), TemplateData.class);
            Map<String, String> dataMap = templateData.getDataMap();
            keyWords = dataMap.get("keyWords");
            Logger.debug("历史记录过来的关键词为："+keyWords);
            keyEdit.setText(keyWords);
            fillKeywords(keyWords);
        }else{
            keyWords = getString(R.string.brain_template_default);
            keyEdit.setText(keyWords);
            fillKeywords(keyWords);
        }
    }

    @Override
    protected void initListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interceptView(scripLayout);
            }
        });
        keyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Reaching exactly four characters shows the limit message; keyWords always takes
                // the full current text.
                if (s.length() == 4) {
                    showMessage(R.string.max_word);
                    s = s.subSequence(0, 4);
                }
                keyWords = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        previewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // An empty keyword shows a tip and leaves the flow as it is.
                if(keyWords==null||keyWords.length()<1){
                    showTip(R.string.hint_key_word_null);
                    return;
                }
                // Clearing first keeps the new keywords from adding to the ones already shown.
                keywordsFlow2.clear();
                //将字符串放入类别flow中
                fillKeywords(keyWords);
            }
        });

    }

    /**
     * Caches the whole window, then cuts out the view's on-screen rectangle: a view at screen
     * position (0, 200) sized 720 x 900 gives the region x 0 to 719, y 200 to 1099.
     */
    public void interceptView(View view){
        View decorView = getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        bitmap = decorView.getDrawingCache();
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        bitmap = android.graphics.Bitmap.createBitmap(bitmap, location[0], location[1], view.getWidth(), view.getHeight());
        SaveImageTask saveImageTask = new SaveImageTask(bitmap, FileUtils.ensureDir(StoragePaths.imageDir) + "printImage.jpg", ImageUtil.DialogUtils.createLoadingDialog(context));
        saveImageTask.execute();
        saveImageTask.setOnTaskReturnListener(new SaveImageTask.OnTaskReturnListener() {
            @Override
            public void onTaskReturn(Uri retUri) {
                if (retUri != null) {
                    Intent intent = new Intent(BrainTemplateActivity.this, PreviewActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            }
        });
        Analytics.onEvent(BrainTemplateActivity.this, "TemplateStore3", "PrintTemplate", "打印模板");
        // Turning the cache off comes only after the crop has been cut from it.
        decorView.setDrawingCacheEnabled(false);

    }
}
