/*
 * Lets the user lay out a teacher-themed print page with a picture in a draggable view, a
 * description shown on up to two preview lines, and a signature line that starts with a dash. init
 * either restores a layout sent by the history screen or shows the first template's default text.
 * The picture comes from a built-in drawable chosen in selectTemplate, from the image picker, or
 * from an activity result. templateBitmap holds a user picture and is cleared whenever a built-in
 * template is chosen. The print button captures layoutScrip into printBitmap, saves it and opens
 * the preview; a preview result scales printBitmap and saves it along with the entered text as
 * TemplateData.
 */
package cn.quavero.XGWangYi.ui.template;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.quavero.XGWangYi.adapter.TemplateHintAdapter;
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
import cn.quavero.XGWangYi.utils.ListViewUtils;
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

public class TeacherTemplateActivity extends BaseActivity {

    private TextView tvLeft;
    private TextView tvTitle;
    private TextView tvRight;
    private ImageView ivBack;
    private ImageView ivAddPic;
    private ImageView ivPull;

    private TextView tvFatherHint1;
    private TextView tvFatherHint2;
    private TextView tvTeacherHint3;

    private EditText edtTeacherDes, edtTeacher;

    private DragScaleView ivTeacher;
    private LinearLayout layoutScrip;
    /**
     * The user-chosen picture now on screen, or null while a built-in template drawable is shown;
     * the print click saves a temp copy only when it is non-null.
     */
    private Bitmap templateBitmap;

    /**
     * Holds either a one-character template index set by selectTemplate or a file URL built on the
     * print click; init tells the two apart by string length when restoring from history.
     */
    private String picUrl;

    /**
     * Index 0 and the last index are empty padding rows, so the real templates sit at 1 to 5,
     * matching the cases in selectTemplate.
     */
    private ArrayList<String> templateNames;

    // 模板选择弹窗中的列表
    private ListView dialogListView = null;

    /**
     * Set back to true on each dismiss of the template dialog; showTemplateDialog shows the dialog
     * only while this is true.
     */
    private boolean canShowDialog = true;

    /**
     * Request codes matched in onActivityResult alongside the literal codes 30 and 34.
     */
    private final int REQUEST_IMAGE = 6;
    private final int REQUEST_PREVIEW_CODE = 24;
    private BitmapSaver bitmapSaver;
    /**
     * Snapshot of layoutScrip taken on the print click; the preview-result branch replaces it with
     * a copy 576 pixels wide.
     */
    private Bitmap printBitmap;

    /**
     * Runs the delayed capture on the print click; its pending callbacks are removed in onDestroy.
     */
    private Handler handler = new Handler();

