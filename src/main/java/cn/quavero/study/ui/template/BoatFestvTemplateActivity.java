/*
 * Lets the user pick one of three fixed dragon boat festival designs, edit a short caption shown
 * over the picture, and print the composed layout. The print button captures templateLayout into
 * templateBitmap and saves it as printImage.jpg before opening PreviewActivity. A later result
 * with request code 24 scales that same bitmap to 384 pixels wide and sends it to PrintManager
 * with JSON holding currentTemplate and the caption. The picker dialog and selectTemplate share
 * the static TemplateAdapter.selectedIndex. A launch from HistoryActivity rebuilds the screen from
 * saved JSON through the same selectTemplate path.
 */
package cn.quavero.study.ui.template;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quavero.study.R;
import cn.quavero.study.adapter.TemplateAdapter;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.base.JsonUtils;
import cn.quavero.study.task.SaveImageTask;
import cn.quavero.study.entity.TemplateData;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.util.FileUtils;
import cn.quavero.study.util.ImageUtil;
import cn.quavero.study.util.ListViewUtils;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.PrintManager;
import cn.quavero.study.util.StoragePaths;
import cn.quavero.study.ui.print.HistoryActivity;
import cn.quavero.study.ui.print.PreviewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 端午节模板
 */
public class BoatFestvTemplateActivity extends BaseActivity {
    private ImageView backButton;
    private TextView leftText;
    private TextView titleText;
    private TextView rightText;
    private RelativeLayout templateLayout;//长图View
    /**
     * Set by the print button and null until it is pressed; while it is null a print result does
     * nothing.
     */
    private Bitmap templateBitmap;//截屏图片
    private PrintManager printHelper;
    private EditText templateEdit;//模板编辑
    private LinearLayout editLayout;
    private ImageView templateImage;
    /**
     * Five entries: the three real templates, with empty strings at indexes 0 and 4 around them
     * (see initData).
     */
    ArrayList<String> templateList;

    private EditText descEdit;//描述编辑
    private TextView desText1;//描述显示
    private TextView desText2;

    private String templateNumKey = "templateNum";
    private String templateDesKey = "templateTextDes";

