/*
 * Lets the user pick a translation language and returns the choice to the caller through
 * setResult. initData reads the "type" extra to choose source or target mode. It then builds a
 * candidate list from LanguageUtils.langs, filtered against the languages saved in
 * PreferenceUtils, sorts it, and interleaves header rows so the adapter shows entries grouped by
 * initial. The item click listener either does nothing or finishes with RESULT_OK and an extra
 * named after the mode. onCreate has to bind views before initData, and initData has to run before
 * initListeners, because the listener is attached to the adapter that initData creates.
 */
package cn.quavero.study.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.study.R;
import cn.quavero.study.adapter.TransLanguageAdapter;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.entity.Translate.ComparatorLanguage;
import cn.quavero.study.entity.Translate.TransLanguageData;
import cn.quavero.study.util.PreferenceUtils;
import cn.quavero.study.util.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youdao.sdk.app.LanguageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择语言
 */

public class SelectLanguageActivity extends BaseActivity {

    /**
     * Static fields are shared by every instance and outlive the activity; initData overwrites
     * them each time, and the click listener reads them.
     */
    public static String currentFromLanguage;
    public static String currentToLanguage;
    /**
     * True only when the "type" extra equals TranslationActivity.LANGUAGE_FROM_KEY.
     */
    public static boolean selectingFrom;//选择的是原文语言还是译文语言

    ImageView ivBack;
    TextView tvTitle;
    RecyclerView rcvLanguage;

    /**
     * Filtered candidates, before sorting and before header rows are added.
     */
    List<TransLanguageData> sourceLanguages;//存放从youdao中获得的本地化语言种类。
    /**
     * Backing list of the adapter: an auto-detect entry in source mode, then, for each initial, a
     * header row followed by its languages.
     */
    List<TransLanguageData> displayLanguages;//展示出来的列表
    TransLanguageAdapter languageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);
        ButterKnife.bind(this);
        initData();
        initListeners();
    }

    @Override
    protected void initData() {
        //获取到是要选择source还是对应语言
        Intent intent = getIntent();
        // With no intent, the else branch runs and the screen opens in target mode.
        if (intent != null && intent.getStringExtra("type").equals(TranslationActivity.LANGUAGE_FROM_KEY)) {
            selectingFrom = true;
            tvTitle.setText(R.string.language_type_from);
        } else {
            selectingFrom = false;
            tvTitle.setText(R.string.language_type_to);
        }

        String[] languages = LanguageUtils.langs;//本地化的语言种数
        sourceLanguages = new ArrayList<>();
        displayLanguages = new ArrayList<>();

        // Both saved languages are read before branching, because the filter for each mode depends
        // on the language saved for the other side.
        currentToLanguage = PreferenceUtils.getLanguageTo(context);
        currentFromLanguage = PreferenceUtils.getLanguageFrom(context);

        if (selectingFrom == true) {
            // Source mode: only a saved target of "中文" gets the full list, without entries
            // containing "自动" and without "印地文". Any other target offers only the Chinese string.
            if (currentToLanguage.equals("中文")) {//中文转换成别的语言，才全部展示
                for (int i = 0; i < languages.length; i++) {//本地化的列表中，去除自动语言
                    if (languages[i].contains("自动") || languages[i].equals("印地文")) {
                    } else {
                        sourceLanguages.add(new TransLanguageData(languages[i]));
                    }
                }
            }
            else //其他语言转换，只能转换为 中文
            {
                sourceLanguages.add(new TransLanguageData(getString(R.string.chinese)));
            }
        } else { // 针对选择目标语言的过程.

            // Target mode: the full filtered list appears when the saved source contains "自动" or
            // equals "中文". Otherwise only Chinese is offered and "中文" is saved through
            // saveLanguage.
            if(currentFromLanguage.contains("自动") || currentFromLanguage.equals("中文"))
            {
                for (int i = 0; i < languages.length; i++) {//本地化的列表中，去除自动语言
                    if (languages[i].contains("自动") || languages[i].equals("印地文")) {
                    } else {
                        sourceLanguages.add(new TransLanguageData(languages[i]));
                    }
                }
            }
            else //其他的语言，只能转化为中文
            {
                sourceLanguages.add(new TransLanguageData(getString(R.string.chinese)));
                PreferenceUtils.saveLanguage(context, "中文");
            }
        }

        Logger.debug("langugeList.size:" + sourceLanguages.size());


        // Sorting has to come before headers are inserted, because a header is added only when an
        // entry's initial differs from the one before it; unsorted input would repeat headers.
        Collections.sort(sourceLanguages, new ComparatorLanguage());//按照首字母排序
        //源语言可以检测自动。
        if (selectingFrom) {
            // In source mode the auto-detect option comes first, with an empty header, ahead of
            // all the lettered groups.
            TransLanguageData currentLanguageData = new TransLanguageData(getString(R.string.auto_language));
            currentLanguageData.header = "";
            displayLanguages.add(currentLanguageData);
        }
        for (int i = 0; i < sourceLanguages.size(); i++) {
            sourceLanguages.get(i).header = "" + a.b.a.a.b_2.a(sourceLanguages.get(i).getLanguage(), "").charAt(0);
            // For sorted entries with headers A, A, B the display list becomes header A, entry,
            // entry, header B, entry: the first entry always opens a group, and later entries open
            // one only when their header changes.
            if (i == 0) {
                displayLanguages.add(new TransLanguageData(true, sourceLanguages.get(i).header));
            } else if (!sourceLanguages.get(i).header.equals(sourceLanguages.get(i - 1).header)) {//前面没增加的字母还需要添加
                displayLanguages.add(new TransLanguageData(true, sourceLanguages.get(i).header));
            }
            displayLanguages.add(sourceLanguages.get(i));
        }
        languageAdapter = new TransLanguageAdapter(displayLanguages);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvLanguage.setLayoutManager(linearLayoutManager);
        rcvLanguage.setAdapter(languageAdapter);
    }

    @Override
    protected void initListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // position indexes displayLanguages, which contains the header rows and, in source mode,
        // the auto-detect entry as well as the languages.
        languageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the language already saved for the current mode returns without setting
                // a result, so the screen stays open.
                if (selectingFrom == true && currentFromLanguage.equals(displayLanguages.get(position).getLanguage()) == true)
                {
                    return;
                }

                if(selectingFrom == false && currentToLanguage.equals(displayLanguages.get(position).getLanguage()) == true)
                {
                    return;
                }

                // The extra key depends on the mode, so the result says which side of the
                // translation changed.
                Intent intent = new Intent();

                if(selectingFrom == true) {
                    intent.putExtra("current_translate_language_from", displayLanguages.get(position).getLanguage());
                }
                else{
                    intent.putExtra("current_translate_language_to", displayLanguages.get(position).getLanguage());
                }

                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // This listener only logs; item taps are handled by the adapter listener above.
        rcvLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("rcvLanguage OnClickListener:");
            }
        });
    }
}
