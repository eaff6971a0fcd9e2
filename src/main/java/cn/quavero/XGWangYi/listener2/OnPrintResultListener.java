package cn.quavero.XGWangYi.listener2;

/***
 * 打印回复
 */
public interface OnPrintResultListener {
    /**
     * 打印结果回复
     *
     * @param action   0 deletes the page, 1 adds a page after it, 2 focuses it
     * @param position the page's position in the list
     * @param content  a text; the adapter passes it empty
     */
    void onPrintResult(int action, int position, String content);
}
