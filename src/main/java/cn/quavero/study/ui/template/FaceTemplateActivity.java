/*
 * Builds a printable face template: one of five pictures, a short keyword repeated across eleven
 * labels laid over it, and a description split over two lines below. onCreate loads the layout,
 * and initViews collects the labels and draws template 1. bindListeners wires the edits and
 * buttons, onCreate then resets the choice to 1, and initData restores an entry opened from the
 * history screen. The chosen template lives in the static TemplateAdapter.selectedIndex, which the
 * picker dialog, the adapter and selectTemplate all read and write. Printing crops the template
 * area from the window, saves it with SaveImageTask, opens the preview, and on request code 24
 * sends the crop plus a JSON record of keyword, description and template number to PrintManager.
 */
package cn.quavero.study.ui.template;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.view.ViewGroup;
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
import cn.quavero.study.e.SaveImageTask;
import cn.quavero.study.entity.TemplateData;
import cn.quavero.study.f.Analytics;
import cn.quavero.study.f.DimenUtils;
import cn.quavero.study.f.FileUtils;
import cn.quavero.study.f.ImageUtil;
import cn.quavero.study.f.ListViewUtils;
import cn.quavero.study.f.Logger;
import cn.quavero.study.f.PrintManager;
import cn.quavero.study.f.StoragePaths;
import cn.quavero.study.ui.print.HistoryActivity;
import cn.quavero.study.ui.print.PreviewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FaceTemplateActivity extends BaseActivity {
    private Context context;
    private TextView leftText;
    private TextView titleText;
    private ImageView backButton;
    private ImageView templateImage;
    private ImageView pullButton;
    private TextView rightText;
    private PrintManager printManager;

    /**
     * Last crop made by captureAndPrint; onActivityResult hands it to PrintManager, so it stays
     * null until a capture has run.
     */
    private Bitmap previewBitmap;
    private LinearLayout scriptLayout;
    private EditText describeEdit;
    private TextView hintText1;
    private TextView hintText2;

    private EditText keyWordEdit;
    /**
     * The eleven keyword labels, tv1 to tv11 at indices 0 to 10; setTextLayouts and
     * updateFaceLayout move and hide them by index, so the order they are added in matters.
     */
    ArrayList<TextView> textViews;
    /**
     * Each holds seven entries: a blank at index 0 and at index 6, with templates 1 to 5 in
     * between, so a template number indexes its entry directly.
     */
    private ArrayList<String> faceList, faceDescriptions;
    /**
     * Checked before the picker is shown; the picker's dismiss listener sets it back to true.
     */
    private boolean canShowDialog = true;

    @Override
    protected void initViews() {
        leftText = (TextView) findViewById(R.id.tv_left);
        titleText = (TextView) findViewById(cn.smssdk.gui.R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_right);
        backButton = (ImageView) findViewById(R.id.iv_back);
        pullButton = (ImageView) findViewById(R.id.iv_pull);
        titleText.setText(getString(R.string.funny5_template));
        leftText.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        rightText.setText(getString(R.string.print));
        describeEdit = (EditText) findViewById(R.id.edt_describe);
        keyWordEdit = (EditText) findViewById(R.id.edt_key_word);

        hintText1 = (TextView) findViewById(R.id.tv_face_hint1);
        hintText2 = (TextView) findViewById(R.id.tv_face_hint2);
        scriptLayout = (LinearLayout) findViewById(R.id.layout_scrip);
        templateImage = (ImageView) findViewById(R.id.iv_template);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout);
        TextView tv1 = (TextView) findViewById(R.id.tv1);
        TextView tv2 = (TextView) findViewById(R.id.tv2);
        TextView tv3 = (TextView) findViewById(R.id.tv3);
        TextView tv4 = (TextView) findViewById(R.id.tv4);
        TextView tv5 = (TextView) findViewById(R.id.tv5);
        TextView tv6 = (TextView) findViewById(R.id.tv6);
        TextView tv7 = (TextView) findViewById(R.id.tv7);
        TextView tv8 = (TextView) findViewById(R.id.tv8);
        TextView tv9 = (TextView) findViewById(R.id.tv9);
        TextView tv10 = (TextView) findViewById(R.id.tv10);
        TextView tv11 = (TextView) findViewById(R.id.tv11);

        // Added in tv1 to tv11 order so that list index equals label number minus one.
        textViews = new ArrayList<TextView>();

        textViews.add(tv1);
        textViews.add(tv2);
        textViews.add(tv3);
        textViews.add(tv4);
        textViews.add(tv5);
        textViews.add(tv6);
        textViews.add(tv7);
        textViews.add(tv8);
        textViews.add(tv9);
        textViews.add(tv10);
        textViews.add(tv11);
        // Draws template 1 with an empty keyword so its default text fills the labels; this needs
        // context and keyWordEdit already set, which onCreate and the lines above ensure.
        updateFaceLayout(1, "");
    }


    /**
     * Rebuilds the list in place: a list with more than one entry is cleared, then a blank, the
     * five face keywords and a closing blank are appended, giving indices 1 to 5 for templates 1
     * to 5.
     */
    public ArrayList<String> getFaceList() {
        if (faceList == null) {
            faceList = new ArrayList<String>();
        }
        if (faceList.size() > 1) {
            faceList.clear();
        }
        faceList.add("");
        faceList.add(getString(R.string.face1));
        faceList.add(getString(R.string.face2));
        faceList.add(getString(R.string.face3));
        faceList.add(getString(R.string.face4));
        faceList.add(getString(R.string.face5));
        faceList.add("");
        return faceList;
    }

    @Override
    protected void initData() {
        // getFaceDescriptions fills the instance passed in, or a new one when it is null, and
        // returns it, so the field is reassigned either way.
        faceList = getFaceList();
        faceDescriptions = getFaceDescriptions(faceDescriptions);
        String from = getIntent().getStringExtra("fromActivity");
        if (from != null) {
            // State is restored only when the caller names HistoryActivity in the fromActivity
            // extra; any other or absent value leaves the fresh template 1.
            if (HistoryActivity.class.getSimpleName().equals(from)) {
                String json = getIntent().getStringExtra("template_history");
                TemplateData data = (TemplateData) JsonUtils.jsonStrToObject(json, TemplateData.class);
                Map<String, String> dataMap = data.getDataMap();
                // Reads back the keys onActivityResult writes; templateNum is stored as a string,
                // so it is parsed here, and Integer.parseInt throws NumberFormatException if it is
                // missing or not numeric.
                int num = Integer.parseInt(dataMap.get("templateNum"));
                // Selecting first stores the number in selectedIndex; setting the keyword next
                // fires its watcher, which redraws that same template with the restored keyword,
                // and setting the description fires the watcher that fills the two hint lines.
                selectTemplate(num);
                keyWordEdit.setText(dataMap.get("faceWord"));
                describeEdit.setText(dataMap.get("describe"));
            }
        }
    }

    /**
     * Snapshots the whole window through its drawing cache, cuts out the scriptLayout area, saves
     * it as a JPEG and opens the preview once the file is written.
     */
    public void captureAndPrint() {
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int location[] = new int[2];
        scriptLayout.getLocationOnScreen(location);
        // Crop the template area out of the window's drawing cache
        if (scriptLayout.getWidth() > scriptLayout.getHeight()) {
            // Wide area: 5 px are trimmed from each side. Tall area: 30 px are trimmed from top
            // and bottom, so a 600 by 800 layout at screen y 200 becomes a 600 by 740 crop
            // starting at y 230. Bitmap.createBitmap throws if the rectangle runs past the cached
            // bitmap.
            previewBitmap = Bitmap.createBitmap(bitmap, location[0] + 5, location[1], scriptLayout.getWidth() - 10, scriptLayout.getHeight());
        } else {
            previewBitmap = Bitmap.createBitmap(bitmap, location[0], location[1] + 30, scriptLayout.getWidth(), scriptLayout.getHeight() - 60);
        }
        // Turned off once the crop is taken so the cache is not kept while the window changes.
        view.setDrawingCacheEnabled(false);
        SaveImageTask task = new SaveImageTask(previewBitmap, FileUtils.getDirPath(StoragePaths.PRINT_IMAGE_DIR) + "printImage.jpg", ImageUtil.DialogUtils.createLoadingDialog(activity));
        task.execute();
        task.setOnTaskReturnListener(new SaveImageTask.OnTaskReturnListener() {
            @Override
            public void onTaskReturn(Uri uri) {
                // Only a non-null URI, meaning the save returned a file, opens PreviewActivity
                // with type 1; the print request itself is built in onActivityResult.
                if (uri != null) {
                    Intent intent = new Intent(FaceTemplateActivity.this, PreviewActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            }
        });
        Analytics.onEvent(this, "TemplateStore3", "PrintTemplate", "打印模板");
    }

    /**
     * Resets labels 0, 2, 5, 9 and 10 to their base positions, given as dp offsets from the
     * parent's top-left and converted to pixels. Every call to setAllTexts runs this first, so a
     * template's own adjustments must be applied afterwards.
     */
    public void setTextLayouts() {
        RelativeLayout.LayoutParams params;
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(DimenUtils.dip2px(context, 80), DimenUtils.dip2px(context, 20), 0, 0);
        textViews.get(0).setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(DimenUtils.dip2px(context, 55), DimenUtils.dip2px(context, 40), 0, 0);
        textViews.get(2).setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(DimenUtils.dip2px(context, 50), DimenUtils.dip2px(context, 70), 0, 0);
        textViews.get(5).setLayoutParams(params);

        // setTextSize(float) is in sp; this puts label 9 back to 14 after template 3 enlarges it
        // to 21.
        textViews.get(9).setTextSize(14f);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(DimenUtils.dip2px(context, 105), DimenUtils.dip2px(context, 116), 0, 0);
        textViews.get(9).setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(DimenUtils.dip2px(context, 153), DimenUtils.dip2px(context, 112), 0, 0);
        textViews.get(10).setLayoutParams(params);


    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new PrintManager is created on every print tap before capturing.
                printManager = new PrintManager(context);
                captureAndPrint();
            }
        });
        describeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The toast fires only when the length becomes exactly 20.
                if (s.length() == 20) {
                    showToast(R.string.max_word);
                    s = s.subSequence(0, 20);
                }
                // An emptied description clears the field's hint, so the template's default
                // description no longer shows there.
                if (s.length() == 0) {
                    describeEdit.setHint("");
                }
                // Splits the text after 13 characters: an 18-character text puts its first 13 in
                // hintText1 and the last 5 in a visible hintText2; 13 or fewer all go to hintText1
                // and the second line is hidden.
                if (s.length() > 13) {
                    hintText1.setText(s.subSequence(0, 13));
                    hintText2.setText(s.subSequence(13, s.length()));
                    hintText2.setVisibility(View.VISIBLE);
                } else {
                    hintText1.setText(s);
                    hintText2.setText("");
                    hintText2.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        keyWordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The toast fires only when the keyword length becomes exactly 2.
                if (s.length() == 2) {
                    showToast(R.string.max_word);
                    s = s.subSequence(0, 2);
                }
                // Each keyword change redraws the current template; an empty keyword makes
                // updateFaceLayout fall back to that template's default word and hint.
                selectTemplate(TemplateAdapter.selectedIndex);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pullButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTemplateDialog();
            }
        });
    }

    /**
     * Opens a scrolling picker over faceDescriptions whose middle visible row is the candidate
     * template. Scrolling changes selectedIndex live; only the confirm button keeps that change,
     * and any other way of closing restores the number held before the dialog opened.
     */
    public void showTemplateDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_template_selecte, null);
        final TextView cancelSelect = (TextView) view.findViewById(R.id.iv_cancel);
        final TextView sureSelect = (TextView) view.findViewById(R.id.iv_sure);
        final ListView listView = (ListView) view.findViewById(R.id.lv_miss);
        final TemplateAdapter adapter = new TemplateAdapter(context, faceDescriptions);
        listView.setAdapter(adapter);
        listView.setSmoothScrollbarEnabled(true);
        ListViewUtils.setVisibleItemCount(listView, 3);
        final Dialog dialog = ImageUtil.DialogUtils.createDialog(this, view, true);
        // Template number to keep when the picker closes without a confirmed choice.
        final int[] confirmedIndex = {TemplateAdapter.selectedIndex};
        cancelSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without confirming leaves confirmedIndex unchanged, so the dismiss
                // listener restores the earlier choice.
                dialog.cancel();
            }
        });
        sureSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // confirmedIndex is updated before cancel because Dialog.cancel triggers the
                // dismiss listener, which writes confirmedIndex back into selectedIndex.
                selectTemplate(TemplateAdapter.selectedIndex);
                confirmedIndex[0] = TemplateAdapter.selectedIndex;
                dialog.cancel();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The blank first and last rows let templates 1 and 5 reach the middle row. With
                // seven rows and the list sized to show three, the first visible row runs 0 to 4,
                // so the candidate runs 1 to 5; for example, first visible row 2 highlights
                // template 3.
                TemplateAdapter.selectedIndex = firstVisibleItem + 1;
                adapter.notifyDataSetChanged();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every close, including back and outside touches, so an unconfirmed
                // scroll never leaves selectedIndex changed.
                TemplateAdapter.selectedIndex = confirmedIndex[0];
                canShowDialog = true;
            }
        });
        if (canShowDialog) {
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 24) {
            // A missing userId extra falls back to 0; the existing PrintManager is reused if the
            // print button already made one.
            int userId = data.getIntExtra("userId", 0);
            if (printManager == null) {
                printManager = new PrintManager(context);
            }
            printManager.setUserId(userId);
            Map<String, String> map = new HashMap<>();
            map.put("faceWord", keyWordEdit.getText().toString());
            // An empty description falls back to the hint, which holds the template's default
            // description, and to an empty string when the hint is empty too.
            if ("".equals(describeEdit.getText().toString())) {
                if ("".equals(describeEdit.getHint().toString())) {
                    map.put("describe", "");
                } else {
                    map.put("describe", describeEdit.getHint().toString());
                }
            } else {
                map.put("describe", describeEdit.getText().toString());
            }
            // Stored as a string; initData parses it back with Integer.parseInt when restoring
            // from history.
            map.put("templateNum", "" + TemplateAdapter.selectedIndex);

            JsonUtils jsonUtils = new TemplateData(1, 4, map);
            // The bitmap sent is the last crop from captureAndPrint, paired with the JSON of
            // keyword, description and template number.
            printManager.print(previewBitmap, jsonUtils.toJson());
        }
        if (requestCode == 30 && data != null) {
            byte[] valueByte = data.getByteArrayExtra("connect_ble_result");
            if (valueByte != null && valueByte.length > 1) {
                byte result = valueByte[0];
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_template_face);
        // Set before initViews, because drawing template 1 there converts dp through this context.
        context = FaceTemplateActivity.this;
        initViews();
        bindListeners();
        // selectedIndex is static and outlives earlier screens, so it is reset to 1 here; it comes
        // after bindListeners and before initData so a history entry can still override it.
        TemplateAdapter.selectedIndex = 1;
        initData();
    }

    /**
     * setTextLayouts first puts labels back to their base positions, then every label gets the
     * same keyword and is made visible, undoing any hiding done for template 3.
     */
    public void setAllTexts(String keyWord) {
        setTextLayouts();
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setText(keyWord);
            textViews.get(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Numbers 1 to 5 each write the keyword, or the template's default word plus a matching hint
     * on the keyword field when it is empty; any other number changes nothing. Per-template moves
     * come after setAllTexts because it resets positions.
     */
    public void updateFaceLayout(int num, String keyWord) {
        Logger.log("updateTextList()keyWord:" + keyWord);
        switch (num) {
            case 1:
                if (keyWord.equals("")) {
                    setAllTexts(getString(R.string.face1));
                    keyWordEdit.setHint(R.string.face1);
                } else {
                    setAllTexts(keyWord + "");

                }
                break;
            case 2:
                if (keyWord.equals("")) {
                    setAllTexts(getString(R.string.face2));
                    keyWordEdit.setHint(R.string.face2);
                } else {
                    setAllTexts(keyWord + "");
                }
                // Template 2 shifts labels 0, 2 and 5 right and lowers label 5 from 70 dp to 80
                // dp.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(DimenUtils.dip2px(context, 90), DimenUtils.dip2px(context, 20), 0, 0);
                textViews.get(0).setLayoutParams(params);

                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(DimenUtils.dip2px(context, 70), DimenUtils.dip2px(context, 40), 0, 0);
                textViews.get(2).setLayoutParams(params);

                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(DimenUtils.dip2px(context, 60), DimenUtils.dip2px(context, 80), 0, 0);
                textViews.get(5).setLayoutParams(params);
                break;
            case 3:
                if (keyWord.equals("")) {
                    setAllTexts(getString(R.string.face3));
                    keyWordEdit.setHint(R.string.face3);
                } else {
                    setAllTexts(keyWord);
                }
                // Template 3 hides labels 0 to 4 and 7, moves label 5, enlarges label 9 to 21 sp
                // and moves labels 9 and 10.
                textViews.get(0).setVisibility(View.GONE);
                textViews.get(1).setVisibility(View.GONE);
                textViews.get(2).setVisibility(View.GONE);
                textViews.get(3).setVisibility(View.GONE);
                textViews.get(4).setVisibility(View.GONE);
                textViews.get(7).setVisibility(View.GONE);
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(DimenUtils.dip2px(context, 70), DimenUtils.dip2px(context, 80), 0, 0);
                textViews.get(5).setLayoutParams(params);

                textViews.get(9).setTextSize(21f);
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(DimenUtils.dip2px(context, 105), DimenUtils.dip2px(context, 125), 0, 0);
                textViews.get(9).setLayoutParams(params);

                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(DimenUtils.dip2px(context, 140), DimenUtils.dip2px(context, 108), 0, 0);
                textViews.get(10).setLayoutParams(params);
                break;
            case 4:
                if (keyWord.equals("")) {
                    setAllTexts(getString(R.string.face4));
                    keyWordEdit.setHint(R.string.face4);
                } else {
                    setAllTexts(keyWord);
                }
                break;
            case 5:
                if (keyWord.equals("")) {
                    setAllTexts(getString(R.string.face5));
                    keyWordEdit.setHint(R.string.face5);
                } else {
                    setAllTexts(keyWord);
                }
                break;
        }
    }

    /**
     * Same rebuild as getFaceList on the list passed in: a blank, the five template descriptions
     * and a closing blank, so index equals template number.
     */
    public ArrayList<String> getFaceDescriptions(ArrayList<String> faceDescriptions) {
        if (faceDescriptions == null) {
            faceDescriptions = new ArrayList<String>();
        }
        if (faceDescriptions.size() > 1) {
            faceDescriptions.clear();
        }
        faceDescriptions.add("");
        faceDescriptions.add(getString(R.string.face1_describe));
        faceDescriptions.add(getString(R.string.face2_describe));
        faceDescriptions.add(getString(R.string.face3_describe));
        faceDescriptions.add(getString(R.string.face4_describe));
        faceDescriptions.add(getString(R.string.face5_describe));
        faceDescriptions.add("");
        return faceDescriptions;
    }

    /**
     * Stores the number in the shared selectedIndex, updates the description area, then swaps the
     * picture and relabels the keywords. The number must be 0 to 6 for the description lookup;
     * only 1 to 5 change picture and labels.
     */
    public void selectTemplate(int templateNum) {
        TemplateAdapter.selectedIndex = templateNum;
        String text = (String) describeEdit.getText().toString();
        // With no typed description, the template's default is shown as the field's hint and on
        // the first hint line.
        if ("".equals(text)) {
            text = faceDescriptions.get(templateNum);
            describeEdit.setHint((String) text);
            hintText1.setText(text);
        } else {
            // Writing the same text back fires the description watcher, which refreshes both hint
            // lines, and the hint is cleared so it does not linger under typed text.
            describeEdit.setText(text);
            describeEdit.setHint("");
        }
        switch (TemplateAdapter.selectedIndex) {
            case 1:
                templateImage.setImageResource(R.drawable.face1);
                updateFaceLayout(1, keyWordEdit.getText().toString());
                break;
            case 2:
                templateImage.setImageResource(R.drawable.face2);
                updateFaceLayout(2, keyWordEdit.getText().toString());
                break;
            case 3:
                templateImage.setImageResource(R.drawable.face3);
                updateFaceLayout(3, keyWordEdit.getText().toString());
                break;
            case 4:
                templateImage.setImageResource(R.drawable.face4);
                updateFaceLayout(4, keyWordEdit.getText().toString());
                break;
            case 5:
                updateFaceLayout(5, keyWordEdit.getText().toString());
                templateImage.setImageResource(R.drawable.face5);
                break;
            default:
                break;
        }
    }
}
