/*
 * Lets the user build a card from a picture and a short text, shows the text as two preview lines,
 * and prints a capture of the card. onCreate binds the views, attaches listeners and then runs
 * loadHistory, which seeds the option list and, when opened from the history screen, restores the
 * saved text and either the saved picture file or a built-in option number. Option choice goes
 * through the dialog: its scroll listener writes the shared static TemplateAdapter.selectedIndex,
 * and the confirm button reads it back. The print button stores a capture in p and sets picUrl; a
 * result with request code 24 reads both to build the printed record.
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

public class FatherTemplateActivity extends BaseActivity {

    private ImageView backIcon;

    private TextView leftText;
    private TextView titleText;
    private TextView rightText;
    private ImageView addPicView;

    /**
     * Built anew each time a request-code-24 result arrives.
     */
    private PrintManager printer;

    /**
     * Its text is copied into hintText1 and hintText2 by the TextWatcher, split after 13
     * characters.
     */
    private EditText descEdit;

    /**
     * Shows either a built-in option drawable or the user's bitmap im.
     */
    private DragScaleView dragView;

    private ImageView pullView;

    /**
     * First preview line, holding up to 13 characters of descEdit.
     */
    private TextView hintText1;

    /**
     * Second preview line, holding the characters after the first 13; hidden when the text is
     * short.
     */
    private TextView hintText2;

    /**
     * Padded list: indexes 0 and 4 are empty strings so the real options sit at 1..3, and
     * selectTemplate ignores the empty ones.
     */
    private ArrayList<String> templateTexts;


    /**
     * The region that interceptView captures for printing.
     */
    private LinearLayout scripLayout;


    //bitmap
    private Bitmap im;
    /**
     * Capture of scripLayout taken on the print tap; case 24 rescales it to the printer width.
     */
    private Bitmap p;
    /**
     * Either a file URL under the temp folder, when the user supplied a picture, or the option
     * number as one digit; loadHistory tells them apart by length (more than 1 versus exactly 1).
     */
    private String picUrl;
    /**
     * Last option applied by selectTemplate; saved as picUrl when there is no user picture.
     */
    private int currentTemplate = 1;

    private ListView listView = null;
    /**
     * Gates d.show() in showTemplateDialog; the dismiss listener sets it back to true.
     */
    private boolean shouldShowDialog = true;

    /**
     * Crops the target view's area out of the whole window's drawing cache, using its screen
     * position as the offset. For example, a 720x500 view at screen position (0, 200) yields rows
     * 200..699 of the window bitmap. This only lines up while the decor view starts at the screen
     * origin.
     */
    public Bitmap interceptView(View view) {

        // 获取windows中最顶层的view
        View view1 = getWindow().getDecorView();
        // The cache must be enabled and built so getDrawingCache returns the current rendering,
        // not null or a stale one.
        view1.setDrawingCacheEnabled(true);
        view1.buildDrawingCache();

        //获取状态栏高度
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // 截取目标 view 所在区域
        Bitmap b = Bitmap.createBitmap(view1.getDrawingCache(), location[0], location[1], view.getWidth(), view.getHeight());

        // Turned off again after the crop so the window does not keep caching on later draws.
        view1.setDrawingCacheEnabled(false);
        return b;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results change nothing.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {

            // Reads the first byte of the "connect_ble_result" extra when at least two bytes came
            // back.
            case 30:
                if (data != null) {
                    byte[] bytes = data.getByteArrayExtra("connect_ble_result");
                    if (bytes != null && bytes.length > 1) {
                        byte rowsTemp = bytes[0];
                    }
                }
                break;

            // Result of the image picker started with request code 6 from addPicView; if several
            // paths are returned, the last one wins.
            case 6:
                String imagePath = null;
                ArrayList<String> files = data.getStringArrayListExtra("result");
                for (String file : files) {
                    imagePath = file;
                }
                if (imagePath != null) {
                    // Setting im marks that a user picture is present, which changes both the
                    // print path and the dialog's confirm behaviour.
                    im = BitmapUtils.loadBitmap(this, imagePath);
                    if (im != null) {
                        dragView.setImageBitmap(im);
                    }

                }
                break;
            // Prints the capture p, which the print button must already have set.
            case 24:

                int userId = data.getIntExtra("userId", 0);
                printer = new PrintManager(context);
                printer.setUserId(userId);
                int w = p.getWidth();
                int h = p.getHeight();
                // Scales to 384 px wide and keeps the aspect ratio in integer arithmetic: a
                // 720x500 capture gives 384*500/720 = 266.
                int nh = (int) (384 * h / w);
                p = Bitmap.createScaledBitmap(p, 384, nh, false);
                Map<String, String> tempPicMap = new HashMap<>();
                tempPicMap.put("picUrl", picUrl);
                // Joining the two preview lines rebuilds the full text, which loadHistory splits
                // again on restore.
                tempPicMap.put("text", hintText1.getText().toString() + hintText2.getText().toString());

                TemplateData templateData = new TemplateData(3, 2, tempPicMap);
                printer.printBitmap(p, templateData.toJson());
                break;

            // Loads the picture from "image_path", scaled with a bound of 600.
            case 34:
                if (data != null) {
                    im = BitmapUtils.loadScaledBitmap(this, data.getStringExtra("image_path"), 600);
                    if (im != null) {
                        dragView.setImageBitmap(im);
                    }
                }
                break;
        }

    }

    /**
     * Listeners are attached before loadHistory, so the text it restores fires the TextWatcher and
     * fills the preview lines.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_template_father);

        initViews();

        setListeners();

        loadHistory();

    }

    /**
     * Applies option templateIndex: it sets the edit text and, for 1..3, the matching drawable.
     * The static index is written first, so the adapter highlight follows even when an empty
     * padding entry (0 or 4) makes the method return without other changes. Indexes outside 0..4
     * throw from ArrayList.get.
     */
    public void selectTemplate(int templateIndex) {
        TemplateAdapter.selectedIndex = templateIndex;
        String templateStr = templateTexts.get(templateIndex);
        if (templateStr != null && "".equals(templateStr)) {
            return;
        }
        currentTemplate = templateIndex;
        // Clearing im drops any user picture, so the next print stores currentTemplate instead of
        // saving a file.
        im = null;
        descEdit.setText(templateStr);
        switch (TemplateAdapter.selectedIndex) {
            case 1:
                dragView.setImageResource(R.drawable.pic_father_01);
                descEdit.setText(getString(R.string.father_tempalate_1));
                break;
            case 2:
                dragView.setImageResource(R.drawable.pic_father_02);
                descEdit.setText(getString(R.string.father_tempalate_2));
                break;
            case 3:
                dragView.setImageResource(R.drawable.pic_father_03);
                descEdit.setText(getString(R.string.father_tempalate_3));
                break;
        }
        // Puts the cursor after the new text.
        descEdit.setSelection(descEdit.getText().length());
    }

    protected void initViews() {

        leftText = (TextView) findViewById(R.id.tv_left);
        titleText = (TextView) findViewById(cn.smssdk.gui.R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_right);
        backIcon = (ImageView) findViewById(R.id.iv_back);

        titleText.setText(getString(R.string.father_day));
        leftText.setVisibility(View.GONE);
        backIcon.setVisibility(View.VISIBLE);
        rightText.setText(getString(R.string.print));

        addPicView = (ImageView) findViewById(R.id.iv_add_pic);
        dragView = (DragScaleView) findViewById(R.id.iv_father);
        descEdit = (EditText) findViewById(R.id.edi_father_des);
        pullView = (ImageView) findViewById(R.id.iv_pull);
        hintText1 = (TextView) findViewById(R.id.tv_father_hint1);
        hintText2 = (TextView) findViewById(R.id.tv_father_hint2);
        scripLayout = (LinearLayout) findViewById(R.id.layout_scrip);

    }

    /**
     * Starts on option 1's drawable, then rebuilds the padded option list on every call.
     */
    protected void loadHistory() {

        dragView.setImageResource(R.drawable.pic_father_01);

        templateTexts = new ArrayList<>();
        templateTexts.add("");
        templateTexts.add(getString(R.string.father_tempalate_1));
        templateTexts.add(getString(R.string.father_tempalate_2));
        templateTexts.add(getString(R.string.father_tempalate_3));
        templateTexts.add("");

        String fromActivity = getIntent().getStringExtra("fromActivity");

        // History is restored only when the caller passes HistoryActivity's simple name as
        // "fromActivity".
        if (fromActivity != null
                && HistoryActivity.class.getSimpleName().equals(fromActivity)) {

            String templateData = getIntent().getStringExtra("template_history");

            TemplateData data = (TemplateData) JsonUtils.jsonStrToObject(templateData, TemplateData.class);
            Map<String, String> map = data.getDataMap();
            String text = map.get("text");
            String url = map.get("picUrl");
            // A longer value is a file URL: only its last segment is kept and looked up in the
            // temp folder on external storage, e.g. ".../temp/a.jpg" becomes "a.jpg".
            if (url != null && url.length() > 1) {
                String[] strings = url.split("/");

                File path = new File(Environment.getExternalStorageDirectory() + "/quavero_imag/temp", strings[strings.length - 1]);
                Uri uri = Uri.fromFile(path);

                if (uri != null) {

                    im = BitmapUtils.loadScaledBitmap(this, uri, 600);
                    if (im != null) {
                        dragView.setImageBitmap(im);
                    }
                }

            }
            // A one-character value is an option number, e.g. "2" calls selectTemplate(2); the
            // text restored below then replaces that option's text.
            if (url != null && url.length() == 1) {
                selectTemplate(Integer.parseInt(url));
            }

            if (text != null && !"".equals(text)) {

                descEdit.setText(text);
                hintText1.setVisibility(View.VISIBLE);

                // Uses the same 13-character split as the TextWatcher.
                if(text.length() > 13) {
                    hintText1.setVisibility(View.VISIBLE);
                    hintText1.setText(text.subSequence(0, 13));
                    hintText2.setText(text.subSequence(13, text.length()));
                    hintText2.setVisibility(View.VISIBLE);
                }else {
                    hintText1.setVisibility(View.VISIBLE);
                    hintText1.setText(text);
                    hintText2.setVisibility(View.GONE);
                }
            } else {
                hintText1.setText("");
                hintText2.setVisibility(View.GONE);
                descEdit.setText("");
            }

        }

    }

    protected void setListeners() {

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow( getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

                finish();
            }
        });

        addPicView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Request code 6 matches the case that loads the chosen image.
                ImageSelectActivity.startActivity(FatherTemplateActivity.this, ImageSelectHelper.buildSelectParams(context), 6);
            }
        });

        pullView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showTemplateDialog();
            }
        });

        rightText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Captures what is on screen before any saving, so the print matches the preview.
                p = interceptView(scripLayout);
                // A user picture is written under a generated name on a background thread, and
                // picUrl points at that file for the history record.
                if (im != null) {
                    String fileName = BitmapUtils.generateFileName();
                    picUrl = "file:///storage/emulated/0/quavero_imag/temp/" + fileName;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BitmapUtils.saveBitmap(fileName, im, context);
                        }
                    }).start();
                } else {
                    picUrl = String.valueOf(currentTemplate);
                }
                // Writes the capture to printImage.jpg in the temp directory; a non-null Uri opens
                // PreviewActivity with type 1.
                SaveImageTask task = new SaveImageTask(p, FileUtils.getDirectoryPath(StoragePaths.tempDir) + "printImage.jpg", DialogUtils.getSaveDirectory(context));
                task.execute();
                task.setOnTaskReturnListener(new SaveImageTask.OnTaskReturnListener() {
                    @Override
                    public void onResult(Uri result) {
                        if (result != null) {
                            Intent intent = new Intent(FatherTemplateActivity.this, PreviewActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    }
                });

                Analytics.onEvent(FatherTemplateActivity.this, "TemplateStore3", "PrintTemplate", "\u6253\u5370\u6a21\u677f");
            }
        });

        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Lengths 0..13 fit on the first line. Lengths 14..25 are split after 13
                // characters, e.g. 20 characters give 13 and 7. Longer text leaves the preview
                // unchanged.
                if (s.length() < 14) {
                    hintText2.setText("");
                    hintText2.setVisibility(View.GONE);
                    hintText1.setVisibility(View.VISIBLE);
                    hintText1.setText(s);
                    if (s.length() ==0){
                        descEdit.setHint("");
                    }
                } else if (s.length() < 26) {
                    String info = s.toString();
                    hintText1.setVisibility(View.VISIBLE);
                    hintText1.setText(info.substring(0,13));
                    hintText2.setVisibility(View.VISIBLE);
                    hintText2.setText(info.substring(13,s.length()));
                }

                // Warns when the text reaches 25 characters, the last length the preview shows.
                if (s.length() == 25) {
                    showToast(getString(R.string.max_word));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Builds a new dialog on each call, listing templateTexts with three rows visible. The
     * selection is whatever row scrolling puts in the middle.
     */
    public void showTemplateDialog() {
        LayoutInflater utilInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View utilView = utilInflater.inflate(R.layout.dialog_template_selecte, null);
        TextView jw = (TextView) utilView.findViewById(R.id.iv_cancel);
        TextView jh = (TextView) utilView.findViewById(R.id.iv_sure);
        listView = (ListView) utilView.findViewById(R.id.lv_miss);
        TemplateAdapter adapter = new TemplateAdapter(context, templateTexts);
        listView.setAdapter(adapter);
        listView.setSmoothScrollbarEnabled(true);
        ListViewUtils.setMaxVisibleItems(listView, 3);

        final Dialog d = DialogUtils.showCenterDialog(this, utilView, true);
        jw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                d.cancel();
            }
        });

        jh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Empty padding entries are ignored, which leaves the dialog open.
                String temp = templateTexts.get(TemplateAdapter.selectedIndex);
                if (temp != null && "".equals(temp)) {
                    return;
                }
                descEdit.setText(temp);
                // With a user picture only the text is replaced, keeping the picture; otherwise
                // selectTemplate also swaps the drawable.
                if (im != null) {
                    descEdit.setText(templateTexts.get(TemplateAdapter.selectedIndex));
                }else {
                    selectTemplate(TemplateAdapter.selectedIndex);
                }

                d.cancel();
            }
        });

        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                shouldShowDialog = true;
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With three rows visible, first visible row + 1 is the middle row:
                // firstVisibleItem 0 selects index 1. The empty entries at both ends let the first
                // and last options reach the middle.
                TemplateAdapter.selectedIndex = firstVisibleItem + 1;
                adapter.notifyDataSetChanged();
            }
        });
        if (shouldShowDialog) {
            d.show();
        }

    }
}
