package cn.quavero.gtx.listener;

import android.graphics.Bitmap;

/**
 * 图片处理结果
 */
public interface OnImageToDitherListener {
    /**
     * 结果回调
     *
     * @param bmpBase64 BMP base64字符串
     * @param bitmap 处理后的图片
     * @param resultCode 返回码
     */
    void returnResult(String bmpBase64, Bitmap bitmap, int resultCode);
}
