package cn.quavero.gtx.listener;

import android.graphics.Bitmap;

/**
 * 图片转BMPBase64的回调
 */
public interface OnImageToDataListener {
    /**
     * 状态返回回调
     *
     * @param bmpBase64 图片base64
     * @param bitmap 处理后的图片
     * @param resultCode 返回码
     */
    void returnResult(final String bmpBase64, Bitmap bitmap, int resultCode);
}
