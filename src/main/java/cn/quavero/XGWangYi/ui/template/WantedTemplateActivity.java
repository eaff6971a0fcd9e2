/*
 * Lets the user fill in a printable wanted-poster template with a draggable photo, a description
 * line and a reward line, and mirrors each typed value live into a text view on the poster.
 * Tapping print captures the poster layout after a short delay, saves it with ImageSaveTask and
 * opens the print preview. It also writes the chosen photo to a temp file under a time-stamp name
 * that is kept in picUrl. When another activity returns a user id, the captured bitmap is scaled
 * to 576 pixels wide and handed to BitmapSaver with a JSON record of the fields. A launch from the
 * history screen reads that record back to restore the fields and the photo.
 */
package cn.quavero.XGWangYi.ui.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import cn.quavero.XGWangYi.gallery.callback.PickerCallback;
import cn.quavero.XGWangYi.gallery.config.ImagePicker;
import cn.quavero.XGWangYi.gallery.config.ImagePickerConfig;
import cn.quavero.XGWangYi.entity.TemplateData;
import cn.quavero.XGWangYi.task.ImageSaveTask;
import cn.quavero.XGWangYi.ui.print.HistoryActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.BitmapSaver;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.GlideImageLoader;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.DragScaleView;
import cn.quavero.XGWangYi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 打印模板-通缉犯模板
 */

public class WantedTemplateActivity extends BaseActivity {

    private TextView tvLeft;
    private ImageView btnBack;
    private TextView tvTitle;
    private TextView tvRight;
    private DragScaleView dragScaleView;
    private EditText edtWantedDes;
    private EditText edtWantedReward;
    private TextView tvWantedHint;
    private TextView tvWantedHint2;
    private ImageView addPicView;
    private RelativeLayout layoutMissScrip;
    private ImageView bgView;

    /**
     * Photo currently shown in the drag view, set from the picker, a cropped result or a history
     * restore; when it is non-null it is also written to the temp file on print.
     */
    private Bitmap picBitmap;

    private Handler handler = new Handler();
    /**
     * Poster captured by the latest print tap; the user-id result branch scales and saves it, so
     * that branch expects a print to have run first.
     */
    private Bitmap screenBitmap;
    private BitmapSaver bitmapSaver;
    /**
     * Location in the temp folder that the print tap assigns; its last path segment is the file
     * name used both to save the photo and to find it again on a history restore.
     */
    private String picUrl;

