/*
 * Lets the user enter goods and value text, choose one of four template images and print the
 * result. Each EditText watcher copies its text into a TextView inside templateLayout, so that
 * layout shows what will be printed. The print click renders templateLayout to previewBitmap,
 * saves it as an image and opens the preview screen. When a result with request code 24 comes
 * back, that same bitmap is scaled to 384 pixels wide and sent to PrintManager together with the
 * field values as JSON. The chosen template is kept in the static
 * TemplateAdapter.selectedPosition, which the picker dialog, the history restore and the print
 * path all read or write.
 */
package cn.quavero.study.ui.template;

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
import cn.quavero.study.util.ListViewUtils;
import cn.quavero.study.util.PrintManager;
import cn.quavero.study.util.StoragePaths;
import cn.quavero.study.util.ImageUtil.DialogUtils;
import cn.quavero.study.ui.print.HistoryActivity;
import cn.quavero.study.ui.print.PreviewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ValueTemplateActivity extends BaseActivity {
    private TextView titleText, printText, goodsText, valueText,leftText;
    EditText goodsEdit, numberEdit, templateEdit;
    private ImageView backButton, templateImage;
    RelativeLayout templateLayout;
    LinearLayout editLayout;
    /**
     * Assigned only in the print click handler; the request-24 branch of onActivityResult reads
     * and rescales it, so a print click must have run before that result arrives.
     */
    Bitmap previewBitmap;
    /**
     * Gates showTemplateDialog: the dialog is built on every call but shown only while this is
     * true, and its dismiss listener sets it back to true.
     */
    private boolean canShowDialog = true;
    /**
     * Created on every print click and reused by onActivityResult, which also creates one when it
     * is still null before setting the user ID.
     */
    PrintManager printHelper;

    /**
     * Looks up the header and template views and sets the header texts; it must run before
     * bindListeners and fillFromHistory, which dereference these fields.
     */
    protected void bindViews() {
        leftText = (TextView) findViewById(R.id.tv_left);
        titleText = (TextView) findViewById(cn.smssdk.gui.R.id.tv_title);
        printText = (TextView) findViewById(R.id.tv_right);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText.setText(getString(R.string.how_much_value));
        leftText.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        printText.setText(getString(R.string.print));
        goodsText = (TextView) findViewById(R.id.tv_value_goods);
        valueText = (TextView) findViewById(R.id.tv_value_number);
        ImageView pullImage = (ImageView) findViewById(R.id.iv_pull);
        goodsEdit = (EditText) findViewById(R.id.edt_value_goods);
        numberEdit = (EditText) findViewById(R.id.edt_value_number);
        templateEdit = (EditText) findViewById(R.id.edt_value_template);
        templateImage = (ImageView) findViewById(R.id.iv_value_template);
        templateLayout = (RelativeLayout) findViewById(R.id.rl_template);
        editLayout = (LinearLayout) findViewById(R.id.ll_edt);


    }

    /**
     * Restores a saved print only when the launching intent names HistoryActivity as fromActivity.
     * The template_history extra is JSON for a TemplateData whose map must hold goods, value and
     * an integer templateNum; parseInt throws if templateNum is missing or not numeric.
     */
    protected void fillFromHistory() {
        String from = getIntent().getStringExtra("fromActivity");
        if (from != null)
            if (HistoryActivity.class.getSimpleName().equals(from)) {
                String vauleStr = getIntent().getStringExtra("template_history");
                TemplateData templateData = (TemplateData) JsonUtils.jsonStrToObject(vauleStr, TemplateData.class);
                Map<String, String> map = templateData.getDataMap();
                goodsText.setText(map.get("goods"));
                // Because bindListeners has already run, setting the EditText also fires its
                // watcher, which writes the same text into goodsText a second time.
                goodsEdit.setText(map.get("goods"));
                valueText.setText(map.get("value"));
                numberEdit.setText(map.get("value"));
                int num = Integer.parseInt(map.get("templateNum"));
                // Example: templateNum "3" gives the label template_word followed by 3, shows
                // image value3 and sets the selected position to 3.
                templateEdit.setText(getString(R.string.template_word) + num);
                setTemplateImage(num);
                // Writing the static position makes a later print record this template and makes
                // the next picker start from it.
                TemplateAdapter.selectedPosition = num;
            }

    }

    /**
     * Wires the back and print header buttons, the row that opens the template picker, and the two
     * text mirrors.
     */
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        printText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bitmap is rendered from templateLayout as it is drawn at click time, so it
                // captures the mirrored TextViews and the current template image.
                printHelper = new PrintManager(context);
                previewBitmap = printHelper.createBitmap(templateLayout, ValueTemplateActivity.this);
                // The rendering is saved as printImage.jpg under the image directory while a
                // loading dialog is shown; the preview opens with type 1 only when the task
                // reports a non-null Uri, otherwise the user stays on this screen.
                SaveImageTask task = new SaveImageTask(previewBitmap, FileUtils.getPath(StoragePaths.IMAGE_DIR) + "printImage.jpg", DialogUtils.createLoadingDialog(context));
                task.execute();
                task.setOnTaskReturnListener(new SaveImageTask.OnTaskReturnListener() {
                    @Override
                    public void onTaskReturn(Uri resultUri) {
                        if (resultUri != null) {
                            Intent intent = new Intent(ValueTemplateActivity.this, PreviewActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    }
                });

                Analytics.onEvent(ValueTemplateActivity.this, "TemplateStore3", "PrintTemplate", "打印模板");


            }
        });
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTemplateDialog();
            }
        });
        goodsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The toast appears when the text reaches exactly 5 characters; goodsText then
                // receives the whole sequence.
                if (charSequence.length() == 5) {
                    showToast(R.string.max_word);
                    charSequence = charSequence.subSequence(0, 5);
                }
                // An emptied field drops its hint, so the box stays blank instead of showing the
                // placeholder again.
                if (charSequence.length() == 0) {
                    goodsEdit.setHint("");
                }
                goodsText.setText(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same rule as the goods field: the toast fires at exactly 5 characters and
                // valueText mirrors the text.
                if (charSequence.length() == 5) {
                    showToast(R.string.max_word);
                    charSequence = charSequence.subSequence(0, 5);
                }
                if (charSequence.length() == 0) {
                    numberEdit.setHint("");
                }
                valueText.setText(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    /**
     * Builds a new picker dialog on every call. The list is padded with an empty row at each end
     * so that, with ListViewUtils sizing the list to three rows, each of the four templates can
     * sit in the middle row.
     */
    public void showTemplateDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_template_selecte, null);
        final TextView cancelText = (TextView) view.findViewById(R.id.iv_cancel);
        final TextView sureText = (TextView) view.findViewById(R.id.iv_sure);
        final ListView lv = (ListView) view.findViewById(R.id.lv_miss);
        final ArrayList<String> list = new ArrayList<>();
        list.add("");
        list.add(getString(R.string.template1));
        list.add(getString(R.string.template2));
        list.add(getString(R.string.template3));
        list.add(getString(R.string.template4));
        list.add("");
        final TemplateAdapter adapter = new TemplateAdapter(context, list);
        lv.setAdapter(adapter);
        lv.setSmoothScrollbarEnabled(true);
        ListViewUtils.setListViewHeight(lv, 3);
        final Dialog dialog = DialogUtils.createCustomDialog(this, view, true);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is the static position kept by the scroll listener; if it points
                // at a padding row the click returns early and the dialog stays open.
                String sb = list.get(adapter.selectedPosition);
                if (sb != null && "".equals(sb)) {
                    return;
                }
                // List indexes 1 to 4 match the cases of setTemplateImage, so the list index
                // doubles as the template number.
                templateEdit.setText(sb);
                setTemplateImage(adapter.selectedPosition);
                dialog.cancel();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                canShowDialog = true;
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // the row after the first visible one is the selected template
                TemplateAdapter.selectedPosition = i + 1;
                // Redraws the rows so the adapter can mark the new position. Example: first
                // visible row 0 selects index 1, template1; first visible row 3 selects index 4,
                // template4.
                adapter.notifyDataSetChanged();
            }
        });
        if (canShowDialog) {
            dialog.show();
        }
    }

    /**
     * Handles the print result with request code 24, which carries userId, and request code 30,
     * which carries connect_ble_result bytes; both need RESULT_OK and non-null data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 24) {
                int id = data.getIntExtra("userId", 0);
                if (printHelper == null) {
                    printHelper = new PrintManager(context);

                }
                printHelper.setUserId(id);
                // Scales to a width of 384 while keeping the aspect ratio with integer arithmetic:
                // a 768x1000 preview gives 1000*384/768 = 500, so the result is 384x500.
                int previewWidth = previewBitmap.getWidth();
                int previewHeight = previewBitmap.getHeight() * 384 / previewWidth;
                previewBitmap = Bitmap.createScaledBitmap(previewBitmap, 384, previewHeight, false);
                Map<String, String> map = new HashMap<>();
                // Records the text shown in the mirrored TextViews plus the static template
                // position, under the same keys that fillFromHistory reads back.
                map.put("templateNum", "" + TemplateAdapter.selectedPosition);
                map.put("goods", goodsText.getText().toString());
                map.put("value", valueText.getText().toString());
                TemplateData templateData = new TemplateData(1, 0, map);
                printHelper.print(previewBitmap, templateData.toJson());
            }
            if (requestCode == 30 && data != null) {
                byte[] bytes = data.getByteArrayExtra("connect_ble_result");
                if (bytes != null && bytes.length > 1) {
                    byte result = bytes[0];
                }
            }
        }
    }

    /**
     * Order matters: views are bound first, then listeners, and history is restored last so the
     * restored text also runs through the watchers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_value);
        bindViews();
        bindListeners();
        fillFromHistory();
    }

    /**
     * Maps template numbers 1 to 4 to their drawables; any other number, including the padding
     * indexes 0 and 5, falls back to value1.
     */
    public void setTemplateImage(int num) {
        switch (num) {
            case 1:
                templateImage.setImageResource(R.drawable.value1);
                break;
            case 2:
                templateImage.setImageResource(R.drawable.value2);
                break;
            case 3:
                templateImage.setImageResource(R.drawable.value3);
                break;
            case 4:
                templateImage.setImageResource(R.drawable.value4);
                break;
            default:
                templateImage.setImageResource(R.drawable.value1);
                break;
        }
    }
}
