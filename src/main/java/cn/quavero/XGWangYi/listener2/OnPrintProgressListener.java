package cn.quavero.XGWangYi.listener2;

/** 打印进度 */
public interface OnPrintProgressListener {
    /**
     * 打印进度
     *
     * @param printId 打印对象id
     * @param done 打印进度
     * @param printing 打印进程
     */
    void onPrintProgress(int printId, int done, String printing);
}
