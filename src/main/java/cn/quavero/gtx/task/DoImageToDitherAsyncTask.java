/*
 * Scales a bitmap to mDeviceImgPixel on a background thread, dithers it when isDither is set, and
 * encodes it as a monochrome BMP in Base64 while a dialog is shown. resizeImage and doImageProcess
 * run in doInBackground, and onPostExecute closes the dialog and reports the string, the processed
 * bitmap and resultCode to the listener.
 */
package cn.quavero.gtx.task;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import cn.quavero.gtx.GTX;
import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.listener.OnImageToDitherListener;
import cn.quavero.gtx.util.Base64Helper;
import cn.quavero.gtx.util.BitmapPixels;
import cn.quavero.gtx.util.ImageProcessor;
import cn.quavero.gtx.util.MonoBitmapConverter;

public class DoImageToDitherAsyncTask extends AsyncTask<Void, Void, String> {
    private Context mContext;

    private Bitmap mBitmapSource;//原图片

    private Dialog mDialog;

    private OnImageToDitherListener taskReturnListener;
    private Bitmap mBitmap384Px;

    /**
     * Stays COMMON_UNKNOWN_ERROR if scaling throws, because that exception is only printed and the
     * resize step then returns null.
     */
    private int resultCode = GTXKey.RESULT.COMMON_UNKNOWN_ERROR;
    Bitmap bitmapTempAfterProcess = null;
    boolean isDither;
    int mDeviceImgPixel;

    /**
     * 以Bitmap为源
     *
     * @param context 上下文
     * @param bitmapSource 原始Bitmap
     * @param dialog dialog
     * @param deviceImgPixel 设备分辨率
     * @param isDither 是否二值化处理
     */
    public DoImageToDitherAsyncTask(Context context, Bitmap bitmapSource, Dialog dialog, int deviceImgPixel, boolean isDither) {
        this.mContext = context;
        this.mDialog = dialog;
        this.mBitmapSource = bitmapSource;
        this.mDeviceImgPixel = deviceImgPixel;
        this.isDither = isDither;
    }

    /**
     * 处理图片（可选二值化）并转为BMP base64
     *
     * @return String
     */
    private String doImageProcess() {//处理图片
        String showedBitmap_imgBase64 = null;
        Bitmap showedBitmap = null;

        // Preset so that an exception from dithering or bitmap creation, caught in doInBackground,
        // is reported as FILTER_ERROR_IMAGE_PROCESS_FAIL.
        resultCode = GTXKey.RESULT.FILTER_ERROR_IMAGE_PROCESS_FAIL;
        int width = mBitmap384Px.getWidth();
        int height = mBitmap384Px.getHeight();
        ImageProcessor imageProcessor = new ImageProcessor(mContext);
        // With isDither, the pixel array from ditherBitmap is rebuilt as RGB_565 at the same size.
        // Without it, the scaled bitmap itself is encoded and returned.
        if (isDither) {
            int[] dithered = imageProcessor.ditherBitmap(mBitmap384Px);
            bitmapTempAfterProcess = Bitmap.createBitmap(dithered, width, height, Bitmap.Config.RGB_565);
        } else {
            bitmapTempAfterProcess = mBitmap384Px;
        }
        if (bitmapTempAfterProcess == null) {
            resultCode = GTXKey.RESULT.FILTER_ERROR_IMAGE_PROCESS_FAIL;
            showedBitmap = null;
        } else {
            showedBitmap = bitmapTempAfterProcess;
        }

        String bmpBase64 = null;
        if (showedBitmap != null) {
            MonoBitmapConverter monoBitmapConverter = new MonoBitmapConverter();
            bmpBase64 = Base64Helper.encodeBase64(monoBitmapConverter.convertToBmp(showedBitmap));
            // A lone newline counts as an empty encoding and gives
            // FILTER_ERROR_BITMAP_TO_STRING_FAIL with a null string.
            if (bmpBase64 == null || bmpBase64.compareTo("\n") == 0
                    || bmpBase64.length() == 0) {
                resultCode = GTXKey.RESULT.FILTER_ERROR_BITMAP_TO_STRING_FAIL;//图片编码错误或空字符串
                showedBitmap_imgBase64 = null;
            } else {
                resultCode = GTXKey.RESULT.COMMON_SUCCESS;//处理成功
                showedBitmap_imgBase64 = bmpBase64;
            }
        }
        return showedBitmap_imgBase64;
    }

    /**
     * 将原图缩放到设备分辨率
     *
     * @return Bitmap
     */
    private Bitmap resizeImage() {
        if (mBitmapSource != null && mBitmapSource.getWidth() > 0) {
            try {
                mBitmap384Px = BitmapPixels.scaleBitmap(mBitmapSource, mDeviceImgPixel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null or zero-width source is reported as -1007 and stops before any processing.
            resultCode = -1007;
            return null;
        }
        return mBitmap384Px;
    }

    /**
     * 后台处理
     *
     * @param voids 无用
     * @return 返回base64
     */
    @Override
    protected String doInBackground(Void... voids) {
        if (resizeImage() != null) {
            try {
                return doImageProcess();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public void exitTask() {
        taskReturnListener = null;
    }

    @Override
    protected void onCancelled() {
        // The dialog is cancelled without checking whether it is showing, and the listener is not
        // called on cancellation.
        if (mDialog != null) {
            mDialog.cancel();
        }
    }

    @Override
    protected void onPostExecute(String arg0) {
        if (mDialog != null) {
            mDialog.cancel();
        }
        // After exitTask the listener is null, so the result is dropped and
        // GTX.setDoImageToDitherAsyncTask(null) is not called.
        if (taskReturnListener != null) {
            taskReturnListener.returnResult(arg0, bitmapTempAfterProcess, resultCode);
            GTX.setDoImageToDitherAsyncTask(null);
        }
    }

    @Override
    protected void onPreExecute() {//弹框等待
        // Runs on the UI thread before doInBackground and shows the dialog whenever one was given.
        if (mDialog != null) {
            mDialog.show();
        }
        super.onPreExecute();
    }

    public void setOnTaskReturnListener(OnImageToDitherListener l) {
        this.taskReturnListener = l;
    }

}
