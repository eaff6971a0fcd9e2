/*
 * Builds a printable voucher from a template. Four text inputs are mirrored live into text views
 * inside a layout, each with its own length cap, and that layout also shows a picture the user can
 * pick. Pressing print hides the keyboard and waits briefly. It then captures a bitmap, writes it
 * to storage and, once a URI comes back, opens the preview screen. Activity results scale the
 * capture to 576 pixels wide and save it with a JSON record of the field values and picture path,
 * or they replace the shown picture. When opened from the history screen, init refills every field
 * from such a record.
 */
package cn.quavero.XGWangYi.ui.template;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//打印凭证
//模板样式
public class VoucherActivity extends BaseActivity {
    private TextView leftText;
    private TextView titleText;
    private TextView rightText;

    /**
     * Main-thread handler used only to defer the print capture; onDestroy clears its queue.
     */
    private Handler handler = new Handler();
    private TextView taskContentText;
    private TextView taskHintText;
    private DragScaleView voucherImage;
    private ImageView addPicView;
    BitmapSaver bitmapSaver;
    /**
     * Bitmap captured at print time; the request code 24 result replaces it with a scaled copy, so
     * a print click has to come before that result.
     */
    Bitmap printBitmap;
    private TextView interpreContentText;
    private TextView interpreHintText;
    LinearLayout scripLayout;
    /**
     * Picture shown in voucherImage once the user picks one or history restores one; it stays null
     * while the default drawable is shown, and the print path checks it before writing a temp
     * copy.
     */
    Bitmap pictureBitmap;
    /**
     * File URI built at print time from the timestamp name and stored in the JSON as voucherPic;
     * it stays null until a print runs with a picture set, and init reads null as the default
     * picture.
     */
    String picturePath;
    private ImageView backView;
    @Override
    protected void reLayout() {

    }

    @Override
    protected void findViewById() {
        leftText = findViewById(R.id.tv_left);
        titleText = findViewById(R.id.tv_title);
        rightText = findViewById(R.id.tv_right);
        backView = findViewById(cn.quavero.XGWangYi.R.id.iv_back);

        titleText.setText(getString(cn.quavero.XGWangYi.R.string.card));
        leftText.setVisibility(View.GONE);
        backView.setVisibility(View.VISIBLE);
        rightText.setText(getString(cn.quavero.XGWangYi.R.string.print));

        taskContentText = findViewById(cn.quavero.XGWangYi.R.id.tv_voucher_task_content);
        nameText = findViewById(cn.quavero.XGWangYi.R.id.tv_voucher_name);

        dataContentText = findViewById(cn.quavero.XGWangYi.R.id.tv_voucher_data_content);
        interpreContentText = findViewById(cn.quavero.XGWangYi.R.id.tv_voucher_interpre_content);
        taskHintText = findViewById(cn.quavero.XGWangYi.R.id.tv_voucher_task_hint);
        dataHintText = findViewById(cn.quavero.XGWangYi.R.id.tv_voucher_data_hint);
        interpreHintText = findViewById(cn.quavero.XGWangYi.R.id.tv_voucher_interpre_hint);

        // The brand is lowercased first, so "VIVO" and "Vivo" both match; on other brands the text
        // keeps its normal weight.
        if (Build.BRAND.toLowerCase().equals("vivo")){
            makeTextsBold();
        }
        nameEdit = findViewById(cn.quavero.XGWangYi.R.id.edt_voucher_name);
        taskEdit = findViewById(cn.quavero.XGWangYi.R.id.edt_voucher_task);
        dataEdit = findViewById(cn.quavero.XGWangYi.R.id.edt_voucher_data);
        interpreEdit = findViewById(cn.quavero.XGWangYi.R.id.edt_voucher_interpre);
        voucherImage = findViewById(cn.quavero.XGWangYi.R.id.iv_voucher);
        voucherImage.setImageResource(cn.quavero.XGWangYi.R.drawable.voucher);
        LinearLayout linearLayout = findViewById(cn.quavero.XGWangYi.R.id.ll_select_pic);
        addPicView = findViewById(cn.quavero.XGWangYi.R.id.iv_add_pic);
        scripLayout = findViewById(cn.quavero.XGWangYi.R.id.layout_scrip);
    }

    /**
     * Sets fake bold on the Paint of the six task, data and interpretation views; the name view is
     * left out.
     */
    public void makeTextsBold() {
        taskContentText.getPaint().setFakeBoldText(true);
        taskHintText.getPaint().setFakeBoldText(true);
        dataContentText.getPaint().setFakeBoldText(true);
        dataHintText.getPaint().setFakeBoldText(true);
        interpreContentText.getPaint().setFakeBoldText(true);
        interpreHintText.getPaint().setFakeBoldText(true);
    }

