/*
 * Receives an integer result through OnCodeListener and only logs it; the fragment given to the
 * constructor is not kept.
 */
package cn.quavero.XGWangYi.ui.device;

import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.gtx.listener.OnCodeListener;

class CodeResultListener implements OnCodeListener {

    CodeResultListener(DetailBluetoothFragment fragment) {
    }

    @Override
    public void returnResult(int result) {

            DebugLog.logInfo("return  i " + result);
    }
}
