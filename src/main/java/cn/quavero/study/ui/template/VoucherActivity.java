/*
 * Edits a voucher card with four text fields and an optional picture, then prints the card.
 * Watchers copy each EditText into a TextView in scriptLayout and cut the copy to a per-field
 * limit. A picture chosen through ImageSelectActivity (request 6) or returned under request 34
 * replaces the default drawable in voucherImage. The print click renders scriptLayout to
 * printBitmap, compresses it, saves any selected picture in the background and opens the preview
 * screen; a later request-24 result scales printBitmap and sends it to PrintManager with the field
 * values and picture path as JSON. loadHistory rebuilds the card from a saved entry.
 */
package cn.quavero.study.ui.template;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.base.JsonUtils;
import cn.quavero.study.task.SaveImageTask;
import cn.quavero.study.entity.TemplateData;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.util.FileUtils;
import cn.quavero.study.util.PrintManager;
import cn.quavero.study.util.StoragePaths;
import cn.quavero.study.util.ImageUtil.BitmapUtils;
import cn.quavero.study.util.ImageUtil.DialogUtils;
import cn.quavero.study.util.ImageUtil.ImageSelectHelper;
import cn.quavero.study.ui.imageselect.ImageSelectActivity;
import cn.quavero.study.ui.print.HistoryActivity;
import cn.quavero.study.ui.print.PreviewActivity;
import cn.quavero.study.view.DragScaleView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VoucherActivity extends BaseActivity {
    /**
     * The three hint TextViews are only used by applyBoldText; the other TextViews either belong
     * to the header or mirror the EditTexts inside the printed layout.
     */
    private TextView titleText, printText, nameText, taskText, dataText, interpreText,leftText,
            taskHintText, dataHintText, interpreHintText;
    EditText nameEdit, taskEdit, dataEdit, interpreEdit;
    private ImageView backButton, addPicButton;
    private DragScaleView voucherImage;
    PrintManager printHelper;
    LinearLayout scriptLayout;
    /**
     * printBitmap is set by the print click and consumed by the request-24 branch; selectedBitmap
     * holds the current picture from selection or history and stays null while the default
     * drawable is shown.
     */
    Bitmap printBitmap, selectedBitmap;
    /**
     * Set only during a print click while a picture is selected; otherwise it keeps its earlier
     * value, null at first, and request 24 stores whatever it holds as voucherPic.
     */
    String picturePath;


    /**
     * Wires the header buttons, the picture picker, and four text mirrors with limits of 5, 8, 9
     * and 6 characters.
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
                printHelper = new PrintManager(context);
                printBitmap = printHelper.createBitmap(scriptLayout, VoucherActivity.this);
                // If compression throws, the assignment is skipped and the uncompressed rendering
                // is what gets saved and later printed.
                try {
                    printBitmap = BitmapUtils.compressBitmap(printBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The same generated name goes into both the background save and picturePath, so
                // each print click with a picture produces a new name.
                final String fileName = BitmapUtils.createFileName();
                if (selectedBitmap != null) {
                    picturePath = "file:///storage/emulated/0/quavero_imag/temp/" + fileName;
                    // The save runs on its own thread, so it can still be running when
                    // SaveImageTask finishes and the preview opens.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BitmapUtils.saveBitmap(fileName, selectedBitmap, context);

                        }
                    }).start();
                }
                // Saves the rendering as printImage.jpg under the image directory with a loading
                // dialog; the preview opens with type 1 only for a non-null Uri.
                SaveImageTask task = new SaveImageTask(printBitmap, FileUtils.getPath(StoragePaths.IMAGE_DIR) + "printImage.jpg", DialogUtils.createLoadingDialog(context));
                task.execute();
                task.setOnTaskReturnListener(new SaveImageTask.OnTaskReturnListener() {
                    @Override
                    public void onTaskReturn(Uri resultUri) {
                        if (resultUri != null) {
                            Intent intent = new Intent(VoucherActivity.this, PreviewActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    }
                });
                Analytics.onEvent(VoucherActivity.this, "TemplateStore3", "PrintTemplate", "打印模板");
            }
        });
        addPicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 6 routes the chosen image back to the matching case in
                // onActivityResult.
                ImageSelectActivity.startActivity(VoucherActivity.this, ImageSelectHelper.buildSelectConfig(context), 6);
            }
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // At 5 or more characters the toast shows and nameText receives only the first 5;
                // this watcher leaves the EditText itself unchanged, so typing 7 characters still
                // shows 5 on the card.
                if (charSequence.length() >= 5) {
                    showToast(R.string.max_word);
                    charSequence = charSequence.subSequence(0, 5);
                }
                if (charSequence.length() == 0) {
                    nameEdit.setHint("");
                }
                nameText.setText(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        taskEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same rule as the name field with a limit of 8 characters for the task text.
                if (charSequence.length() >= 8) {
                    showToast(R.string.max_word);
                    charSequence = charSequence.subSequence(0, 8);
                }
                if (charSequence.length() == 0) {
                    taskEdit.setHint("");
                }
                taskText.setText(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        dataEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same rule with a limit of 9 characters for the data text.
                if (charSequence.length() >= 9) {
                    showToast(R.string.max_word);
                    charSequence = charSequence.subSequence(0, 9);
                }
                if (charSequence.length() == 0) {
                    dataEdit.setHint("");
                }
                dataText.setText(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        interpreEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same rule with a limit of 6 characters for the interpre text.
                if (charSequence.length() >= 6) {
                    showToast(R.string.max_word);
                    charSequence = charSequence.subSequence(0, 6);
                }
                if (charSequence.length() == 0) {
                    interpreEdit.setHint("");
                }
                interpreText.setText(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Returns early on any result other than RESULT_OK, then dispatches on the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 6:
                String path = null;
                // Only the last entry of the result list is kept, so when several images come back
                // the final path wins.
                ArrayList<String> result_list = data.getStringArrayListExtra("result");
                for (String i : result_list)
                    path = i;
                if (path != null) {
                    selectedBitmap = BitmapUtils.decodeBitmap(this, path);
                    if (selectedBitmap != null)
                        voucherImage.setImageBitmap(selectedBitmap);
                }
                break;
            case 34:
                if (data != null) {
                    String imagePath = data.getStringExtra("image_path");
                    // Request 34 supplies a single image_path, decoded with the same size argument
                    // 600 that loadHistory passes.
                    selectedBitmap = BitmapUtils.decodeScaledBitmap(this, imagePath, 600);
                    if (selectedBitmap != null)
                        voucherImage.setImageBitmap(selectedBitmap);
                }
                break;
            case 24:
                // Same print step as the value template: it relies on printBitmap from an earlier
                // print click in this activity.
                int id = data.getIntExtra("userId", 0);
                if (printHelper == null) {
                    printHelper = new PrintManager(context);
                }
                printHelper.setUserId(id);
                int previewWidth = printBitmap.getWidth();
                // Scales to width 384 with the height kept in proportion; a 576x900 rendering
                // gives 900*384/576 = 600, so the result is 384x600.
                int previewHeight = printBitmap.getHeight() * 384 / previewWidth;
                printBitmap = Bitmap.createScaledBitmap(printBitmap, 384, previewHeight, false);
                Map<String, String> map = new HashMap<>();
                // The keys match those read by loadHistory; voucherPic stays null if no print
                // click ever ran with a picture selected.
                map.put("voucherName", nameText.getText().toString());
                map.put("voucherTask", taskText.getText().toString());
                map.put("voucherData", dataText.getText().toString());
                map.put("voucherInterpre", interpreText.getText().toString());
                map.put("voucherPic", picturePath);
                TemplateData templateData = new TemplateData(1, 3, map);
                printHelper.print(printBitmap, templateData.toJson());
                break;
            case 30:
                if (data != null) {
                    byte[] bytes = data.getByteArrayExtra("connect_ble_result");
                    if (bytes != null && bytes.length > 1) {
                        byte result = bytes[0];
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before listeners, and history is loaded last so each restored EditText
        // value passes through its watcher.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_voucher);
        bindViews();
        bindListeners();
        loadHistory();
    }

    /**
     * Turns on fake bold for the three content TextViews and their hints; bindViews calls it only
     * when Build.BRAND matches the brand string checked there.
     */
    public void applyBoldText() {
        taskText.getPaint().setFakeBoldText(true);
        taskHintText.getPaint().setFakeBoldText(true);
        dataText.getPaint().setFakeBoldText(true);
        dataHintText.getPaint().setFakeBoldText(true);
        interpreText.getPaint().setFakeBoldText(true);
        interpreHintText.getPaint().setFakeBoldText(true);
    }

    /**
     * Binds the header and card views; the brand check comes after all six TextViews used by
     * applyBoldText have been looked up, and voucherImage starts with the default voucher
     * drawable.
     */
    protected void bindViews() {
        leftText = (TextView) findViewById(R.id.tv_left);
        titleText = (TextView) findViewById(cn.smssdk.gui.R.id.tv_title);
        printText = (TextView) findViewById(R.id.tv_right);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText.setText(getString(R.string.card));
        leftText.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        printText.setText(getString(R.string.print));
        nameText = (TextView) findViewById(R.id.tv_voucher_name);
        taskText = (TextView) findViewById(R.id.tv_voucher_task_content);
        dataText = (TextView) findViewById(R.id.tv_voucher_data_content);
        interpreText = (TextView) findViewById(R.id.tv_voucher_interpre_content);
        taskHintText = (TextView) findViewById(R.id.tv_voucher_task_hint);
        dataHintText = (TextView) findViewById(R.id.tv_voucher_data_hint);
        interpreHintText = (TextView) findViewById(R.id.tv_voucher_interpre_hint);
        if (Build.BRAND.toLowerCase().equals("vivo")) {
            applyBoldText();
        }
        nameEdit = (EditText) findViewById(R.id.edt_voucher_name);
        taskEdit = (EditText) findViewById(R.id.edt_voucher_task);
        dataEdit = (EditText) findViewById(R.id.edt_voucher_data);
        interpreEdit = (EditText) findViewById(R.id.edt_voucher_interpre);
        voucherImage = (DragScaleView) findViewById(R.id.iv_voucher);
        voucherImage.setImageResource(R.drawable.voucher);
        LinearLayout selectPicLayout = (LinearLayout) findViewById(R.id.ll_select_pic);
        addPicButton = (ImageView) findViewById(R.id.iv_add_pic);
        scriptLayout = (LinearLayout) findViewById(R.id.layout_scrip);

    }

    /**
     * Restores only when fromActivity equals HistoryActivity's simple name; the template_history
     * JSON supplies the four texts and voucherPic. Because listeners are already bound, each
     * setText on an EditText also runs its watcher, which applies that field's limit to the
     * mirrored TextView.
     */
    protected void loadHistory() {
        String from = getIntent().getStringExtra("fromActivity");
        if (from != null)
            if (HistoryActivity.class.getSimpleName().equals(from)) {
                String vauleStr = getIntent().getStringExtra("template_history");
                TemplateData templateData = (TemplateData) JsonUtils.jsonStrToObject(vauleStr, TemplateData.class);
                Map<String, String> map = templateData.getDataMap();
                nameText.setText(map.get("voucherName"));
                nameEdit.setText(map.get("voucherName"));
                taskText.setText(map.get("voucherTask"));
                taskEdit.setText(map.get("voucherTask"));
                dataText.setText(map.get("voucherData"));
                dataEdit.setText(map.get("voucherData"));
                interpreText.setText(map.get("voucherInterpre"));
                interpreEdit.setText(map.get("voucherInterpre"));
                String picVaule = map.get("voucherPic");
                // A missing value and "defeaultPic" show the default drawable, and any other
                // value is parsed as a URI.
                if (picVaule == null || picVaule.equals("defeaultPic")) {
                    voucherImage.setImageResource(R.drawable.voucher);
                } else {
                    // A restored picture also becomes selectedBitmap, so the next print click
                    // saves it again under a new name and updates picturePath; if decoding returns
                    // null, the default drawable stays.
                    Uri photoUri = Uri.parse(picVaule);
                    selectedBitmap = BitmapUtils.decodeUriBitmap(this, photoUri, 600);
                    if (selectedBitmap != null)
                        voucherImage.setImageBitmap(selectedBitmap);
                }
            }

    }
}
