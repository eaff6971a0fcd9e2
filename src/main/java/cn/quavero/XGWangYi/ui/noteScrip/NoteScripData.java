/*
 * Holds one note's text, title, tag, print density, dither flag, preview bitmap and a checked
 * flag, exposed through plain getters and setters; it extends JsonUtils.
 */
package cn.quavero.XGWangYi.ui.noteScrip;

import android.graphics.Bitmap;

import cn.quavero.XGWangYi.base.JsonUtils;

public class NoteScripData extends JsonUtils{
    String content = "";
    String title = "";
    boolean dithered = false;
    /**
     * Starts at 2 unless setDensity changes it; nothing in this class checks the range.
     */
    int density = 2;
    private String tag = "";
    Bitmap bitmap;
    boolean checked;

    /**
     * Stores only the dither flag and starts with no bitmap and unchecked; the other fields keep
     * their declared defaults.
     */
    public NoteScripData(int copiesNumber, boolean dithered) {
        this.dithered = dithered;
        this.bitmap = null;
        this.checked = false;
    }

    /**
     * Keeps every field default: empty text, title and tag, density 2, not dithered, no bitmap,
     * unchecked.
     */
    public NoteScripData() {
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getDensity() {
        return density;
    }

    public String getTag() {
        return tag;
    }

    public boolean isDithered() {
        return dithered;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public void setDithered(boolean dithered) {
        this.dithered = dithered;
    }


    public void setCopies(int copies) {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
