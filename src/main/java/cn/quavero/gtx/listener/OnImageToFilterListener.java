package cn.quavero.gtx.listener;

import android.graphics.Bitmap;

/**
 * 图片滤镜处理回调
 */
public interface OnImageToFilterListener {
    /**
     * 处理结果回调
     *
     * @param bitmap Bitmap
     * @param resultCode 返回码
     */
    void returnResult(Bitmap bitmap, int resultCode);
}
