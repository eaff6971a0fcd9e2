/*
 * Holds five int fields, command, printID, busy, package count and package number, behind plain
 * getters and setters; all start at 0 and no setter checks its input.
 */
package cn.quavero.gtx.data;

public class BakeCubnote extends BaseData{
	/**
	 * Package-private, so other classes in this package can read these fields without the getters.
	 */
	int command;
	int printID;
	int busy;
	int pkgCount;
	int pkgNo;

	public int getBusy() {
		return busy;
	}

	public int getCommand() {
		return command;
	}

	public int getPkgCount() {
		return pkgCount;
	}

	public int getPkgNo() {
		return pkgNo;
	}

	public int getPrintID() {
		return printID;
	}

	/**
	 * @param busy
	 */
	public void setBusy(int busy) {
		this.busy = busy;
	}

	public void setCommand(int command) {
		this.command = command;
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

}
