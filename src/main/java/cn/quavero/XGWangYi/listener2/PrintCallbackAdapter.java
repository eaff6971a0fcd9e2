/*
 * Supplies empty onStart and onError, so subclasses need only implement onPrinted.
 */
package cn.quavero.XGWangYi.listener2;

public abstract class PrintCallbackAdapter implements PrintCallback {
    @Override
    public void onStart() {
    }

    @Override
    public void onError(int type, String msg) {

    }
}
