/*
 * Provides a question-and-two-answers template. Three inputs are mirrored into preview texts, and
 * a picker dialog can fill them from preset Qr entries. The print button crops the template area
 * from a window capture, saves it as a JPEG and opens the preview. The preset list is loaded once
 * through TemplateManager and cached in qrList. The captured image stays in templateBitmap until a
 * code-24 result, when the three preview texts are packed into TemplateData JSON and printed with
 * it. onCreate runs initViews, bindListeners, then loadHistory, so history values flow through the
 * watchers.
 */
package cn.quavero.study.ui.template;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quavero.study.R;
import cn.quavero.study.adapter.TemplateAdapter;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.base.JsonUtils;
import cn.quavero.study.e.SaveImageTask;
import cn.quavero.study.entity.Qr;
import cn.quavero.study.entity.TemplateData;
import cn.quavero.study.f.Analytics;
import cn.quavero.study.f.FileUtils;
import cn.quavero.study.f.ImageUtil;
import cn.quavero.study.f.ListViewUtils;
import cn.quavero.study.f.PrintManager;
import cn.quavero.study.f.StoragePaths;
import cn.quavero.study.ui.print.HistoryActivity;
import cn.quavero.study.ui.print.PreviewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 模板：一问一答
 */
public class QATemplateActivity extends BaseActivity {
    private TextView leftText, printText;
    private TextView titleText,questionText,answer1Text,answer2Text;
    private ImageView backView,pullIcon,qrView;
    private EditText answer1Input,answer2Input,questionInput;
    private RelativeLayout scriptLayout;

    /**
     * Set by interceptView on each print click and reused when a code-24 result is printed; it is
     * null if no print click has happened yet.
     */
    private Bitmap templateBitmap;

