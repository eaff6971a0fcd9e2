/*
 * Hosts a text-translation screen. The user types up to 4000 characters and picks languages, and a
 * request goes to the translation SDK, whose callback reposts result and error tasks to this
 * activity's Handler. Those tasks write into package-visible fields here (views, translateHistory,
 * historyAdapter, currentHistoryId, showOriginal). History is loaded from HistoryDao at start,
 * shown in a reversed RecyclerView, and can be reloaded by tapping an entry. The source language
 * is kept in two forms: a label saved through PreferenceUtils, and languageIndex into the bundled
 * language list, which decides what is actually sent.
 */
package cn.quavero.study.ui.home;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.quavero.study.R;
import cn.quavero.study.adapter.TranslatHistoryAdapter;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.base.JsonUtils;
import cn.quavero.study.listener.OnDialogClickListener;
import cn.quavero.study.entity.LanguageList;
import cn.quavero.study.entity.Translate.TranslateHistoryData;
import cn.quavero.study.greendao.HistoryDao;
import cn.quavero.study.ui.print.PreviewActivity;
import cn.quavero.study.util.DimenUtils;
import cn.quavero.study.util.FileUtils;
import cn.quavero.study.util.ImageUtil.BitmapUtils;
import cn.quavero.study.util.ImageUtil.StatusBarUtils;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.PreferenceUtils;
import cn.quavero.study.util.StoragePaths;
import cn.quavero.study.view.ConfirmDialog2;
import cn.quavero.study.view.LanguagePopupWindow;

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

    /**
     * Position in languageList's translate list. Picking it sets both labels, it supplies the source
     * language passed to the translator, and it is persisted through PreferenceUtils.
     */
    private int languageIndex;
    /**
     * Parsed once in onCreate from the raw translate resource. Its translate list is what
     * languageIndex points into.
     */
    private LanguageList languageList;
    /**
     * Shared with historyAdapter, so the list only refreshes when a change here is followed by
     * notifyDataSetChanged. ResultTask appends new entries at the end.
     */
    List<TranslateHistoryData> translateHistory;

    /**
     * Views are injected by ButterKnife.bind in onCreate, so none of them may be used before that
     * call. The package-visible ones are also written by the result task.
     */
    @BindView(R.id.ll_language_from)
    LinearLayout layoutLanguageFrom;
    @BindView(R.id.tv_language_from)
    TextView tvLanguageFrom;
    @BindView(R.id.ll_language_to)
    LinearLayout layoutLanguageTo;
    @BindView(R.id.tv_language_to)
    TextView tvLanguageTo;
    @BindView(R.id.iv_language_arrow)
    ImageView ivArrow;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.iv_print)
    ImageView ivPrint;
    @BindView(R.id.tv_star_translat)
    TextView tvStarTranslat;
    @BindView(R.id.edt_translation)
    EditText edtTranslation;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_cancel_history)
    TextView tvCancelHistory;
    @BindView(R.id.copy)
    Button tvCopy;
    @BindView(R.id.tv_original)
    Button tvOriginal;
    @BindView(R.id.ll_bottom)
    LinearLayout layoutBottom;
    @BindView(R.id.ll_history)
    LinearLayout layoutHistory;
    @BindView(R.id.ll_result)
    LinearLayout layoutResult;
    @BindView(R.id.ll_print)
    LinearLayout layoutPrint;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_root)
    LinearLayout rl;
    @BindView(R.id.tv_result_origin)
    TextView tvResultOrigin;
    @BindView(R.id.tv_result)
    EditText tvTranslation;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.view_line)
    View viewLine;

    TranslatHistoryAdapter historyAdapter;

    String defaultLanguageFrom;
    String defaultLanguageTo;
    /**
     * Whether the original text is shown above the translation. It is copied into each new history
     * entry and restored from an entry when that entry is tapped.
     */
    boolean showOriginal = false;
    /**
     * Row id of the entry stored by the latest successful translation in this activity. The
     * original-text toggle writes to this row.
     */
    long currentHistoryId;
    /**
     * Created during activity construction on the main thread, so tasks posted to it may touch
     * views.
     */
    Handler handler = new Handler();
    /**
     * Passed as the type extra when SelectLanguageActivity is opened for the target language.
     */
    public static String LANGUAGE_FROM_KEY = "LanguageFrom";
    public static String LANGUAGE_TO_KEY = "LanguageTo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translation);
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#f5f5f8"));
        ButterKnife.bind(this);
        // initViews must run before bindListeners, because bindListeners attaches a click listener
        // to the historyAdapter created in initViews.
        initViews();
        bindListeners();
        languageList = loadLanguageList();
        // This assumes the stored index lies within the translate list, since the next line reads
        // that entry.
        languageIndex = PreferenceUtils.getLanguageIndex(this);
        // This overwrites the source label that initViews set from the saved LanguageFrom
        // preference.
        tvLanguageFrom.setText(languageList.getTranslateList().get(languageIndex).getLabel());


    }

    protected void initViews() {
        layoutPrint.setVisibility(View.GONE);
        layoutBottom.setVisibility(View.GONE);
        tvStarTranslat.setVisibility(View.GONE);
        translateHistory = new ArrayList<>();
        translateHistory = HistoryDao.loadAll();
        // The history panel is shown only when stored entries exist.
        if (translateHistory.size() > 0) {
            layoutHistory.setVisibility(View.VISIBLE);
        } else {
            layoutHistory.setVisibility(View.GONE);
        }
        historyAdapter = new TranslatHistoryAdapter(translateHistory);
        recyclerView.setAdapter(historyAdapter);
        // reverseLayout true places element 0 at the bottom and later elements above it. So
        // scrollToPosition(size - 1) brings the last appended entry into view at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.scrollToPosition(translateHistory.size() - 1);
        defaultLanguageFrom = PreferenceUtils.getLanguageFrom(context);
        defaultLanguageTo = PreferenceUtils.getLanguageTo(context);

        tvLanguageFrom.setText(defaultLanguageFrom);
        tvLanguageTo.setText(defaultLanguageTo);
        // A source label containing this text gets the language_translation_switch icon, and any
        // other label gets the _able variant. onActivityResult applies the same rule for request
        // 13.
        if(PreferenceUtils.getLanguageFrom(context).contains("自动检测")){
            ivSwitch.setImageResource(R.drawable.language_translation_switch);
        }else{
            ivSwitch.setImageResource(R.drawable.language_translation_switch_able);
        }
        layoutResult.setVisibility(View.VISIBLE);
    }

    //bindListeners
    protected void bindListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A preview needs the result panel to be visible and the input to be non-empty.
                // Otherwise only a message is shown.
                if (layoutPrint.getVisibility() == View.VISIBLE && edtTranslation.getText().toString().length() >= 1) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(edtTranslation.getWindowToken(), 0);
                    scrollview.scrollTo(0, DimenUtils.getScreenHeight(context));
                    //生成截图
                    Bitmap bmp = BitmapUtils.createViewBitmap(layoutPrint, layoutPrint.getMeasuredHeight(), R.color.white);
                    String dir = StoragePaths.IMAGE_DIR;
                    if(BitmapUtils.saveBitmap(bmp, FileUtils.getDirPath(dir) + "printImage.jpg")!=null) {
                        bmp.recycle();
                        Intent intent = new Intent(TranslationActivity.this, PreviewActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("textImage",true);
                        TranslationActivity.this.startActivity(intent);
                    }else {
                        showMessage("暂无译文");
                    }
                } else {
                    showMessage("暂无译文");
                }

            }
        });
        tvStarTranslat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting a translation resets the original-text toggle before the request is
                // sent.
                showOriginal = false;//默认translate
                refreshOriginalText();
                requestTranslation();
                scrollview.scrollTo(0, layoutResult.getHeight());
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOriginal = false;//默认translate
                refreshOriginalText();
                // Clearing the input also fires afterTextChanged, which hides the action buttons
                // and shows history when entries exist.
                edtTranslation.setText("");
                // The preview icon returns to icon_preview_unable. ResultTask and history taps set
                // it back to button_preview_selector.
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
            public void onClick(View view) {
                String content;
                // With the original shown, the clipboard gets the source, a blank line, then the
                // translation. Otherwise it gets a leading newline followed by the translation.
                if (showOriginal) {
                    content = tvResultOrigin.getText() + "\n\n" + tvTranslation.getText().toString();
                } else {
                    content = "\n" + tvTranslation.getText().toString();
                }
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(content);
                // Success is reported only when reading the clipboard back gives the same text.
                if (cm.getText().equals(content)) {
                    showSuccessMessage(R.string.copy_success);
                }
            }
        });

        layoutLanguageFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens at the current index. A selection updates languageIndex and both
                // labels, and saves the index and the target label, but it does not save the
                // source label.
                LanguagePopupWindow popupWindow = new LanguagePopupWindow(TranslationActivity.this, languageList, languageIndex);
                popupWindow.setOnItemClickListener(new LanguagePopupWindow.OnLanguageSelectListener() {
                    @Override
                    public void onLanguageSelected(int position) {
                        languageIndex = position;
                        //保存索引
                        PreferenceUtils.saveLanguageIndex(TranslationActivity.this, languageIndex);
                        tvLanguageFrom.setText(languageList.getTranslateList().get(languageIndex).getLabel());
                        tvLanguageTo.setText(languageList.getTranslateList().get(languageIndex).getTo());
                        PreferenceUtils.saveLanguageTo(TranslationActivity.this, tvLanguageTo.getText().toString());
                    }
                });
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ivArrow.setImageResource(R.mipmap.language_translation_the_triangle_down);
                    }
                });
                popupWindow.show(viewLine);
                // The arrow icon changes while the popup is open and changes back when it is
                // dismissed.
                ivArrow.setImageResource(R.mipmap.language_translation_the_triangle);
            }
        });
        layoutLanguageTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelectLanguageActivity.class);
                intent.putExtra("type", LANGUAGE_TO_KEY);
                // onActivityResult handles request code 14 by saving and showing the chosen target
                // label.
                startActivityForResult(intent, 14);
            }
        });
        ivSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String languageFrom = tvLanguageFrom.getText().toString();
                // Swapping is skipped when the source label contains the auto_language string.
                // Only the two labels swap; languageIndex stays the same, so the next request
                // still sends the indexed entry's source language.
                if (languageFrom.contains(getString(R.string.auto_language))) {
                    return;//如果是自动语言检查则无法语言切换
                }
                tvLanguageFrom.setText(tvLanguageTo.getText().toString());
                tvLanguageTo.setText(languageFrom);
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
                Logger.log("onTextChanged:" + s);
                // Empty input hides the result panels and both action buttons, and shows history
                // if entries exist.
                if (TextUtils.isEmpty(s.toString())) {
                    layoutPrint.setVisibility(View.GONE);
                    layoutBottom.setVisibility(View.GONE);
                    if (translateHistory.size() > 0) {
                        //有历史记录则显示
                        layoutHistory.setVisibility(View.VISIBLE);
                    }
                    tvCancel.setVisibility(View.INVISIBLE);
                    tvStarTranslat.setVisibility(View.INVISIBLE);
                } else {
                    tvCancel.setVisibility(View.VISIBLE);
                    tvStarTranslat.setVisibility(View.VISIBLE);
                    layoutHistory.setVisibility(View.GONE);
                    // Input longer than 4000 characters is cut to its first 4000. For example,
                    // pasting 4500 characters leads to setText with 4000, which runs this watcher
                    // once more; 4000 is not over the limit, so the recursion ends there.
                    if(s.toString().length()>4000){
                        edtTranslation.setText(s.toString().substring(0,4000));
                        showMessage("超过翻译最大字符长度：4000");
                    }
                }
            }
        });

        tvOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the toggle and the views. It then writes the new flag to the database row
                // currentHistoryId and to the last element of translateHistory.
                if (showOriginal) {
                    tvOriginal.setText("原文");
                    tvResultOrigin.setVisibility(View.GONE);
                    showOriginal = false;
                } else {
                    tvOriginal.setText("已展示原文");
                    tvResultOrigin.setVisibility(View.VISIBLE);
                    tvResultOrigin.setText(edtTranslation.getText());
                    showOriginal = true;
                }
                HistoryDao.updateShowOriginal(showOriginal, currentHistoryId);
                translateHistory.get(translateHistory.size() - 1).setShowOriginal(showOriginal);
            }
        });


        tvCancelHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog2 dialog = new ConfirmDialog2(TranslationActivity.this, getString(R.string.clear_history_sure), 0);
                dialog.setOnDialogClickListener(new OnDialogClickListener() {
                    @Override
                    public void onDialogClick(int p) {
                        // Button 1 only closes the dialog. Button 0 also deletes all stored
                        // history, empties the shared list, refreshes the adapter and hides the
                        // panel.
                        if (p == 1) {
                            dialog.cancel();
                        }
                        if (p == 0) {
                            dialog.cancel();
                            HistoryDao.deleteAll();
                            translateHistory.clear();
                            historyAdapter.notifyDataSetChanged();
                            showMessage(getString(R.string.cleared_history));
                            layoutHistory.setVisibility(View.GONE);
                        }
                    }
                });
                dialog.show();
            }
        });

        historyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                tvTranslation.setText(translateHistory.get(i).getContentTranslateTo());
                // Setting the input fires afterTextChanged, which shows the start and cancel
                // buttons and hides the history panel.
                edtTranslation.setText(translateHistory.get(i).getContentTranslateFrom());
                TranslateHistoryData itemData = (TranslateHistoryData) baseQuickAdapter.getData().get(i);
                tvLanguageFrom.setText(itemData.getLanguageFrom());
                // The entry's source label is matched back to languageIndex so that a later
                // request sends that source language. If no label matches, the previous index
                // stays in use. Both labels are also saved to preferences.
                selectLanguageIndexByLabel(itemData.getLanguageFrom());
                PreferenceUtils.saveLanguageFrom(context, itemData.getLanguageFrom());//保存选择的历史翻译记录中的From语言

                tvLanguageTo.setText(itemData.getLanguageTo());
                PreferenceUtils.saveLanguageTo(context, itemData.getLanguageTo());
                layoutHistory.setVisibility(View.GONE);
                layoutPrint.setVisibility(View.VISIBLE);
                layoutBottom.setVisibility(View.VISIBLE);
                // This must come after the input is set, because refreshOriginalText copies the
                // current input into the original-text view.
                showOriginal = translateHistory.get(i).isShowOriginal();
                refreshOriginalText();
                ivPrint.setImageResource(R.drawable.button_preview_selector);

            }

        });


    }

    /**
     * A linear search for the first entry whose label equals the given one. On a match it updates
     * languageIndex and saves it; otherwise nothing changes.
     */
    private void selectLanguageIndexByLabel(String label) {
        for (int i = 0; i < languageList.getTranslateList().size(); i++) {
            if (label.equals(languageList.getTranslateList().get(i).getLabel())) {
                languageIndex = i;
                PreferenceUtils.saveLanguageIndex(this, languageIndex);
                return;
            }
        }
    }

    /**
     * Syncs the toggle button's text and the original-text view with showOriginal. When shown, the
     * view copies the current input, so call this only after the input holds the source text.
     */
    public void refreshOriginalText() {
        if (showOriginal) {
            tvOriginal.setText("已展示原文");
            tvResultOrigin.setVisibility(View.VISIBLE);
            tvResultOrigin.setText(edtTranslation.getText());
        } else {
            tvOriginal.setText("原文");
            tvResultOrigin.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing. Code 13 sets the source label and the switch icon, and
        // code 14 sets the target label; both are saved to preferences. Neither code changes
        // languageIndex, which still decides the source language that is sent.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 13) {
            String languageFrom = data.getStringExtra("current_translate_language_from");
            if(languageFrom.contains("自动检测")){
                ivSwitch.setImageResource(R.drawable.language_translation_switch);
            }else{
                ivSwitch.setImageResource(R.drawable.language_translation_switch_able);
            }
            tvLanguageFrom.setText(languageFrom);
            PreferenceUtils.saveLanguageFrom(context, languageFrom);//保存选择的语言
        }
        if (requestCode == 14) {
            String languageTo = data.getStringExtra("current_translate_language_to");
            PreferenceUtils.saveLanguageTo(context, languageTo);
            tvLanguageTo.setText(languageTo);

        }
    }

    /**
     * Reads the whole raw translate resource as UTF-8, line by line, and parses it as JSON into a
     * LanguageList. Line breaks are dropped while joining, which JSON allows between tokens.
     */
    private LanguageList loadLanguageList() {
        Resources r = context.getResources();
        InputStream is = r.openRawResource(R.raw.translate);
        InputStreamReader readerStream = null;
        try {

            readerStream = new InputStreamReader(is, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //转换成字节缓冲区是为了利用readLine方法，直接读取文本字符
        BufferedReader reader = new BufferedReader(readerStream);
        String line;
        StringBuffer buffer = new StringBuffer("");
        try {
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
        } catch (IOException e) {
            // On a read error the trace is printed, and parsing goes on with whatever text was
            // read so far.
            e.printStackTrace();
        }
        return (LanguageList) JsonUtils.jsonStrToObject(buffer.toString(), LanguageList.class);
    }

    /**
     * fromLanguage and toLanguage are the labels stored with the history entry. The source language
     * sent to the translator comes from the languageIndex entry, the target from toLanguage, or from
     * that entry when toLanguage names no language.
     */
    private void requestTranslation() {
        String querySrc = edtTranslation.getText().toString();
        final String fromLanguage = tvLanguageFrom.getText().toString();
        final String toLanguage = tvLanguageTo.getText().toString();


        // getFrom of the indexed entry, not the source label, decides the source language sent. So
        // a swapped label alone does not change the request.
        Language langFrom = LanguageUtils.getLangByName(languageList.getTranslateList().get(languageIndex).getFrom());
        Language langTo = LanguageUtils.getLangByName(toLanguage);
        if (langTo == null)
            langTo = LanguageUtils.getLangByName(languageList.getTranslateList().get(languageIndex).getTo());
        // 设置翻译的参数并且实例化翻译类

        TranslateParameters tps = new TranslateParameters.Builder().source("youdao").sound(Constants.SOUND_OUTPUT_MP3)
                .from(langFrom)
                .to(langTo)
                .voice(Constants.VOICE_BOY_UK).timeout(3000).build();

        Translator translator = Translator.getInstance(tps);
        // The callback captures both labels now, so changing them before the reply arrives does
        // not change what the history entry stores. The request id is a fixed literal that the
        // callback does not use.
        translator.lookup(querySrc, "requestId", new TranslateCallback(this, fromLanguage, toLanguage));
    }
}
