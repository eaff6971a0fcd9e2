/*
 * Groups Classification lists into five parallel slots, classify_1 to classify_5, plus a free-text
 * remark. The constructor takes all five lists at once, and each getter hands back the stored
 * list. The class adds no behaviour beyond JsonUtils.
 */
package cn.quavero.XGWangYi.entity.wrongBook;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

public class ClassifyList extends JsonUtils {
	private String remark;
	private List<Classification>classify_1;
	private List<Classification>classify_2;
	private List<Classification>classify_3;
	private List<Classification>classify_4;
	private List<Classification>classify_5;
	/**
	 * The constructor stores the caller's list references as they are, so later changes to those
	 * lists show through these getters. A null argument stays null. The remark is not set here and
	 * stays null until setRemark is called.
	 */
	public ClassifyList(List<Classification> classify_1,List<Classification> classify_2,List<Classification> classify_3,
			List<Classification> classify_4,List<Classification> classify_5){
		this.classify_1 = classify_1;
		this.classify_2 = classify_2;
		this.classify_3 = classify_3;
		this.classify_4 = classify_4;
		this.classify_5 = classify_5;
	}
	/**
	 * Each getter returns the same list object it holds, not a copy.
	 */
	public List<Classification> getClassify_1() {
		return classify_1;
	}
	public List<Classification> getClassify_2() {
		return classify_2;
	}
	public List<Classification> getClassify_3() {
		return classify_3;
	}
	public List<Classification> getClassify_4() {
		return classify_4;
	}
	public List<Classification> getClassify_5() {
		return classify_5;
	}
	public String getRemark() {
		return remark;
	}
	public void setClassify_1(List<Classification> classify_1) {
		this.classify_1 = classify_1;
	}
	public void setClassify_2(List<Classification> classify_2) {
		this.classify_2 = classify_2;
	}
	public void setClassify_3(List<Classification> classify_3) {
		this.classify_3 = classify_3;
	}
	public void setClassify_4(List<Classification> classify_4) {
		this.classify_4 = classify_4;
	}
	public void setClassify_5(List<Classification> classify_5) {
		this.classify_5 = classify_5;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
}
