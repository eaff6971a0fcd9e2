/*
 * Called by the document screen: execute from the print button, release on destroy.
 */
package cn.quavero.XGWangYi.ui.documentprint;

public class PrintJob {

    private static final Object lock=new Object();

    public void execute() {
        throw null;
    }

    public void release() {
        throw null;
    }
}
