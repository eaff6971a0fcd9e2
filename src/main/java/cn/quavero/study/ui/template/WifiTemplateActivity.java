/*
 * Builds a printable template with one short goods text that is copied from an edit into a preview
 * label inside a layout. Tapping print creates a PrintManager, cuts that layout out of the
 * window's drawing cache, saves it as the print image and opens the preview screen. When the
 * device-selection result arrives, the stored screenshot is printed with a JSON record of the
 * preview text. Opened from the history screen, it refills the text from such a record.
 */
package cn.quavero.study.ui.template;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import cn.quavero.study.util.ImageUtil.DialogUtils;
import cn.quavero.study.util.PrintManager;
import cn.quavero.study.util.StoragePaths;
import cn.quavero.study.ui.print.HistoryActivity;
import cn.quavero.study.ui.print.PreviewActivity;

import java.util.HashMap;
import java.util.Map;

public class WifiTemplateActivity extends BaseActivity {

    private TextView leftText, titleText, rightText;
    private ImageView backButton;
    private EditText goodsEdit;
    private TextView goodsText;
    private RelativeLayout templateLayout;
    private Bitmap screenshot;
    private PrintManager printer;

    /**
     * Looks up the views and sets the title and print label. This must run before initListeners
     * and loadHistory, which use these fields.
     */
    protected void initViews() {
        leftText = (TextView) findViewById(R.id.tv_left);
        titleText = (TextView) findViewById(cn.smssdk.gui.R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_right);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText.setText(getString(R.string.spiritual_food));
        leftText.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        rightText.setText(getString(R.string.print));
        goodsEdit = (EditText)findViewById(R.id.edt_goods);
        goodsText = (TextView)findViewById(R.id.tv_goods);
        templateLayout = (RelativeLayout)findViewById(R.id.rl_template);

    }

    protected void loadHistory() {
        String previous = getIntent().getStringExtra("fromActivity");
        if (previous != null && HistoryActivity.class.getSimpleName().equals(previous)) {
            TemplateData templateData = (TemplateData) JsonUtils.jsonStrToObject(getIntent().getStringExtra("template_history"), TemplateData.class);
            Map<String, String> dataMap = templateData.getDataMap();
            // Both views get the stored text. Setting the edit also fires its watcher, which
            // rewrites the label.
            goodsText.setText(dataMap.get("goods"));
            goodsEdit.setText(dataMap.get("goods"));
        }
    }

    /***********************************************************
     *********************** 截取View和加载历史打印 ***************
     ***********************************************************/
    public void printTemplate(){
        // The decor view is drawn into its cache, and a rectangle at templateLayout's screen
        // position and size is cut out and kept as the screenshot for the later print.
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bm = view.getDrawingCache();
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int[] location = new int[2];
        templateLayout.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        screenshot = Bitmap.createBitmap(bm, x, y,
                templateLayout.getWidth(), templateLayout.getHeight());
        // Caching is switched off only after the crop, because the cache is its source.
        view.setDrawingCacheEnabled(false);

        // The capture is written to printImage.jpg in the print folder while a loading dialog
        // shows. The preview opens only when a Uri comes back.
        SaveImageTask splitPic = new SaveImageTask(screenshot, FileUtils.getPath(StoragePaths.PRINT_DIR)+"printImage.jpg", DialogUtils.createLoadingDialog(context));
        splitPic.execute();
        splitPic.setOnTaskReturnListener(new SaveImageTask.OnTaskReturnListener() {

            @Override
            public void onTaskReturn(Uri bitmapUri) {
                if (bitmapUri != null) {
                    Intent intent = new Intent(WifiTemplateActivity.this,PreviewActivity.class );
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            }
        });
        Analytics.onEvent(this, "TemplateStore3", "PrintTemplate", "打印模板");
    }

    protected void initListeners() {
        //返回键
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //打印
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new PrintManager is made on each tap, before the capture.
                printer = new PrintManager(context);
                printTemplate();
            }
        });
        goodsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Exactly 5 characters triggers the max-length toast. Clearing the field removes
                // its hint so nothing shows.
                if (s.length() == 5) {
                    showToast(R.string.max_word);
                    s = s.subSequence(0, 5);
                }
                if (s.length() == 0) {
                    goodsEdit.setHint("");
                }
                goodsText.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 24:
                int userId = data.getIntExtra("userId", 0);
                // The printer is created here if the activity got this result without a print tap
                // first.
                if (printer == null) {
                    printer = new PrintManager(context);
                }
                printer.setUserId(userId);

                Map<String, String> dataMap = new HashMap();
                // The record takes the preview label's text, so it holds what was shown on the
                // captured template.
                dataMap.put("goods", goodsText.getText().toString());
                TemplateData data1 = new TemplateData(1,1,dataMap);
                printer.print(screenshot, data1.toJson());
                break;
            case 30:
                if (data != null)
                {
                    final byte[] result = data.getByteArrayExtra("connect_ble_result");
                    if (result != null && result.length > 1)//第一位为连接及绑定结果
                    {
                        byte status = result[0];
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_wifi);
        // loadHistory runs after the listeners, so restoring the edit's text also updates the
        // preview label through the watcher.
        initViews();
        initListeners();
        loadHistory();
    }
}
