/*
 * Builds a printable card from a photo shown in a DragScaleView and a message split across two
 * preview lines at 13 characters. The message comes either from the edit box or from a scrolling
 * list of preset lines in a dialog. The photo comes from ImageSelectActivity and returns with
 * request code 6. Tapping print crops the card layout out of a window capture, saves the photo on
 * a background thread under a generated name recorded in picUrl, saves the card as printImage.jpg
 * and opens PreviewActivity. A later result with request code 24 scales the stored capture to 384
 * pixels wide and prints it with picUrl and the text as TemplateData JSON, which initData reads
 * back when the screen is launched from HistoryActivity.
 */
package cn.quavero.study.ui.template;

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
import cn.quavero.study.task.SaveImageTask;
import cn.quavero.study.entity.TemplateData;
import cn.quavero.study.base.JsonUtils;
import cn.quavero.study.ui.imageselect.ImageSelectActivity;
import cn.quavero.study.ui.print.HistoryActivity;
import cn.quavero.study.ui.print.PreviewActivity;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.util.FileUtils;
import cn.quavero.study.util.ListViewUtils;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.PrintManager;
import cn.quavero.study.util.StoragePaths;
import cn.quavero.study.util.ImageUtil.BitmapUtils;
import cn.quavero.study.util.ImageUtil.DialogUtils;
import cn.quavero.study.util.ImageUtil.ImageSelectHelper;
import cn.quavero.study.view.DragScaleView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MissTemplateActivity extends BaseActivity {

    private TextView tvLeft;
    private TextView tvTitle;
    private TextView tvRight;
    private ImageView ivBack;
    private ImageView ivAddPic;
    private ImageView ivPull;
    private TextView tvMissHint;
    private TextView tvMissHint2;
    private ImageView ivLoveFrame;
    private LinearLayout layoutMissScrip;
    /**
     * Card capture from the last print tap; request 24 expects a prior print tap to have set it,
     * and replaces it with its scaled copy.
     */
    private Bitmap printBitmap;

    /**
     * Photo currently in the card, either from the selector or restored from history; it is
     * written to a file on print only when set.
     */
    private Bitmap headBitmap;
    /**
     * Path recorded for the saved photo on each print tap; when history restores it, only its last
     * segment is used.
     */
    private String picUrl;
    DragScaleView picView;
    PrintManager printer;
    private EditText ediMiss;
    private ListView listView = null;
    /**
     * Checked before the preset dialog is shown; set back to true whenever that dialog is
     * dismissed.
     */
    private boolean shouldShowDialog = true;

    /**
     * 截图
     *
     * @param view 需要截取的View
     */
    public Bitmap interceptView(View view) {
        // Takes the whole window's drawing cache and crops out the rectangle the given view covers
        // on screen, so the result has exactly the view's width and height.
        View dView = this.getWindow().getDecorView();
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        Bitmap bitmap = dView.getDrawingCache(); //MATCH_PARENT的,截全屏
        Rect frame = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        bitmap = Bitmap.createBitmap(bitmap, location[0], location[1], view.getWidth(), view.getHeight());
        // The cache is turned off only after the crop has been copied out of it.
        dView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * 图片选择回调
     */

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("data:" + data + "resultCode:" + resultCode);
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 6) {
                    // The selector returns a list, and the loop keeps only its last entry; an
                    // empty list leaves the card unchanged.
                    List<String> fileNames = data.getStringArrayListExtra("result");

                    String selectPhotoPath = null;
                    for (String filename : fileNames) {
                        selectPhotoPath = filename;
                    }
                    if (selectPhotoPath != null) {
                        headBitmap = BitmapUtils.loadBitmap(this, selectPhotoPath);
                        if (headBitmap != null) {
                            picView.setImageBitmap(headBitmap);
                            // Once a photo loads, the frame switches to the heart drawable.
                            ivLoveFrame.setImageResource(R.drawable.miss_heart);
                        }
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

                if (requestCode == 24) {
                    int userId = data.getIntExtra("userId", 0);
                    printer = new PrintManager(context);
                    printer.setUserId(userId);

                    // The capture is scaled to a fixed 384-pixel width with height kept in
                    // proportion, multiplying before dividing so integer rounding happens once;
                    // for example, a 720x1080 capture becomes 384x576.
                    int width = printBitmap.getWidth();
                    int height = printBitmap.getHeight();
                    int newWidth = 384;
                    int newHeight = height * newWidth / width;
                    printBitmap = Bitmap.createScaledBitmap(printBitmap, newWidth, newHeight, false);
                    Map<String, String> map = new HashMap<>();
                    map.put("picUrl", picUrl);
                    String word = ediMiss.getText().toString();
                    // An empty edit box with a non-empty hint stores the hint text instead.
                    if ("".equals(word) && !"".equals(ediMiss.getHint().toString())) {
                        word = ediMiss.getHint().toString();
                    }
                    map.put("text", word);
                    TemplateData model = new TemplateData(2, 0, map);
                    printer.printBitmap(printBitmap, model.toJson());
                }
                if (requestCode == 34 && data != null) {
                    data.getStringExtra("image_path");
                    // Re-applies the current photo and heart frame when a photo is loaded.
                    if (headBitmap != null) {
                        picView.setImageBitmap(headBitmap);
                        ivLoveFrame.setImageResource(R.drawable.miss_heart);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Views must exist before listeners are attached and before initData fills them from history.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_miss);
        initViews();
        initListeners();
        initData();
    }

    protected void initViews() {
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvTitle = (TextView) findViewById(cn.smssdk.gui.R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle.setText(getString(R.string.miss_title));
        tvLeft.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.print));
        ivAddPic = (ImageView) findViewById(R.id.iv_add_pic);
        picView = (DragScaleView) findViewById(R.id.iv_pic_miss);
        ivLoveFrame = (ImageView) findViewById(R.id.iv_love_frame);

        ediMiss = (EditText) findViewById(R.id.edi_miss);
        ivPull = (ImageView) findViewById(R.id.iv_pull);
        tvMissHint = (TextView) findViewById(R.id.tv_miss_hint);
        tvMissHint2 = (TextView) findViewById(R.id.tv_miss_hint2);
        layoutMissScrip = (LinearLayout) findViewById(R.id.layout_miss_scrip);
        picView.setImageResource(R.drawable.miss_default_head);
    }

    protected void initData() {
        String fromActivity = getIntent().getStringExtra("fromActivity");
        if (fromActivity != null && HistoryActivity.class.getSimpleName().equals(fromActivity)) {

            TemplateData model = (TemplateData) JsonUtils.jsonStrToObject(
                    getIntent().getStringExtra("template_history"),
                    TemplateData.class);
            Map<String, String> map = model.getDataMap();
            //根据实体类保存的字拼装模板
            String text = map.get("text");
            String picUrl = map.get("picUrl");
            // A stored path ending in abc.jpg resolves to abc.jpg inside quavero_imag/temp under
            // the current external storage directory.
            if (picUrl != null && !"".equals(picUrl)) {
                String[] split = picUrl.split("/");
                Uri imageUri = Uri.fromFile(
                        new File(Environment.getExternalStorageDirectory() + "/quavero_imag/temp",
                                split[split.length - 1]));
                if (imageUri != null) {
                    headBitmap = BitmapUtils.loadBitmapFromUri(this, imageUri, 600);
                    if (headBitmap != null) {
                        picView.setImageBitmap(headBitmap);
                        ivLoveFrame.setImageResource(R.drawable.miss_heart);
                    }
                }
            }
            if (text != null && !"".equals(text)) {
                ediMiss.setText(text);
                tvMissHint.setVisibility(View.VISIBLE);
                // Text longer than 13 characters is split across the two preview lines; a
                // 20-character text puts 13 characters on the first line and 7 on the second.
                if (text.length() > 13) {
                    tvMissHint.setText(text.subSequence(0, 13));
                    tvMissHint2.setText(text.subSequence(13, text.length()));
                    tvMissHint2.setVisibility(View.VISIBLE);
                } else {
                    tvMissHint.setText(text);
                    tvMissHint2.setVisibility(View.GONE);
                }
            } else {
                // With no saved text, the first line is emptied and the second is hidden.
                tvMissHint.setText("");
                tvMissHint2.setVisibility(View.GONE);
            }
        }
    }

    protected void initListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                InputMethodManager imm =
                        (InputMethodManager) MissTemplateActivity.this.getSystemService(
                                Context.INPUT_METHOD_SERVICE); //隐藏键盘
                // The soft keyboard is hidden before the activity finishes.
                imm.hideSoftInputFromWindow(
                        MissTemplateActivity.this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
            }
        });
        ivAddPic.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                //点击选择图片
                ImageSelectHelper imageSelectHelper = ImageSelectHelper.create(context);
                // Request code 6 routes the chosen paths back to the onActivityResult branch that
                // loads the photo.
                ImageSelectActivity.startActivity(MissTemplateActivity.this, imageSelectHelper, 6);
            }
        });
        ivPull.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                showSelectDialog();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                //打印
                printBitmap = interceptView(layoutMissScrip);
                // One generated name is shared by picUrl and the saved photo file.
                final String fileName = BitmapUtils.generateFileName();
                // Only the file-name part of this path is used again. initData takes the last
                // segment and resolves it under external storage's quavero_imag/temp, so the name
                // must match what saveBitmap writes.
                picUrl = "file:///storage/emulated/0/quavero_imag/temp/" + fileName;
                if (headBitmap != null) {
                    // The photo is written off the main thread; the card save and preview below do
                    // not wait for it.
                    new Thread(new Runnable() {

                        @Override public void run() {
                            BitmapUtils.saveBitmap(fileName, headBitmap, context);
                        }
                    }).start();
                }
                // The card image is saved as printImage.jpg with a loading dialog, and the preview
                // opens only if a Uri comes back.
                SaveImageTask saveImageTask =
                        new SaveImageTask(printBitmap, FileUtils.getDirPath(StoragePaths.IMAGE_DIR) + "printImage.jpg",
                                DialogUtils.createLoadingDialog(context));
                saveImageTask.execute();

                saveImageTask.setOnTaskReturnListener(new SaveImageTask.OnTaskReturnListener() {

                    @Override public void onTaskReturn(Uri result) {
                        if (result != null) {
                            Intent intent = new Intent(MissTemplateActivity.this, PreviewActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    }
                });
                Analytics.onEvent(MissTemplateActivity.this, "TemplateStore3", "PrintTemplate",
                        "\u6253\u5370\u6a21\u677f");
            }
        });
        /**
         * 监听输入框
         */
        ediMiss.addTextChangedListener(new TextWatcher() {

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.log("edtMiss:" + s);
                // Up to 13 characters fill the first line and hide the second. From 14 to 20
                // characters the text is split after the 13th, so 16 characters give 13 and 3.
                // Longer text leaves both lines as they were.
                if (s.length() < 14) {
                    tvMissHint2.setText("");
                    tvMissHint2.setVisibility(View.GONE);
                    tvMissHint.setText(s);
                    if (s.length() == 0) {
                        ediMiss.setHint("");
                    }
                } else {
                    Logger.log("edtMiss:" + s);
                    if (s.length() < 21) {
                        String word = s.toString();
                        tvMissHint2.setVisibility(View.VISIBLE);
                        tvMissHint.setText(word.substring(0, 13));
                        tvMissHint2.setText(word.substring(13, s.length()));
                    }
                    // The limit message shows at exactly 20 characters.
                    if (s.length() == 20) {
                        showMessage(getString(R.string.max_word));
                    }
                }
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                                                    int after) {

            }

            @Override public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 展示选择提示语对话框
     */
    public void showSelectDialog() {
        // Builds a dialog holding a scrolling list of preset lines from the miss_hint array, plus
        // a customize entry. The row that scrolling brings into the selected position is the one
        // applied when sure is tapped.
        LayoutInflater inflater =
                (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_template_selecte, null);

        TextView cancel = (TextView) view.findViewById(R.id.iv_cancel);
        TextView sure = (TextView) view.findViewById(R.id.iv_sure);
        listView = (ListView) view.findViewById(R.id.lv_miss);
        final String[] items = getResources().getStringArray(R.array.miss_hint); //提示语的个数,动态添加
        List<String> itemsList = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            itemsList.add(items[i]);
        }
        // Empty padding rows are added at the top and after the customize entry. With N presets,
        // index 0 is empty, 1 to N are presets, N+1 is customize and N+2 is empty.
        itemsList.add(0, "");
        itemsList.add(itemsList.size(), getString(R.string.customize_tv));
        itemsList.add(itemsList.size(), "");

        final TemplateAdapter adapter = new TemplateAdapter(context, itemsList);
        listView.setAdapter(adapter);
        listView.setSmoothScrollbarEnabled(true);

        ListViewUtils.setupGrid(listView, 3);
        final Dialog dialog = DialogUtils.createDialog(this, view, true);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                dialog.cancel();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                // Reads the row tracked in TemplateAdapter's static selectedIndex, which the
                // scroll listener below updates.
                String select_item = itemsList.get(TemplateAdapter.selectedIndex);
                // Padding rows are empty, so landing on one leaves the dialog open and changes
                // nothing.
                if (!"".equals(select_item)) {
                    if (select_item.length() > 13) {
                        tvMissHint2.setVisibility(View.VISIBLE);
                        tvMissHint.setText(select_item.substring(0, 13));
                        tvMissHint2.setText(select_item.substring(13, select_item.length()));
                    } else {
                        Logger.e(
                                "select_item:" + TemplateAdapter.selectedIndex + "items.length:"
                                        + items.length);
                        // Index N+1 is the customize entry; it clears the text so the user can
                        // type their own.
                        if (TemplateAdapter.selectedIndex == items.length + 1) {
                            select_item = "";
                        }
                        tvMissHint.setText(select_item);
                        tvMissHint2.setText("");
                        tvMissHint2.setVisibility(View.GONE);
                    }
                    // Setting the edit box also fires its text watcher, which redraws the preview
                    // lines from the same text.
                    ediMiss.setText(select_item);
                    dialog.cancel();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override public void onDismiss(DialogInterface dialog) {
                // Resets the gate so the next tap on the pull arrow can show the dialog again.
                shouldShowDialog = true;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override public void onScroll(AbsListView view, int firstVisibleItem,
                                           int visibleItemCount, int totalItemCount) {
                // The selected row is the one just below the topmost visible row, and notifying
                // the adapter lets it redraw the rows for the new index.
                TemplateAdapter.selectedIndex = firstVisibleItem + 1;
                adapter.notifyDataSetChanged();
            }
        });
        // The dialog appears only while the gate flag is true.
        if (shouldShowDialog) {
            dialog.show();
        }
    }
}
