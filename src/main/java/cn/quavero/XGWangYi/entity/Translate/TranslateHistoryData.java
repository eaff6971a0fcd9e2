/*
 * Holds one saved translation: the source text, the result text, both language values, a flag for
 * showing the original, and an optional id. The five-argument constructor leaves id null, while
 * the six-argument form takes one in; this class never assigns or checks ids itself.
 */
package cn.quavero.XGWangYi.entity.Translate;

import cn.quavero.XGWangYi.base.JsonUtils;

public class TranslateHistoryData extends JsonUtils {

    /**
     * Boxed Long, so an entry without an id holds null and getId may return null.
     */
    private Long id;

    /**
     * 所翻译的内容
     */
    String contentTranslateFrom;

    /**
     * 翻译结果的内容
     */
    String contentTranslateTo;

    /**
     * 待翻译的语言
     */
    String languageFrom;

    /**
     * 翻译结果返回的语言
     */
    String languageTo;

    /**
     * 是否展开原文
     */
    boolean isShowOriginal;

    public String getContentTranslateFrom() {
        return contentTranslateFrom;
    }

    public String getContentTranslateTo() {
        return contentTranslateTo;
    }

    public Long getId() {
        return id;
    }

    /**
     * Reads the same field as isShowOriginal.
     */
    public boolean getIsShowOriginal() {
        return isShowOriginal;
    }

    public String getLanguageFrom() {
        return languageFrom;
    }

    public String getLanguageTo() {
        return languageTo;
    }

    public boolean isShowOriginal() {
        return isShowOriginal;
    }

    public void setContentTranslateFrom(String contentTranslateFrom) {
        this.contentTranslateFrom = contentTranslateFrom;
    }

    public void setContentTranslateTo(String contentTranslateTo) {
        this.contentTranslateTo = contentTranslateTo;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Writes the same field as setShowOriginal, so either setter may be used.
     */
    public void setIsShowOriginal(boolean showOriginal) {
        isShowOriginal = showOriginal;
    }

    /**
     * The no-argument constructor leaves every field null or false.
     */
    public TranslateHistoryData() {
    }

    public void setLanguageFrom(String languageFrom) {
        this.languageFrom = languageFrom;
    }

    public void setLanguageTo(String languageTo) {
        this.languageTo = languageTo;
    }

    /**
     * Has the same effect as setIsShowOriginal.
     */
    public void setShowOriginal(boolean showOriginal) {
        isShowOriginal = showOriginal;
    }

    public TranslateHistoryData(Long id, String contentTranslateFrom, String contentTranslateTo, String languageFrom, String languageTo, boolean isShowOriginal) {
        this.id = id;
        this.contentTranslateFrom = contentTranslateFrom;
        this.contentTranslateTo = contentTranslateTo;
        this.languageFrom = languageFrom;
        this.languageTo = languageTo;
        this.isShowOriginal = isShowOriginal;
    }
    public TranslateHistoryData(String contentTranslateFrom, String contentTranslateTo, String languageFrom, String languageTo, boolean isShowOriginal) {
        this.contentTranslateFrom = contentTranslateFrom;
        this.contentTranslateTo = contentTranslateTo;
        this.languageFrom = languageFrom;
        this.languageTo = languageTo;
        this.isShowOriginal = isShowOriginal;
    }
}
