package cn.quavero.XGWangYi.entity.Translate;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the language picker: a language name, or a header holding the pinyin initial of the
 * languages below it.
 */
public class TransLanguageData extends SectionEntity<String> {

    public TransLanguageData(String language) {
        super(language);
    }

    public TransLanguageData(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public String getLanguage() {
        return t;
    }
}