    /**
     * Replaced on each print click, or created lazily when a code-24 result finds it null.
     */
    private PrintManager printer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_qr);
        initViews();
        bindListeners();
        loadHistory();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only RESULT_OK results are processed; other result codes fall through untouched.
        switch (resultCode) {
            case RESULT_OK:
                // 24: returned from preview, 30: returned from device connection
                if (requestCode == 24) {
                    if (result != null) {
                        // userId falls back to 0 if the extra is missing.
                        int user_id = result.getIntExtra("userId", 0);
                        if (printer == null) {
                            printer = new PrintManager(context);
                        }
                        printer.setUserId(user_id);
                        Map<String, String> map = new HashMap<>();
                        // These keys match the ones loadHistory reads, so a printed entry can be
                        // reopened from history with the same three fields.
                        map.put("question", questionText.getText().toString());
                        map.put("answer1", answer1Text.getText().toString());
                        map.put("answer2", answer2Text.getText().toString());
                        TemplateData data = new TemplateData(1, 2, map);
                        printer.print(templateBitmap, data.toJson());
                    }
                }
                if (requestCode == 30) {
                    if (result != null) {
                        final byte[] data = result.getByteArrayExtra("connect_ble_result");
                        if (data != null && data.length > 1) {
                            byte cmdType = data[0];
                        }
                    }
                }
                break;
        }
    }

    protected void bindListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        printText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new PrintManager and a new capture, and because the JPEG
                // path is fixed, each save replaces the last file.
                printer = new PrintManager(context);
                templateBitmap = interceptView(scriptLayout);
                final String path = FileUtils.getDirPath(StoragePaths.PRINT_DIR) + "printImage.jpg";
                SaveImageTask saveImageTask = new SaveImageTask(templateBitmap, path, ImageUtil.DialogUtils.createLoadingDialog(context));
                saveImageTask.execute();
                saveImageTask.setOnTaskReturnListener(new SaveImageTask.OnTaskReturnListener() {
                    @Override
                    public void onTaskReturn(Uri uri) {
                        // The preview opens only when the save task returns a Uri.
                        if(uri!= null){
                            Intent intent = new Intent(QATemplateActivity.this, PreviewActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    }
                });

                Analytics.onEvent(QATemplateActivity.this, "TemplateStore3", "PrintTemplate", "打印模板");
            }
        });

        // The pull icon opens the preset picker, which fills all three inputs at once.
        pullIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTemplateDialog();
            }
        });

        answer1Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reaching exactly 12 characters shows the max-word hint; the cut to 12 keeps the
                // whole text at that length.
                if (s.length() == 12) {
                    showHintMsg(R.string.max_word);
                    s = s.subSequence(0, 12);
                }
                // An emptied field loses its hint too, so nothing shows in it.
                if (s.length() == 0) {
                    answer1Input.setHint("");
                }
                answer1Text.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        answer2Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same 12-character hint rule as the first answer.
                if (s.length() == 12) {
                    showHintMsg(R.string.max_word);
                    s = s.subSequence(0, 12);
                }
                if (s.length() == 0) {
                    answer2Input.setHint("");
                }
                answer2Text.setText(s);
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        questionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The question allows a longer text; reaching exactly 25 characters shows the
                // max-word hint.
                if (s.length() == 25) {
                    showHintMsg(R.string.max_word);
                    s = s.subSequence(0, 25);
                }
                if (s.length() == 0 ) {
                    questionInput.setHint("");
                }
                questionText.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Captures the window's drawing cache and crops a rectangle whose origin is qrView's on-screen
     * position and whose size comes from the passed view. The result is stored in templateBitmap
     * as well as returned. For example, a 600x900 view with qrView at (0, 200) gives a 600x840
     * bitmap starting at y=230, while a 900x600 view is copied at full size from y=200.
     */
    public Bitmap interceptView(View view) {
        View titlescreenShot = getWindow().getDecorView();
        titlescreenShot.setDrawingCacheEnabled(true);
        titlescreenShot.buildDrawingCache();
        templateBitmap = titlescreenShot.getDrawingCache();
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int[] location = new int[2];
        qrView.getLocationOnScreen(location);

        // taller than wide: trim 30px at top and bottom
        if (view.getHeight() > view.getWidth()) {
            templateBitmap = Bitmap.createBitmap(templateBitmap, location[0], location[1] + 30,
                    view.getWidth(), view.getHeight() - 60);
        }else{
            templateBitmap = Bitmap.createBitmap(templateBitmap, location[0], location[1],
                    view.getWidth(), view.getHeight());
        }
        // Caching is switched off only after the crop, because disabling it releases the cached
        // capture.
        titlescreenShot.setDrawingCacheEnabled(false);
        return templateBitmap;
    }

    /**
     * Sets up the header the same way as the other templates, then binds the inputs, their preview
     * texts, scriptLayout (the area whose size interceptView uses) and qrView (whose position sets
     * the crop origin).
     */
    @Override
    protected void initViews() {
        leftText = (TextView) findViewById(R.id.tv_left);
        titleText = (TextView) findViewById(cn.smssdk.gui.R.id.tv_title);
        printText = (TextView) findViewById(R.id.tv_right);
        backView = (ImageView) findViewById(R.id.iv_back);

        titleText.setText(getString(R.string.request_template));
        leftText.setVisibility(View.GONE);
        backView.setVisibility(View.VISIBLE);
        printText.setText(getString(R.string.print));

        pullIcon = (ImageView) findViewById(R.id.iv_pull);
        answer1Input = (EditText) findViewById(R.id.edt_anwser1);
        answer2Input = (EditText) findViewById(R.id.edt_anwser2);
        questionInput = (EditText) findViewById(R.id.edt_question);
        answer1Text = (TextView) findViewById(R.id.tv_anwser1);
        answer2Text = (TextView) findViewById(R.id.tv_anwser2);
        questionText = (TextView) findViewById(R.id.tv_question);
        scriptLayout = (RelativeLayout) findViewById(R.id.layout_scrip);
        qrView = (ImageView) findViewById(R.id.iv_qr);

    }

    /**
     * Restores question and answers only when the fromActivity extra equals HistoryActivity's
     * simple name. The previews are set directly, and the watchers write them again when the
     * inputs are set.
     */
    protected void loadHistory() {
        String lastInstanceName = getIntent().getStringExtra("fromActivity");
        if (lastInstanceName != null && HistoryActivity.class.getSimpleName().equals(lastInstanceName)) {
            TemplateData data = JsonUtils.jsonStrToObject(getIntent().getStringExtra("template_history"),
                    TemplateData.class);
            Map<String,String> map = data.getDataMap();
            questionText.setText(map.get("question"));
            questionInput.setText(map.get("question"));
            answer1Text.setText(map.get("answer1"));
            answer1Input.setText(map.get("answer1"));
            answer2Text.setText(map.get("answer2"));
            answer2Input.setText(map.get("answer2"));
        }
    }

    /**
     * Reset to true whenever a picker dialog is dismissed; show() is called only while it is true.
     */
    private boolean canShowDialog = true;
    /**
     * Preset entries are loaded on the first picker open and then cached. If TemplateManager
     * yields null, the field stays null and loading is retried on the next open.
     */
    private ArrayList<Qr> qrList;

    /**
     * Builds the picker rows, wires cancel, confirm and scroll handling, then shows the dialog.
     * The row list is a blank, each preset question, a customize entry and a trailing blank. For
     * example, 3 presets give ["", q1, q2, q3, customize, ""] with size 6.
     */
    public void showTemplateDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.dialog_template_selecte, null);
        TextView cancelBtn = (TextView) rootView.findViewById(R.id.iv_cancel);
        TextView confirmBtn = (TextView) rootView.findViewById(R.id.iv_sure);
        ListView listView = (ListView) rootView.findViewById(R.id.lv_miss);

        final ArrayList<String> templateData = new ArrayList<>();

        if(qrList == null){
            TemplateManager.getInstance(context).load();
            qrList = TemplateManager.getInstance(context).getTemplates().getQrList();
        }
        if(qrList != null){
            for (int i=0; i<qrList.size(); i++){
                templateData.add(qrList.get(i).getRequestion());
            }
        }
        // Blank padding goes at both ends. Because the selection is always the row after the first
        // visible one, the leading blank lets the first preset be selected at the top of the list,
        // and the trailing blank lets the customize entry be reached at the bottom.
        templateData.add(0,"");
        templateData.add(templateData.size(),getString(R.string.customize_tv));
        templateData.add(templateData.size(),"");

        final TemplateAdapter adapter = new TemplateAdapter(context, templateData);
        listView.setAdapter(adapter);
        listView.setSmoothScrollbarEnabled(true);
        ListViewUtils.setListViewHeight(listView, 3);

        final Dialog confirmDialog = ImageUtil.DialogUtils.createDialog(this, rootView, true);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.cancel();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedPosition is a static field on TemplateAdapter that is updated by the
                // scroll listener. Confirming on a blank row returns early and leaves the dialog
                // open.
                String temp = templateData.get(TemplateAdapter.selectedPosition);
                if (temp != null && "".equals(temp)) {
                    return;
                }
                // The customize row sits at size-2, index 4 in the 3-preset example. Clearing the
                // inputs also clears the previews through the watchers.
                if(TemplateAdapter.selectedPosition == templateData.size()-2){
                    // customize entry: clear the inputs
                    questionInput.setText("");
                    answer1Input.setText("");
                    answer2Input.setText("");
                }else {
                    // Preset rows are shifted by the leading blank, so position p reads qrList
                    // entry p-1; position 1, for instance, loads the first preset.
                    questionInput.setText(qrList.get(TemplateAdapter.selectedPosition - 1).getRequestion());
                    answer1Input.setText(qrList.get(TemplateAdapter.selectedPosition - 1).getAnswer1());
                    answer2Input.setText(qrList.get(TemplateAdapter.selectedPosition - 1).getAnswer2());

                    // The previews are also set directly, alongside the watcher updates triggered
                    // by the inputs above.
                    questionText.setText(qrList.get(TemplateAdapter.selectedPosition - 1).getRequestion());
                    answer1Text.setText(qrList.get(TemplateAdapter.selectedPosition - 1).getAnswer1());
                    answer2Text.setText(qrList.get(TemplateAdapter.selectedPosition - 1).getAnswer2());
                }
                confirmDialog.cancel();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The row just below the top visible one counts as selected, and the adapter is
                // refreshed so rows re-render with the new selection.
                TemplateAdapter.selectedPosition = firstVisibleItem + 1;
                adapter.notifyDataSetChanged();
            }
        });

        // Dismissal, whether by cancel, confirm or outside touch, reopens the gate for the next
        // call.
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                canShowDialog = true;
            }
        });
        if (canShowDialog) {
            confirmDialog.show();
        }
    }

}