    @Override
    protected void setListener() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.hideActivityKeyboard(VoucherActivity.this);
                finish();
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bitmapSaver = new BitmapSaver(mContext);
                CommonUtils.hideActivityKeyboard(VoucherActivity.this);
                // bitmapSaver is recreated on every click, even one rejected as a double click.
                if (CommonUtils.isDoubleClick()) {
                    return;
                }
                // The capture is posted 200 ms later on the main thread, after the keyboard hide
                // request; onDestroy drops the post if the activity goes away first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        printBitmap = BitmapUtils.captureTargetView(getWindow().getDecorView(),scripLayout,true);

                        // The same timestamp string names both the temp file written in the
                        // background and the URI kept in picturePath, so the recorded path points
                        // at this copy; the URI is set before the thread finishes writing.
                        String fileName = BitmapUtils.currentTimeString();
                        if (pictureBitmap != null) {
                            picturePath = "file:///storage/emulated/0/quavero_imag/temp/" + fileName;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    BitmapUtils.saveBitmapToTemp(fileName, pictureBitmap, mContext);
                                }
                            }).start();
                        }
                        // When the capture is null nothing is saved, previewed or recorded as a
                        // property.
                        if (printBitmap != null) {
                            // Writes the capture under the image folder with the fixed name
                            // printImage and passes a loading dialog to the task; every print
                            // reuses that name.
                            ImageSaveTask saveTask = new ImageSaveTask(printBitmap, FileUtils.getStorageDir(StoragePaths.IMAGE_FOLDER) + "printImage", DialogFactory.createLoadingDialog(mContext));
                            saveTask.execute();

                            saveTask.setOnTaskReturnListener(new ImageSaveTask.OnTaskReturnListener() {
                                @Override
                                public void onTaskReturn(Uri uri) {
                                    // A null URI opens nothing; a non-null one starts
                                    // PreviewActivity with type 1.
                                    if (uri != null) {
                                       Intent intent = new Intent(VoucherActivity.this, PreviewActivity.class);
                                       intent.putExtra("type", 1);
                                       VoucherActivity.this.startActivity(intent);
                                   }
                                }
                            });
                            // The property is saved as soon as a capture exists, without waiting
                            // for the save task to report back.
                            PropertiesUtil.saveProperty(VoucherActivity.this, "TemplateStore3", "PrintTemplate", "打印模板");
                        }
                    }
                }, 200);
            }
        });

        addPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePicker();
            }
        });

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //最大输入5个字符,根据输入的内容,实时改变界面
                if(s.length() >= 5){
                    showLongToast(cn.quavero.XGWangYi.R.string.max_word);
                    s = s.subSequence(0,5);
                }
                // An emptied field also loses its hint, so the box shows no placeholder
                // afterwards.
                if(s.length() == 0){
                    nameEdit.setHint("");
                }
                nameText.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        taskEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //最大输入8个字符,根据输入的内容,实时改变界面
                if(s.length() >= 8){
                    showLongToast(cn.quavero.XGWangYi.R.string.max_word);
                    s = s.subSequence(0,8);
                }
                if(s.length() == 0){
                    taskEdit.setHint("");
                }
                taskContentText.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dataEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //最大输入9个字符,根据输入的内容,实时改变界面
                if(s.length() >= 9){
                    showLongToast(cn.quavero.XGWangYi.R.string.max_word);
                    s = s.subSequence(0,9);
                }
                if(s.length() == 0){
                    dataEdit.setHint("");
                }
                dataContentText.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        interpreEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //最大输入6个字符,根据输入的内容,实时改变界面
                if(s.length() >= 6){
                    showLongToast(cn.quavero.XGWangYi.R.string.max_word);
                    s = s.subSequence(0,6);
                }
                if(s.length() == 0){
                    interpreEdit.setHint("");
                }
                interpreContentText.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    private TextView nameText;
    private TextView dataContentText;
    private TextView dataHintText;
    EditText nameEdit;
    EditText taskEdit;
    EditText dataEdit;
    EditText interpreEdit;

    /**
     * Configures the shared ImagePicker singleton for one picture, with a camera entry and no
     * crop, then opens it; the chosen path comes back through onSuccess, not onActivityResult.
     */
    private void openImagePicker() {
        final ArrayList<String> imageList = new ArrayList<>();
        ImagePickerConfig config = new ImagePickerConfig.Builder()
                .imageLoader(new GlideImageLoader())
                .iHandlerCallBack(new PickerCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(List<String> path) {
                        // Only the first path is read, which fits the single-select configuration
                        // below.
                        String imagePath = path.get(0);
                        if (imagePath != null) {
                            pictureBitmap = BitmapUtils.decodeFileRgb565(imagePath);
                            //图片旋转了90、180或270度时需要转正
                            int degree = BitmapUtils.readPictureDegree(imagePath);
                            // rotateBitmap is right for 90 degrees only, so 180 and 270 are
                            // two and three quarter turns. Zero leaves the bitmap as decoded.
                            for (int turned = 0; turned < degree; turned += 90) {
                                pictureBitmap = BitmapUtils.rotateBitmap(pictureBitmap, 90);
                            }
                            // When decoding or rotation yields null, the view keeps its current
                            // image.
                            if (pictureBitmap != null) {
                                voucherImage.setImageBitmap(pictureBitmap);
                            }
                        }
                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onFinish() {
                    }
                })
                .provider("cn.quavero.XGWangYi.fileprovider")
                .pathList(imageList)
                .multiSelect(false)
                .crop(false)
                .isShowCamera(true)
                .filePath("/Gallery/Pictures")
                .build();
        ImagePicker biz = ImagePicker.getInstance();
        biz.setConfig(config);
        biz.open(VoucherActivity.this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for every request code.
        if (resultCode != RESULT_OK) return;
        switch (requestCode){
            case 24:
                // userId falls back to 0 when the extra is absent, and bitmapSaver is created here
                // if no print click made one.
                int userID = data.getIntExtra("userId",0);
                if (bitmapSaver == null) {
                    bitmapSaver = new BitmapSaver(mContext);
                }
                bitmapSaver.reservedHook(userID);
                // Scales to 576 pixels wide and keeps the aspect ratio with integer math: a
                // 1080x1620 capture gives 576*1620/1080 = 864, so the result is 576x864. This
                // needs printBitmap from an earlier print click.
                int dstWidth = 576;
                int dstHeight = dstWidth * printBitmap.getHeight() / printBitmap.getWidth();
                printBitmap = Bitmap.createScaledBitmap(printBitmap, dstWidth, dstHeight, false);
                // The mirrored texts are stored, not the edit fields, so the record holds the
                // length-capped values; voucherPic is null when no picture was saved at print
                // time.
                Map<String, String> contentMap = new HashMap<>();
                contentMap.put("voucherName",nameText.getText().toString());
                contentMap.put("voucherTask",taskContentText.getText().toString());
                contentMap.put("voucherData",dataContentText.getText().toString());
                contentMap.put("voucherInterpre",interpreContentText.getText().toString());
                contentMap.put("voucherPic",picturePath);
                TemplateData templateData = new TemplateData(1,3,contentMap);
                bitmapSaver.saveBitmapAsync(printBitmap,templateData.toJson());
                break;
            case 6:
                ArrayList<String> pics;
                String voucherPicPath = null;
                pics = data.getStringArrayListExtra("result");
                // The loop keeps the last path of the list; an empty list leaves voucherPicPath
                // null and the picture unchanged.
                for (String path : pics)
                    voucherPicPath=path;
                if (voucherPicPath != null) {
                    pictureBitmap = BitmapUtils.decodeFileRgb565(voucherPicPath);
                    if (pictureBitmap != null) {
                        voucherImage.setImageBitmap(pictureBitmap);
                    }
                }
                break;

            case 30:
                if(null != data){
                    byte[] rev =  data.getByteArrayExtra("connect_ble_result");
                    if(null != rev && rev.length > 1){
                        if (rev[0] == (byte) 0x00){
                        }
                    }
                }
                break;
            case 34:
                // Reads the picture path only when data is present; a null decode leaves the
                // current image in place.
                if (data != null) {
                    String imagePath = data.getStringExtra("image_path");
                    pictureBitmap = BitmapUtils.loadPictureSampled(this, imagePath,600);
                    if (pictureBitmap != null) {
                        voucherImage.setImageBitmap(pictureBitmap);
                    }
                }
                break;
        }
    }


    @Override
    protected void init() {
        String fromActivity = getIntent().getStringExtra("fromActivity");
        if (fromActivity != null && !fromActivity.isEmpty()) {
            // A record is restored only when fromActivity equals HistoryActivity's simple class
            // name; any other or missing value keeps the blank template.
            if (HistoryActivity.class.getSimpleName().equals(fromActivity)) {
                String history = getIntent().getStringExtra("template_history");
                TemplateData templateData = JsonUtils.jsonStrToObject(history, TemplateData.class);
                Map<String, String> dataMap = templateData.getDataMap();
                nameText.setText(dataMap.get("voucherName"));
                nameEdit.setText(dataMap.get("voucherName"));

                taskContentText.setText(dataMap.get("voucherTask"));
                taskEdit.setText(dataMap.get("voucherTask"));

                dataContentText.setText(dataMap.get("voucherData"));
                dataEdit.setText(dataMap.get("voucherData"));

                interpreContentText.setText(dataMap.get("voucherInterpre"));
                interpreEdit.setText(dataMap.get("voucherInterpre"));

                // A missing value and "defeaultPic" (matched exactly as written) show the default.
                // Any other value is parsed as a URI and decoded.
                String picture = dataMap.get("voucherPic");
                if (picture == null || picture.equals("defeaultPic")){
                    voucherImage.setImageResource(cn.quavero.XGWangYi.R.drawable.voucher);
                }else {
                    pictureBitmap = BitmapUtils.loadPictureFromUri(VoucherActivity.this, Uri.parse(picture),600);
                    // If the URI cannot be loaded, the default drawable set in findViewById stays
                    // shown.
                    if (pictureBitmap != null) {
                        voucherImage.setImageBitmap(pictureBitmap);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(cn.quavero.XGWangYi.R.layout.activity_template_voucher);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending capture post so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
