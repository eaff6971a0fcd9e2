/*
 * Activity that lets the user pick the source or target language for a translation and returns the
 * choice to the caller through setResult. init() decides which side is being picked from the
 * "type" extra and builds a list of languages sorted with ComparatorLanguage. Each language is
 * tagged with the first pinyin letter of its name, and a title row is inserted wherever that
 * letter changes. An "auto" entry is added at the top only on the source side. setListener() must
 * run after init(), because it attaches the click handler to the adapter that init() creates.
 */
package cn.quavero.XGWangYi.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.LanguageAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.Translate.ComparatorLanguage;
import cn.quavero.XGWangYi.entity.Translate.TransLanguageData;
import cn.quavero.XGWangYi.utils.DebugLog;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectLanguageActivity extends BaseActivity {

    TextView tvTitle;
    ImageView ivBack;
    RecyclerView rcvLanguage;

    LanguageAdapter adapter;
    List<TransLanguageData> allLanguages;
    List<TransLanguageData> displayItems;
    /**
     * These fields are static, so they outlive the activity instance. Each init() overwrites them
     * from the current intent.
     */
    public static boolean isFromSelection = false;
    public static String fromLanguage, toLanguage;

    private String[] languageNames = {"自动", "中文", "日文", "英文", "韩文", "法文", "俄文", "西班牙文", "葡萄牙文", "越南文", "繁体中文", "印地文", "德文", "阿拉伯文", "印尼文"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);
        // The bind call fills tvTitle, ivBack and rcvLanguage, and it has to come before init(),
        // which uses them.
        ButterKnife.bind(this);
        init();
        setListener();
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("type").equals(TranslationActivity.languageFromKey)) {
            isFromSelection = true;
            tvTitle.setText(R.string.language_type_from);
        }else {
            isFromSelection = false;
            tvTitle.setText(R.string.language_type_to);
        }
        fromLanguage = intent.getStringExtra("current_translate_language_from");
        toLanguage = intent.getStringExtra("current_translate_language_to");
        DebugLog.logMessage("fromLanguage:" + fromLanguage + "toLanguage:" + toLanguage);

        String[] languages = languageNames;
        allLanguages = new ArrayList<>();
        displayItems = new ArrayList<>();
        // Any entry whose text contains 自动 is left out here. On the source side, an auto entry
        // built from the auto_language string takes its place.
        for (int i = 0; i < languages.length; i++) {
            if (!languages[i].contains("自动")) {
                allLanguages.add(new TransLanguageData(languages[i]));
            }
        }
        Collections.sort(allLanguages, new ComparatorLanguage());

        // The auto row gets an empty header and is added before any letter title, so it sits
        // outside the letter groups.
        if (isFromSelection) {
            TransLanguageData autoLanguageData = new TransLanguageData(getString(R.string.auto_language));
            autoLanguageData.header = "";
            displayItems.add(autoLanguageData);
        }

        // 以拼音首字母分组, 每组前插入一个标题项
        for (int i = 0; i < allLanguages.size(); i++) {
            // The header is the first character of the name's pinyin, and a title row is added
            // only when it differs from the previous entry's header. For example, headers X, X, Y
            // give title X, item, item, title Y, item. So each letter heads one group only if the
            // sort puts equal letters next to each other.
            allLanguages.get(i).header = "" + Pinyin.toPinyin(allLanguages.get(i).getLanguage(), "").charAt(0);
            if (i == 0) {
                displayItems.add(new TransLanguageData(true, allLanguages.get(i).header));
            }else {
                if (!allLanguages.get(i).header.equals(allLanguages.get(i - 1).header)) {
                    displayItems.add(new TransLanguageData(true, allLanguages.get(i).header));
                }
            }
            displayItems.add(allLanguages.get(i));
        }

        adapter = new LanguageAdapter(displayItems);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvLanguage.setLayoutManager(linearLayoutManager);
        rcvLanguage.setAdapter(adapter);
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void setListener() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Here i indexes displayItems, so it counts title rows and the auto row too.
                // Choosing the language already set for the other side does nothing and keeps the
                // screen open.
                if (isFromSelection && toLanguage.equals(displayItems.get(i).getLanguage())) {
                    return;
                }
                if (!isFromSelection && fromLanguage.equals(displayItems.get(i).getLanguage())) {
                    return;
                }

                Intent intent = new Intent();
                // The extra key matches the side being chosen, so the caller reads back the same
                // key it passed in.
                if (isFromSelection)  {
                    intent.putExtra("current_translate_language_from", displayItems.get(i).getLanguage());
                }else {
                    intent.putExtra("current_translate_language_to", displayItems.get(i).getLanguage());
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // This listener only writes a log line.
        rcvLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugLog.logMessage("rcvLanguage OnClickListener:");
            }
        });
    }

    @Override
    protected void reLayout() {

    }
}
