package cn.quavero.XGWangYi.listener2;

/***
 * 打印回复
 */
public interface OnPrintResultListener {
    /**
     * 打印结果回复
     *
     * @param imgWidth 图片宽度
     * @param imgHeight 图片高度
     * @param printCode 打印码
     */
    void onPrintResult(int imgWidth, int imgHeight, String printCode);
}
