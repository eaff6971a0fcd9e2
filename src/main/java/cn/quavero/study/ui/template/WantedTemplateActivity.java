/*
 * Builds a printable wanted poster: the user picks a photo, shown in a draggable view, and types a
 * description and reward that are copied into the preview labels. Tapping print cuts the poster
 * area out of the window's drawing cache, saves it as the print image, saves the picked photo to a
 * temp file on a background thread, and opens the preview screen. When the device-selection result
 * arrives, the stored screenshot is scaled to 384 pixels wide and printed with a JSON record of
 * the photo path and texts. That result reads the screenshot and picUrl set by the print tap, so
 * it relies on that tap having happened first. Opened from history, it refills the fields from
 * such a record.
 */
package cn.quavero.study.ui.template;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.base.JsonUtils;
import cn.quavero.study.task.SaveImageTask;
import cn.quavero.study.entity.TemplateData;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.util.FileUtils;
import cn.quavero.study.util.ImageUtil.BitmapUtils;
import cn.quavero.study.util.ImageUtil.DialogUtils;
import cn.quavero.study.util.ImageUtil.ImageSelectHelper;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.PrintManager;
import cn.quavero.study.util.StoragePaths;
import cn.quavero.study.ui.imageselect.ImageSelectActivity;
import cn.quavero.study.ui.print.HistoryActivity;
import cn.quavero.study.ui.print.PreviewActivity;
import cn.quavero.study.view.DragScaleView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WantedTemplateActivity extends BaseActivity {

    private TextView leftText, titleText, rightText;
    private ImageView backButton;
    private ImageView addPicButton;//添加图片
    private DragScaleView picView;//通缉令图片
    private EditText desEdit, rewardEdit;//编辑区
    private TextView hintText, hintText2;//预览区
    private LinearLayout missScripLayout;//全屏区域
    private Bitmap screenshot, pickedBitmap;
    private PrintManager printer;
    private String picUrl;
    /***********************************************************
    *********************** 截取View和加载历史打印 ***************
     ***********************************************************/
    public Bitmap interceptView(View topView) {
        // The whole decor view is drawn into its cache, and a rectangle at topView's screen
        // position and size is cut from it.
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bm = view.getDrawingCache();
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int[] location = new int[2];
        topView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        Bitmap bitmap = Bitmap.createBitmap(bm, x, y,
                topView.getWidth(), topView.getHeight());
        // Caching is switched off only after the crop has been taken, because the cache bitmap is
        // the source of the crop.
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("data:" + data + "resultCode:" + resultCode);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Each request code matches a launch elsewhere: 6 comes from the add-photo tap below, 24
        // returns the chosen print device, 30 returns a connect-and-bind result and 34 returns one
        // image path.
        switch (requestCode) {
            //连接及绑定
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
            case 24://选择设备回传数据
                int userId = data.getIntExtra("userId", 0);
                printer = new PrintManager(context);
                printer.setUserId(userId);
                int modWidth = screenshot.getWidth();
                // The height is scaled by the same ratio as the width, using integer division: a
                // 720x1080 screenshot gives 1080*384/720 = 576, so the printed bitmap is 384x576.
                int modHeight = (screenshot.getHeight() * 384) / modWidth;
                screenshot = Bitmap.createScaledBitmap(screenshot, 384, modHeight, false);

                Map<String, String> dataMap = new HashMap();
                dataMap.put("picUrl", picUrl);
                dataMap.put("picUrl", picUrl);
                String strDes = desEdit.getText().toString();
                // An empty description falls back to a non-empty hint, so the printed record holds
                // the placeholder text the user saw.
                if("".equals(strDes)&&!"".equals(desEdit.getHint().toString())){
                    strDes = desEdit.getHint().toString();
                }
                dataMap.put("wanted_des", strDes);
                String strReward = rewardEdit.getText().toString();
                if("".equals(strReward)&&!"".equals(rewardEdit.getHint().toString())){
                    strReward = rewardEdit.getHint().toString();
                }
                dataMap.put("wanted_des",strDes);
                dataMap.put("reward",strReward);
                // The map is serialized to JSON and sent along with the scaled bitmap. This is the
                // same shape loadHistory later reads back through the wanted_des, reward and
                // picUrl keys.
                TemplateData data1 = new TemplateData(2,4,dataMap);
                printer.print(screenshot, data1.toJson());

                break;

            case 6://选中的文件地址列表
                ArrayList<String> filePaths = data.getStringArrayListExtra("result");
                String picPath = null;
                // Only the last returned path is kept. For ["a.jpg", "b.jpg"] the result is
                // "b.jpg", and an empty list leaves picPath null, so the photo is left unchanged.
                for (String path : filePaths) {
                    picPath = path;
                }
                if(picPath!=null){
                    pickedBitmap = BitmapUtils.loadBitmap(WantedTemplateActivity.this, picPath);
                    if (pickedBitmap != null) {
                        picView.setImageBitmap(pickedBitmap);
                    }
                }
                break;
            case 34:
                if (data != null) {
                    String path = data.getStringExtra("image_path");
                    // The displayed photo is replaced only when loading succeeds, so an unreadable
                    // path keeps the current image.
                    pickedBitmap = BitmapUtils.loadScaledBitmap(WantedTemplateActivity.this, path,600);

                    if(pickedBitmap!=null)    picView.setImageBitmap(pickedBitmap);

                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_wanted);
        // Views must be looked up before listeners and history use them. History runs last so that
        // setText on the edits fires the watchers, which fill the preview labels.
        initViews();
        initListeners();
        loadHistory();
    }

    protected void initViews() {
        leftText = (TextView) findViewById(R.id.tv_left);
        titleText = (TextView) findViewById(cn.smssdk.gui.R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_right);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText.setText(getString(R.string.template_wanted));
        leftText.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        rightText.setText(getString(R.string.print));
        addPicButton = (ImageView)findViewById(R.id.iv_add_pic);
        picView = (DragScaleView)findViewById(R.id.iv_pic_wanted);
        desEdit = (EditText)findViewById(R.id.edt_wanted_des);
        rewardEdit = (EditText)findViewById(R.id.edt_wanted_reward);
        hintText = (TextView)findViewById(R.id.tv_wanted_hint);
        hintText2 = (TextView)findViewById(R.id.tv_wanted_hint2);
        missScripLayout = (LinearLayout)findViewById(R.id.layout_miss_scrip);
        picView.setImageBitmap(BitmapUtils.decodeResource(WantedTemplateActivity.this,R.drawable.wanted_pic_default));
    }

    protected void loadHistory() {
        String previous = getIntent().getStringExtra("fromActivity");
        // The record is restored only when the caller says it came from the history screen.
        if (previous != null && HistoryActivity.class.getSimpleName().equals(previous)) {
            TemplateData templateData = (TemplateData) JsonUtils.jsonStrToObject(getIntent().getStringExtra("template_history"), TemplateData.class);
            Map<String, String> dataMap = templateData.getDataMap();
            String strDes = dataMap.get("wanted_des");
            String strReward = dataMap.get("reward");
            String picPath = dataMap.get("picUrl");

            if(picPath!=null&&!"".equals(picPath)){
                // Only the file name after the last '/' is kept and looked up in the
                // quavero_imag/temp folder under external storage. This is where the print tap
                // saves the picked photo. For ".../quavero_imag/temp/abc.jpg" it loads "abc.jpg".
                String [] pathSplit = picPath.split("/");
                Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/quavero_imag/temp",pathSplit[pathSplit.length - 1]));
                if (uri != null) {
                    pickedBitmap = BitmapUtils.loadScaledBitmapFromUri(WantedTemplateActivity.this, uri,600);
                    if(pickedBitmap!=null)    picView.setImageBitmap(pickedBitmap);
                }
            }

            // An empty stored value clears the preview label and leaves the edit's hint in place.
            if(strReward==null||"".equals(strReward)){
                hintText2.setText("");
            }else {rewardEdit.setText(strReward);}

            if(strDes==null||"".equals(strDes)){
                hintText.setText("");
            }else {desEdit.setText(strDes);}

        }
    }


    protected void initListeners() {
        //返回键
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is hidden before finishing.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
            }
        });
        //添加通缉犯照片
        addPicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageSelectActivity.startActivity(WantedTemplateActivity.this, ImageSelectHelper.buildConfig(context), 6);
            }
        });

        //打印
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The poster is captured before any saving starts. picUrl names the temp file that
                // the background thread writes the picked photo to, and case 24 later stores that
                // path in the print record.
                screenshot = interceptView(missScripLayout);
                String fileName = BitmapUtils.createFileName();
                picUrl = "file:///storage/emulated/0/quavero_imag/temp/"+fileName;

                if(pickedBitmap!=null){
                    new Thread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    BitmapUtils.saveBitmap(fileName, pickedBitmap,context);
                                }
                            }
                    ).start();
                }

                // The capture is written to printImage.jpg in the print folder while a loading
                // dialog shows.
                SaveImageTask pa= new SaveImageTask(screenshot, FileUtils.getPath(StoragePaths.PRINT_DIR) + "printImage.jpg", DialogUtils.createLoadingDialog(context));
                pa.execute();
                pa.setOnTaskReturnListener(new SaveImageTask.OnTaskReturnListener() {

                    @Override
                    public void onTaskReturn(Uri bitmapUri) {
                        // The preview opens only when saving produced a Uri.
                        if (bitmapUri != null) {
                            Intent intent = new Intent(WantedTemplateActivity.this,PreviewActivity.class );
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    }
                });
                Analytics.onEvent(WantedTemplateActivity.this, "TemplateStore3", "PrintTemplate", "打印模板");
            }
        });
        desEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The preview label mirrors the text. Clearing the field also clears its hint, so
                // an emptied field shows nothing.
                Logger.log("edtDes:" + s);
                hintText.setText(s);
                if (s.length() == 0) {
                    desEdit.setHint("");
                }
                // Only the preview is cut to 12 characters; the edit keeps the full text. Typing
                // 15 characters shows the first 12, and the toast appears for any input of 12 or
                // more.
                if (s.length() > 12) {
                    s = s.subSequence(0, 12);

                }
                hintText.setText(s);
                if (s.length() == 12) {
                    showToast(R.string.max_word);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rewardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reaching exactly 12 characters shows the max-length toast. Clearing the field
                // removes its hint, and the preview mirrors the text.
                if (s.length() == 12) {
                    showToast(R.string.max_word);
                    s = s.subSequence(0, 12);
                }
                if (s.length() == 0) {
                    rewardEdit.setHint("");
                }
                hintText2.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    
}
