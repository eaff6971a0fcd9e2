/*
 * Screen that sends typed text for online translation, shows the result, and keeps a scrollable
 * history of past translations. Language choices come from a JSON list in a raw resource; an index
 * into that list, together with the two on-screen labels, decides each request, and both are
 * persisted through PreferenceStore. A lookup starts in translateText, and TranslateCallback posts
 * its reply through handler to TranslateResultTask, which saves the history row and fills the
 * result views that the listeners here later read. The text watcher, the cancel button, history
 * clicks and the result task switch the result, bottom-button and history panels on and off.
 */
package cn.quavero.XGWangYi.ui.home;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.TranslateHistoryAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.entity.LanguageList;
import cn.quavero.XGWangYi.entity.Translate.TranslateHistoryData;
import cn.quavero.XGWangYi.greendao.DocumentDao2;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.StatusBarUtils;
import cn.quavero.XGWangYi.view.LanguagePopupWindow;
import cn.quavero.XGWangYi.view.MessageDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youdao.sdk.app.Language;
import com.youdao.sdk.app.LanguageUtils;
import com.youdao.sdk.common.Constants;
import com.youdao.sdk.ydonlinetranslate.Translator;
import com.youdao.sdk.ydtranslate.TranslateParameters;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class TranslationActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_languag_from)
    TextView tvLanguageFrom;
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.tv_languag_to)
    TextView tvLanguageTo;

    @BindView(R.id.iv_print)
    ImageView ivPrint;

    @BindView(R.id.edt_translation)
    EditText edtTranslation;

    @BindView(R.id.tv_translation)
    EditText tvTranslation;
    @BindView(R.id.tv_result_origin)
    TextView tvResultOrigin;

    @BindView(R.id.layout_print)
    LinearLayout layoutPrint;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;
    @BindView(R.id.layout_translate)
    LinearLayout layoutResult;
    @BindView(R.id.layout_history)
    LinearLayout layoutHistory;

    @BindView(R.id.scrollview)
    ScrollView scrollview;


    @BindView(R.id.tv_start_translate)
    TextView tvStarTranslat;

    @BindView(R.id.rcv_translate)
    RecyclerView recyclerView;

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.btn_copy)
    Button tvCopy;
    @BindView(R.id.btn_original)
    Button tvOriginal;
    @BindView(R.id.tv_cancel_history)
    TextView tvCancelHistory;

    @BindView(R.id.layout)
    LinearLayout rl;

    @BindView(R.id.line)
    View viewLine;
    @BindView(R.id.layout_language_from)
    LinearLayout layoutLanguageFrom;
    @BindView(R.id.layout_language_to)
    LinearLayout layoutLanguageTo;

    /**
     * Stored labels, read in init only to fill the two language views.
     */
    String fromLanguage;
    String toLanguage;
    /**
     * Values for the type extra of SelectLanguageActivity; only languageToKey is sent from here.
     */
    public static String languageFromKey = "LanguageFrom";
    public static String languageToKey = "LanguageTo";

    /**
     * History loaded from DocumentDao2; TranslateResultTask appends to it, and history clicks
     * index into it by adapter position.
     */
    List<TranslateHistoryData> translateHistory;
    TranslateHistoryAdapter historyAdapter;

    /**
     * Whether the source text is shown above the result; each new history entry stores it, and
     * clicking an entry restores it.
     */
    boolean showOriginal = false;
    /**
     * Row id of the latest saved result, set by TranslateResultTask and used when the
     * original-text toggle is persisted.
     */
    long currentHistoryId;

    private LanguageList languageList;
    /**
     * Index into languageList.getTranslateList(). It decides the from language sent with a request,
     * and the to language when the to-label names none, and is persisted with
     * PreferenceStore.setLanguagePos.
     */
    private int currentLanguagePosition;

    /**
     * Created while the activity is constructed on the main thread, so tasks posted by
     * TranslateCallback run there and may touch views.
     */
    Handler handler = new Handler();


    @Override
    protected void reLayout() {

    }

    @Override
    protected void findViewById() {


    }

    @Override
    protected void init() {
        // The result panels and the start button stay hidden until there is input or a result.
        layoutPrint.setVisibility(View.GONE);
        layoutBottom.setVisibility(View.GONE);
        tvStarTranslat.setVisibility(View.GONE);

        translateHistory = new ArrayList<>();
        translateHistory = DocumentDao2.getTranslateHistory();
        if (translateHistory.size() > 0) {
            layoutHistory.setVisibility(View.VISIBLE);
        } else {
            layoutHistory.setVisibility(View.GONE);
        }

        historyAdapter = new TranslateHistoryAdapter(translateHistory);
        recyclerView.setAdapter(historyAdapter);
        // reverseLayout is true, so the list is drawn in reverse order, and scrolling to the last
        // index brings the newest entry into view.
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, true);
        recyclerView.setLayoutManager(manager);
        recyclerView.scrollToPosition(translateHistory.size() - 1);

        fromLanguage = PreferenceStore.getTranslateLanguageFrom(mContext);
        toLanguage = PreferenceStore.getTranslateLanguageTo(mContext);

        tvLanguageFrom.setText(fromLanguage);
        tvLanguageTo.setText(toLanguage);

        // A stored from label that contains the auto-detect text gets the alternate switch icon;
        // onActivityResult repeats the same test.
        if (PreferenceStore.getTranslateLanguageFrom(mContext).contains("自动检测")) {
            ivSwitch.setImageResource(R.drawable.language_translation_switch);
        } else {
            ivSwitch.setImageResource(R.drawable.language_translation_switch_able);
        }

        layoutResult.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled selections change nothing; on RESULT_OK the extras are read with no null
        // check, so data must be present.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request 13 returns a from label, which also picks the switch icon and is persisted.
        if (requestCode == 13) {
            String text = data.getStringExtra("current_translate_language_from");
            if (text.contains("自动检测")) {
                ivSwitch.setImageResource(R.drawable.language_translation_switch);
            } else {
                ivSwitch.setImageResource(R.drawable.language_translation_switch_able);
            }
            tvLanguageFrom.setText(text);
            PreferenceStore.setTranslateLanguageFrom(mContext, text);
        }

        // Request 14 comes from layoutLanguageTo; the chosen to label is persisted and shown.
        if (requestCode == 14) {
            String text2 = data.getStringExtra("current_translate_language_to");
            PreferenceStore.setTranslateLanguageTo(mContext, text2);
            tvLanguageTo.setText(text2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translation);

        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#f5f5f8"));
        ButterKnife.bind(this);
        // init and setListener run before languageList is loaded; the listeners read it only when
        // clicked, after onCreate returns.
        init();
        setListener();

        languageList = loadLanguageList();
        currentLanguagePosition = PreferenceStore.getLanguagePos(this);
        // Replaces the from label set in init with the label at the stored position, so position
        // and label agree at start-up; the stored position must be a valid index into the list.
        tvLanguageFrom.setText(languageList.getTranslateList().get(currentLanguagePosition).getLabel());

    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The preview button needs a visible result panel and at least one character of
                // input.
                if (layoutPrint.getVisibility() == View.VISIBLE && edtTranslation.getText().toString().length() >= 1) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtTranslation.getWindowToken(), 0);
                    scrollview.scrollTo(0, DensityUtils.getScreenHeight(mContext));

                    // captureViewSized draws layoutPrint at its measured height on a white
                    // background, after the keyboard is hidden and the view scrolled down.
                    Bitmap bp = BitmapUtils.captureViewSized(layoutPrint, layoutPrint.getMeasuredHeight(), R.color.white);
                    // The JPEG is saved under the fixed name printImage in the image folder, so
                    // each capture replaces the previous file. The bitmap is recycled only when
                    // the save returns a path; a failed save shows the no-translation toast.
                    if (BitmapUtils.saveJpegPath(bp, FileUtils.getStorageDir(StoragePaths.imageFolder) + "printImage") != null) {

                        bp.recycle();
                        Intent intent = new Intent(TranslationActivity.this, PreviewActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("textImage", true);
                        startActivity(intent);

                    } else {
                        showShortToast(R.string.str_no_translation);
                    }

                } else {
                    showShortToast(R.string.str_no_translation);
                }

            }
        });

        tvStarTranslat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Test", "start translate");
                // Nothing happens unless CommonUtils reports the service available. showOriginal
                // is reset before the lookup because TranslateResultTask stores its current value
                // in the new history entry.
                if (CommonUtils.isServiceAvailable(TranslationActivity.this)) {
                    showOriginal = false;
                    updateOriginalText();
                    translateText();
                    scrollview.scrollTo(0, layoutResult.getHeight()); //滑动到底部
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the input and hides the result panels; history comes back only when
                // entries exist. Emptying the text also fires the text watcher, which hides the
                // cancel and start buttons.
                showOriginal = false;
                updateOriginalText();
                edtTranslation.setText("");
                ivPrint.setImageResource(R.drawable.icon_preview_unable);
                layoutPrint.setVisibility(View.GONE);
                layoutBottom.setVisibility(View.GONE);
                if (translateHistory.size() > 0) {
                    layoutHistory.setVisibility(View.VISIBLE);
                }
            }
        });

        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the original shown, the copied text is the original, two line breaks, then
                // the translation; otherwise it is one line break, then the translation. For
                // example, original hi and result 你好 give hi, a blank line, 你好.
                String str = "";
                if (showOriginal) {
                    str = tvResultOrigin.getText() + "\n";
                }
                str = str + "\n" + tvTranslation.getText().toString();

                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(str);
                // The success toast appears only when reading the clipboard back gives the same
                // text.
                if (cmb.getText().equals(str)) {
                    showShortToast(R.string.copy_success);
                }
            }
        });

        layoutLanguageFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens at the current position. A selection moves the position,
                // persists it, and sets both labels from that list entry; only the to label is
                // written to PreferenceStore here, because onCreate restores the from side through
                // the position.
                LanguagePopupWindow popup = new LanguagePopupWindow(TranslationActivity.this, languageList, currentLanguagePosition);
                popup.setOnItemClickListener(new LanguagePopupWindow.OnLanguageSelectListener() {
                    @Override
                    public void onSelected(int postion) {
                        currentLanguagePosition = postion;
                        Log.d("Test", " currPosition " + currentLanguagePosition);
                        PreferenceStore.setLanguagePos(TranslationActivity.this, postion);
                        tvLanguageFrom.setText(languageList.getTranslateList().get(currentLanguagePosition).getLabel());
                        tvLanguageTo.setText(languageList.getTranslateList().get(currentLanguagePosition).getTo());
                        PreferenceStore.setTranslateLanguageTo(TranslationActivity.this, tvLanguageTo.getText().toString());
                    }
                });
                popup.showBelow(viewLine);
            }
        });

        layoutLanguageTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(mContext, SelectLanguageActivity.class);
                intent1.putExtra("type", languageToKey);
                // The selection screen gets the current entry's from name, and its answer comes
                // back under request code 14.
                intent1.putExtra("current_translate_language_from", languageList.getTranslateList().get(currentLanguagePosition).getFrom());
                startActivityForResult(intent1, 14);
            }
        });

        ivSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the two labels are exchanged. currentLanguagePosition, which decides the
                // request's from language, stays the same.
                String fromLanguage = tvLanguageFrom.getText().toString();
                // A from label that contains the auto-language string is left in place, so that
                // option never moves to the to side.
                if (fromLanguage.contains(getString(R.string.auto_language))) {
                    return;
                }
                tvLanguageFrom.setText(tvLanguageTo.getText().toString());
                tvLanguageTo.setText(fromLanguage);
            }
        });


        edtTranslation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                DebugLog.logMessage("onTextChanged:" + s);
                // Empty input hides the result and print panels and brings back history if any
                // exists.
                if (TextUtils.isEmpty(s.toString())) {
                    layoutPrint.setVisibility(View.GONE);
                    layoutBottom.setVisibility(View.GONE);
                    if (translateHistory.size() > 0) {
                        layoutHistory.setVisibility(View.VISIBLE);
                    }
                    tvCancel.setVisibility(View.INVISIBLE);
                    tvStarTranslat.setVisibility(View.INVISIBLE);
                } else {
                    tvCancel.setVisibility(View.VISIBLE);
                    tvStarTranslat.setVisibility(View.VISIBLE);
                    layoutHistory.setVisibility(View.GONE);

                    // Input is cut to its first 4000 characters. The setText call fires this
                    // watcher again with exactly 4000 characters, which passes the check, so the
                    // cut happens once. Pasting 4100 characters keeps 4000 and shows the limit
                    // toast.
                    if (s.toString().length() > 4000) {
                        edtTranslation.setText(s.toString().substring(0, 4000));
                        showShortToast("超过翻译最大字符长度：4000");
                    }

                }
            }
        });

        tvOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the original-text view, writes the flag to the row named by
                // currentHistoryId, and copies it to the last in-memory entry, which is the one
                // TranslateResultTask appended most recently.
                if (!showOriginal) {
                    tvOriginal.setText("已展示原文");
                    tvResultOrigin.setVisibility(View.VISIBLE);
                    tvResultOrigin.setText(edtTranslation.getText());
                    showOriginal = true;
                } else {
                    tvOriginal.setText("原文");
                    tvResultOrigin.setVisibility(View.GONE);
                    showOriginal = false;
                }
                // 保存隐藏状态
                DocumentDao2.updateShowOriginal(showOriginal, currentHistoryId);
                // 更新 翻译历史状态
                translateHistory.get(translateHistory.size() - 1).setShowOriginal(showOriginal);
            }
        });

        tvCancelHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MessageDialog dialog = new MessageDialog(TranslationActivity.this, getString(R.string.clear_history_sure), 0);
                dialog.setOnDialogClickListener(new OnIndexChangedListener() {
                    @Override
                    public void onIndexChanged(int index) {
                        // Index 1 only closes the dialog; index 0 also clears the stored and
                        // in-memory history, refreshes the adapter and hides the history panel.
                        if (index == 1) {
                            dialog.cancel();
                        }
                        if (index == 0) {
                            dialog.cancel();

                            DocumentDao2.clearTranslateHistory();
                            translateHistory.clear();

                            historyAdapter.notifyDataSetChanged();
                            showShortToast(getString(R.string.cleared_history));
                            layoutHistory.setVisibility(View.GONE);
                        }
                    }
                });
                dialog.show();
            }
        });

        historyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Restores a past translation: both texts, both labels and the original-text
                // state. Setting the input fires the text watcher, which hides history and shows
                // the buttons; the calls after it then show the result panels.
                tvTranslation.setText(translateHistory.get(position).getContentTranslateTo());
                edtTranslation.setText(translateHistory.get(position).getContentTranslateFrom());
                TranslateHistoryData data = (TranslateHistoryData) adapter.getData().get(position);
                tvLanguageFrom.setText(data.getLanguageFrom());
                // Realigns currentLanguagePosition with the saved from label so the next request
                // uses that source language; a label with no match leaves the position as it was.
                selectLanguagePositionByLabel(data.getLanguageFrom());
                PreferenceStore.setTranslateLanguageFrom(mContext, data.getLanguageFrom());
                tvLanguageTo.setText(data.getLanguageTo());
                PreferenceStore.setTranslateLanguageTo(mContext, data.getLanguageTo());
                layoutHistory.setVisibility(View.GONE);
                layoutPrint.setVisibility(View.VISIBLE);
                layoutBottom.setVisibility(View.VISIBLE);

                showOriginal = translateHistory.get(position).isShowOriginal();
                updateOriginalText();

                ivPrint.setImageResource(R.drawable.button_preview_selector);
            }
        });
    }

    /**
     * Reads the raw translate resource as UTF-8 and parses it as JSON into a LanguageList. Lines
     * are joined with no separators, which JSON parsing accepts. A read error is printed, and
     * whatever was read up to that point is still parsed.
     */
    private LanguageList loadLanguageList() {
        InputStream is = mContext.getResources().openRawResource(R.raw.translate);
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(is, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String result = sb.toString();

        Log.d("Test", "result " + result);

        LanguageList list = JsonUtils.jsonStrToObject(result, LanguageList.class);

        return list;
    }

    /**
     * Scans the list for the first entry whose label equals the given one, then stores and
     * persists that index; with no match nothing changes.
     */
    private void selectLanguagePositionByLabel(String label) {
        for (int i = 0; i < languageList.getTranslateList().size(); i++) {
            if (label.equals(languageList.getTranslateList().get(i).getLabel())) {
                currentLanguagePosition = i;
                PreferenceStore.setLanguagePos(this, currentLanguagePosition);
                return;
            }
        }
    }

    /**
     * The labels go into history. The from language sent comes from currentLanguagePosition, the to
     * language from the to-label, or from that position when the label names no language. Requests
     * time out after 3000 ms, and the result arrives on TranslateCallback.
     */
    private void translateText() {
        String text = edtTranslation.getText().toString();
        // The labels are captured when the request starts and handed to the callback, so history
        // records what was on screen at that moment.
        final String fromText = tvLanguageFrom.getText().toString();
        final String toText = tvLanguageTo.getText().toString();

        Language langFrom = LanguageUtils.getLangByName(languageList.getTranslateList().get(currentLanguagePosition).getFrom());
        Language langTo = LanguageUtils.getLangByName(toText);
        if (langTo == null)
            langTo = LanguageUtils.getLangByName(languageList.getTranslateList().get(currentLanguagePosition).getTo());


        Log.d("Test", " langFrom " + langFrom + "  lanTo " + langTo);

        TranslateParameters tps = new TranslateParameters.Builder()
                .source("youdao")
                .sound(Constants.SOUND_OUTPUT_MP3)
                .from(langFrom)
                .to(langTo)
                .voice(Constants.VOICE_BOY_UK)
                .timeout(3000)
                .build();


        Translator translator = Translator.getInstance(tps);
        // Every lookup passes the same request id literal; TranslateCallback does not read it.
        translator.lookup(text, "requestId", new TranslateCallback(this, fromText, toText));
    }

    /**
     * Sets the toggle text and the original-text view to match showOriginal, filling the view with
     * the current input. Unlike the toggle's own click, it does not persist the flag.
     */
    public void updateOriginalText() {
        if (showOriginal) {
            tvOriginal.setText("已展示原文");
            tvResultOrigin.setVisibility(View.VISIBLE);
            tvResultOrigin.setText(edtTranslation.getText());
        } else {
            tvOriginal.setText("原文");
            tvResultOrigin.setVisibility(View.GONE);
        }
    }


}
