package cn.quavero.androidlibrary.flowlayout;

/**
 * One tag of a FlowLayout: an id the caller chooses and the text shown.
 */
public class FlowLabel {
    public String id;
    public String text;

    public FlowLabel(String id, String text) {
        this.id = id;
        this.text = text;
    }
}
