// Stand-in for XQRCode's QRCodeAnalyzeCallback (not served).
package com.xuexiang.xqrcode.callback;

import android.graphics.Bitmap;

public interface QRCodeAnalyzeCallback {
    void onAnalyzeSuccess(Bitmap bitmap, String result);

    void onAnalyzeFailed();
}
