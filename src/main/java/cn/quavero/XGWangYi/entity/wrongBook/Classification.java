/*
 * Holds one classification option for a course, and it carries its own JSON support by extending
 * JsonUtils. The constructor fills in only the id, name, checked state and type. The remaining
 * fields keep their Java defaults until their setters run: userId, courseName and createTime stay
 * null, and flag stays false.
 */
package cn.quavero.XGWangYi.entity.wrongBook;

import cn.quavero.XGWangYi.base.JsonUtils;

public class Classification extends JsonUtils {
	private boolean flag;
    private String userId;
    private String courseName;
    private String createTime;
    private int classifyType;
    private int classifyId;
    private String classifyName;
    private boolean isChecked;
	/**
	 * This is the only constructor, so every instance must be built with these four values.
	 */
	public Classification(int classifyId,String classifyName,boolean isChecked, int classifyType) {
		this.classifyId = classifyId;
		this.classifyName = classifyName;
		this.isChecked = isChecked;
		this.classifyType = classifyType;
	}
	public int getClassifyId() {
		return classifyId;
	}
	public String getClassifyName() {
		return classifyName;
	}
	public int getClassifyType() {
		return classifyType;
	}
	public String getCourseName() {
		return courseName;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getUserId() {
		return userId;
	}
	/**
	 * The accessors follow the bean "is" pattern, so the property is exposed as "checked" through
	 * isChecked and setChecked.
	 */
	public boolean isChecked() {
		return isChecked;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public void setClassifyId(int classifyId) {
		this.classifyId = classifyId;
	}
	public void setClassifyName(String classifyName) {
		this.classifyName = classifyName;
	}
	public void setClassifyType(int classifyType) {
		this.classifyType = classifyType;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
    
}
