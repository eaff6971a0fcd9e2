/*
 * Lets the user pick one of four text options for a labor-day card from a scrolling dialog, where
 * each option sets both the edit text and the picture, and then prints a capture of the card.
 * onCreate binds the views, attaches listeners and runs loadHistory, which fills the padded option
 * list and, when opened from history, reapplies the option stored under templateNumKey. The print
 * button captures rl_scrip into pictureBitmap and saves it for preview. A result with request code
 * 24 scales that capture and prints it, recording appliedIndex under templateNumKey.
 */
package cn.quavero.study.ui.template;

import android.app.Dialog;
import android.content.Context;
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

import cn.quavero.study.R;
import cn.quavero.study.adapter.TemplateAdapter;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.base.JsonUtils;
import cn.quavero.study.task.SaveImageTask;
import cn.quavero.study.entity.TemplateData;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.util.FileUtils;
import cn.quavero.study.util.ImageUtil.DialogUtils;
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
 * 五一劳动节模板编辑
 */

public class LaborDayTemplateActivity extends BaseActivity {

    private ImageView backView;

    private TextView leftText;
    private TextView titleText;
    private TextView rightText;

    private PrintManager printer;

    /**
     * Shows the text of the applied option.
     */
    private EditText salaryEdit;

    private ImageView laborView;

    /**
     * Capture taken on the print tap; case 24 prints it only when set.
     */
    private Bitmap pictureBitmap;

    private RelativeLayout scripLayout;
    private LinearLayout editLayout;
    /**
     * Padded list from fillSalaryOptions: empty strings at 0 and 5, options at 1..4.
     */
    ArrayList<String> salaryOptions;

    private boolean shouldShowDialog = true;

    /**
     * Option index last applied to the layout; the dialog's scrolling does not change it.
     */
    private int appliedIndex = TemplateAdapter.selectedIndex;

    /**
     * Map key shared by the printed record and loadHistory.
     */
    private String templateNumKey = "templateNum";

    protected void initViews() {

        leftText = (TextView) this.findViewById(R.id.tv_left);
        titleText = (TextView) this.findViewById(cn.smssdk.gui.R.id.tv_title);
        rightText = (TextView) this.findViewById(R.id.tv_right);
        backView = (ImageView) this.findViewById(R.id.iv_back);

        titleText.setText(getString(R.string.may_day_festival));
        leftText.setVisibility(View.GONE);
        backView.setVisibility(View.VISIBLE);
        rightText.setText(getString(R.string.print));

        ImageView pullView = (ImageView) this.findViewById(R.id.iv_pull);

        salaryEdit = (EditText) this.findViewById(R.id.edt_salary);
        scripLayout = (RelativeLayout) this.findViewById(R.id.rl_scrip);

        laborView = (ImageView) findViewById(R.id.iv_labor);

        editLayout = (LinearLayout) findViewById(R.id.ll_edt);
    }

    protected void loadHistory() {

        salaryOptions = new ArrayList<>();
        // Options must exist before selectTemplate reads them below.
        salaryOptions = fillSalaryOptions(salaryOptions);

        String fromActivity = getIntent().getStringExtra("fromActivity");

        if (fromActivity != null
                && HistoryActivity.class.getSimpleName().equals(fromActivity)) {

            String templateData = getIntent().getStringExtra("template_history");

            TemplateData data = (TemplateData) JsonUtils.jsonStrToObject(templateData, TemplateData.class);
            Map<String, String> map = data.getDataMap();
            String tmpNumStr = map.get(templateNumKey);
            // Parses the stored option number and reapplies it; the record must contain the key as
            // a decimal string.
            selectTemplate(Integer.parseInt(tmpNumStr));
        }

    }

    protected void setListeners() {

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PrintManager created here is reused in case 24 if it is still set.
                printer = new PrintManager(context);
                pictureBitmap = printer.captureView(scripLayout, LaborDayTemplateActivity.this);

                SaveImageTask task = new SaveImageTask(pictureBitmap, FileUtils.getDirectoryPath(StoragePaths.tempDir) + "printImage.jpg", DialogUtils.getSaveDirectory(context));
                task.execute();
                task.setOnTaskReturnListener(new SaveImageTask.OnTaskReturnListener() {
                    @Override
                    public void onResult(Uri result) {
                        if (result != null) {
                            Intent intent = new Intent(LaborDayTemplateActivity.this, PreviewActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    }
                });

                Analytics.onEvent(LaborDayTemplateActivity.this, "TemplateStore3", "PrintTemplate", "\u6253\u5370\u6a21\u677f");
            }
        });

