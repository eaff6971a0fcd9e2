/*
 * Lets the user type a short name into a template, shows it live on a preview label, and prints a
 * picture of the template area. Tapping print crops the template region out of a capture of the
 * whole window, saves it as a JPEG through SaveImageTask, and opens PreviewActivity once a file
 * Uri comes back. The cropped bitmap is kept in a field so that a later result with request code
 * 24 can pass it to PrintManager, along with the name packed into TemplateData JSON. When the
 * screen is opened from HistoryActivity, the name is first restored from the saved JSON extra.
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
import cn.quavero.study.task.SaveImageTask;
import cn.quavero.study.entity.TemplateData;
import cn.quavero.study.ui.print.HistoryActivity;
import cn.quavero.study.ui.print.PreviewActivity;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.util.FileUtils;
import cn.quavero.study.util.PrintManager;
import cn.quavero.study.util.StoragePaths;
import cn.quavero.study.util.ImageUtil.DialogUtils;

import java.util.HashMap;
import java.util.Map;

public class Love4TemplateActivity extends BaseActivity {

    private TextView tvLeft;
    private TextView tvTitle;
    private TextView tvRight;
    private ImageView ivBack;
    private EditText edtSurroundName;
    private TextView tvSurroundName;
    private RelativeLayout rlTemplate;
    /**
     * Cropped template image from the last print tap; it stays null until captureAndPrint runs,
     * and result 24 prints only when it is set.
     */
    private Bitmap bitmap;
    /**
     * Created on each print tap, or lazily in onActivityResult if a print result arrives before
     * any tap in this instance.
     */
    private PrintManager printer;

    /**
     * Views must be found before listeners are bound and before initData writes restored text into
     * them.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_surround);
        initViews();
        bindListeners();
        initData();
    }

    protected void initViews() {
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvTitle = (TextView) findViewById(cn.smssdk.gui.R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle.setText(getString(R.string.love4_template));
        tvLeft.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.print));
        edtSurroundName = (EditText) findViewById(R.id.edt_surround_name);
        tvSurroundName = (TextView) findViewById(R.id.tv_surround_name);
        rlTemplate = (RelativeLayout) findViewById(R.id.rl_template);
    }

    protected void initData() {
        String fromActivity = getIntent().getStringExtra("fromActivity");
        // Only a launch from the history screen carries saved template JSON; any other launch
        // keeps the layout's default text.
        if (fromActivity != null && HistoryActivity.class.getSimpleName().equals(fromActivity)) {

            TemplateData model = (TemplateData) JsonUtils.jsonStrToObject(
                    getIntent().getStringExtra("template_history"),
                    TemplateData.class);
            Map<String, String> map = model.getDataMap();
            //根据实体类保存的字拼装模板
            tvSurroundName.setText(map.get("surroundName"));
            edtSurroundName.setText(map.get("surroundName"));
        }
    }

    protected void bindListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                finish();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                printer = new PrintManager(context);
                captureAndPrint();
            }
        });
        edtSurroundName.addTextChangedListener(new TextWatcher() {

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The limit message appears when the text reaches exactly four characters, and the
                // preview then shows those four.
                if (s.length() == 4) {
                    showMessageRes(R.string.max_word);
                    s = s.subSequence(0, 4);
                }
                if (s.length() == 0) {
                    edtSurroundName.setHint("");
                }
                tvSurroundName.setText(s);
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Takes the whole window's drawing cache and crops it to rlTemplate's on-screen position and
     * size; for example, a 720x400 layout at screen position (0, 200) yields pixels x 0–719 and y
     * 200–599. The crop is kept in the field and written to printImage.jpg in the image directory
     * while a loading dialog shows.
     */
    public void captureAndPrint() {
        View decorview = this.getWindow().getDecorView();
        decorview.setDrawingCacheEnabled(true);
        decorview.buildDrawingCache();
        //截全屏
        Bitmap bitmap = decorview.getDrawingCache();
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int[] location = new int[2];
        rlTemplate.getLocationOnScreen(location);
        Bitmap finalBitmap =
                Bitmap.createBitmap(bitmap, location[0], location[1], rlTemplate.getWidth(),
                        rlTemplate.getHeight());
        this.bitmap = finalBitmap;
        // The drawing cache is disabled only after createBitmap has copied out the region it
        // needs.
        decorview.setDrawingCacheEnabled(false);
        // 保存图片
        SaveImageTask saveImageTask =
                new SaveImageTask(this.bitmap, FileUtils.getDirPath(StoragePaths.IMAGE_DIR) + "printImage.jpg",
                        DialogUtils.createLoadingDialog(context));
        saveImageTask.execute();
        saveImageTask.setOnTaskReturnListener(new SaveImageTask.OnTaskReturnListener() {

            @Override public void onTaskReturn(Uri result) {
                // Preview opens only when saving produced a Uri.
                if (result != null) {
                    Intent intent = new Intent(Love4TemplateActivity.this, PreviewActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            }
        });
        Analytics.onEvent(this, "TemplateStore3", "PrintTemplate", "\u6253\u5370\u6a21\u677f");
    }

    //重写onActivityResult方法,处理连接蓝牙返回的功能
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                //连接蓝牙
                if (requestCode == 24) {
                    int userId = data.getIntExtra("userId", 0);
                    if (printer == null) {
                        printer = new PrintManager(context);
                    }
                    printer.setUserId(userId);
                    Map<String, String> map = new HashMap<>();
                    map.put("surroundName", tvSurroundName.getText().toString());

                    TemplateData model = new TemplateData(2, 3, map);
                    // Nothing is printed until a capture exists from a print tap in this activity
                    // instance.
                    if (bitmap != null) {
                        printer.printBitmap(bitmap, model.toJson());
                    }
                }
                if (requestCode == 30) {
                    if (data != null) {
                        byte[] bytes = data.getByteArrayExtra("connect_ble_result");
                        if (bytes != null && bytes.length > 1) {
                            byte connect_flag = bytes[0];
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
