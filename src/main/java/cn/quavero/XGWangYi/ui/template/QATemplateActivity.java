/*
 * Lets the user write a question and two answers, mirrors each entry into a preview layout, and
 * prints that layout as an image. Each EditText watcher copies its text into a matching TextView
 * inside layoutScrp. The print button captures layoutScrp into the shared bitmap field, saves it
 * through ImageSaveTask and opens PreviewActivity. A request-24 result later hands that same
 * bitmap, plus the preview texts as TemplateData JSON, to BitmapSaver. Preset question sets come
 * from a bottom dialog, and init restores the fields from history JSON.
 */
package cn.quavero.XGWangYi.ui.template;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quavero.XGWangYi.adapter.TemplateHintAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.Qr;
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

/**
 * 问答模板
 **/
public class QATemplateActivity extends BaseActivity {
    /**
     * Input fields; each has a watcher that mirrors its text into the TextView of the same role.
     */
    private EditText edtAnwser1, edtAnwser2, edtQuestion;
    private ImageView ivBack, ivPull;
    private TextView tvLeft, tvTitle, tvRight;
    /**
     * Preview copies inside layoutScrp, the captured area; their texts also fill the map that is
     * saved with the bitmap.
     */
    private TextView tvAnwser1, tvAnwser2, tvQuestion;
    private RelativeLayout layoutScrp;
    /**
     * Holds the last capture made by the print button; onActivityResult saves whatever this holds
     * at that time.
     */
    private Bitmap bitmap;
    /**
     * Preset question sets, loaded on the first dialog open and reused afterwards; inside
     * showTemplateDialog a local list of display strings shadows it.
     */
    private ArrayList<Qr> arrayList;
    //模板选择对话框关闭后可再次显示
    private boolean isDialogCanShow = true;
    /**
     * Recreated on every print tap, and created in onActivityResult only if still null.
     */
    private BitmapSaver bitmapSaver;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results that carry an Intent are handled.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 24) {
                // Defaults to 0 when the "userId" extra is missing; the value goes to reservedHook
                // before the save starts.
                int reDirectCode = data.getIntExtra("userId", 0);
                if (bitmapSaver == null) bitmapSaver = new BitmapSaver(mContext);
                bitmapSaver.reservedHook(reDirectCode);
                // These keys must match the ones init reads back from history JSON, or a restored
                // template shows empty fields.
                Map<String, String> map = new HashMap<>();
                map.put("question", tvQuestion.getText().toString());
                map.put("answer1", tvAnwser1.getText().toString());
                map.put("answer2", tvAnwser2.getText().toString());
                TemplateData data1 = new TemplateData(1, 2, map);
                bitmapSaver.saveBitmapAsync(bitmap, data1.toJson());
            }

            if (requestCode == 30 && data != null) {

                byte[] connectResult = data.getByteArrayExtra("connect_ble_result");
                if (connectResult != null && connectResult.length > 1) {
                    byte statu = connectResult[0];
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.quavero.XGWangYi.R.layout.activity_template_qr);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        ivBack = (ImageView) findViewById(R.id.btn_back);

        tvTitle.setText(getString(cn.quavero.XGWangYi.R.string.request_template));
        tvLeft.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        tvRight.setText(getString(cn.quavero.XGWangYi.R.string.print));

        ivPull = (ImageView) findViewById(cn.quavero.XGWangYi.R.id.iv_pull);
        edtAnwser1 = (EditText) findViewById(cn.quavero.XGWangYi.R.id.edt_anwser1);//<!--选项A-->
        edtAnwser2 = (EditText) findViewById(cn.quavero.XGWangYi.R.id.edt_anwser2); //选项B
        edtQuestion = (EditText) findViewById(cn.quavero.XGWangYi.R.id.edt_question);//问题

        tvAnwser1 = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_anwser1);////<!--选项A-->
        tvAnwser2 = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_anwser2); //选项B
        tvQuestion = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_question);//问题
        ImageView ivQr = (ImageView) findViewById(cn.quavero.XGWangYi.R.id.iv_qr);
        layoutScrp = (RelativeLayout) findViewById(cn.quavero.XGWangYi.R.id.layout_scrip);
    }

    @Override
    protected void reLayout() {

    }

    @Override
    protected void init() {
        String activity = getIntent().getStringExtra("fromActivity");
        if (activity != null && HistoryActivity.class.getSimpleName().equals(activity)) {
            TemplateData data = JsonUtils.jsonStrToObject(getIntent().getStringExtra("template_history"), TemplateData.class);
            Map<String, String> map = data.getDataMap();
            tvQuestion.setText(map.get("question"));
            edtQuestion.setText(map.get("question"));
            tvAnwser1.setText(map.get("answer1"));
            edtAnwser1.setText(map.get("answer1"));
            tvAnwser2.setText(map.get("answer2"));
            edtAnwser2.setText(map.get("answer2"));
        }
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before closing so it does not linger over the previous
                // screen.
                CommonUtils.hideActivityKeyboard(QATemplateActivity.this);
                finish();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps so that one tap produces one capture and one save
                // task.
                if (CommonUtils.isDoubleClick()) return;
                bitmapSaver = new BitmapSaver(mContext);
                // Captures only layoutScrp, located within the window's decor view, so the header
                // bar and the editors are left out.
                bitmap = BitmapUtils.captureTargetView(getWindow().getDecorView(), layoutScrp, false);
                // Writes the image to the cache directory under the name "printImage" while a
                // loading dialog is shown.
                ImageSaveTask task = new ImageSaveTask(bitmap, FileUtils.getStorageDir(StoragePaths.cacheDir) + "printImage", DialogFactory.createLoadingDialog(mContext));
                task.execute();
                task.setOnTaskReturnListener(new ImageSaveTask.OnTaskReturnListener() {
                    @Override
                    public void onTaskReturn(Uri uri) {
                        // The preview screen opens only when the save produced a Uri; type 1 is
                        // passed to PreviewActivity.
                        if (uri != null) {
                            Intent intent = new Intent(QATemplateActivity.this, PreviewActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    }
                });
                // Stores this property on every print tap, whether or not the image save succeeds.
                PropertiesUtil.saveProperty(QATemplateActivity.this, "TemplateStore3", "PrintTemplate", "\u6253\u5370\u6a21\u677f");
            }
        });

        ivPull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTemplateDialog();
            }
        });

        edtAnwser1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The toast fires when the text reaches exactly 12 characters, for example on
                // typing the 12th; that cut keeps all 12, so the preview always receives the full
                // input.
                if (s.length() == 12) {
                    showLongToast(cn.quavero.XGWangYi.R.string.max_word);
                    s = s.subSequence(0, 12);
                }
                // Once the field is emptied the hint is cleared, so neither the field nor the
                // preview shows placeholder text.
                if (s.length() == 0) edtAnwser1.setHint("");
                tvAnwser1.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtAnwser2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 12) {
                    showLongToast(cn.quavero.XGWangYi.R.string.max_word);
                    s = s.subSequence(0, 12);
                }
                if (s.length() == 0) edtAnwser2.setHint("");
                tvAnwser2.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edtQuestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Input longer than 25 characters is cut to 25 and written back. That setText
                // re-enters this watcher with 25 characters, which mirrors them into tvQuestion.
                // For example, pasting 30 characters leaves 25 in both views.
                if (s.length() > 25) {
                    showLongToast(cn.quavero.XGWangYi.R.string.max_word);
                    DebugLog.logInfo("s 0 " + s);
                    s = s.subSequence(0, 25);
                    DebugLog.logInfo("s 1 " + s);
                    edtQuestion.setText(s);
                }
                if (s.length() == 0) edtQuestion.setHint("");
                tvQuestion.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Builds a picker with a blank row, the preset questions, a "customize" row and another blank
     * row. With 4 presets the rows are indices 0 to 6: 1–4 map to presets 0–3, 5 is customize, and
     * 0 and 6 are blanks. The blanks let any real row sit in the middle of a three-row window.
     */
    public void showTemplateDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(cn.quavero.XGWangYi.R.layout.dialog_template_selecte, null);
        final TextView ivCancel = (TextView) layout.findViewById(cn.quavero.XGWangYi.R.id.iv_cancel); //取消btn
        final TextView ivSure = (TextView) layout.findViewById(cn.quavero.XGWangYi.R.id.iv_sure);   // ok
        final ListView lvTemplate = (ListView) layout.findViewById(cn.quavero.XGWangYi.R.id.lv_miss);

        //选择器数据源
        ArrayList<String> arrayList = new ArrayList<>();
        // Loads presets only on the first call; if the manager returns null, only the three fixed
        // rows appear.
        if (this.arrayList == null) {
            QrTemplateManager.getInstance(mContext).loadQrList();
            this.arrayList = QrTemplateManager.getInstance(mContext).getQrList().getQrList();
        }
        if (this.arrayList != null) {
            for (int i = 0; i < this.arrayList.size(); i++) {
                arrayList.add(this.arrayList.get(i).getRequestion());
            }
        }
        arrayList.add(0, ""); //空字符串--不可选择
        arrayList.add(arrayList.size(), getString(cn.quavero.XGWangYi.R.string.customize_tv));//自定义
        arrayList.add(arrayList.size(), ""); //空字符串--不可选择

        final TemplateHintAdapter templateHintAdapter = new TemplateHintAdapter(mContext, arrayList);
        lvTemplate.setAdapter(templateHintAdapter);
        lvTemplate.setSmoothScrollbarEnabled(true);

        // Shows three rows, so the row after the first visible one is the middle row, which
        // onScroll treats as selected.
        ListViewUtils.setVisibleItemCount(lvTemplate, 3);

        final Dialog dialog = DialogFactory.createBottomDialog(QATemplateActivity.this, layout, true);

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        ivSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting a blank padding row does nothing, and the dialog stays open.
                String item = arrayList.get(TemplateHintAdapter.selectedIndex);
                if (item != null && "".equals(item)) {
                    return;
                }
                // The customize row clears all three editors, and their watchers then clear the
                // preview.
                if (TemplateHintAdapter.selectedIndex == arrayList.size() - 2) {
                    edtQuestion.setText("");
                    edtAnwser1.setText("");
                    edtAnwser2.setText("");
                } else {
                    // Row index minus one gives the preset position, because of the leading blank
                    // row; both the editors and the preview are set.
                    edtQuestion.setText(QATemplateActivity.this.arrayList.get(TemplateHintAdapter.selectedIndex - 1).getRequestion());
                    edtAnwser1.setText(QATemplateActivity.this.arrayList.get(TemplateHintAdapter.selectedIndex - 1).getAnswer1());
                    edtAnwser2.setText(QATemplateActivity.this.arrayList.get(TemplateHintAdapter.selectedIndex - 1).getAnswer2());
                    tvQuestion.setText(QATemplateActivity.this.arrayList.get(TemplateHintAdapter.selectedIndex - 1).getRequestion());
                    tvAnwser1.setText(QATemplateActivity.this.arrayList.get(TemplateHintAdapter.selectedIndex - 1).getAnswer1());
                    tvAnwser2.setText(QATemplateActivity.this.arrayList.get(TemplateHintAdapter.selectedIndex - 1).getAnswer2());
                }

                dialog.cancel();
            }
        });
        lvTemplate.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The selection is the middle of the three visible rows. For example,
                // firstVisibleItem 2 gives selectedIndex 3, which maps to preset 2. selectedIndex
                // is a static field of the adapter class, so every adapter instance reads the same
                // value.
                TemplateHintAdapter.selectedIndex = firstVisibleItem + 1;
                templateHintAdapter.notifyDataSetChanged();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Resets the flag on any dismiss, including cancel; the dialog is shown only while
                // the flag is true.
                isDialogCanShow = true;
            }
        });
        if (isDialogCanShow) dialog.show();
    }
}
