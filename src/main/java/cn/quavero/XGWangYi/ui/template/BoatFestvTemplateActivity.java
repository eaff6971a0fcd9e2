/*
 * Screen for a Dragon Boat Festival print template. The user picks one of three text templates
 * from a bottom dialog, edits a description shown on two text lines over the template image, and
 * prints. Picking goes through selectTemplate, which sets the image, the default text and the
 * shared adapter selection; the description watcher splits the text across the two lines. Print
 * captures the template area as a bitmap, saves it and opens the preview. Opening from the history
 * screen restores the saved template number and description.
 */
package cn.quavero.XGWangYi.ui.template;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.TemplateHintAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.TemplateData;
import cn.quavero.XGWangYi.task.ImageSaveTask;
import cn.quavero.XGWangYi.ui.print.HistoryActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.BitmapSaver;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.ListViewUtils;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Map;

/**
 * Description 划龙舟节日模板
 */
public class BoatFestvTemplateActivity extends BaseActivity {

    private TextView tvLeft, tvTitle, tvRight;
    private ImageView ivBack, ivBoatTemplate;
    private EditText edtTemplate, edtDes;
    private RelativeLayout rlTemplate;
    private LinearLayout llEdt;
    private TextView tvDes1, tvDes2;
    /**
     * Entries 0 and 4 are empty padding, so each real template (1 to 3) can sit in the middle row
     * of the three-row picker.
     */
    ArrayList<String> templateList;
    private BitmapSaver bitmapSaver;
    private Bitmap previewImage;
    /**
     * Gates dialog.show(); it is reset to true whenever the picker is dismissed.
     */
    private boolean canShowDialog = true;
    /**
     * Keys into the history record's data map for the template index and the description text.
     */
    private String templateNumKey = "templateNum";
    private String templateTextDesKey = "templateTextDes";
    /**
     * Created on the main thread, so posted runnables run there and can touch views.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void findViewById() {
        tvLeft = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_left);
        tvTitle = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_title);
        tvRight = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_right);

        ivBack = (ImageView) findViewById(R.id.iv_left);
        tvTitle.setText(getString(R.string.dragon_boat_festival));
        tvLeft.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.print));
        ImageView pullView = findViewById(R.id.iv_pull);
        edtTemplate = findViewById(R.id.edt_boat_template);
        rlTemplate = findViewById(R.id.rl_template);
        ivBoatTemplate = findViewById(R.id.iv_boat_template);
        llEdt = findViewById(R.id.ll_edt);
        edtDes = findViewById(R.id.edt_boat_des);
        tvDes1 = findViewById(R.id.tv_des1);
        tvDes2 = findViewById(R.id.tv_des2);

    }

    @Override
    protected void init() {
        templateList = new ArrayList<>();
        templateList.add("");
        templateList.add(getString(R.string.template1));
        templateList.add(getString(R.string.template2));
        templateList.add(getString(R.string.template3));
        templateList.add("");

        // Only a launch from HistoryActivity restores state; any other source, or none, leaves the
        // screen empty.
        String from = getIntent().getStringExtra("fromActivity");
        if (from != null) {
            if (HistoryActivity.class.getSimpleName().equals(from)) {
                TemplateData templateData = JsonUtils.jsonStrToObject(getIntent().getStringExtra("template_history"), TemplateData.class);
                Map<String, String> dataMap = templateData.getDataMap();
                // The stored index is parsed as an int; a missing key or a non-numeric value
                // throws.
                int historyTemplateNum = Integer.parseInt(dataMap.get(templateNumKey));
                String historyTemplateTextDes = dataMap.get(templateTextDesKey);
                // Padding entries 0 and 4 are empty and leave the template field unchanged.
                String hitoryTemplate= templateList.get(historyTemplateNum);
                if(null != hitoryTemplate && !"".equals(hitoryTemplate)) {
                    edtTemplate.setText(hitoryTemplate);
                }
                // selectTemplate fills in that template's default description, so the saved
                // description is applied after it, unless it equals the dragon_boat_1 string.
                selectTemplate(historyTemplateNum);
                if (!getString(R.string.dragon_boat_1).equals(historyTemplateTextDes)) {
                    edtDes.setText(historyTemplateTextDes);
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data for request 30 is read.
        if (data != null) {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 30:
                        if (data != null) {
                            byte[] result = data.getByteArrayExtra("connect_ble_result");
                            if (result != null && result.length > 1) {
                                byte state = result[0];
                            }
                        }
                        break;
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_boat);
        // Views must be looked up before listeners are attached, and listeners must be attached
        // before init, so the description watcher reacts to text that init restores.
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed capture so it cannot run after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void setListener() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideActivityKeyboard(BoatFestvTemplateActivity.this);
                finish();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isDoubleClick reports a repeat tap, nothing happens.
                if(!CommonUtils.isDoubleClick()) {
                    //预览
                    bitmapSaver = new BitmapSaver(mContext);
                    CommonUtils.hideActivityKeyboard(BoatFestvTemplateActivity.this);
                    // The capture runs 200 ms after the keyboard hide request rather than at once.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Captures the rlTemplate region from the window's decor view; the
                            // save task writes it to printImage in the print directory while a
                            // loading dialog is shown.
                            previewImage = BitmapUtils.captureTargetView(getWindow().getDecorView(), rlTemplate, false);
                            ImageSaveTask saveTask = new ImageSaveTask(
                                    previewImage,
                                    FileUtils.getStorageDir(StoragePaths.printDir) + "printImage",
                                    DialogFactory.createLoadingDialog(mContext));
                            saveTask.execute();
                            saveTask.setOnTaskReturnListener(new ImageSaveTask.OnTaskReturnListener() {
                                @Override
                                public void onTaskReturn(Uri uri) {
                                    // The preview opens only when the save produced a URI, and the
                                    // intent carries only type 1, not the URI.
                                    if (uri != null) {
                                        Intent intent = new Intent(BoatFestvTemplateActivity.this, PreviewActivity.class);
                                        intent.putExtra("type", 1);
                                        startActivity(intent);
                                    }
                                }
                            });
                            PropertiesUtil.saveProperty( BoatFestvTemplateActivity.this,"TemplateStore3", "PrintTemplate", "打印模板");
                        }
                    }, 200L);

                }
            }
        });


        llEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTemplateSelectDialog();
            }
        });

        edtDes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DebugLog.logMessage("edtDescrib:" + s);
                String temp;
                // Fewer than 14 characters fit on the first line; 14 to 25 are split after the
                // 13th, so for example 20 characters give 13 on line one and 7 on line two.
                if (s.length() < 14) {
                    tvDes2.setText("");
                    tvDes2.setVisibility(View.GONE);
                    tvDes1.setVisibility(View.VISIBLE);
                    tvDes1.setText(s);
                    if (s.length() == 0)  edtDes.setHint("");
                } else if (s.length() < 26) {
                    temp = s.toString();

                    tvDes2.setVisibility(View.VISIBLE);
                    tvDes1.setVisibility(View.VISIBLE);
                    tvDes1.setText(temp.substring(0, 13));
                    tvDes2.setText(temp.substring(13, s.length()));
                }
                // Reaching exactly 25 characters shows the maximum-length toast; text of 26 or
                // more matches neither branch above, so both lines keep their previous text.
                if (s.length()==25){
                    showLongToast(getString(R.string.max_word));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Builds and shows a three-row bottom picker over templateList. Scrolling moves the shared
     * selection to the middle visible row, confirming applies it through selectTemplate, and
     * padding rows cannot be confirmed.
     */
    public void showTemplateSelectDialog() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_template_selecte, null);
        TextView ivCancel = (TextView) view.findViewById(R.id.iv_cancel);
        TextView ivSure = (TextView) view.findViewById(R.id.iv_sure);
        ListView listView = (ListView) view.findViewById(R.id.lv_miss);
        TemplateHintAdapter adapter = new TemplateHintAdapter(mContext, templateList);

        listView.setAdapter(adapter);
        listView.setSmoothScrollbarEnabled(true);
        //设置显示3行
        ListViewUtils.limitVisibleItems(listView, 3);
        final Dialog dialog = DialogFactory.createBottomDialog(this, view, true);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        ivSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedIndex is a static adapter field, shared with selectTemplate and the
                // scroll listener.
                String selectedtTemplate = templateList.get(TemplateHintAdapter.selectedIndex);
                // Confirming on an empty padding row returns early and keeps the dialog open.
                if(null != selectedtTemplate && "".equals(selectedtTemplate)) return;
                edtTemplate.setText(selectedtTemplate);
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

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Selects the middle of the three visible rows: first visible row 0 selects 1, and
                // first visible row 2 selects 3.
                TemplateHintAdapter.selectedIndex = firstVisibleItem +1;
                adapter.notifyDataSetChanged();

            }
        });

        if (canShowDialog)
            dialog.show();
    }

    /**
     * Sets the shared selection, then for templates 1 to 3 loads the matching image and fills the
     * description with its default text. Padding positions update only the selection, and any
     * other index keeps image 01 and the current text.
     */
    public void selectTemplate(int position) {
        TemplateHintAdapter.selectedIndex=position;
        String selectedTemplate =templateList.get(position);
        if(null != selectedTemplate && "".equals(selectedTemplate)) return;
        ImageView templateImage = ivBoatTemplate;
        // Template 1 uses this default image; cases 2 and 3 replace it.
        int imageId = R.drawable.pic_dragon_01;
        switch (TemplateHintAdapter.selectedIndex) {
            case 1:
                // setText fires the description watcher first, and the explicit line texts below
                // then override its 13-character split.
                edtDes.setText(getString(R.string.dragon_boat_11)+getString(R.string.dragon_boat_12));
                tvDes1.setVisibility(View.VISIBLE);
                tvDes2.setVisibility(View.VISIBLE);
                tvDes1.setText(getString(R.string.dragon_boat_11));
                tvDes2.setText(getString(R.string.dragon_boat_12));
                break;
            case 2:
                imageId = R.drawable.pic_dragon_02;
                edtDes.setText(getString(R.string.dragon_boat_2));
                tvDes2.setVisibility(View.GONE);
                tvDes1.setVisibility(View.VISIBLE);
                tvDes1.setText(getString(R.string.dragon_boat_2));
                break;
            case 3:
                imageId = R.drawable.pic_dragon_03;
                edtDes.setText(getString(R.string.dragon_boat_3));
                tvDes2.setVisibility(View.GONE);
                tvDes1.setVisibility(View.VISIBLE);
                tvDes1.setText(getString(R.string.dragon_boat_3));
                break;
        }
        Glide.with(this).load(imageId).into(templateImage);
        if (edtDes.getText().length() > 0) {//光标显示在字尾
            edtDes.setSelection(edtDes.getText().length());
        }
    }

    @Override
    protected void reLayout() {

    }


}
