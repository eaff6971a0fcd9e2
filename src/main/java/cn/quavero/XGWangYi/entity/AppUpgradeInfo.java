/*
 * Describes one application release record: APK name, path and download URL, release notes in two
 * languages, version name and code, and several integer flags and ids. Every field is a plain
 * property with a getter and setter and no validation, so any comparison of versions or flags has
 * to happen outside this class.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

public class AppUpgradeInfo extends JsonUtils {

    private String ApkName;
    private String ApkPath;
    private int AppType;
    private int ClientFlag;
    private String DownUrl;
    /**
     * Integer fields default to 0 until set, so a 0 here cannot be told apart from a value that
     * was never supplied.
     */
    private int ID;
    /**
     * An int flag stored exactly as given; no range is enforced.
     */
    private int PreUpgrade;
    private String ReleaseNote;
    /**
     * English counterpart of ReleaseNote; either one may be null while the other is set.
     */
    private String ReleaseNoteByEnglish;
    private String SWCategory;
    /**
     * A String, not a date type; its format is whatever the source supplied.
     */
    private String Sysdate;
    private int UserID;
    /**
     * Kept as a String, so comparing versions as text misleads: "10".compareTo("9") is negative.
     */
    private String VersionCode;
    private String VersionName;

    public String getApkName() {
        return ApkName;
    }

    public String getApkPath() {
        return ApkPath;
    }

    public int getAppType() {
        return AppType;
    }

    public int getClientFlag() {
        return ClientFlag;
    }

    public String getDownUrl() {
        return DownUrl;
    }

    public int getID() {
        return ID;
    }

    public int getPreUpgrade() {
        return PreUpgrade;
    }

    public String getReleaseNote() {
        return ReleaseNote;
    }

    public String getReleaseNoteByEnglish() {
        return ReleaseNoteByEnglish;
    }

    public String getSWCategory() {
        return SWCategory;
    }

    public String getSysdate() {
        return Sysdate;
    }

    public int getUserID() {
        return UserID;
    }

    public String getVersionCode() {
        return VersionCode;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setApkName(String ApkName) {
        this.ApkName = ApkName;
    }

    public void setApkPath(String ApkPath) {
        this.ApkPath = ApkPath;
    }

    public void setAppType(int AppType) {
        this.AppType = AppType;
    }

    public void setClientFlag(int ClientFlag) {
        this.ClientFlag = ClientFlag;
    }

    public void setDownUrl(String DownUrl) {
        this.DownUrl = DownUrl;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setPreUpgrade(int PreUpgrade) {
        this.PreUpgrade = PreUpgrade;
    }

    public void setReleaseNote(String ReleaseNote) {
        this.ReleaseNote = ReleaseNote;
    }

    public void setReleaseNoteByEnglish(String ReleaseNoteByEnglish) {
        this.ReleaseNoteByEnglish = ReleaseNoteByEnglish;
    }

    public void setSWCategory(String SWCategory) {
        this.SWCategory = SWCategory;
    }

    public void setSysdate(String Sysdate) {
        this.Sysdate = Sysdate;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public void setVersionCode(String VersionCode) {
        this.VersionCode = VersionCode;
    }

    public void setVersionName(String VersionName) {
        this.VersionName = VersionName;
    }
}
