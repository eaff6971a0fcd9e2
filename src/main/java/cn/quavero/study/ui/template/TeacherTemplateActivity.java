/*
 * Builds a printable teacher card from a picture, a teacher name and a description, and sends it
 * for preview and printing. The picture is either one of five built-in drawables or an image the
 * user picked, shown in templateView. The description is mirrored into two hint lines that split
 * at 14 characters. onCreate finds the views, adds listeners, then fills data, either restored
 * from a history JSON or set to template 1. Print snapshots scriptLayout into outBitmap and saves
 * it for preview. Result code 24 later scales that snapshot and hands it with a JSON record to
 * PrintManager. imageUrl holds either a one-digit template index or a file URL, and initData tells
 * them apart by length.
 */
package cn.quavero.study.ui.template;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.quavero.study.R;
import cn.quavero.study.adapter.TemplateAdapter;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.base.JsonUtils;
import cn.quavero.study.task.SaveImageTask;
import cn.quavero.study.entity.TemplateData;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.util.FileUtils;
import cn.quavero.study.util.ImageUtil.BitmapUtils;
import cn.quavero.study.util.ImageUtil.DialogUtils;
import cn.quavero.study.util.ImageUtil.ImageSelectHelper;
import cn.quavero.study.util.ListViewUtils;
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

/**
 * 老师模板
 */
public class TeacherTemplateActivity extends BaseActivity {
    //rightText是打印按钮
    private TextView leftText, titleText, rightText;
    private ImageView backButton, addPicButton;
    //pullButton是选择模板按钮
    private ImageView pullButton;
    //模板图片
    private DragScaleView templateView;
    //老师名字
    private EditText teacherEdit;
    //模板文字
    private EditText descriptionEdit;
    //老师hint
    private TextView teacherHint;
    /**
     * Show the description as it will print: up to 14 characters on the first line, the rest on
     * the second.
     */
    private TextView hintLine1, hintLine2;

    /**
     * A new PrintManager is made for each print result with request code 24.
     */
    private PrintManager printHelper;
    //模板标题
    private ArrayList<String> titles;
    //List
    private ListView optionListView = null;
    //是否可以显示弹框
    private boolean canShowDialog = true;
    //布局
    private LinearLayout scriptLayout;
    // 跟画面有关的属性
    private Bitmap outBitmap;
    /**
     * Non-null only while a user-picked picture is shown; selectTemplate clears it, and the print
     * button saves it only when it is set.
     */
    private Bitmap bitmap = null;
    /**
     * Either a template index such as "3" (set by selectTemplate) or a file URL set by the print
     * button; it is sent as picUrl.
     */
    private String imageUrl;

    /**
     * 获得当前的画面,首先是view.setDrawingCacheEnabled(true),
     * 然后通过Bitmap bitmap = view.getDrawingCache();得到,
     * 最后view.setDrawingCacheEnabled(false)释放内存，并截取v所在的区域。
     */
    public Bitmap interceptView(View v) {
        //获取window中的decorView
        View cv = this.getWindow().getDecorView();
        //允许当前窗口保存缓存信息
        cv.setDrawingCacheEnabled(true);
        //本次截图
        cv.buildDrawingCache();
        //获取缓存的图片
        Bitmap bmp = cv.getDrawingCache();
        Rect frame = new Rect();
        //测量decorView
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int[] location = new int[2];
        //获取该view左上的坐标
        v.getLocationOnScreen(location);
        // Cuts a rectangle of v's size out of the whole-window cache, starting at v's screen
        // position; e.g. v at (0, 180) sized 720x900 gives that 720x900 region.
        bmp = Bitmap.createBitmap(bmp, location[0], location[1], v.getWidth(), v.getHeight());
        // Caching is switched off again once the crop has been taken from the cache bitmap.
        cv.setDrawingCacheEnabled(false);
        return bmp;
    }

    @Override
    @SuppressWarnings("unused")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, such as a cancelled picker, changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 30: {
                if (data == null) {
                    return;
                }
                byte[] result = data.getByteArrayExtra("connect_ble_result");
                if (result != null && result.length > 1) {
                    byte bleCmd = result[0];
                }
                break;
            }
            case 24:
                // outBitmap must already hold the print-button snapshot, because it is read below
                // without a check.
                int printUserId = data.getIntExtra("userId", 0);
                printHelper = new PrintManager(context);
                printHelper.setUserId(printUserId);
                JsonUtils jsonUtils = null;
                int width = outBitmap.getWidth();
                // Keeps the aspect ratio at a width of 384; e.g. 720x900 gives 900*384/720 = 480,
                // with integer division truncating.
                int height = outBitmap.getHeight() * 384 / width;
                //outBitmap为截屏截图
                outBitmap = Bitmap.createScaledBitmap(outBitmap, 384, height, false);

