/*
 * Lets the user type a pill name and an effect, mirrors both onto a template layout, then captures
 * that layout as a bitmap, saves it as a JPEG and opens the preview screen. onCreate runs
 * initViews, bindListeners and then loadHistory in that order, because loadHistory writes into
 * views that initViews looks up and relies on the watchers being attached. The captured image
 * stays in templateBitmap until a result with request code 24 arrives. At that point the texts are
 * packed into TemplateData JSON and printed together with that image.
 */
package cn.quavero.study.ui.template;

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
import cn.quavero.study.e.SaveImageTask;
import cn.quavero.study.entity.TemplateData;
import cn.quavero.study.f.Analytics;
import cn.quavero.study.f.FileUtils;
import cn.quavero.study.f.ImageUtil;
import cn.quavero.study.f.PrintManager;
import cn.quavero.study.f.StoragePaths;
import cn.quavero.study.ui.print.HistoryActivity;
import cn.quavero.study.ui.print.PreviewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 趣味模板：吃药
 */

public class PillTemplateActivity extends BaseActivity {

    private TextView leftText,   printText;
    private TextView titleText,pillNameText,effectText,effectText2;
    private ImageView backView;
    private EditText pillNameInput,effectInput;
    private RelativeLayout templateLayout;

    /**
     * Last captured template image, set by printTemplate and read in onActivityResult; it is still
     * null if print was never clicked in this instance.
     */
    private Bitmap templateBitmap;

    /**
     * Created on every print click, or lazily when a code-24 result finds it null.
     */
    private PrintManager printer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_pill);
        initViews();
        bindListeners();
        loadHistory();
    }

    /**
     * Acts only when the fromActivity extra equals HistoryActivity's simple name, then parses
     * template_history and copies pillName and effect into both previews and inputs. Setting the
     * inputs fires their watchers, so an effect longer than 5 characters ends up split over the
     * two effect lines.
     */
    protected void loadHistory() {
        String lastInstanceName = getIntent().getStringExtra("fromActivity");
        if (lastInstanceName != null && HistoryActivity.class.getSimpleName().equals(lastInstanceName) ) {
            TemplateData data = JsonUtils.jsonStrToObject(getIntent().getStringExtra("template_history"),
                    TemplateData.class);
            Map<String,String> map = data.getDataMap();
            pillNameText.setText(map.get("pillName"));
            effectText.setText(map.get("effect"));
            pillNameInput.setText(map.get("pillName"));
            effectInput.setText(map.get("effect"));
        }
    }

    /**
     * Grabs the whole window's drawing cache and crops templateLayout's rectangle at its on-screen
     * position. For example, a 600x800 layout at (0, 120) yields the 600x800 region starting 120px
     * down. The crop is taken before caching is switched off, since disabling the cache drops the
     * cached bitmap.
     */
    public void printTemplate(){
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int[] location = new int[2];
        templateLayout.getLocationOnScreen(location);
        templateBitmap = Bitmap.createBitmap(bmp, location[0], location[1], templateLayout.getWidth(), templateLayout.getHeight());
        view.setDrawingCacheEnabled(false);
        // The file name is fixed, so each print overwrites the previously saved image.
        final String path = FileUtils.getDirPath(StoragePaths.PRINT_DIR)+"printImage.jpg";
        SaveImageTask saveImageTask = new SaveImageTask(templateBitmap, path, ImageUtil.DialogUtils.createLoadingDialog(context) );
        saveImageTask.execute();
        saveImageTask.setOnTaskReturnListener(new SaveImageTask.OnTaskReturnListener() {
            @Override
            public void onTaskReturn(Uri uri) {
                // The preview opens only when the save task hands back a Uri.
                if(uri != null){
                    Intent intent = new Intent(PillTemplateActivity.this, PreviewActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            }
        });
        Analytics.onEvent(this, "TemplateStore3", "PrintTemplate", "打印模板");
    }

    protected void bindListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        printText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh PrintManager replaces any earlier one on every print click.
                printer = new PrintManager(context);
                printTemplate();
            }
        });

        pillNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reaching exactly 5 characters shows the max-word hint; subSequence(0, 5) at that
                // length keeps the whole text.
                if (s.length() == 5) {
                    showHintMsg(R.string.max_word);
                    s = s.subSequence(0, 5);
                }
                // Clearing the field also clears its hint, so an empty input shows nothing.
                if (s.length() == 0 ) {
                    pillNameInput.setHint("");
                }

                pillNameText.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        effectInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reaching exactly 10 characters shows the max-word hint; at that length the cut
                // keeps the whole text.
                if (s.length() == 10) {
                    showHintMsg(R.string.max_word);
                    s = s.subSequence(0, 10);
                }
                if (s.length() == 0 ) {
                    effectInput.setHint("");
                }
                // The effect is split over two preview lines at 5 characters. For example,
                // "abcdefgh" puts "abcde" on effectText and "fgh" on effectText2, while 5 or fewer
                // characters clears the second line.
                if (s.length() > 5 ) {
                    effectText2.setText(s.subSequence(5, s.length()));
                    s = s.subSequence(0, 5);
                }else {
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
     * Only RESULT_OK is handled; any other result code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        switch (resultCode) {
            case RESULT_OK:
                // 24: returned from preview, 30: returned from device connection
                if (requestCode == 24) {
                    // userId falls back to 0 when the extra is absent.
                    int user_id = result.getIntExtra("userId",0);
                    if(printer == null){
                        printer = new PrintManager(context);
                    }
                    printer.setUserId(user_id);
                    Map<String,String> map = new HashMap<>();
                    map.put("pillName", pillNameText.getText().toString());
                    // Joining both preview lines restores the full effect that the watcher split
                    // at 5 characters, under the same keys loadHistory reads back.
                    map.put("effect", effectText.getText().toString()+effectText2.getText().toString());
                    TemplateData data =  new TemplateData(1, 5, map);
                    printer.print(templateBitmap, data.toJson());
                }
                if (requestCode == 30) {
                    if (result != null) {
                        final byte[] data = result.getByteArrayExtra("connect_ble_result");
                        if (data != null && data.length > 1) {
                            byte cmdType = data[0];
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sets up the header (title, print label, visible back icon, hidden left text) and binds the
     * template views. The default effect is pre-split at 5 characters the same way the watcher
     * splits input, so that resource string must be at least 5 characters long or substring
     * throws.
     */
    @Override
    protected void initViews() {
        leftText = (TextView) findViewById(R.id.tv_left);
        titleText = (TextView) findViewById(cn.smssdk.gui.R.id.tv_title);
        printText = (TextView) findViewById(R.id.tv_right);
        backView = (ImageView) findViewById(R.id.iv_back);

        titleText.setText(getString(R.string.funny6_template));
        leftText.setVisibility(View.GONE);
        backView.setVisibility(View.VISIBLE);
        printText.setText(getString(R.string.print));

        pillNameInput = (EditText) findViewById(R.id.edt_pill_name);
        pillNameText = (TextView) findViewById(R.id.tv_pill_name);
        effectInput = (EditText) findViewById(R.id.edt_effect);
        effectText = (TextView) findViewById(R.id.tv_effect);
        effectText2 = (TextView) findViewById(R.id.tv_effect2);
        templateLayout = (RelativeLayout) findViewById(R.id.rl_template);
        String defaultEffect = getString(R.string.funny6_effect_default);
        effectText.setText(defaultEffect.substring(0,5));
        effectText2.setText(defaultEffect.substring(5,defaultEffect.length()));
    }
}
