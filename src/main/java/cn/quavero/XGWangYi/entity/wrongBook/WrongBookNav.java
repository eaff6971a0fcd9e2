/*
 * Describes one subject entry for navigation: its id, name, a count and a checked state. A new
 * instance starts with a count of 0, a null subject and checked set to false.
 */
package cn.quavero.XGWangYi.entity.wrongBook;

import cn.quavero.XGWangYi.base.JsonUtils;

public class WrongBookNav extends JsonUtils {
	private boolean isCheck;
	private int count;
	private int subjectId;
	private String subject;
	public int getCount() {
		return count;
	}
	public String getSubject() {
		return subject;
	}
	public int getSubjectId() {
		return subjectId;
	}
	/**
	 * The accessors follow the bean "is" pattern for isCheck, so the property is exposed as
	 * "check" through isCheck and setCheck.
	 */
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}
}
