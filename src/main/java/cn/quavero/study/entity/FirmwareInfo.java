/*
 * Describes a firmware file by its integer version, file path, a type string and two release note
 * strings. The two-argument constructor stores its values as given, while the four-argument one
 * assigns nothing when the path is empty.
 */
package cn.quavero.study.entity;

import android.text.TextUtils;

import cn.quavero.study.base.JsonUtils;

public class FirmwareInfo extends JsonUtils {

    private int version;
    private String path;

    /**
     * Starts as an empty string rather than null, and no constructor assigns it, so it stays ""
     * until setType.
     */
    private String type = "";

    private String releaseNote;

    private String releaseNoteEnglish;

    /**
     * No empty-path check here, so a null or empty path is stored as given.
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

    /**
     * 创建一个 固件信息，用于存储固件信息的版本，以及固件文件的路径
     *
     * @param version 固件版本号（以十进制的整数）
     * @param path    固件文件的路径字符串
     * @param releaseNote
     * @param releaseNoteEnglish
     */
    public FirmwareInfo(int version, String path, String releaseNote, String releaseNoteEnglish) {
        super();
        // TextUtils.isEmpty treats null and "" alike; either returns before any assignment,
        // leaving version 0, path and both notes null, and type "".
        if (TextUtils.isEmpty(path)) return;

        this.version = version;
        this.path = path;
        this.releaseNote = releaseNote;
        this.releaseNoteEnglish = releaseNoteEnglish;
    }
}