    /**
     * Gates customDialog.show(); it starts true and the dismiss listener sets it back to true.
     */
    private boolean dialogReady = true;
    /**
     * Index into templateList of the shown design, 1 to 3; only selectTemplate changes it, and
     * only for a non-empty entry.
     */
    private int currentTemplate = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                // Request 24 returns the chosen user in the "userId" extra and prints the bitmap
                // captured by the print button.
                if (requestCode == 24) {
                    final int userId = data.getIntExtra("userId", 0);
                    // A PrintManager is only created here if the print button has not already made
                    // one.
                    if(printHelper==null)
                        printHelper = new PrintManager(context);
                    if (templateBitmap != null) {
                        printHelper.setUserId(userId);
                        int bitmapWidth = templateBitmap.getWidth();
                        int bitmapHeight = templateBitmap.getHeight();
                        // Keeps the aspect ratio at a fixed 384-pixel width using integer
                        // division, so a 768 x 1200 capture gives 384 * 1200 / 768 = 600.
                        int printHeight = 384 * bitmapHeight / bitmapWidth;
                        templateBitmap = Bitmap.createScaledBitmap(templateBitmap, 384, printHeight, false);
                        Map<String, String> map = new HashMap<>();
                        map.put(templateNumKey, currentTemplate + "");
                        // The caption is stored as the two display lines joined back together, not
                        // as the EditText text.
                        map.put(templateDesKey, desText1.getText().toString() + desText2.getText().toString());
                        JsonUtils jsonData = new TemplateData(3, 1, map);
                        printHelper.printBitmap(templateBitmap, jsonData.toJson());
                    }
                }
                if (requestCode == 30 && data != null) {
                    byte[] resetResult = data.getByteArrayExtra("connect_ble_result");
                    if (resetResult != null && resetResult.length > 1) {
                        byte errIdx = resetResult[0];
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initListeners and initData, which both use the views it looks
        // up.
        setContentView(R.layout.activity_template_boat);
        initViews();
        initListeners();
        initData();

    }

    @Override
    protected void initViews() {

        leftText = (TextView) findViewById(R.id.tv_left);
        titleText = (TextView) findViewById(cn.smssdk.gui.R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_right);
        backButton = (ImageView) findViewById(R.id.iv_back);

        titleText.setText(getString(R.string.dragon_boat_festival));
        leftText.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        rightText.setText(getString(R.string.print));

        ImageView toPullBtn = (ImageView) findViewById(R.id.iv_pull);
        templateEdit = (EditText) findViewById(R.id.edt_boat_template);
        templateLayout = (RelativeLayout) findViewById(R.id.rl_template);
        templateImage = (ImageView) findViewById(R.id.iv_boat_template);
        editLayout = (LinearLayout) findViewById(R.id.ll_edt);
        descEdit = (EditText) findViewById(R.id.edt_boat_des);
        desText1 = (TextView) findViewById(R.id.tv_des1);
        desText2 = (TextView) findViewById(R.id.tv_des2);
    }

    @Override
    protected void initData() {

        templateList = new ArrayList<>();
        // The empty first and last entries pad the list so each real template (indexes 1 to 3) can
        // become the row one below the top visible row, which the dialog's scroll listener
        // selects. Both selectTemplate and the confirm button refuse the empty entries.
        templateList.add("");
        templateList.add(getString(R.string.template1));
        templateList.add(getString(R.string.template2));
        templateList.add(getString(R.string.template3));
        templateList.add("");
        //历史记录参数
        String fromActivity = getIntent().getStringExtra("fromActivity");
        if (fromActivity != null && HistoryActivity.class.getSimpleName().equals(fromActivity)) {
            // Restores a printed record: templateNum picks the design and templateTextDes gives
            // the caption. Integer.parseInt throws if the stored number is missing or not numeric.
            TemplateData templateData = (TemplateData) JsonUtils.jsonStrToObject(getIntent().getStringExtra("template_history"), TemplateData.class);
            Map<String, String> dataMap = templateData.getDataMap();
            int templatNum = Integer.parseInt(dataMap.get(templateNumKey));
            String templateDes = dataMap.get(templateDesKey);
            String template = templateList.get(templatNum);
            if (template != null && !"".equals(template)) {
                templateEdit.setText(template);
            }
            // selectTemplate fills descEdit with the design's default caption, so the saved
            // caption is applied afterwards so that it wins. It is skipped when it equals the
            // dragon_boat_1 string.
            selectTemplate(templatNum);
            if (!getString(R.string.dragon_boat_1).equals(templateDes))
                descEdit.setText(templateDes);
        }
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /******************************截图开始*****************************/
                printHelper = new PrintManager(context);
                // Captures the template area through the new PrintManager; onActivityResult later
                // scales and prints this same bitmap.
                templateBitmap = printHelper.captureView(templateLayout, BoatFestvTemplateActivity.this);

                // The save runs as a task with a loading dialog, and PreviewActivity opens with
                // type 1 only when a Uri comes back.
                SaveImageTask saveImageTask = new SaveImageTask(templateBitmap, FileUtils.ensureDir(StoragePaths.imageDir) + "printImage.jpg", ImageUtil.DialogUtils.createLoadingDialog(context));
                saveImageTask.execute();
                saveImageTask.setOnTaskReturnListener(new SaveImageTask.OnTaskReturnListener() {
                    @Override
                    public void onTaskReturn(Uri retUri) {
                        if (retUri != null) {
                            Intent intent = new Intent(BoatFestvTemplateActivity.this, PreviewActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    }
                });
                Analytics.onEvent(BoatFestvTemplateActivity.this, "TemplateStore3", "PrintTemplate", "打印模板");
            }
        });

        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTemplateDialog();
            }
        });

        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.debug("edtDescrib:" + s);
                // Captions of up to 13 characters use one line. Captions of 14 to 25 are split
                // after the 13th character, so 20 characters show 13 on desText1 and 7 on
                // desText2. At 26 or more neither branch runs, and the display keeps its last
                // text.
                if (s.length() < 14) {
                    desText2.setText("");
                    desText2.setVisibility(View.GONE);
                    desText1.setVisibility(View.VISIBLE);
                    desText1.setText(s);
                    // Clearing the text also clears the hint.
                    if(s.length()==0)
                        descEdit.setHint("");
                } else if (s.length() < 26) {
                    String s1 = s.toString();
                    desText2.setVisibility(View.VISIBLE);
                    desText1.setVisibility(View.VISIBLE);
                    desText1.setText(s1.substring(0, 13));
                    desText2.setText(s1.substring(13, s.length()));
                }
                // The limit notice appears when the length reaches exactly 25.
                if (s.length() == 25) {
                    showToast(getString(R.string.max_word));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    public void showTemplateDialog() {
        LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = factory.inflate(R.layout.dialog_template_selecte, null);
        TextView cancelBtn = (TextView) dialogView.findViewById(R.id.iv_cancel);
        TextView sureBtn = (TextView) dialogView.findViewById(R.id.iv_sure);
        ListView templateListView = (ListView) dialogView.findViewById(R.id.lv_miss);

        final TemplateAdapter templateAdapter = new TemplateAdapter(context, templateList);
        templateListView.setAdapter(templateAdapter);

        templateListView.setSmoothScrollbarEnabled(true);
        ListViewUtils.setScrollSpeed(templateListView, 3);

        final Dialog customDialog = ImageUtil.DialogUtils.showCustomDialog(this, dialogView, true);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                customDialog.cancel();
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedIndex was last set by the scroll listener or by selectTemplate, so
                // confirming takes the row highlighted in the list.
                String template = templateList.get(TemplateAdapter.selectedIndex);

                // Returning here leaves the dialog open on a padding entry.
                if (template != null && "".equals(template)) {
                    return;
                }
                templateEdit.setText(template);
                selectTemplate(TemplateAdapter.selectedIndex);
                customDialog.cancel();
            }
        });

        customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogReady = true;
            }
        });
        templateListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Every scroll moves the selection to the row below the top visible one, so with row 0
            // at the top, index 1 is selected; the adapter then redraws to show it.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //当前选中的index
                TemplateAdapter.selectedIndex = firstVisibleItem + 1;
                templateAdapter.notifyDataSetChanged();
            }
        });

        if (dialogReady)
            customDialog.show();

    }

    /**
     * Sets the shared selectedIndex before the empty check, so the dialog highlights the index
     * even when it is a padding entry that changes nothing else.
     */
    public void selectTemplate(int index) {
        //刷新数据
        TemplateAdapter.selectedIndex = index;
        String template = templateList.get(index);
        if (template != null && "".equals(template)) {
            return;
        }
        currentTemplate = index;
        // Setting descEdit text fires the caption TextWatcher, which lays out desText1 and
        // desText2 by length. The explicit sets after it replace that layout with the resource
        // strings, so case 1 splits at the boundary between dragon_boat_11 and dragon_boat_12.
        switch (TemplateAdapter.selectedIndex) {
            case 1:
                templateImage.setImageResource(R.drawable.pic_dragon_01);
                descEdit.setText(getString(R.string.dragon_boat_11) + getString(R.string.dragon_boat_12));
                desText1.setVisibility(View.VISIBLE);
                desText2.setVisibility(View.VISIBLE);
                desText1.setText(getString(R.string.dragon_boat_11));
                desText2.setText(getString(R.string.dragon_boat_12));
                break;
            case 2:
                templateImage.setImageResource(R.drawable.pic_dragon_02);
                descEdit.setText(getString(R.string.dragon_boat_2));
                desText2.setVisibility(View.GONE);
                desText1.setVisibility(View.VISIBLE);
                desText1.setText(getString(R.string.dragon_boat_2));
                break;
            case 3:
                templateImage.setImageResource(R.drawable.pic_dragon_03);
                descEdit.setText(getString(R.string.dragon_boat_3));
                desText2.setVisibility(View.GONE);
                desText1.setVisibility(View.VISIBLE);
                desText1.setText(getString(R.string.dragon_boat_3));
                break;
        }
        // Moves the cursor to the end of the new caption so typing appends to it.
        if (descEdit.getText().length() > 0)
            descEdit.setSelection(descEdit.getText().length());
    }
}
