/*
 * Represents one entry in a wrong-question list. It holds collection and error details, print and
 * wrong counts, image and link strings, and two nested response objects. There is no declared
 * constructor, so the default one leaves every int at 0, every boolean false and every reference
 * null until a setter fills it. The class extends JsonUtils and has no logic of its own.
 */
package cn.quavero.XGWangYi.entity.wrongBook;

import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.xuekewang.PhotoSearchResponse;
import cn.quavero.XGWangYi.entity.xuekewang.QuestionResponse;

public class Items extends JsonUtils {
	private String collectTime;
	private String dataContent;
	private String diffName;
	private String examSource;
	private String examinationId;
	private int examinationType;
	private String knowledge;
	private String masteryDegree;
	private String titleImage;
	private String wrongCause;
	private String wrongCodeId;
	private String wrongCodeUrl;
	/**
	 * wrongCount and printCount are plain ints with no bounds check, so any value a setter passes
	 * is stored, including negatives.
	 */
	private int wrongCount;
	private String remark;
	private String questionURL;
	private String subject;
	private int printCount;
	/**
	 * isCollct is an int, not a boolean, and setIsCollct accepts any integer. Its accessors keep
	 * the field's spelling in their names.
	 */
	private int isCollct;
	private boolean isNewPic;
	/**
	 * The two nested responses are null on a new instance. Callers must null-check them before
	 * reading them, because nothing here creates them.
	 */
	private QuestionResponse questionResponse;
	private PhotoSearchResponse photoSearchResponse;
	public String getCollectTime() {
		return collectTime;
	}
	public String getDataContent() {
		return dataContent;
	}
	public String getDiffName() {
		return diffName;
	}
	public String getExamSource() {
		return examSource;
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
	public String getKnowledge() {
		return knowledge;
	}
	public String getMasteryDegree() {
		return masteryDegree;
	}
	/**
	 * Returns the held reference itself, so changes made through it alter the object inside this
	 * item.
	 */
	public PhotoSearchResponse getPhotoSearchResponse() {
		return photoSearchResponse;
	}
	public int getPrintCount() {
		return printCount;
	}
	public QuestionResponse getQuestionResponse() {
		return questionResponse;
	}
	public String getRemark() {
		return remark;
	}
	public String getSubject() {
		return subject;
	}
	public String getTitleImage() {
		return titleImage;
	}
	public String getWrongCause() {
		return wrongCause;
	}
	public String getWrongCodeId() {
		return wrongCodeId;
	}
	public String getWrongCodeUrl() {
		return wrongCodeUrl;
	}
	public int getWrongCount() {
		return wrongCount;
	}
	/**
	 * The boolean uses the "is" bean pattern, so the property is exposed as "newPic" through
	 * isNewPic and setNewPic.
	 */
	public boolean isNewPic() {
		return isNewPic;
	}
	public void setCollectTime(String collectTime) {
		this.collectTime = collectTime;
	}
	public void setDataContent(String dataContent) {
		this.dataContent = dataContent;
	}
	public void setDiffName(String diffName) {
		this.diffName = diffName;
	}
	public void setExamSource(String examSource) {
		this.examSource = examSource;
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
	public void setKnowledge(String knowledge) {
		this.knowledge = knowledge;
	}
	public void setMasteryDegree(String masteryDegree) {
		this.masteryDegree = masteryDegree;
	}
	public void setNewPic(boolean isNewPic) {
		this.isNewPic = isNewPic;
	}
	public void setPhotoSearchResponse(PhotoSearchResponse photoSearchResponse) {
		this.photoSearchResponse = photoSearchResponse;
	}
	public void setPrintCount(int printCount) {
		this.printCount = printCount;
	}
	public void setQuestionResponse(QuestionResponse questionResponse) {
		this.questionResponse = questionResponse;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setTitleImage(String titleImage) {
		this.titleImage = titleImage;
	}
	public void setWrongCause(String wrongCause) {
		this.wrongCause = wrongCause;
	}
	public void setWrongCodeId(String wrongCodeId) {
		this.wrongCodeId = wrongCodeId;
	}
	public void setWrongCodeUrl(String wrongCodeUrl) {
		this.wrongCodeUrl = wrongCodeUrl;
	}
	public void setWrongCount(int wrongCount) {
		this.wrongCount = wrongCount;
	}
}
