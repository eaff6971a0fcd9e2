/*
 * Holds a snapshot of a printer's status: version, print depth, LED state, electricity, turn
 * count, timestamp, shutdown value and error code. The long constructors fill the status fields
 * and log them, and only one of them also takes a version string. The single-argument constructor
 * sets just the paper size. The MAC address is never set by a constructor and must be added later
 * through setMac.
 */
package cn.quavero.gtx;

import cn.quavero.gtx.util.Logger;

public class GTXDeviceInfo {

  int paperSize;
  int printDeep;
  int electricity;
  long turnsNum;
  String timestamp;
  int shutDown;
  int errorCode;

  int version;

  private String strVersion;

  private String mac;
  boolean ledOpen;

  /**
   * Only paperSize is set here; every other field keeps its default of zero, false or null.
   */
  public GTXDeviceInfo(int paperSize) {
    this.paperSize = paperSize;
  }

  public GTXDeviceInfo(int version, String strVersion, int printDeep, boolean ledOpen, int electricity, long turnsNum, String timestamp, int shutDown, int errorCode) {
    this.version = version;
    this.strVersion = strVersion;
    this.printDeep = printDeep;
    this.ledOpen = ledOpen;
    this.electricity = electricity;
    this.turnsNum = turnsNum;
    this.timestamp = timestamp;
    // Masking keeps only the low byte as an unsigned value from 0 to 255, so an argument of -1 is
    // stored as 255. The log line below prints the raw argument, not the masked value.
    this.shutDown = shutDown & 0xFF;
    this.errorCode = errorCode;
    Logger.log("Version=" + version + ", printDeep=" +
            printDeep + ", ledOpen=" + ledOpen + ", electricity=" + electricity + ", turnsNum=" + turnsNum +
            ", timestamp=" + timestamp + ", shutDown=" + shutDown);
  }

  /**
   * Same as the constructor above, but strVersion stays null.
   */
  public GTXDeviceInfo(int version, int printDeep, boolean ledOpen, int electricity, long turnsNum, String timestamp, int shutDown, int errorCode) {
    this.version = version;
    this.printDeep = printDeep;
    this.ledOpen = ledOpen;
    this.electricity = electricity;
    this.turnsNum = turnsNum;
    this.timestamp = timestamp;
    this.shutDown = shutDown & 0xFF;
    this.errorCode = errorCode;
    Logger.log("Version=" + version + ", printDeep=" +
      printDeep + ", ledOpen=" + ledOpen + ", electricity=" + electricity + ", turnsNum=" + turnsNum +
      ", timestamp=" + timestamp + ", shutDown=" + shutDown);
  }

  public int getElectricity() {
    return electricity;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getMac() {
    return mac;
  }

  /**
   * Logs the stored paper size twice and returns it unchanged.
   */
  public int getPaperSize() {
    Logger.log("from固件deviceInfo:" + paperSize);
    paperSize = paperSize;
    Logger.log("像素:" + paperSize);
    return paperSize;
  }

  public int getPrintDeep() {
    return printDeep;
  }

  public int getShutDown() {
    return shutDown;
  }

  public String getStrVersion() {
    return strVersion;
  }

  public String getTimestamp() {
    return timestamp;
  }

  public long getTurnsNum() {
    return turnsNum;
  }

  public int getVersion() {
    return version;
  }

  public boolean isLedOpen() {
    return ledOpen;
  }

  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }

  public void setMac(String mac) {
    this.mac = mac;
  }

  public void setPaperSize(int paperSize) {
    this.paperSize = paperSize;
  }

  public void setPrintDeep(int printDeep) {
    this.printDeep = printDeep;
  }

  /**
   * Stores the value as given, without the 0xFF mask that the constructors apply.
   */
  public void setShutDown(int shutDown) {
    this.shutDown = shutDown;
  }

  public void setStrVersion(String strVersion) {
    this.strVersion = strVersion;
  }
}
