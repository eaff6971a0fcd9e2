/*
 * Builds a business-card image from five text fields and an optional picture, then prints it. Each
 * EditText's watcher copies its text into a matching TextView on the card. The picture comes from
 * the image picker, or from request 6 or 34 results, and is shown in a DragScaleView. Print stores
 * the picture in a temp file, records its path in picPath, and captures templateLayout into
 * cardBitmap after 200 ms, then saves and opens PreviewActivity. A request-24 result scales
 * cardBitmap to 576 px wide and saves it with the card texts and picPath. Opening from history
 * refills the fields and reloads the picture from the temp directory.
 */
package cn.quavero.XGWangYi.ui.template;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.gallery.config.ImagePicker;
import cn.quavero.XGWangYi.gallery.config.ImagePickerConfig;
import cn.quavero.XGWangYi.gallery.callback.PickerCallback;
import cn.quavero.XGWangYi.entity.TemplateData;
import cn.quavero.XGWangYi.task.ImageSaveTask;
import cn.quavero.XGWangYi.ui.print.HistoryActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.BitmapSaver;
import cn.quavero.XGWangYi.utils.CommonUtils;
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

public class CardTemplateActivity extends BaseActivity {
    private BitmapSaver bitmapSaver;
    private Handler handler = new Handler();
    private TextView leftText;
    private TextView titleText;
    private TextView printText;
    private ImageView backView;
    private EditText nameEdit;
    private EditText personEdit;
    private EditText addressEdit;
    private EditText phoneEdit;
    private EditText mottoEdit;
    private TextView nameText;
    private TextView personText;
    private TextView addressText;
    private TextView phoneText;
    private TextView mottoText;
    private RelativeLayout templateLayout;
    /**
     * Starts with the default card drawable set in findViewById and is replaced by each decoded
     * picture.
     */
    private DragScaleView cardView;
    private ImageView cardBgView;
    /**
     * Written by getTamplateImage and interceptView and read by the request-24 branch, which
     * replaces it with its scaled copy.
     */
    private Bitmap cardBitmap;

