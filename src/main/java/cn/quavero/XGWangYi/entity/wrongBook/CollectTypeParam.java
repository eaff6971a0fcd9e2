/*
 * Carries the descriptive fields attached to a collected item: mastery degree, difficulty, wrong
 * cause, knowledge, exam source, remark and an integer time. It has three constructors that differ
 * only in which fields start filled. Setters can change any field afterwards.
 */
package cn.quavero.XGWangYi.entity.wrongBook;

import cn.quavero.XGWangYi.base.JsonUtils;

public class CollectTypeParam extends JsonUtils {
	private String masteryDegree;
	private String diffName;
	private String wrongCause;
	private String knowledge;
	private String examSource;
	private String remark;
	private int time;
	/**
	 * This six-argument form leaves time at 0. For example, new
	 * CollectTypeParam("a","b","c","d","e","f").getTime() returns 0.
	 */
	public CollectTypeParam(String masteryDegree, String diffName, String wrongCause, String knowledge,
			String examSource, String remark) {
		this.masteryDegree = masteryDegree;
		this.diffName = diffName;
		this.wrongCause = wrongCause;
		this.knowledge = knowledge;
		this.examSource = examSource;
		this.remark = remark;
	}
	public String getDiffName() {
		return diffName;
	}
	public String getExamSource() {
		return examSource;
	}
	public String getKnowledge() {
		return knowledge;
	}
	public String getMasteryDegree() {
		return masteryDegree;
	}
	public String getRemark() {
		return remark;
	}
	public int getTime() {
		return time;
	}
	public String getWrongCause() {
		return wrongCause;
	}
	public void setDiffName(String diffName) {
		this.diffName = diffName;
	}
	public void setExamSource(String examSource) {
		this.examSource = examSource;
	}
	public void setKnowledge(String knowledge) {
		this.knowledge = knowledge;
	}
	public void setMasteryDegree(String masteryDegree) {
		this.masteryDegree = masteryDegree;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public void setWrongCause(String wrongCause) {
		this.wrongCause = wrongCause;
	}
	/**
	 * This seven-argument form sets every field, including time. The explicit super() runs the
	 * JsonUtils no-argument constructor, just as the implicit call in the six-argument form does.
	 */
	public CollectTypeParam(String masteryDegree, String diffName, String wrongCause, String knowledge,
			String examSource, String remark, int time) {
		super();
		this.masteryDegree = masteryDegree;
		this.diffName = diffName;
		this.wrongCause = wrongCause;
		this.knowledge = knowledge;
		this.examSource = examSource;
		this.remark = remark;
		this.time = time;
	}
	/**
	 * Leaves all String fields null and time at 0, ready for the setters.
	 */
	public CollectTypeParam() {
		super();
	}
}
