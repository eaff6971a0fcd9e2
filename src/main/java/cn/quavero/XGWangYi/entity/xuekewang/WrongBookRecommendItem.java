/*
 * Holds one wrong-book recommendation: a WrongBookRecommend content object plus examination id and
 * type, subject, title image, collection flag, print and wrong counts, and a new-picture flag. All
 * are plain accessors.
 */
package cn.quavero.XGWangYi.entity.xuekewang;

import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.WrongBookRecommend;

public class WrongBookRecommendItem extends JsonUtils {

    /**
     * Null until set; the getter returns the stored object itself.
     */
    private WrongBookRecommend content;
    private String examinationId;
    private int examinationType;
    /**
     * Spelled isCollct here and held as an int, with getter getIsCollct and setter setIsCollct.
     * Any mapping by name must use that exact spelling.
     */
    private int isCollct;
    /**
     * Reads false unless the field is written directly, since this class declares a getter for it
     * but no setter.
     */
    private boolean isNewPic;
    private int printCount;
    private String subject;
    private String titleImage;
    private int wrongCount;

    public WrongBookRecommend getContent() {
        return content;
    }

    public String getExaminationId() {
        return examinationId;
    }

    public int getExaminationType() {
        return examinationType;
    }

    public int getIsCollct() {
        return isCollct;
    }

    public int getPrintCount() {
        return printCount;
    }

    public String getSubject() {
        return subject;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public boolean isNewPic() {
        return isNewPic;
    }

    public void setContent(WrongBookRecommend content) {
        this.content = content;
    }

    public void setExaminationId(String examinationId) {
        this.examinationId = examinationId;
    }

    public void setExaminationType(int examinationType) {
        this.examinationType = examinationType;
    }

    public void setIsCollct(int isCollct) {
        this.isCollct = isCollct;
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }
}
