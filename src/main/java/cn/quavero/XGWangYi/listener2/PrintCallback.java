package cn.quavero.XGWangYi.listener2;

import cn.quavero.XGWangYi.entity.TemporaryPrint;

/**
 * Print events; onPrinted carries the print and whether it is a text image (a text image, long
 * image or long screenshot print).
 */
public interface PrintCallback {
    void onStart();

    void onError(int type, String msg);

    void onPrinted(TemporaryPrint print, boolean isTextImg);
}