        // Tapping the edit area, not the field itself, opens the option dialog.
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTemplateDialog();
            }
        });
    }

    public void showTemplateDialog() {
        LayoutInflater utilInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View utilView = utilInflater.inflate(R.layout.dialog_template_selecte, null);
        TextView jw = (TextView) utilView.findViewById(R.id.iv_cancel);
        TextView jh = (TextView) utilView.findViewById(R.id.iv_sure);
        ListView listView = (ListView) utilView.findViewById(R.id.lv_miss);
        // Refills the options if they were never filled or are empty.
        if (salaryOptions == null || salaryOptions.size() < 1) {
            salaryOptions = fillSalaryOptions(salaryOptions);
        }
        final TemplateAdapter adapter = new TemplateAdapter(context, salaryOptions);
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

                // Applies whatever index scrolling left in the static field, including a padding
                // index, which selectTemplate ignores apart from the index fields.
                selectTemplate(TemplateAdapter.selectedIndex);

                d.cancel();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The middle of three visible rows is selected: firstVisibleItem 3 gives index 4,
                // the last option.
                TemplateAdapter.selectedIndex = firstVisibleItem + 1;
                adapter.notifyDataSetChanged();
            }
        });

        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                shouldShowDialog = true;
            }
        });
        if (shouldShowDialog) {
            d.show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing intent or a non-OK result is logged and ignored.
        if (data == null || resultCode != RESULT_OK) {
            Logger.logDebug("data:" + data + "resultCode:" + resultCode);
            return;
        }

        switch (requestCode) {
            case 24:

                int userId = data.getIntExtra("userId", 0);
                if (printer == null) {
                    printer = new PrintManager(context);
                }
                if (pictureBitmap != null) {
                    printer.setUserId(userId);

                    int w = pictureBitmap.getWidth();
                    int h = pictureBitmap.getHeight();
                    // Integer scaling to 384 px wide: a 600x400 capture gives 384*400/600 = 256.
                    int nh = (int) (384 * h / w);
                    pictureBitmap = Bitmap.createScaledBitmap(pictureBitmap, 384, nh, false);
                    Map<String, String> tempPicMap = new HashMap<>();
                    // The index of the option applied to the layout is recorded, so reopening from
                    // history applies the same option.
                    tempPicMap.put(templateNumKey, appliedIndex + "");

                    TemplateData templateData = new TemplateData(3, 0, tempPicMap);
                    printer.printBitmap(pictureBitmap, templateData.toJson());
                }
                break;

            case 30:
                if (data != null) {
                    byte[] bytes = data.getByteArrayExtra("connect_ble_result");
                    if (bytes != null && bytes.length > 1) {
                        byte rowsTemp = bytes[0];
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_template_labor);

        initViews();

        setListeners();

        loadHistory();

    }

    /**
     * Both index fields are updated before the empty check, so a padding index is still recorded
     * as applied. Option text goes into salaryEdit and the picture follows the index: 1 is labor3,
     * 2 is labor1, 3 is labor2, 4 is labor4.
     */
    public void selectTemplate(int templateIndex) {

        TemplateAdapter.selectedIndex = templateIndex;
        appliedIndex = templateIndex;
        String templateStr = salaryOptions.get(templateIndex);
        if (templateStr != null && "".equals(templateStr)) {
            return;
        }
        salaryEdit.setText(templateStr);
        switch (TemplateAdapter.selectedIndex) {
            case 1:
                laborView.setImageResource(R.drawable.labor3);
                break;
            case 2:
                laborView.setImageResource(R.drawable.labor1);
                break;
            case 3:
                laborView.setImageResource(R.drawable.labor2);
                break;
            case 4:
                laborView.setImageResource(R.drawable.labor4);
                break;
        }

    }

    /**
     * Returns a list of six entries: empty padding, four option strings, empty padding. A null
     * argument gets a new list; a list with more than one entry is cleared first, so refilling
     * does not duplicate entries.
     */
    public ArrayList<String> fillSalaryOptions(ArrayList<String> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (list.size() > 1) {
            list.clear();
        }
        list.add("");
        list.add(getString(R.string.five_thousand));
        list.add(getString(R.string.poor));
        list.add(getString(R.string.Less_three_thousand));
        list.add(getString(R.string.thirty_thousand_thousand));
        list.add("");
        return list;
    }


}
