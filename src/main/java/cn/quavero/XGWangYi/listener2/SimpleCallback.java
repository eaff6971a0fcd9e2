package cn.quavero.XGWangYi.listener2;

/**
 * Callback with no arguments, fired once when a task is done.
 */
public interface SimpleCallback {
    /**
     * 执行一次任务
     * <br>Task once.
     */
    void onDone();
}
