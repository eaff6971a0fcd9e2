package cn.quavero.androidlibrary.flowlayout;

/**
 * Taps on the tags of a FlowLayout.
 */
public interface OnTagClickListener {
    void onTagClick(FlowLabel flowLabel);

    /** The tag whose id was passed to setSelectTagId, once its view is shown. */
    void onTagSelected(FlowLabel flowLabel);

    void onTagLongClick(FlowLabel flowLabel);
}
