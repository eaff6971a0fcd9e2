/*
 * Carries one record's text, picture-path, naming and id fields on top of the counters, flag and
 * timestamp inherited from StudyDate. Setters store values exactly as given. The five picture
 * getters prepend the base returned by ApiUrls.host to a non-empty stored path on each call, while
 * the text and name getters return their fields unchanged. The prefix is added at read time and
 * never written back, so repeated calls give the same result and the field keeps its relative
 * path.
 */
package cn.quavero.XGWangYi.entity.study;

import android.text.TextUtils;

import cn.quavero.XGWangYi.utils.ApiUrls;
import cn.quavero.XGWangYi.utils.DebugLog;

public class StudyDataContent extends StudyDate {
    /**
     * Picture fields hold paths relative to the file base. Their getters return null or ""
     * unchanged, since TextUtils.isEmpty treats both as empty.
     */
    String contentPic;
    String answerPic;
    String titlePic;
    String courseName;
    /**
     * pastpapersId and dataId default to 0 when nothing assigns them.
     */
    int pastpapersId;
    String analysisPic;
    String sectionName;
    String templateTypeName;
    String contentText;
    String testingcentrePic;
    /**
     * These four text fields start as "", so their getters return "" rather than null until
     * something assigns them; contentText has no initializer and starts as null.
     */
    String titleText = "";
    String answerText = "";
    String analysisText = "";
    String testingcentreText = "";
    String typeName;
    String yearName;
    String versionName;
    int dataId;

    public String getAnalysisPic() {
        // The result is rebuilt on every call: a stored "a.png" is returned as the host base
        // followed by "a.png", while the field itself still holds "a.png".
        if(!TextUtils.isEmpty(analysisPic)){
            DebugLog.logMessage("");
            return ApiUrls.host("https://storage.example/files/")+analysisPic;
        }

        return analysisPic;
    }

    public String getAnalysisText() {
        return analysisText;
    }

    public String getAnswerPic() {
        if(!TextUtils.isEmpty(answerPic)){
            return ApiUrls.host("https://storage.example/files/")+answerPic;
        }
        return answerPic;
    }

    public String getAnswerText() {
        return answerText;
    }

    public String getContentPic() {
        if(!TextUtils.isEmpty(contentPic)){
            return ApiUrls.host("https://storage.example/files/")+contentPic;
        }
        return contentPic;
    }

    public String getContentText() {
        return contentText;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getDataId() {
        return dataId;
    }

    public int getPastpapersId() {
        return pastpapersId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getTestingcentrePic() {
        if(!TextUtils.isEmpty(testingcentrePic)){
            return ApiUrls.host("https://storage.example/files/")+testingcentrePic;
        }
        return testingcentrePic;
    }

    public String getTestingcentreText() {
        return testingcentreText;
    }

    public String getTitlePic() {
        if(!TextUtils.isEmpty(titlePic)){
            return ApiUrls.host("https://storage.example/files/")+titlePic;
        }
        return titlePic;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getYearName() {
        return yearName;
    }

    /**
     * Setters keep the raw value, so a path that already includes the base would get the base
     * added a second time by the matching getter.
     */
    public void setAnalysisPic(String analysisPic) {
        this.analysisPic = analysisPic;
    }

    public void setAnalysisText(String analysisText) {
        this.analysisText = analysisText;
    }

    public void setAnswerPic(String answerPic) {
        this.answerPic = answerPic;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public void setContentPic(String contentPic) {
        this.contentPic = contentPic;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public void setPastpapersId(int pastpapersId) {
        this.pastpapersId = pastpapersId;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setTestingcentrePic(String testingcentrePic) {
        this.testingcentrePic = testingcentrePic;
    }

    public void setTestingcentreText(String testingcentreText) {
        this.testingcentreText = testingcentreText;
    }

    public void setTitlePic(String titlePic) {
        this.titlePic = titlePic;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setYearName(String yearName) {
        this.yearName = yearName;
    }
}
