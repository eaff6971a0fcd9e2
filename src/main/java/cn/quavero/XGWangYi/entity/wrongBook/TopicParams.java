/*
 * Holds parameters for rendering a question. Its fields start with preset integer values that
 * apply until a setter overwrites them. The class has no constructor or validation of its own and
 * extends JsonUtils.
 */
package cn.quavero.XGWangYi.entity.wrongBook;

import cn.quavero.XGWangYi.base.JsonUtils;

public class TopicParams extends JsonUtils {
	/**
	 * Starting values on a fresh instance are orientation 1, width 110, height 576, fontsize 4,
	 * stem 1, answer 0 and knowpoint 0.
	 */
	private int orientation = 1;
	private int width = 110;
	private int height = 576;
	private int fontsize = 4;
	/**
	 * originalquesid starts null and isPrintQRCode starts false.
	 */
	private String originalquesid;
	private int stem = 1;
	private int answer = 0;
	private int knowpoint = 0;
	private boolean isPrintQRCode;
	public int getAnswer() {
		return answer;
	}
	public int getFontsize() {
		return fontsize;
	}
	public int getHeight() {
		return height;
	}
	public int getKnowpoint() {
		return knowpoint;
	}
	public int getOrientation() {
		return orientation;
	}
	public String getOriginalquesid() {
		return originalquesid;
	}
	public int getStem() {
		return stem;
	}
	public int getWidth() {
		return width;
	}
	public boolean isPrintQRCode() {
		return isPrintQRCode;
	}
	/**
	 * The setters store any int they are given without a range check, so out-of-range values pass
	 * through unchanged.
	 */
	public void setAnswer(int answer) {
		this.answer = answer;
	}
	public void setFontsize(int fontsize) {
		this.fontsize = fontsize;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public void setKnowpoint(int knowpoint) {
		this.knowpoint = knowpoint;
	}
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}
	public void setOriginalquesid(String originalquesid) {
		this.originalquesid = originalquesid;
	}
	public void setPrintQRCode(boolean isPrintQRCode) {
		this.isPrintQRCode = isPrintQRCode;
	}
	public void setStem(int stem) {
		this.stem = stem;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	
}
