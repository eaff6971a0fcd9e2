/*
 * Holds one entry of daily Chinese study content, with fields for several content shapes:
 * character and spelling, idiom, sentence, and a titled text with author, dynasty, translation and
 * notes. For any one entry many of these may stay null. It also tracks a collected flag and id, a
 * collect count and a print count. Every field is a plain property with a getter and setter and no
 * validation, and numeric-looking values such as sort and strokesCount are kept as strings.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

/**
 * 毎日の中国語のデータ。
 */

public class DailyChineseItem extends JsonUtils {

    /**
     * The only boolean here, read through isFlag; defaults to false.
     */
    private boolean flag;
    /**
     * 0 until set, and kept apart from flag, so the two are not forced to agree.
     */
    private int collectId;
    private int dataId;
    /**
     * Stored as an int with no check against any set of known kinds.
     */
    private int type;
    /**
     * Its getter and setter sit at the end of the class, apart from the other ints.
     */
    private int printCount;
    /**
     * Capitalised like Spelling and Examples, unlike the other fields; the names are kept as they
     * stand.
     */
    private String Chinese;
    private String Spelling;
    /**
     * A String, so ordering by it is textual: under String.compareTo, "10" comes before "9".
     */
    private String sort;
    private String titleName;
    private String authorName;
    private String dynastyName;
    private String provenance;
    /**
     * Four free-text fields read independently; any of them may be null when an entry lacks that
     * part.
     */
    private String originalText;
    private String translationText;
    private String analyzeText;
    private String annotationText;
    /**
     * An int count held apart from collectId and flag; nothing here updates it when they change.
     */
    private int collectCount;
    private String Examples;
    private String idiom;
    private String module;
    /**
     * Three numbered query condition names, each an independent nullable String.
     */
    private String queryConditionName_1;
    private String queryConditionName_2;
    private String queryConditionName_3;
    private String radical;
    private String sentenceText;
    /**
     * A String, not an int; turning it into a number with Integer.parseInt throws
     * NumberFormatException on non-numeric text.
     */
    private String strokesCount;
    private String chinesePic;

    public boolean isFlag() {
        return flag;
    }

    /**
     * Changes only flag; collectId and collectCount are left as they are.
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getCollectId() {
        return collectId;
    }

    public int getDataId() {
        return dataId;
    }

    public int getType() {
        return type;
    }

    public String getChinese() {
        return Chinese;
    }

    public String getSpelling() {
        return Spelling;
    }

    public String getSort() {
        return sort;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getDynastyName() {
        return dynastyName;
    }

    public String getProvenance() {
        return provenance;
    }

    public String getOriginalText() {
        return originalText;
    }

    public String getTranslationText() {
        return translationText;
    }

    public String getAnalyzeText() {
        return analyzeText;
    }

    public String getAnnotationText() {
        return annotationText;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public String getExamples() {
        return Examples;
    }

    public String getIdiom() {
        return idiom;
    }

    public String getModule() {
        return module;
    }

    public String getQueryConditionName_1() {
        return queryConditionName_1;
    }

    public String getQueryConditionName_2() {
        return queryConditionName_2;
    }

    public String getQueryConditionName_3() {
        return queryConditionName_3;
    }

    public String getRadical() {
        return radical;
    }

    public String getSentenceText() {
        return sentenceText;
    }

    public String getStrokesCount() {
        return strokesCount;
    }

    public String getChinesePic() {
        return chinesePic;
    }

    public void setCollectId(int collectId) {
        this.collectId = collectId;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setChinese(String Chinese) {
        this.Chinese = Chinese;
    }

    public void setSpelling(String Spelling) {
        this.Spelling = Spelling;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setDynastyName(String dynastyName) {
        this.dynastyName = dynastyName;
    }

    public void setProvenance(String provenance) {
        this.provenance = provenance;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

    public void setTranslationText(String translationText) {
        this.translationText = translationText;
    }

    public void setAnalyzeText(String analyzeText) {
        this.analyzeText = analyzeText;
    }

    public void setAnnotationText(String annotationText) {
        this.annotationText = annotationText;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public void setExamples(String Examples) {
        this.Examples = Examples;
    }

    public void setIdiom(String idiom) {
        this.idiom = idiom;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setQueryConditionName_1(String queryConditionName_1) {
        this.queryConditionName_1 = queryConditionName_1;
    }

    public void setQueryConditionName_2(String queryConditionName_2) {
        this.queryConditionName_2 = queryConditionName_2;
    }

    public void setQueryConditionName_3(String queryConditionName_3) {
        this.queryConditionName_3 = queryConditionName_3;
    }

    public void setRadical(String radical) {
        this.radical = radical;
    }

    public void setSentenceText(String sentenceText) {
        this.sentenceText = sentenceText;
    }

    public void setStrokesCount(String strokesCount) {
        this.strokesCount = strokesCount;
    }

    public void setChinesePic(String chinesePic) {
        this.chinesePic = chinesePic;
    }

    public int getPrintCount() {
        return printCount;
    }

    /**
     * Overwrites the count; nothing here increments it.
     */
    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }
}