    @Override
    protected void findViewById() {
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        ivBack = (ImageView) findViewById(cn.quavero.XGWangYi.R.id.iv_back);

        // The shared title bar is repurposed: the left text is hidden, the back icon is shown and
        // the right text becomes the print action.
        tvTitle.setText(getString(cn.quavero.XGWangYi.R.string.teacher));
        tvLeft.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        tvRight.setText(getString(cn.quavero.XGWangYi.R.string.print));

        ivAddPic = (ImageView) findViewById(cn.quavero.XGWangYi.R.id.iv_add_pic);

        ivTeacher = (DragScaleView) findViewById(cn.quavero.XGWangYi.R.id.iv_teacher);

        edtTeacher = (EditText) findViewById(cn.quavero.XGWangYi.R.id.edt_teacher);

        edtTeacherDes = (EditText) findViewById(cn.quavero.XGWangYi.R.id.edt_teacher_des);

        ivPull = (ImageView) findViewById(cn.quavero.XGWangYi.R.id.iv_pull);

        tvFatherHint1 = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_father_hint1);
        tvFatherHint2 = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_father_hint2);
        tvTeacherHint3 = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_teacher_hint3);

        layoutScrip = (LinearLayout) findViewById(cn.quavero.XGWangYi.R.id.layout_scrip);

    }

    @Override
    protected void init() {
        // Template 1's picture is the default before any restore or selection.
        ivTeacher.setImageResource(cn.quavero.XGWangYi.R.drawable.pic_teacher_01);
        templateNames = new ArrayList<>();
        templateNames.add("");
        templateNames.add(getString(cn.quavero.XGWangYi.R.string.teacher1));
        templateNames.add(getString(cn.quavero.XGWangYi.R.string.teacher2));
        templateNames.add(getString(cn.quavero.XGWangYi.R.string.teacher3));
        templateNames.add(getString(cn.quavero.XGWangYi.R.string.teacher4));
        templateNames.add(getString(cn.quavero.XGWangYi.R.string.teacher5));
        templateNames.add("");

        // A history launch carries the saved TemplateData as JSON; any other launch gets template
        // 1's default preview text.
        String fromActivity = getIntent().getStringExtra("fromActivity");

        if (fromActivity != null && HistoryActivity.class.getSimpleName().equals(fromActivity)) {
            TemplateData templateData = JsonUtils.jsonStrToObject(getIntent().getStringExtra("template_history"), TemplateData.class);
            Map<String, String> dataMap = templateData.getDataMap();
            String teacherDes = dataMap.get("teacherDes");
            String teacher = dataMap.get("teacher");
            String imagePicUrl = dataMap.get("picUrl");
            // A value longer than one character is a file URL, and only its last path segment is
            // kept. The file is reloaded from the temp folder on external storage and downsampled
            // with a bound of 600.
            if (imagePicUrl != null && imagePicUrl.length() > 1) {
                String[] split = imagePicUrl.split("/");
                String anyFileName = split[split.length - 1];
                Uri imageFilePath = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/quavero_imag/temp", anyFileName));
                if (imageFilePath != null) {
                    templateBitmap = BitmapUtils.loadPictureFromUri(this, imageFilePath, 600);
                    if (templateBitmap != null) ivTeacher.setImageBitmap(templateBitmap);
                }
            }

            // A one-character value is a template index, so "3" restores template 3.
            // selectTemplate writes that template's default description, which the saved text
            // below then replaces.
            if (imagePicUrl != null && imagePicUrl.length() == 1) {
                selectTemplate(Integer.parseInt(imagePicUrl));
            }

            if (teacherDes != null && !"".equals(teacherDes)) {
                edtTeacherDes.setText(teacherDes);
                tvFatherHint1.setVisibility(View.VISIBLE);
                // Setting the signature runs its watcher, which also refreshes the dashed
                // signature line.
                edtTeacher.setText(teacher);
                // The first 14 characters go on line one and the rest on line two, so a
                // 20-character text splits 14 and 6.
                if (teacherDes.length() > 14) {
                    tvFatherHint1.setVisibility(View.VISIBLE);
                    tvFatherHint1.setText(teacherDes.subSequence(0, 14));
                    tvFatherHint2.setText(teacherDes.subSequence(14, teacherDes.length()));
                    tvFatherHint2.setVisibility(View.VISIBLE);
                } else {
                    tvFatherHint1.setVisibility(View.VISIBLE);
                    tvFatherHint1.setText(teacherDes);
                    tvFatherHint2.setVisibility(View.GONE);
                }
            }else {
                // An empty saved description falls back to template 1, which resets both the
                // picture and the description to that template's defaults.
                selectTemplate(1);
            }


        } else {
            // Only the preview lines are filled here; the description edit box itself stays empty.
            tvTeacherHint3.setText("——" + getString(cn.quavero.XGWangYi.R.string.teacher1));
            String defaultDes = getResources().getString(cn.quavero.XGWangYi.R.string.teacher_des1);
            // The thresholds match the description watcher: under 15 characters fit on one line,
            // 15 to 25 split at 14, and 26 or more leave the preview unchanged.
            if (defaultDes.length() < 15) {
                tvFatherHint2.setText("");
                tvFatherHint2.setVisibility(View.GONE);
                tvFatherHint1.setVisibility(View.VISIBLE);
                tvFatherHint1.setText(defaultDes);
                if (defaultDes.length() == 0) {
                    edtTeacher.setHint("");
                }
            } else if (defaultDes.length() < 26) {

                tvFatherHint1.setVisibility(View.VISIBLE);
                tvFatherHint1.setText(defaultDes.substring(0, 14));
                tvFatherHint2.setVisibility(View.VISIBLE);
                tvFatherHint2.setText(defaultDes.substring(14, defaultDes.length()));
            }
        }

    }

    @Override
    protected void reLayout() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.logInfo(" resultCode  " + resultCode);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 30:
                if (data == null) break;
                byte[] bytes = data.getByteArrayExtra("connect_ble_result");
                if(bytes!=null&&bytes.length>1){
                    byte b = bytes[0];
                }
                break;

            case 34:
                if (data == null) break;
                // The picture arrives as a file path and is downsampled with a bound of 600.
                templateBitmap = BitmapUtils.loadPictureSampled(this, data.getStringExtra("image_path"), 600);
                if (templateBitmap != null) {
                    ivTeacher.setImageBitmap(templateBitmap);
                }
                break;

            case REQUEST_IMAGE:
                String path = null;
                // The result list is walked to its end, so the last path wins when more than one
                // is returned.
                for (String tmp : data.getStringArrayListExtra("result")) {
                    path = tmp;
                }
                if (path != null) {
                    templateBitmap = BitmapUtils.decodeFileRgb565(path);
                    if (templateBitmap != null) {
                        ivTeacher.setImageBitmap(templateBitmap);
                    }
                }
                break;
            case REQUEST_PREVIEW_CODE:
                // The userId defaults to 0 when the extra is absent and is handed to the saver's
                // hook before anything is saved.
                int userId = data.getIntExtra("userId", 0);
                bitmapSaver = new BitmapSaver(mContext);

                bitmapSaver.reservedHook(userId);
                int realWidth = printBitmap.getWidth();

                int realHeight = printBitmap.getHeight();
                // The height is scaled to keep the aspect ratio at a width of 576, multiplying
                // before dividing in integer math: 384x500 becomes 500*576/384 = 750, giving
                // 576x750.
                int dstHeight = realHeight * 576 / realWidth;
                printBitmap = Bitmap.createScaledBitmap(printBitmap, 576, dstHeight, false);

                Map<String, String> dataMap = new HashMap();
                dataMap.put("picUrl", picUrl);
                // Stored from the two preview lines rather than the edit box, so the saved text is
                // what was rendered. picUrl is the file name set on the print click, or the index
                // of the template chosen last.
                dataMap.put("teacherDes", tvFatherHint1.getText().toString() + tvFatherHint2.getText().toString());
                dataMap.put("teacher", edtTeacher.getText().toString());
                TemplateData templateData = new TemplateData(3,6,dataMap);
                     // The scaled snapshot is saved off the UI thread, together with the template
                     // JSON built above.
                     bitmapSaver.saveBitmapAsync(printBitmap, templateData.toJson());
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.quavero.XGWangYi.R.layout.activity_template_teacher);
        // Listeners are attached before init so that the setText calls made in init pass through
        // the text watchers and update the preview lines.
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This drops a capture that is still pending if the screen closes within the print delay.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The soft keyboard is hidden only when some view holds focus, because the window
                // token is taken from that view.
                InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null)
                    in.hideSoftInputFromWindow(TeacherTemplateActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                finish();

            }
        });
        ivAddPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImagePicker();
            }
        });
        ivPull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTemplateDialog();
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Repeated taps are filtered out. The keyboard is hidden first and the capture
                // then runs 200 ms later.
                if (!CommonUtils.isDoubleClick()) {
                    CommonUtils.hideActivityKeyboard(TeacherTemplateActivity.this);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            printBitmap = BitmapUtils.captureTargetView(getWindow().getDecorView(), layoutScrip, false);
                            // Only a user picture is copied to the temp folder. Its timestamp file
                            // name becomes picUrl, which a history restore later reloads by that
                            // last segment; a built-in template keeps its index in picUrl.
                            if (templateBitmap != null) {
                                final String fileName = BitmapUtils.currentTimeString();
                                picUrl = "file:///storage/emulated/0/quavero_imag/temp/" + fileName;
                                // Writing the temp copy runs on a plain background thread, so the
                                // snapshot save below does not wait for it.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BitmapUtils.saveBitmapToTemp(fileName, templateBitmap, mContext);
                                    }
                                }).start();
                            }

                            // The snapshot is written under the app directory as printImage while
                            // a loading dialog shows; a non-null URI then opens PreviewActivity
                            // with type 1.
                            ImageSaveTask task = new ImageSaveTask(printBitmap, FileUtils.getStorageDir(StoragePaths.APP_DIR) + "printImage", DialogFactory.createLoadingDialog(mContext));
                            task.execute();
                            task.setOnTaskReturnListener(new ImageSaveTask.OnTaskReturnListener() {
                                @Override
                                public void onTaskReturn(Uri uri) {
                                    if (uri != null) {
                                        Intent mintent = new Intent(TeacherTemplateActivity.this, PreviewActivity.class);
                                        mintent.putExtra("type", 1);
                                        startActivity(mintent);
                                    }
                                }
                            });
                            // Records a print event in the properties store.
                            PropertiesUtil.saveProperty(TeacherTemplateActivity.this, "TemplateStore3", "PrintTemplate", "打印模板");
                        }
                    },200);
                }

            }
        });

        edtTeacherDes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The description is mirrored into the two preview lines, e.g. 18 typed characters
                // show 14 on line one and 4 on line two. Text of 26 or more characters leaves the
                // preview as it was.
                if (s.length() < 15) {
                    tvFatherHint2.setText("");
                    tvFatherHint2.setVisibility(View.GONE);
                    tvFatherHint1.setVisibility(View.VISIBLE);
                    tvFatherHint1.setText(s);
                    // An empty description also clears the signature box's hint.
                    if (s.length() == 0) {
                        edtTeacher.setHint("");
                    }
                } else if (s.length() < 26) {
                    String str = s.toString();
                    tvFatherHint1.setVisibility(View.VISIBLE);
                    tvFatherHint1.setText(str.substring(0, 14));
                    tvFatherHint2.setVisibility(View.VISIBLE);
                    tvFatherHint2.setText(str.substring(14, s.length()));
                }
                // The warning fires only when the length is exactly 25, the longest text the
                // preview can show.
                if (s.length() == 25) {
                    showLongToast(getString(cn.quavero.XGWangYi.R.string.max_word));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtTeacher.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text past 8 characters is cut to its first 8 and written back, which runs this
                // watcher again with 8 characters. The cursor is then moved to the end.
                if (s.length() > 8) {
                    showLongToast(getString(cn.quavero.XGWangYi.R.string.max_word));
                    s = s.subSequence(0, 8);
                    edtTeacher.setText(s);
                    edtTeacher.setSelection(s.length());
                }
                // The signature line always mirrors the box with a leading dash.
                tvTeacherHint3.setText("——" + s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Opens the picker for a single image, with no cropping and the camera allowed. A chosen image
     * replaces the shown picture and clears nothing else.
     */
    private void showImagePicker() {

        ArrayList<String> mSelectPath = new ArrayList<>();
        ImagePickerConfig config = new ImagePickerConfig.Builder()
                .imageLoader(new GlideImageLoader())
                .iHandlerCallBack(new PickerCallback() {
                    @Override
                    public void onFinish() {}

                    @Override
                    public void onSuccess(List<String> photoList) {
                        // Only the first path is used, since multi-select is off.
                        String path = photoList.get(0);
                        if (path != null) {
                            // The EXIF rotation is read before decoding so the loop below can turn
                            // the bitmap upright.
                            int degree = BitmapUtils.readPictureDegree(path);
                            templateBitmap = BitmapUtils.decodeFileRgb565(path);
                            // rotateBitmap is right for 90 degrees only, so a 180 or 270 EXIF
                            // rotation is corrected as two or three quarter turns.
                            for (int turned = 0; turned < degree; turned += 90) {
                                templateBitmap = BitmapUtils.rotateBitmap(templateBitmap, 90);
                            }
                            if (templateBitmap != null) {
                                ivTeacher.setImageBitmap(templateBitmap);
                            }

                        }

                    }

                    @Override
                    public void onError() {}

                    @Override
                    public void onCancel() {}

                    @Override
                    public void onStart() {}

                }).provider("cn.quavero.XGWangYi.fileprovider")
                .pathList(mSelectPath)
                .multiSelect(false)
                .crop(false)
                .isShowCamera(true)
                .filePath("/Gallery/Pictures")
                .build();

        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setConfig(config);
        imagePicker.open(this);
    }

    /**
     * A new bottom dialog and adapter are built on each call, over the shared templateNames list.
     */
    public void showTemplateDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(cn.quavero.XGWangYi.R.layout.dialog_template_selecte, null);

        TextView ivCancel = (TextView) layout.findViewById(cn.quavero.XGWangYi.R.id.iv_cancel);
        TextView ivSure = (TextView) layout.findViewById(cn.quavero.XGWangYi.R.id.iv_sure);
        dialogListView = (ListView) layout.findViewById(cn.quavero.XGWangYi.R.id.lv_miss);
        final TemplateHintAdapter adapter = new TemplateHintAdapter(mContext, templateNames);
        dialogListView.setAdapter(adapter);
        dialogListView.setSmoothScrollbarEnabled(true);
        // The list is sized to three rows, so the middle visible row is firstVisibleItem + 1.
        ListViewUtils.setListViewHeight(dialogListView, 3);
        final Dialog dialog = DialogFactory.createBottomDialog(this, layout, true);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        ivSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmed row is read from the adapter's static selectedIndex; a padding row
                // holds an empty name and closes nothing.
                String speci = templateNames.get(TemplateHintAdapter.selectedIndex);
                if (speci != null && "".equals(speci)) return;
                // The template name is put into the signature box before selectTemplate runs, so
                // its watcher rewrites the dashed line.
                edtTeacher.setText(speci);
                selectTemplate(TemplateHintAdapter.selectedIndex);
                dialog.cancel();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                canShowDialog = true;

            }
        });
        dialogListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The middle of the three visible rows becomes the selection, e.g. scrolled to the
                // top, row 0 is first and row 1 is selected; at the bottom of the 7 rows, row 4 is
                // first and row 5 is selected.
                TemplateHintAdapter.selectedIndex = firstVisibleItem + 1;
                adapter.notifyDataSetChanged();

            }
        });


        if (canShowDialog) dialog.show();
    }

    /**
     * Applies a built-in template by index and also stores that index statically on the adapter,
     * where the dialog reads it.
     */
    public void selectTemplate(int position) {
        TemplateHintAdapter.selectedIndex = position;
        final String speci = templateNames.get(position);
        //点击上空白
        if (speci != null && "".equals(speci)) return;
        tvTeacherHint3.setText("——" + speci);
        // Clearing the user picture makes the print click skip the temp copy, and picUrl becomes
        // the index saved to history.
        templateBitmap = null;
        picUrl = String.valueOf(position);

        // Setting the description runs its watcher, which rebuilds the two preview lines. Indexes
        // outside 1 to 5 change neither the picture nor the text.
        switch (TemplateHintAdapter.selectedIndex) {
            case 1:
                ivTeacher.setImageResource(cn.quavero.XGWangYi.R.drawable.pic_teacher_01);
                edtTeacherDes.setText(getString(cn.quavero.XGWangYi.R.string.teacher_des1));
                break;
            case 2:
                ivTeacher.setImageResource(cn.quavero.XGWangYi.R.drawable.pic_teacher_02);
                edtTeacherDes.setText(getString(cn.quavero.XGWangYi.R.string.teacher_des2));
                break;
            case 3:
                ivTeacher.setImageResource(cn.quavero.XGWangYi.R.drawable.pic_teacher_03);
                edtTeacherDes.setText(getString(cn.quavero.XGWangYi.R.string.teacher_des3));
                break;
            case 4:
                ivTeacher.setImageResource(cn.quavero.XGWangYi.R.drawable.pic_teacher_04);
                edtTeacherDes.setText(getString(cn.quavero.XGWangYi.R.string.teacher_des4));
                break;
            case 5:
                ivTeacher.setImageResource(cn.quavero.XGWangYi.R.drawable.pic_teacher_05);
                edtTeacherDes.setText(getString(cn.quavero.XGWangYi.R.string.teacher_des5));
                break;
        }
        // This keeps the cursor at the end of any existing signature text.
        if (edtTeacher.getText().length() > 0) {
            edtTeacher.setSelection(edtTeacher.getText().length());
        }
    }

}
