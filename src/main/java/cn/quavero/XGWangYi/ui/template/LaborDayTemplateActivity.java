/*
 * Lets the user pick one of four salary lines for a Labour Day print template, shows a matching
 * picture, and sends a capture of the print area to preview and saving. selectSalary is the single
 * place that applies a choice: it writes the option text into the input and swaps the image, and
 * both startup and the picker dialog go through it. The chosen position is kept in the static
 * TemplateHintAdapter.selectedIndex, which the adapter, the dialog and the save step all share.
 * Printing captures printArea into previewBitmap. A later result with request code 24 scales that
 * bitmap and saves it with the index under templateKey, which init reads back when the screen is
 * reopened from HistoryActivity.
 */
package cn.quavero.XGWangYi.ui.template;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import cn.quavero.XGWangYi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LaborDayTemplateActivity extends BaseActivity {

    private TextView leftLabel, titleText, rightText;//标题控件
    private ImageView backView;//标题控件
    private BitmapSaver bitmapSaver;//打印模板图片
    private RelativeLayout printArea;//打印区域
    private EditText salaryInput;
    private LinearLayout salaryLayout;
    private ImageView laborImage;
    /**
     * Option texts for the picker, built by fillSalaryOptions: an empty entry at each end, so
     * positions 1 to 4 hold the real options.
     */
    ArrayList<String> salaryOptions;
    /**
     * Checked by showSalaryDialog before it shows the dialog, and set back to true whenever the
     * dialog is dismissed.
     */
    private boolean dialogDismissed = true;//标志判断投入对话框是否被弹出
    /**
     * Set by the print button and used again when request code 24 returns, so a result that
     * arrives before any print finds it null and saves nothing.
     */
    private Bitmap previewBitmap;//预览图
    /**
     * Map key under which the selected index is saved; init reads the same key back from history
     * data.
     */
    private String templateKey = "templateNum";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.quavero.XGWangYi.R.layout.activity_template_labor);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        leftLabel = (TextView) findViewById(R.id.tv_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_right);
        backView = (ImageView) findViewById(cn.quavero.XGWangYi.R.id.iv_back);
        titleText.setText(getString(cn.quavero.XGWangYi.R.string.may_day_festival));
        leftLabel.setVisibility(View.GONE);
        backView.setVisibility(View.VISIBLE);
        rightText.setText(getString(cn.quavero.XGWangYi.R.string.print));
        ImageView pullIcon = (ImageView) findViewById(cn.quavero.XGWangYi.R.id.iv_pull);
        salaryInput = (EditText) findViewById(cn.quavero.XGWangYi.R.id.edt_salary);
        printArea = (RelativeLayout) findViewById(cn.quavero.XGWangYi.R.id.rl_scrip);
        laborImage = (ImageView) findViewById(cn.quavero.XGWangYi.R.id.iv_labor);
        salaryLayout = (LinearLayout) findViewById(cn.quavero.XGWangYi.R.id.ll_edt);
    }

    /**
     * Marks position as the shared selection and applies it, unless the entry there is empty. Only
     * the padding positions 0 and 5 are empty, and for those the input and image are left as they
     * are.
     */
    public void selectSalary(int position) {
        TemplateHintAdapter.selectedIndex = position;
        String content = salaryOptions.get(position);
        if (content != null && "".equals(content)) {

        } else {
            salaryInput.setText(content);
            int layoutId = cn.quavero.XGWangYi.R.drawable.labor3;
            // Picks the picture for the selected position; any position outside 1 to 4 keeps the
            // labor3 default that was set just above.
            switch (TemplateHintAdapter.selectedIndex) {
                case 1:
                    layoutId = cn.quavero.XGWangYi.R.drawable.labor3;
                    break;
                case 2:
                    layoutId = cn.quavero.XGWangYi.R.drawable.labor1;
                    break;
                case 3:
                    layoutId = cn.quavero.XGWangYi.R.drawable.labor2;
                    break;
                case 4:
                    layoutId = cn.quavero.XGWangYi.R.drawable.labor4;
                    break;
            }
            laborImage.setImageBitmap(BitmapUtils.decodeRawResource(LaborDayTemplateActivity.this, layoutId));
        }


    }

    @Override
    protected void reLayout() {
    }

    @Override
    protected void init() {
//        初始化源数据
        salaryOptions = new ArrayList<>();
        // Fills the list before any selectSalary call, because selectSalary reads salaryOptions by
        // position.
        salaryOptions = fillSalaryOptions(salaryOptions);

        String fromActivity = getIntent().getStringExtra("fromActivity");
        // When opened from history, the saved index is restored; otherwise position 1, the first
        // real option, is shown.
        if (fromActivity != null && HistoryActivity.class.getSimpleName().equals(fromActivity)) {
            String template_history = getIntent().getStringExtra("template_history");
            TemplateData jsonData = JsonUtils.jsonStrToObject(template_history, TemplateData.class);
            // Integer.parseInt throws NumberFormatException if the templateNum entry is missing or
            // not numeric.
            int typeCount = Integer.parseInt(jsonData.getDataMap().get(templateKey));
            selectSalary(typeCount);//设置工资条数
        } else {
            selectSalary(1);

        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JsonUtils jsonData;
        Map<String, String> map;
        // Both request codes below need a successful result carrying data, so anything else is
        // only logged.
        if (data == null || resultCode != Activity.RESULT_OK) {
            DebugLog.logMessage("data:" + data + "resultCode:" + resultCode);
            return;
        }
        if (requestCode == 24) {
            int userId = data.getIntExtra("userId", 0);
            if (bitmapSaver == null) {
                bitmapSaver = new BitmapSaver(mContext);
            }
            if (previewBitmap != null) {
                // reservedHook gets the userId from the result, or 0 if the extra is absent,
                // before the save is started.
                bitmapSaver.reservedHook(userId);
                int length = previewBitmap.getWidth();
                int width = 576;
                // Keeps the aspect ratio at a fixed width of 576 px: for example, a 1080 x 1440
                // capture becomes 576 x 1440*576/1080 = 768 px high. Integer division rounds the
                // height down.
                int h = previewBitmap.getHeight() * width / length;
                previewBitmap = Bitmap.createScaledBitmap(previewBitmap, width, h, false);

                map = new HashMap<>();
                // Stores the current selection as text (for example "3") so that a history reopen
                // can parse it and call selectSalary with it.
                map.put(templateKey, "" + TemplateHintAdapter.selectedIndex);
                jsonData = new TemplateData(3, 0, map);
                bitmapSaver.saveBitmapAsync(previewBitmap, jsonData.toJson());
            }
        }

        if (requestCode == 30 && data != null) {
            byte[] bleData = data.getByteArrayExtra("connect_ble_result");
            if (bleData != null && bleData.length > 1) {
                int idInt = bleData[0];

            }
        }

    }

    @Override
    protected void setListener() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A double-click is ignored, so one tap produces one capture and one save task.
                if (!CommonUtils.isDoubleClick()) {
                    bitmapSaver = new BitmapSaver(mContext);
                    // Captures only printArea, taken from the window's decor view, and keeps the
                    // bitmap in previewBitmap for the later request-24 save.
                    previewBitmap = BitmapUtils.captureTargetView(LaborDayTemplateActivity.this.getWindow().getDecorView(), printArea, false);
                    ImageSaveTask imageSaveTask = new ImageSaveTask(previewBitmap, FileUtils
                            .getStorageDir(StoragePaths.IMAGE_DIR) + "printImage",
                            DialogFactory.createLoadingDialog(LaborDayTemplateActivity.this.mContext));
                    // The task writes the bitmap under the image directory as "printImage" while a
                    // loading dialog is shown. PreviewActivity opens only when the returned Uri is
                    // non-null; the usage property below is saved straight away, without waiting
                    // for the task.
                    imageSaveTask.execute();
                    imageSaveTask.setOnTaskReturnListener(new ImageSaveTask.OnTaskReturnListener() {
                        @Override
                        public void onTaskReturn(Uri imageUri) {
                            if (imageUri != null) {
                                Intent intent = new Intent(LaborDayTemplateActivity.this, PreviewActivity.class);
                                intent.putExtra("type", 1);
                                startActivity(intent);

                            }

                        }
                    });
                    //                    存储模板使用记录
                    PropertiesUtil.saveProperty(LaborDayTemplateActivity.this, "TemplateStore3", "PrintTemplate",
                            "打印模板");

                }
            }
        });
        salaryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSalaryDialog();
            }
        });
    }

    /**
     * Builds a bottom-sheet picker in which the option in the middle of the three visible rows is
     * selected as the list scrolls. Sure applies that option, while Cancel or any other dismissal
     * brings back the index that was in effect when the dialog opened.
     */
    public void showSalaryDialog() {
        LayoutInflater layoutInflaterCate = (LayoutInflater)
                getSystemService(LAYOUT_INFLATER_SERVICE);
        View viewList = layoutInflaterCate.inflate(cn.quavero.XGWangYi.R.layout.dialog_template_selecte, null);
        TextView cancel = (TextView) viewList.findViewById(cn.quavero.XGWangYi.R.id.iv_cancel);
        TextView sure = (TextView) viewList.findViewById(cn.quavero.XGWangYi.R.id.iv_sure);
        ListView listView = (ListView) viewList.findViewById(cn.quavero.XGWangYi.R.id.lv_miss);
        // Rebuilds the options if they are missing or empty, since the adapter needs the padded
        // list.
        if (salaryOptions == null || salaryOptions.size() < 1) {
            salaryOptions = fillSalaryOptions(salaryOptions);
        }
        final TemplateHintAdapter adapter = new TemplateHintAdapter(mContext, salaryOptions);
        listView.setAdapter(adapter);
        listView.setSmoothScrollbarEnabled(true);
        ListViewUtils.setVisibleItemCount(listView, 3);

        final Dialog dialog = DialogFactory.createBottomDialog(this, viewList, true);
        // One-element array so the anonymous listeners can both read and update the index to
        // restore on dismiss.
        final int[] previousIndex = {TemplateHintAdapter.selectedIndex};
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSalary(TemplateHintAdapter.selectedIndex);
                // Confirms the new index as the restore point before cancel(); cancel() fires the
                // dismiss listener, which would otherwise put back the old index.
                previousIndex[0] = TemplateHintAdapter.selectedIndex;
                dialog.cancel();
            }
        });


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // With three rows visible, the row after the first visible one is the middle row.
                // For example, when firstVisibleItem is 2, index 3 is selected. The padding
                // entries let positions 1 and 4 reach the middle.
                TemplateHintAdapter.selectedIndex = firstVisibleItem + 1;
                adapter.notifyDataSetChanged();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Runs after both Sure and Cancel, so the shared index always ends up as the last
                // confirmed value.
                TemplateHintAdapter.selectedIndex = previousIndex[0];
                dialogDismissed = true;
            }
        });
        if (dialogDismissed)
            dialog.show();
    }

    /**
     * Creates the list if it is null and clears it when it holds more than one entry. It then
     * appends six entries: an empty one, the four salary options at positions 1 to 4, and another
     * empty one.
     */
    public ArrayList<String> fillSalaryOptions(ArrayList<String> salaryOptions) {
        if (salaryOptions == null) {
            salaryOptions = new ArrayList<>();
        }
        if (salaryOptions.size() > 1) {
            salaryOptions.clear();
        }
        salaryOptions.add("");
        salaryOptions.add(getString(cn.quavero.XGWangYi.R.string.five_thousand));
        salaryOptions.add(getString(cn.quavero.XGWangYi.R.string.poor));
        salaryOptions.add(getString(cn.quavero.XGWangYi.R.string.Less_three_thousand));
        salaryOptions.add(getString(cn.quavero.XGWangYi.R.string.thirty_thousand_thousand));
        salaryOptions.add("");

        return salaryOptions;
    }
}
