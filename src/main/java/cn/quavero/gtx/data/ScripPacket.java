/*
 * Wraps a ScripContent with sender, receiver and related ids, a date string, priority and
 * message-type flags, and packet numbering fields. getContent, getScripElements and
 * setScripElements create the content lazily, so those callers never get null. The five ids move
 * together through getEncryptBefore and setEncryptBefore in one fixed order.
 */
package cn.quavero.gtx.data;

import cn.quavero.gtx.GTXScripElement;

import java.util.List;

public class ScripPacket extends BaseData {

	private ScripContent content;
	private String originImag;
	private String userId;
	private String toUserId;
	private String studyUserId;
	private String studyToUserId;
	private String strDate;
	/**
	 * setToMyself(false) stores 2, and isToMyself is true only for 1.
	 */
	private int msgType = 1;
	private String smartGuid;
	private int priority;
	/**
	 * Defaults to 3, and nothing in this class changes it.
	 */
	private int command = 3;
	/**
	 * Public and defaulting to packet 1 of 1, so an unsplit packet needs no setter calls.
	 */
	public int pkgCount = 1;
	public int pkgNo = 1;
	public int printID = 1;

	public ScripPacket() {
	}

	public ScripPacket(ScripContent content) {
		this.content = content;
	}

	public void desEncrypt(String userId) {
		// Does nothing.
	}

	public ScripContent getContent() {
		if (content == null)
			content = new ScripContent();
		return content;
	}

	/**
	 * The order is userId, toUserId, studyUserId, studyToUserId, smartGuid; setEncryptBefore reads
	 * the same positions back.
	 */
	public String[] getEncryptBefore() {
		return new String[]{ userId, toUserId, studyUserId, studyToUserId, smartGuid };
	}

	public String getOriginImag() {
		return originImag;
	}

	/**
	 * 取得信息包的总分包数 <br/>
	 */
	public int getPkgCount() {
		return pkgCount;
	}

	/**
	 * 取得信息包当前包的序号<br/>
	 */
	public int getPkgNo() {
		return pkgNo;
	}

	/**
	 *
	 * @return 此条信息的标识<br/>
	 *
	 */
	public int getPrintID() {
		return printID;
	}

	/**
	 * 取得信息包的全部内容 <br/>
	 */
	public List<GTXScripElement> getScripElements() {
		if (content == null)
			content = new ScripContent();
		// Returns the live list, so changes made to it alter this packet's content without
		// updating totalDataSize.
		return content.getTextList();
	}

	public String getSmartGuid() {
		return smartGuid;
	}

	public String getStrDate() {
		return strDate;
	}

	public String getStudyToUserId() {
		return studyToUserId;
	}

	public String getStudyUserId() {
		return studyUserId;
	}

	public boolean isImport() {
		// True only when priority is 1, which setImport(true) stores; the default 0 reads as
		// false.
		return priority == 1 ? true : false;
	}

	public boolean isToMyself() {
		return msgType == 1 ? true : false;
	}

	public void setContent(ScripContent content) {
		this.content = content;
	}

	public void setEncryptBefore(String[] ret) {
		// Arrays shorter than five are ignored entirely, and entries past index 4 are skipped.
		if (ret == null || ret.length < 5)
			return;
		setUserId(ret[0]);
		setToUserId(ret[1]);
		setStudyUserId(ret[2]);
		setStudyToUserId(ret[3]);
		setSmartGuid(ret[4]);
	}

	/**
	 * @param isImport
	 */
	public void setImport(boolean isImport) {
		this.priority = isImport ? 1 : 0;
	}

	/**
	 * @param contentOrigin
	 */
	public void setOriginImag(String contentOrigin) {
		this.originImag = contentOrigin;
	}

	public void setPkgCount(int pkgCount) {
		this.pkgCount = pkgCount;
	}

	public void setPkgNo(int pkgNo) {
		this.pkgNo = pkgNo;
	}

	/**
	 * 本条信息的标识<br/>
	 *
	 * @param printID
	 */
	public void setPrintID(int printID) {
		this.printID = printID;
	}

	/**
	 * 这里放入信息内容 <br/>
	 *
	 * @see #getScripElements()
	 */
	public void setScripElements(List<GTXScripElement> list) {
		// The content is created even when list is null, so a null call still leaves an empty
		// content behind.
		if (content == null)
			content = new ScripContent();
		if (list == null)
			return;
		// setTextList recomputes the character total from the new list.
		content.setTextList(list);
	}

	public void setSmartGuid(String smartGuid) {
		this.smartGuid = smartGuid;
	}

	public void setStrDate(String strDate) {
		this.strDate = strDate;
	}

	public void setStudyToUserId(String studyToUserId) {
		this.studyToUserId = studyToUserId;
	}

	public void setStudyUserId(String studyUserId) {
		this.studyUserId = studyUserId;
	}

	/**
	 * 是否给自己发.true是发给自己<br/>
	 *
	 * @param toMyself 默认为true<br/>
	 */
	public void setToMyself(boolean toMyself) {
		this.msgType = toMyself ? 1 : 2;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
