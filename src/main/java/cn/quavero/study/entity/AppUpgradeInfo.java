/*
 * Carries one app upgrade record: identifiers, app type, version code and name, package name and
 * path, download URL, two release note fields, a client flag, a system date string, a category and
 * a pre-upgrade flag. Every field is private and reached only through a matching getter and setter
 * that store or return the value unchanged, with no validation. Int fields read 0 and String
 * fields read null until their setter is called.
 */
package cn.quavero.study.entity;

import cn.quavero.study.base.JsonUtils;

public class AppUpgradeInfo extends JsonUtils {
    /**
     * ID
     */
    private int ID;
    /**
     * UserID
     */
    private int UserID;
    /**
     * AppType
     */
    private int AppType;
    /**
     * VersionCode
     */
    private String VersionCode;
    /**
     * VersionName
     */
    private String VersionName;

    /**
     * ApkName
     */
    private String ApkName;
    /**
     * ApkPath
     */
    private String ApkPath;
    /**
     * DownUrl
     */
    private String DownUrl;
    /**
     * ReleaseNote
     */
    private String ReleaseNote;

    /**
     * Kept apart from ReleaseNote; its getter and setter pass the string through, and neither note
     * falls back to the other when one is null.
     */
    private String ReleaseNoteByEnglish;

    /**
     * ClientFlag
     */
    private int ClientFlag;

    /**
     * Sysdate
     */
    private String Sysdate;
    /**
     * SWCategory
     */
    private String SWCategory;
    /**
     * PreUpgrade
     */
    private int PreUpgrade;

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

    /**
     * VersionCode is held as a String, so comparing two codes as strings orders them by character,
     * where "10" sorts before "9"; a numeric comparison needs parsing first.
     */
    public String getVersionCode() {
        return VersionCode;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setApkName(String apkName) {
        ApkName = apkName;
    }

    public void setApkPath(String apkPath) {
        ApkPath = apkPath;
    }

    public void setAppType(int appType) {
        AppType = appType;
    }

    public void setClientFlag(int clientFlag) {
        ClientFlag = clientFlag;
    }

    public void setDownUrl(String downUrl) {
        DownUrl = downUrl;
    }

    /**
     * The parameter shares the field's name, so this.ID is needed; a bare ID = ID would assign the
     * parameter to itself and leave the field unchanged.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public void setPreUpgrade(int preUpgrade) {
        PreUpgrade = preUpgrade;
    }

    public void setReleaseNote(String releaseNote) {
        ReleaseNote = releaseNote;
    }

    public void setReleaseNoteByEnglish(String releaseNoteByEnglish) {
        ReleaseNoteByEnglish = releaseNoteByEnglish;
    }

    /**
     * Same shadowing as in setID: this.SWCategory must stay qualified.
     */
    public void setSWCategory(String SWCategory) {
        this.SWCategory = SWCategory;
    }

    public void setSysdate(String sysdate) {
        Sysdate = sysdate;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public void setVersionCode(String versionCode) {
        VersionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        VersionName = versionName;
    }
}