    private ImageView addPicView;
    /**
     * The picture the user picked, or null if none was picked. The print button only writes a temp
     * file and a non-empty picPath when this is non-null.
     */
    private Bitmap pictureBitmap;
    @Override
    protected void findViewById() {
        leftText = findViewById(R.id.tv_left);
        titleText = findViewById(R.id.tv_title);
        printText = findViewById(R.id.tv_right);
        backView = findViewById(cn.quavero.XGWangYi.R.id.iv_back);
        titleText.setText(getString(cn.quavero.XGWangYi.R.string.template_card));
        leftText.setVisibility(View.GONE);
        backView.setVisibility(View.VISIBLE);
        printText.setText(getString(cn.quavero.XGWangYi.R.string.print));
        nameEdit = findViewById(cn.quavero.XGWangYi.R.id.edt_name);
        personEdit = findViewById(cn.quavero.XGWangYi.R.id.edt_person);
        addressEdit = findViewById(cn.quavero.XGWangYi.R.id.edt_addres);
        phoneEdit = findViewById(cn.quavero.XGWangYi.R.id.edt_phone);
        mottoEdit = findViewById(cn.quavero.XGWangYi.R.id.edt_motto);

        templateLayout = findViewById(cn.quavero.XGWangYi.R.id.rl_template);
        nameText = findViewById(cn.quavero.XGWangYi.R.id.tv_name);
        personText = findViewById(cn.quavero.XGWangYi.R.id.tv_person);
        addressText = findViewById(cn.quavero.XGWangYi.R.id.tv_addres);
        phoneText = findViewById(cn.quavero.XGWangYi.R.id.tv_phone);
        mottoText = findViewById(cn.quavero.XGWangYi.R.id.tv_motto);

        addPicView = findViewById(cn.quavero.XGWangYi.R.id.iv_add_pic);
        cardView = findViewById(cn.quavero.XGWangYi.R.id.iv_card);
        cardView.setImageResource(cn.quavero.XGWangYi.R.drawable.ico_card_default);
        cardBgView = findViewById(cn.quavero.XGWangYi.R.id.iv_card_bg);
    }
    /**
     * Captures the given view into cardBitmap, hands it to ImageSaveTask, and opens
     * PreviewActivity when the saved Uri is non-null.
     */
    public void getTamplateImage(View view) {
        Dialog dialog = DialogFactory.createLoadingDialog(this);
        dialog.show();
        // The true flag here differs from the false the keyword template passes for the same
        // capture call.
        cardBitmap = BitmapUtils.captureTargetView(getWindow().getDecorView(), view, true);
        if (null == cardBitmap) {
            return;
        }
        ImageSaveTask imageSaveTask = new ImageSaveTask(cardBitmap, FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "printImage",DialogFactory.createLoadingDialog(mContext));
        imageSaveTask.execute();
        imageSaveTask.setOnTaskReturnListener(new ImageSaveTask.OnTaskReturnListener() {
            @Override
            public void onTaskReturn(Uri uri) {
                if (uri != null){
                    Intent intent = new Intent(CardTemplateActivity.this, PreviewActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            }
        });
        // This dialog is cancelled right after the task starts, not when it finishes. The task
        // shows its own loading dialog for the save itself.
        dialog.cancel();
        //手动记录使用情况
        PropertiesUtil.saveProperty(this,"TemplateStore3","PrintTemplate","打印模板");
    }

    @Override
    protected void init() {
        // Only the history path fills anything. Otherwise the fields keep their layout defaults
        // and the card keeps the default picture.
        String fromActivity = getIntent().getStringExtra("fromActivity");
        if (fromActivity != null && HistoryActivity.class.getSimpleName().equals(fromActivity)) {
            String jsonString = getIntent().getStringExtra("template_history");
            TemplateData templateData = JsonUtils.jsonStrToObject(jsonString, TemplateData.class);
            Map<String, String> dataMap = templateData.getDataMap();
            // Each setText runs through the watchers attached in setListener, which copy the text
            // onto the card TextViews. That only works because init runs after setListener.
            nameEdit.setText(dataMap.get("name"));
            personEdit.setText(dataMap.get("person"));
            addressEdit.setText(dataMap.get("addres"));
            phoneEdit.setText(dataMap.get("phone"));
            mottoEdit.setText(dataMap.get("motto"));
            String picImgPath = dataMap.get("picImgPath");
            if (picImgPath != null && !"".equals(picImgPath)) {
                // Only the file name after the last "/" is used. The file is looked up under
                // quavero_imag/temp on external storage, where the print button saves the
                // picture. For a picPath ending in "/temp/a.jpg", this opens
                // "quavero_imag/temp/a.jpg".
                String[] picNameArray = picImgPath.split("/");
                File dir = new File(Environment.getExternalStorageDirectory() + "/quavero_imag/temp", picNameArray[picNameArray.length - 1]);
                Uri uri = Uri.fromFile(dir);
                if (uri != null) {
                    // The picture is loaded sampled against 600 from the temp copy, which the
                    // print button wrote when that entry was made.
                    pictureBitmap = BitmapUtils.loadPictureFromUri(this, uri, 600);
                    cardView.setImageBitmap(pictureBitmap);
                }
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-OK result returns here before data is read. Only request 30 and 34 then check
        // data for null.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {

            case 30:
                if (data != null) {
                    byte[] data2 = data.getByteArrayExtra("connect_ble_result");
                    if (null != data2 && data2.length > 1) {
                        byte chooseType = data2[0];
                    }
                }

                break;
            case 24:
                int userId = data.getIntExtra("userId", 0);


                // The print button already creates a BitmapSaver. This creates one only if no
                // print happened first, and then hooks the returned userId, or 0 if the extra is
                // absent.
                if (bitmapSaver == null) {
                    bitmapSaver = new BitmapSaver(mContext);

                }
                bitmapSaver.reservedHook(userId);
                int width = cardBitmap.getWidth();
                int height = cardBitmap.getHeight();
                // Scales the height by the same factor as the width, multiplying before the
                // integer division. For example, 720 x 480 gives 480 * 576 / 720 = 384, so the
                // card becomes 576 x 384.
                height = height * 576 / width;
                cardBitmap = Bitmap.createScaledBitmap(cardBitmap, 576, height, false);
                Map<String, String> map = new HashMap<>();
                // Values are read from the card TextViews, not the EditTexts, so they match what
                // was drawn. For the address that is at most 15 characters.
                map.put("name", nameText.getText().toString());
                map.put("person", personText.getText().toString());
                map.put("addres", addressText.getText().toString());
                map.put("phone", phoneText.getText().toString());
                map.put("motto", mottoText.getText().toString());
                // The keys, including the spelling "addres", must match the ones init reads back
                // from history.
                map.put("picImgPath", picPath);
                // TemplateData(1, 6, map) is the record that history later passes back to init as
                // JSON.
                TemplateData templateData = new TemplateData(1, 6, map);
                bitmapSaver.saveBitmapAsync(cardBitmap, templateData.toJson());
                break;
            case 6:
                List<String> imageData = data.getStringArrayListExtra("result");
                String path = null;
                // Keeps the last path in the list, so with several results only the final one is
                // decoded.
                for (String temp : imageData) {
                    path = temp;
                }

                if (path != null) {
                    pictureBitmap = BitmapUtils.decodeFileRgb565(path);
                    if (pictureBitmap != null) {
                        cardView.setImageBitmap(pictureBitmap);
                    }
                }
                break;
            case 34:
                if (data != null) {
                    String imageNewPath = data.getStringExtra("image_path");
                    // The returned path is loaded sampled against 600, the same bound used for
                    // history pictures. A null result keeps the previous picture.
                    pictureBitmap = BitmapUtils.loadPictureSampled(this, imageNewPath, 600);
                    if (pictureBitmap != null) {
                        cardView.setImageBitmap(pictureBitmap);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.quavero.XGWangYi.R.layout.activity_template_card);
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
        handler.removeCallbacksAndMessages(null);
    }
    public void interceptView(View view) {
        // Builds the decor view's drawing cache, crops it, then turns the cache off again so later
        // draws don't keep refreshing it.
        View cacheView = getWindow().getDecorView();
        cacheView.setDrawingCacheEnabled(true);
        cacheView.buildDrawingCache();
        cardBitmap = cacheView.getDrawingCache();
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int[] location = new int[2];
        cardBgView.getLocationOnScreen(location);
        // The crop starts at cardBgView's screen position but uses the passed view's size. That
        // rectangle must lie inside the cached bitmap, or createBitmap throws
        // IllegalArgumentException.
        cardBitmap = Bitmap.createBitmap(cardBitmap, location[0], location[1], view.getWidth(), view.getHeight());
        cacheView.setDrawingCacheEnabled(false);
    }
    /**
     * Null until the first print tap. After that it is the temp-file URI for the current picture,
     * or an empty string when no picture was picked.
     */
    private String picPath;
    @Override
    protected void setListener() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideActivityKeyboard(CardTemplateActivity.this);
                CardTemplateActivity.this.finish();
            }
        });
        printText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isDoubleClick()) {
                    CommonUtils.hideActivityKeyboard(CardTemplateActivity.this);
                    // One time-based name is used both for the temp file and for picPath, so the
                    // history entry points at the file written here.
                    final String fileName = BitmapUtils.currentTimeString();
                    picPath = null != pictureBitmap ? "file:///storage/emulated/0/quavero_imag/temp/" + fileName : "";
                    bitmapSaver = new BitmapSaver(mContext);
                    // The temp file is written on a background thread with no join. The capture
                    // 200 ms later does not wait for this write.
                    if (null != pictureBitmap) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                BitmapUtils.saveBitmapToTemp(fileName, pictureBitmap, mContext);
                            }
                        }).start();
                    }
                    // The capture runs on the handler that onDestroy clears, so a pending print is
                    // dropped if the activity is destroyed within the 200 ms.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getTamplateImage(templateLayout);
                        }
                    }, 200);
                }
            }
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The toast appears when the name reaches exactly 4 characters. The card TextView
                // still gets the full current text.
                if (s.length() == 4) {
                    showLongToast(cn.quavero.XGWangYi.R.string.max_word);
                    s = s.subSequence(0, 4);
                }
                // Clearing the hint once the field is empty keeps the edit box blank instead of
                // showing the layout's hint text.
                if (s.length() == 0) {
                    nameEdit.setHint("");
                }
                nameText.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        personEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The limit check matches only at exactly 9 characters, so the card shows the full
                // text.
                if (s.length() == 9) {
                    showLongToast(cn.quavero.XGWangYi.R.string.max_word);
                    s = s.subSequence(0, 9);
                }
                if (s.length() == 0) {
                    personEdit.setHint("");
                }
                personText.setText(s);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Unlike the other fields, this check uses >= 15, so the card is truncated. Typing
                // 17 characters shows a toast and puts only the first 15 on the card.
                if (s.length() >= 15) {
                    showLongToast(cn.quavero.XGWangYi.R.string.max_word);
                    s = s.subSequence(0, 15);
                }
                if (s.length() == 0) {
                    addressEdit.setHint("");
                }
                addressText.setText(s);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The phone and motto fields toast at exactly 18 characters, and the card TextView
                // still receives the full text.
                if (s.length() == 18) {
                    showLongToast(cn.quavero.XGWangYi.R.string.max_word);
                    s = s.subSequence(0, 18);
                }
                if (s.length() == 0) {
                    phoneEdit.setHint("");
                }
                phoneText.setText(s);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mottoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the phone field: the toast fires at exactly 18 characters and the
                // card gets the full text.
                if (s.length() == 18) {
                    showLongToast(cn.quavero.XGWangYi.R.string.max_word);
                    s = s.subSequence(0, 18);
                }
                if (s.length() == 0) {
                    mottoEdit.setHint("");
                }
                mottoText.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        addPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePicker();
            }
        });
    }
    private void openImagePicker() {
        // An empty preselected list, so the picker opens with nothing checked.
        ArrayList<String> imageList= new ArrayList<>();

        ImagePickerConfig config = new ImagePickerConfig.Builder()
                .imageLoader(new GlideImageLoader())
                .iHandlerCallBack(new PickerCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(List<String> stringList) {
                        // Single-select mode is configured below, so only the first returned path
                        // is used.
                        String tempString = stringList.get(0);
                        if (!TextUtils.isEmpty(tempString)) {
                            // The EXIF rotation is read from the file before decoding. The decoded
                            // bitmap is then turned upright in 90-degree steps.
                            int degree = BitmapUtils.readPictureDegree(tempString);
                            pictureBitmap = BitmapUtils.decodeFileRgb565(tempString);
                            // rotateBitmap is right for 90 degrees only, so 180 and 270 are
                            // two and three quarter turns.
                            for (int turned = 0; turned < degree; turned += 90) {
                                pictureBitmap = BitmapUtils.rotateBitmap(pictureBitmap, 90);
                            }
                            // A failed decode leaves the card showing its previous picture.
                            if (pictureBitmap != null) {
                                cardView.setImageBitmap(pictureBitmap);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onCancel() {

                    }
                })
                // 授权
                .provider("cn.quavero.XGWangYi.fileprovider")
                .pathList(imageList)
                // 设置为单选模式
                .multiSelect(false)
                .crop(false)
                .isShowCamera(true)
                .filePath("/Gallery/Pictures")
                .build();
        // The picker is a shared instance. It is reconfigured with this config on every call
        // before it opens for this activity.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.init(config);
        imagePicker.open(CardTemplateActivity.this);
    }
}
