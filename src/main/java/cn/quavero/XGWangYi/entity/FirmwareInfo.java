/*
 * Holds one firmware entry: an int version, a path, a type string and two release-note strings,
 * all plain mutable fields with getters and setters and no validation.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

public class FirmwareInfo extends JsonUtils {

    private int version;
    private String path;
    /**
     * Starts as an empty string and neither constructor sets it, so getType returns "" rather than
     * null until setType is called.
     */
    private String type = "";
    private String releaseNote;
    private String releaseNoteEnglish;

    public FirmwareInfo(int version, String path,String releaseNote,String releaseNoteEnglish) {
        this.version = version;
        this.path = path;
        this.releaseNote=releaseNote;
        this.releaseNoteEnglish=releaseNoteEnglish;
    }

    /**
     * Leaves releaseNote and releaseNoteEnglish null, so callers of those getters must handle
     * null.
     */
    public FirmwareInfo(int version, String path) {
        this.version = version;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public String getReleaseNoteEnglish() {
        return releaseNoteEnglish;
    }

    public String getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }

    public void setReleaseNoteEnglish(String releaseNoteEnglish) {
        this.releaseNoteEnglish = releaseNoteEnglish;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(int version) {
        this.version = version;
    }

}