                Map<String, String> map;
                map = new HashMap<>();
                map.put("picUrl", imageUrl);
                // The printed description is the text of the two hint lines joined, as shown on
                // screen, not read from descriptionEdit.
                map.put("teacherDes", hintLine1.getText().toString() + hintLine2.getText().toString());
                map.put("teacher", teacherEdit.getText().toString());
                // These map keys are the ones initData reads back when a record is reopened from
                // history.
                jsonUtils = new TemplateData(3, 6, map);
                printHelper.printBitmap(outBitmap, jsonUtils.toJson());
                break;
            case 6:
                String path = null;
                // Request 6 comes from the add-picture button; the loop keeps the last path in the
                // list, and an empty list leaves path null and stops.
                ArrayList<String> list = data.getStringArrayListExtra("result");
                for (String str : list) {
                    path = str;
                }
                Log.d("Test", "filePath  " + path);
                //根据path得到bitmap
                if (null == path)
                    return;
                // Stored in the field so the print button knows to save this picture and point
                // imageUrl at it.
                bitmap = BitmapUtils.decodeBitmap(this, path);
                //把bitmap设置为imageview的图片
                if (null == bitmap)
                    return;
                templateView.setImageBitmap(bitmap);
                break;
            case 34:
                if (data == null) {
                    return;
                }
                // Request 34 passes a single path, which is decoded scaled to the 600 bound given;
                // imageUrl is not touched until print.
                String imagePath = data.getStringExtra("image_path");
                bitmap = BitmapUtils.decodeScaledBitmap(
                        this, imagePath, 600);
                if (null == bitmap)
                    return;
                templateView.setImageBitmap(bitmap);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run first because both later steps use the view fields; listeners go in
        // before initData so its setText calls already update the hint lines.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_teacher);
        initViews();
        initListeners();
        initData();
    }

    /**
     * 选择模板
     */
    public void selectTemplate(int templateId) {
        // The index is written to TemplateAdapter's static selectedPosition, which the dialog also
        // reads; indexes outside 0..6 throw from titles.get.
        TemplateAdapter.selectedPosition = templateId;
        String title = titles.get(templateId);
        // Indexes 0 and 6 hold empty padding titles, so they return here with the picture
        // unchanged, though selectedPosition has already been updated.
        if (title != null && "".equals(title)) {
            return;
        } else {
            teacherHint.setText("——" + title);
            // Dropping the custom bitmap means print will not save one, and picUrl becomes the
            // index digit, e.g. "3".
            bitmap = null;
            imageUrl = String.valueOf(templateId);
        }
        // Each index from 1 to 5 sets its drawable and default text; setting descriptionEdit fires
        // its watcher, which rebuilds the hint lines.
        switch (TemplateAdapter.selectedPosition) {
            case 1:
                templateView.setImageResource(R.drawable.pic_teacher_01);
                descriptionEdit.setText(getString(R.string.teacher_des1));
                break;
            case 2:
                templateView.setImageResource(R.drawable.pic_teacher_02);
                descriptionEdit.setText(getString(R.string.teacher_des2));
                break;
            case 3:
                templateView.setImageResource(R.drawable.pic_teacher_03);
                descriptionEdit.setText(getString(R.string.teacher_des3));
                break;
            case 4:
                templateView.setImageResource(R.drawable.pic_teacher_04);
                descriptionEdit.setText(getString(R.string.teacher_des4));
                break;
            case 5:
                templateView.setImageResource(R.drawable.pic_teacher_05);
                descriptionEdit.setText(getString(R.string.teacher_des5));
                break;
        }
        // Puts the cursor after any existing name.
        if (teacherEdit.getText().length() > 0) {
            teacherEdit.setSelection(teacherEdit.getText().length());
        }
    }

    protected void initViews() {
        leftText = (TextView) findViewById(R.id.tv_left);
        // This id comes from the cn.smssdk.gui R class rather than this app's R.
        titleText = (TextView) findViewById(cn.smssdk.gui.R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_right);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText.setText(getString(R.string.teacher));
        leftText.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        rightText.setText(getString(R.string.print));
        addPicButton = (ImageView) findViewById(R.id.iv_add_pic);
        templateView = (DragScaleView) findViewById(R.id.iv_teacher);
        teacherEdit = (EditText) findViewById(R.id.edt_teacher);
        descriptionEdit = (EditText) findViewById(R.id.edt_teacher_des);
        pullButton = (ImageView) findViewById(R.id.iv_pull);
        //模板文字hint
        hintLine1 = (TextView) findViewById(R.id.tv_father_hint1);
        hintLine2= (TextView) findViewById(R.id.tv_father_hint2);
        teacherHint=(TextView) findViewById(R.id.tv_teacher_hint3);
        scriptLayout = (LinearLayout) findViewById(R.id.layout_scrip);
    }

    protected void initData() {
        templateView.setImageResource(R.drawable.pic_teacher_01);
        // Seven entries with empty padding at both ends, so indexes 1 to 5 line up with the
        // template numbers used in selectTemplate.
        titles = new ArrayList<>();
        titles.add("");
        titles.add(getString(R.string.teacher1));
        titles.add(getString(R.string.teacher2));
        titles.add(getString(R.string.teacher3));
        titles.add(getString(R.string.teacher4));
        titles.add(getString(R.string.teacher5));
        titles.add("");
        String fromActivity = getIntent().getStringExtra("fromActivity");
        // Reopening from the history screen restores the card from the JSON in the
        // template_history extra.
        if (fromActivity != null && HistoryActivity.class.getSimpleName().equals(fromActivity)) {
            String historyData = getIntent().getStringExtra("template_history");
            TemplateData data = (TemplateData) JsonUtils.jsonStrToObject(historyData, TemplateData.class);
            Map<String, String> dataMap = data.getDataMap();
            String teacherDes = dataMap.get("teacherDes");
            String teacher = dataMap.get("teacher");
            String imageUrls = dataMap.get("picUrl");
            // A picUrl longer than one character is treated as a file URL. Only its file name is
            // kept and looked up under quavero_imag/temp on external storage.
            if(imageUrls != null && imageUrls.length()>1){
                String [] strings = imageUrls.split("/");
                String fileName=strings[strings.length-1];
                File file = new File(Environment.getExternalStorageDirectory()  + "/quavero_imag/temp",fileName);
                Uri uri= Uri.fromFile(file);
                if (null != uri) {
                    bitmap = BitmapUtils.decodeUriBitmap(this, uri, 600);
                    //把bitmap设置为imageview的图片
                    if (null != bitmap)
                        templateView.setImageBitmap(bitmap);
                }
            }
            // A one-character picUrl is a template index, e.g. "4" selects template 4; this runs
            // before the saved description below overwrites the default text.
            if(imageUrls != null && imageUrls.length()==1){
                selectTemplate(Integer.parseInt(imageUrls));
            }

            // With no saved description, template 1 is selected, which replaces any picture
            // decoded above.
            if (teacherDes != null && !"".equals(teacherDes)) {
                descriptionEdit.setText(teacherDes);
                hintLine1.setVisibility(View.VISIBLE);
                teacherEdit.setText(teacher);
                int des = teacherDes.length();
                // E.g. a 20-character description puts 14 characters on hintLine1 and the
                // remaining 6 on hintLine2.
                if (des > 14) {
                    //多行
                    hintLine1.setVisibility(View.VISIBLE);
                    hintLine1.setText(teacherDes.subSequence(0, 14));
                    hintLine2.setText(teacherDes.subSequence(14, teacherDes.length()));
                    hintLine2.setVisibility(View.VISIBLE);
                } else {
                    hintLine1.setVisibility(View.VISIBLE);
                    hintLine1.setText(teacherDes);
                    hintLine2.setVisibility(View.GONE);
                }
            } else {
                selectTemplate(1);
            }
        }
        else {
            // On a fresh screen the hints are built from teacher_des1 directly, using the same 15
            // and 26 thresholds as the description watcher; 26 or more characters leave them as
            // laid out.
            teacherHint.setText("——" + getString(R.string.teacher1));
            String str = getResources().getString(R.string.teacher_des1);
            if (str.length() < 15) {
                hintLine2.setText("");
                hintLine2.setVisibility(View.GONE);
                hintLine1.setVisibility(View.VISIBLE);
                hintLine1.setText(str);
                if(hintLine1.getText().length()==0){
                    teacherEdit.setHint("");
                }
            }
            else if (str.length() < 26) {
                hintLine1.setVisibility(View.VISIBLE);
                hintLine1.setText(str.substring(0, 14));
                hintLine2.setVisibility(View.VISIBLE);
                hintLine2.setText(str.substring(14, str.length()));
            }
        }
    }

    protected void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the screen closes.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                TeacherTemplateActivity.this.finish();
            }
        });
        addPicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageSelectHelper helper = ImageSelectHelper.create(context);
                // Request code 6 ties this launch to case 6 in onActivityResult.
                ImageSelectActivity.startActivity(TeacherTemplateActivity.this,helper,6);
            }
        });
        pullButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTemplateDialog();
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snapshot is taken at click time, before any background work, and is scaled
                // later when result 24 arrives.
                outBitmap = interceptView(scriptLayout);
                // imageUrl is set here only when a custom picture is loaded. Otherwise it keeps
                // the index selectTemplate set, or null on a fresh screen.
                if (bitmap!= null){
                    // The save runs on a plain thread, and imageUrl points into the same
                    // quavero_imag/temp folder that initData reads from.
                    final String imagename = BitmapUtils.createImageName();
                    imageUrl = "file:///storage/emulated/0/quavero_imag/temp/" + imagename;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BitmapUtils.saveBitmap(imagename,
                                    bitmap,context);
                        }
                    }).start();
                }
                // The snapshot is written to printImage.jpg under IMAGE_DIR while a loading dialog
                // shows.
                SaveImageTask task = new SaveImageTask(outBitmap, FileUtils.getDirPath(
                        StoragePaths.IMAGE_DIR) + "printImage.jpg",
                        DialogUtils.createLoadingDialog(context));
                task.execute();
                task.setOnTaskReturnListener(new SaveImageTask.OnTaskReturnListener() {
                    @Override
                    public void onTaskReturn(Uri imageUri) {
                        // Preview opens only if saving returned a Uri.
                        if (imageUri != null) {
                            Intent intent = new Intent(TeacherTemplateActivity.this, PreviewActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    }
                });
                //交互数据
                Analytics.onEvent(TeacherTemplateActivity.this, "TemplateStore3", "PrintTemplate", "打印模板");
            }
        });
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Under 15 characters, everything fits on one line; from 15 to 25 the text splits
                // at 14, e.g. 20 gives 14 plus 6; 26 or more leaves both lines as they were.
                if (s.length() < 15) {
                    hintLine2.setText("");
                    hintLine2.setVisibility(View.GONE);
                    hintLine1.setVisibility(View.VISIBLE);
                    hintLine1.setText(s);
                    if(s.length()==0){
                        // An empty description also clears the name field's hint.
                        teacherEdit.setHint("");
                    }
                }
                else if (s.length() < 26) {
                    String str=s.toString();
                    hintLine1.setVisibility(View.VISIBLE);
                    hintLine1.setText(str.substring(0, 14));
                    hintLine2.setVisibility(View.VISIBLE);
                    hintLine2.setText(str.substring(14, s.length()));
                }
                // Exactly 25 characters shows the limit message; the hint lines have already been
                // updated above.
                if (s.length() == 25) {
                    onError(getString(R.string.max_word));
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        teacherEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Names are capped at 8 characters. The setText call re-enters this watcher with 8
                // characters, which passes the check, and the cursor then moves to the end.
                if (s.length() > 8) {
                    onError(getString(R.string.max_word));
                    s = s.subSequence(0, 8);
                    teacherEdit.setText(s);
                    teacherEdit.setSelection(s.length());
                }
                // The signature line repeats the name after a dash, e.g. "——" plus the name.
                teacherHint.setText("——" + s.toString());
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 选择模板对话框
     */
    public void showTemplateDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_template_selecte, null);
        TextView cancel = (TextView) view.findViewById(R.id.iv_cancel);
        TextView sure = (TextView) view.findViewById(R.id.iv_sure);
        optionListView = (ListView) view.findViewById(R.id.lv_miss);
        // The adapter draws from the shared titles list and the static selectedPosition.
        final TemplateAdapter adapter = new TemplateAdapter(context, titles);
        optionListView.setAdapter(adapter);
        optionListView.setSmoothScrollbarEnabled(true);
        ListViewUtils.setListViewHeight(optionListView, 3);
        final Dialog dialog = DialogUtils.createDialog(TeacherTemplateActivity.this, view, true);
        //取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        //选择
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm uses whatever row scrolling last selected; padding rows are ignored and
                // the dialog stays open.
                String title = titles.get(TemplateAdapter.selectedPosition);
                if (title != null && "".equals(title)) {
                    return;
                }
                // Setting the name first fires its watcher, so teacherHint shows the title, cut to
                // 8 characters if longer, before selectTemplate resets it.
                teacherEdit.setText(title);
                selectTemplate(TemplateAdapter.selectedPosition);
                dialog.cancel();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing the dialog sets canShowDialog back to true, which the show call below
                // depends on.
                canShowDialog = true;
            }
        });
        optionListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The row after the first visible one becomes the selection; e.g. first visible 0
                // selects index 1, and 4 selects 5, with the padding rows letting both ends be
                // reached.
                TemplateAdapter.selectedPosition = firstVisibleItem + 1;
                adapter.notifyDataSetChanged();
            }
        });
        if (canShowDialog) {
            dialog.show();
        }
    }
}
