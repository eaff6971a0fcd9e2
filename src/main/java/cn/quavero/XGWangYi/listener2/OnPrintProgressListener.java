package cn.quavero.XGWangYi.listener2;

/** 打印进度 */
public interface OnPrintProgressListener {
    /**
     * 打印进度
     *
     * @param action   0 deletes the page, 1 adds a page after it, 2 passes on the text that
     *                 overflows it
     * @param position the page's position in the list
     * @param content  the overflowing text (action 2), else empty
     */
    void onPrintProgress(int action, int position, String content);
}
