/*
 * Holds a firmware record of an int version, a path string, release notes in two strings, and a
 * result code with error text. Each field has a getter and setter that pass the value through
 * unchanged; strings default to null and ints to 0.
 */
package cn.quavero.gtx.data;

public class FirmwareInfo extends BaseData {

    /**
     * Not checked by this class; callers decide whether the other fields can be used.
     */
    private int showapi_res_code;
    private String showapi_res_error;
    private String showapi_swpath;
    private String showapi_swreleaseNote;
    private String showapi_swreleaseNoteEnglish;
    /**
     * A plain int, so comparing versions is a numeric comparison done by the caller; it stays 0
     * until set.
     */
    private int showapi_swversion;

    public int getShowapi_res_code() {
        return showapi_res_code;
    }

    public String getShowapi_res_error() {
        return showapi_res_error;
    }

    public String getShowapi_swpath() {
        return showapi_swpath;
    }

    public String getShowapi_swreleaseNote() {
        return showapi_swreleaseNote;
    }

    public String getShowapi_swreleaseNoteEnglish() {
        return showapi_swreleaseNoteEnglish;
    }

    public int getShowapi_swversion() {
        return showapi_swversion;
    }

    public void setShowapi_res_code(int showapi_res_code) {
        this.showapi_res_code = showapi_res_code;
    }

    public void setShowapi_res_error(String showapi_res_error) {
        this.showapi_res_error = showapi_res_error;
    }

    public void setShowapi_swpath(String showapi_swpath) {
        this.showapi_swpath = showapi_swpath;
    }

    public void setShowapi_swreleaseNote(String showapi_swreleaseNote) {
        this.showapi_swreleaseNote = showapi_swreleaseNote;
    }

    public void setShowapi_swreleaseNoteEnglish(String showapi_swreleaseNoteEnglish) {
        this.showapi_swreleaseNoteEnglish = showapi_swreleaseNoteEnglish;
    }

    public void setShowapi_swversion(int showapi_swversion) {
        this.showapi_swversion = showapi_swversion;
    }


}
