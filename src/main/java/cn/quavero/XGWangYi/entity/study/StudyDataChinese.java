/*
 * Holds one Chinese study record as text fields read through getters, all but one returned exactly
 * as stored. The exception is the picture getter, which places a host prefix from ApiUrls in front
 * of the stored picture name on every read. The only constructor takes a title and the original
 * text, so every other string starts null and dataId starts at 0 until its setter runs.
 */
package cn.quavero.XGWangYi.entity.study;

import cn.quavero.XGWangYi.utils.ApiUrls;

public class StudyDataChinese extends StudyDate{
    /**
     * Chinese, Examples and Spelling are capitalised, so their setters can assign without a this
     * qualifier, since the parameter names differ in case.
     */
    String Chinese;
    String Examples;
    String Spelling;
    String analyzeText;
    String annotationText;
    String authorName;
    String chinesePic;
    int dataId;
    String dynastyName;
    String idiom;
    String module;
    String provenance;
    String sentenceText;
    /**
     * The stroke count is a string, not a number, so any arithmetic on it requires the caller to
     * parse it first.
     */
    String strokesCount;
    String translationText;
    String titleName;
    String originalText;
    /**
     * The three query-condition names are plain strings and are not checked against any
     * ChineseType options.
     */
    String queryConditionName_1;
    String queryConditionName_2;
    String queryConditionName_3;
    String radical;

    public String getAnalyzeText() {
        return analyzeText;
    }

    public String getAnnotationText() {
        return annotationText;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getChinese() {
        return Chinese;
    }

    /**
     * The stored value is a bare name, and the prefix is added only here. After
     * setChinesePic("a.png"), this returns the ApiUrls.host result for the fixed base address
     * followed by "a.png". Passing that result back to setChinesePic would add the prefix a second
     * time. With a null name, string concatenation appends the text "null".
     */
    public String getChinesePic() {
        return ApiUrls.host("https://storage.example/images/")+chinesePic;
    }

    public int getDataId() {
        return dataId;
    }

    public String getDynastyName() {
        return dynastyName;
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

    public String getOriginalText() {
        return originalText;
    }

    public String getProvenance() {
        return provenance;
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

    public String getSpelling() {
        return Spelling;
    }

    public String getStrokesCount() {
        return strokesCount;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getTranslationText() {
        return translationText;
    }

    public void setAnalyzeText(String analyzeText) {
        this.analyzeText = analyzeText;
    }

    public void setAnnotationText(String annotationText) {
        this.annotationText = annotationText;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setChinese(String chinese) {
        Chinese = chinese;
    }

    public void setChinesePic(String chinesePic) {
        this.chinesePic = chinesePic;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public void setDynastyName(String dynastyName) {
        this.dynastyName = dynastyName;
    }

    public void setExamples(String examples) {
        Examples = examples;
    }

    public void setIdiom(String idiom) {
        this.idiom = idiom;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

    public void setProvenance(String provenance) {
        this.provenance = provenance;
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

    public void setSpelling(String spelling) {
        Spelling = spelling;
    }

    public void setStrokesCount(String strokesCount) {
        this.strokesCount = strokesCount;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setTranslationText(String translationText) {
        this.translationText = translationText;
    }

    /**
     * Sets only the title and original text; callers who need any other field must call its setter
     * afterwards.
     */
    public StudyDataChinese(String titleName, String originalText) {
        this.titleName = titleName;
        this.originalText = originalText;
    }
}