    @Override
    protected void findViewById() {
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        btnBack = (ImageView) findViewById(cn.quavero.XGWangYi.R.id.btn_back);
        tvTitle.setText(getString(cn.quavero.XGWangYi.R.string.template_wanted));
        tvLeft.setVisibility(View.GONE);
        btnBack.setVisibility(View.VISIBLE);
        tvRight.setText(getString(cn.quavero.XGWangYi.R.string.print));
        addPicView = (ImageView) findViewById(cn.quavero.XGWangYi.R.id.iv_add_pic);
        dragScaleView = (DragScaleView) findViewById(cn.quavero.XGWangYi.R.id.iv_pic_wanted);
        edtWantedDes = (EditText) findViewById(cn.quavero.XGWangYi.R.id.edt_wanted_des);
        edtWantedReward = (EditText) findViewById(cn.quavero.XGWangYi.R.id.edt_wanted_reward);
        tvWantedHint = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_wanted_hint);
        tvWantedHint2 = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_wanted_hint2);
        layoutMissScrip = (RelativeLayout) findViewById(cn.quavero.XGWangYi.R.id.layout_miss_scrip);
        bgView = (ImageView) findViewById(cn.quavero.XGWangYi.R.id.iv_wanted_bg);
        // 设置默认图片
        Bitmap defaultBit = BitmapUtils.decodeRawResource(this, cn.quavero.XGWangYi.R.drawable.wanted_pic_default);
        // Decoding can return null, and then the view loads the drawable by id instead; the
        // background below follows the same fallback.
        if (defaultBit != null) {
            dragScaleView.setImageBitmap(defaultBit);
        } else {
            dragScaleView.setImageResource(cn.quavero.XGWangYi.R.drawable.wanted_pic_default);
        }

        // 设置背景图
        Bitmap bgBit = BitmapUtils.decodeRawResource(this, cn.quavero.XGWangYi.R.drawable.pic_wanted_back);
        if (bgBit != null) {
            bgView.setImageBitmap(bgBit);
        } else {
            bgView.setImageResource(cn.quavero.XGWangYi.R.drawable.pic_wanted_back);
        }
    }

    @Override
    protected void init() {
        // Saved fields are restored only when the fromActivity extra names HistoryActivity; any
        // other value, or none, leaves the default poster.
        String fromActivity = getIntent().getStringExtra("fromActivity");
        if (fromActivity != null) {
            if (HistoryActivity.class.getSimpleName().equals(fromActivity)) {
                String historyStr = getIntent().getStringExtra("template_history");
                TemplateData templateData = JsonUtils.jsonStrToObject(historyStr, TemplateData.class);
                // The map holds the keys written by the user-id result branch: wanted_des, reward
                // and picUrl.
                Map<String, String> dataMap = templateData.getDataMap();
                String wantedDes = dataMap.get("wanted_des");
                String reward = dataMap.get("reward");
                String picUrl = dataMap.get("picUrl");
                if (picUrl!=null&&!"".equals(picUrl)){
                    // Only the file name is taken from the stored location and looked up under
                    // quavero_imag/temp on external storage; for example, a stored value ending in
                    // /temp/abc resolves to that folder plus abc.
                    String[] arr = picUrl.split("/");
                    File file = new File(Environment.getExternalStorageDirectory() + "/quavero_imag/temp", arr[arr.length - 1]);
                    Uri uri =Uri.fromFile(file);
                    if (uri!=null){
                        picBitmap = BitmapUtils.loadPictureFromUri(this, uri, 600);
                        if (picBitmap != null) {
                            dragScaleView.setImageBitmap(picBitmap);
                        }
                    }
                }

                // An empty saved description clears the poster text; otherwise setting the edit
                // text fires its watcher, which copies the text onto the poster.
                if (wantedDes == null || "".equals(wantedDes)) {
                    tvWantedHint.setText("");
                } else {
                    edtWantedDes.setText(wantedDes);
                }
                // The reward line follows the same rule for its field and its poster text.
                if (reward != null && !"".equals(reward)) {
                    edtWantedReward.setText(reward);
                } else {
                    tvWantedHint2.setText("");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        DebugLog.logMessage("data:" + data + "resultCode:" + resultCode);

        // Cancelled or failed results are ignored for every request code, so the branches below
        // can assume RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 6:
                // The loop keeps the last entry of the returned list, so for [a, b] it keeps b; an
                // empty list leaves picPath null and the photo unchanged.
                ArrayList<String> images = data.getStringArrayListExtra("result");
                String picPath = null;
                for (String pic :
                        images) {
                    picPath = pic;
                }

                if (picPath != null) {
                    // A null decode leaves the current photo in place.
                    picBitmap = BitmapUtils.decodeFileRgb565(picPath);
                    if (picBitmap != null) {
                        dragScaleView.setImageBitmap(picBitmap);
                    }
                }
                break;
            case 30:
                if (data != null) {
                    byte[] returnValue = data.getByteArrayExtra("connect_ble_result");
                    if (returnValue != null && returnValue.length > 1) {
                        byte error_type = returnValue[0];
                    }
                }
                break;
            case 24:
                // The user id defaults to 0 when the extra is absent, and a fresh BitmapSaver is
                // built for each such result.
                int userId = data.getIntExtra("userId", 0);
                bitmapSaver = new BitmapSaver(mContext);
                bitmapSaver.reservedHook(userId);

                int width = screenBitmap.getWidth();
                // Scales to a fixed width of 576 pixels and keeps the aspect ratio; multiplying
                // before dividing means integer division loses less than one pixel. For example,
                // 720 x 960 gives 576 * 960 / 720 = 768, so the result is 576 x 768.
                int height = 576 * screenBitmap.getHeight() / width;
                screenBitmap = Bitmap.createScaledBitmap(screenBitmap, 576, height, false);

                Map<String, String> templateData = new HashMap<>();
                templateData.put("picUrl", picUrl);
                templateData.put("picUrl", picUrl);

                String wantedDes = edtWantedDes.getText().toString();
                // An untouched field falls back to its hint, so the default poster text is stored;
                // once the user empties a field its watcher clears the hint, and an empty string
                // is stored instead.
                if ("".equals(wantedDes) && !"".equals(edtWantedDes.getHint().toString())) {
                    wantedDes = edtWantedDes.getHint().toString();
                }
                String reward = edtWantedReward.getText().toString();
                if ("".equals(reward) && !"".equals(edtWantedReward.getHint().toString())) {
                    reward = edtWantedReward.getHint().toString();
                }
                templateData.put("wanted_des", wantedDes);
                templateData.put("reward", reward);

                // The field map is serialized by toJson and saved together with the scaled poster.
                JsonUtils jsonUtils = new TemplateData(2, 4, templateData);

                bitmapSaver.saveBitmapAsync(screenBitmap,jsonUtils.toJson());
                break;
            case 34:
                if (data != null) {
                    String croppedPath = data.getStringExtra("image_path");
                    // The cropped image path arrives in the image_path extra and is loaded with
                    // the same 600 bound used for history restores.
                    picBitmap = BitmapUtils.loadPictureSampled(this, croppedPath, 600);
                    if (picBitmap != null) {
                        dragScaleView.setImageBitmap(picBitmap);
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
        setContentView(cn.quavero.XGWangYi.R.layout.activity_template_wanted);
        // Views are looked up before listeners are attached, and init runs last so that text
        // restored from history passes through the text watchers and reaches the poster.
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed print capture so it cannot run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void setListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden only when some view holds focus, because the window token
                // is taken from that view.
                if (getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finish();
            }
        });
        addPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPicker();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that isDoubleClick rejects do nothing.
                if (!CommonUtils.isDoubleClick()) {
                    CommonUtils.hideActivityKeyboard(WantedTemplateActivity.this);
                    // The capture runs 200 ms later on the main thread, after the keyboard has
                    // been asked to hide.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The decor view and the poster layout are passed to the capture
                            // helper, and the result becomes screenBitmap.
                            screenBitmap = BitmapUtils.captureTargetView(getWindow().getDecorView(), layoutMissScrip, false);
                            //存毫米鸟本地
                            final String fileName = BitmapUtils.currentTimeString();
                            // The time-stamp string becomes both the temp file name and the last
                            // segment of picUrl, which ties the saved photo to the record written
                            // later.
                            picUrl = "file:///storage/emulated/0/quavero_imag/temp/" + fileName;
                            // 保存本地
                            if (picBitmap != null) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BitmapUtils.saveBitmapToTemp(fileName, picBitmap, mContext);
                                    }
                                }).start();
                            }
                            // The poster is saved as printImage in the image storage folder behind
                            // a loading dialog, and the preview opens only if the task reports a
                            // non-null Uri.
                            ImageSaveTask task = new ImageSaveTask(screenBitmap, FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "printImage", DialogFactory.createLoadingDialog(mContext));
                            task.execute();
                            task.setOnTaskReturnListener(new ImageSaveTask.OnTaskReturnListener() {
                                @Override
                                public void onTaskReturn(Uri uri) {
                                    if (uri != null) {
                                        Intent intent = new Intent(WantedTemplateActivity.this, PreviewActivity.class);
                                        intent.putExtra("type", 1);
                                        startActivity(intent);
                                    }
                                }
                            });
                            // The PrintTemplate property is recorded on every print, before the
                            // save task has reported back.
                            PropertiesUtil.saveProperty(WantedTemplateActivity.this, "TemplateStore3", "PrintTemplate",
                                    "打印模板");
                        }
                    }, 200);
                }
            }
        });

        edtWantedDes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                DebugLog.logMessage("edtDes:" + charSequence);
                // The poster text is set both before and after the trim below, so it ends up
                // holding the trimmed value.
                tvWantedHint.setText(charSequence);
                if (charSequence.length() == 0) {
                    // Clearing the field also clears its hint, so the hint is no longer used as
                    // the fallback value when saving.
                    edtWantedDes.setHint("");
                }
                // Text beyond 12 characters is cut back by replacing the field's text, which
                // re-enters this watcher with exactly 12 characters, and the cursor is then moved
                // to the end; pasting 15 characters keeps the first 12.
                if (charSequence.length() > 12) {
                    charSequence = charSequence.subSequence(0, 12);
                    edtWantedDes.setText(charSequence);
                    edtWantedDes.setSelection(charSequence.length());
                }
                tvWantedHint.setText(charSequence);
                // The limit toast is shown whenever the text is exactly 12 characters long.
                if (charSequence.length() == 12) {
                    showLongToast(cn.quavero.XGWangYi.R.string.max_word);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edtWantedReward.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Reaching exactly 12 characters shows the limit toast; unlike the description,
                // the field's own text is not replaced here, and the poster mirrors it as typed.
                if (charSequence.length() == 12) {
                    showLongToast(cn.quavero.XGWangYi.R.string.max_word);
                    charSequence = charSequence.subSequence(0, 12);
                }
                // As with the description, emptying the field clears its hint.
                if (charSequence.length() == 0) {
                    edtWantedReward.setHint("");
                }
                tvWantedHint2.setText(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void openPicker() {
        ArrayList<String> pathList = new ArrayList<>();
        ImagePickerConfig imagePickerConfig = new ImagePickerConfig.Builder()
                .imageLoader(new GlideImageLoader())
                .iHandlerCallBack(new PickerCallback() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(List<String> pathList) {
                        // Only the first selected path is used, and the picker is configured for
                        // single selection.
                        String picPath = pathList.get(0);
                        if (picPath != null) {
                            // 判断图片的角度
                            int angle = BitmapUtils.readPictureDegree(picPath);
                            picBitmap = BitmapUtils.decodeFileRgb565(picPath);
                            // rotateBitmap is right for 90 degrees only, so 180 and 270 are
                            // two and three quarter turns.
                            for (int turned = 0; turned < angle; turned += 90) {
                                picBitmap = BitmapUtils.rotateBitmap(picBitmap, 90);
                            }
                            // If the final bitmap is null, the drag view keeps its current image.
                            if (picBitmap != null) {
                                dragScaleView.setImageBitmap(picBitmap);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onError() {

                    }
                })
                .provider("cn.quavero.XGWangYi.fileprovider")
                .pathList(pathList)
                .multiSelect(false)
                .crop(false)
                .isShowCamera(true)
                .filePath("/Gallery/Pictures")
                .build();

        // The configuration is set on the picker instance before open is called.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setConfig(imagePickerConfig);
        imagePicker.open(this);

    }

    @Override
    protected void reLayout() {

    }
}
