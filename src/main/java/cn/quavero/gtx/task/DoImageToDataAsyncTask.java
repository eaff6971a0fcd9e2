/*
 * Turns an image file or a bitmap into a monochrome BMP encoded as Base64 on a background thread,
 * showing an optional dialog while it runs. doInBackground first scales the source to
 * mDeviceImgPixel with resizeImage, then doImageProcess applies the filter type and encodes the
 * result. onPostExecute closes the dialog and hands the Base64 string, the processed bitmap and
 * resultCode to the listener. resultCode is a field written by each stage, so it reports the last
 * stage that set it.
 */
package cn.quavero.gtx.task;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import cn.quavero.gtx.GTX;
import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.listener.OnImageToDataListener;
import cn.quavero.gtx.util.Base64Helper;
import cn.quavero.gtx.util.BitmapPixels;
import cn.quavero.gtx.util.ImageProcessor;
import cn.quavero.gtx.util.MonoBitmapConverter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class DoImageToDataAsyncTask extends AsyncTask<Void, Void, String> {
    private Context mContext;

    private File imageFile;//原图片

    private Bitmap mBitmapSource;//原图片

    private final Dialog mDialog;

    private OnImageToDataListener taskReturnListener;
    private Bitmap mBitmap384Px;

    /**
     * Stays COMMON_UNKNOWN_ERROR when a bitmap source fails to scale, because that exception is
     * only printed.
     */
    private int resultCode = GTXKey.RESULT.COMMON_UNKNOWN_ERROR;

    private int imageFilterType = 0;

    /**
     * Written by doImageProcess on the worker thread and read in onPostExecute, where it is passed
     * to the listener even when encoding failed.
     */
    Bitmap bitmapTempAfterProcess = null;
    int mDeviceImgPixel;

    /**
     * 以图片文件为源
     *
     * @param context 上下文
     * @param imagePath 图片文件
     * @param filterType 滤镜类型
     * @param deviceImgPixel 设备图片pix
     */
    public DoImageToDataAsyncTask(Context context, File imagePath, int filterType, Dialog dialog, int deviceImgPixel) {
        this.mContext = context;
        this.mDialog = dialog;
        this.imageFile = imagePath;
        this.imageFilterType = filterType;
        this.mDeviceImgPixel = deviceImgPixel;
    }

    /**
     * 以Bitmap为源
     *
     * @param context 上下文
     * @param bitmapSource 源Bitmap
     * @param filterType 滤镜类型
     * @param dialog dialog
     * @param deviceImgPixel 设备图片pix
     */
    public DoImageToDataAsyncTask(Context context, Bitmap bitmapSource, int filterType, Dialog dialog, int deviceImgPixel) {
        this.mContext = context;
        this.mDialog = dialog;
        this.mBitmapSource = bitmapSource;
        this.imageFilterType = filterType;
        this.mDeviceImgPixel = deviceImgPixel;
    }

    private String doImageProcess() {//处理图片
        String showedBitmap_imgBase64 = null;
        Bitmap showedBitmap = null;

        // Set before the work starts, so an exception from the filter or from bitmap creation,
        // caught in doInBackground, is reported as FILTER_ERROR_IMAGE_PROCESS_FAIL.
        resultCode = GTXKey.RESULT.FILTER_ERROR_IMAGE_PROCESS_FAIL;
        int width = mBitmap384Px.getWidth();
        int height = mBitmap384Px.getHeight();
        ImageProcessor imageProcessor = new ImageProcessor(mContext);
        // processDithered applies imageFilterType and returns pixels that are rebuilt as an
        // RGB_565 bitmap with the scaled bitmap's width and height.
        int[] dithered = imageProcessor.processDithered(imageFilterType, mBitmap384Px);
        bitmapTempAfterProcess = Bitmap.createBitmap(dithered, width, height, Bitmap.Config.RGB_565);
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
            // A single newline is treated like a null or empty encoding and reported as
            // FILTER_ERROR_BITMAP_TO_STRING_FAIL with a null result string.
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
     * 读取原图并缩放到设备分辨率
     */
    private Bitmap resizeImage() {
        // The file source is used whenever imageFile is set and exists, otherwise the bitmap
        // source. A missing file with no bitmap gives FILTER_ERROR_FILE_NOT_EXIST.
        if (imageFile != null && imageFile.exists()) {
            try {
                int[] inSampleSize = BitmapPixels.readImageBounds(imageFile);

                // A -1 in either entry of the bounds array means the image size could not be read.
                if (inSampleSize[0] == -1 || inSampleSize[1] == -1) {
                    resultCode = GTXKey.RESULT.FILTER_ERROR_GET_SIZE_ERROR;
                    return null;
                }

                BitmapFactory.Options newOpts = new BitmapFactory.Options();

                // A sample size of 1 decodes the file at full resolution before it is scaled to
                // the device width.
                newOpts.inSampleSize = 1;
                mBitmap384Px = BitmapFactory.decodeStream(new FileInputStream(imageFile.getAbsolutePath()),
                        null, newOpts);

                if (mBitmap384Px != null) {
                    mBitmap384Px = BitmapPixels.scaleBitmap(mBitmap384Px, mDeviceImgPixel);

                    // The height check runs after scaling, so a tall image can pass as a file and
                    // still be rejected here with FILTER_ERROR_HEIGHT_OUT once it exceeds 10000
                    // pixels.
                    if (mBitmap384Px.getHeight() > 10000) {
                        resultCode = GTXKey.RESULT.FILTER_ERROR_HEIGHT_OUT;
                        return null;
                    }
                } else {
                    resultCode = GTXKey.RESULT.FILTER_ERROR_FILE_TO_BITMAP_FAIL;//图片文件错误
                    return null;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                resultCode = GTXKey.RESULT.FILTER_ERROR_FILE_NOT_EXIST;
                return null;
            }
        } else {
            if (mBitmapSource != null && mBitmapSource.getWidth() > 0) {
                try {
                    mBitmap384Px = BitmapPixels.scaleBitmap(mBitmapSource, mDeviceImgPixel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                resultCode = GTXKey.RESULT.FILTER_ERROR_FILE_NOT_EXIST;
                return null;
            }
        }
        return mBitmap384Px;
    }

    @Override
    protected String doInBackground(Void... args) {
        if (resizeImage() != null) {
            try {
                return doImageProcess();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void exitTask() {
        taskReturnListener = null;
    }

    @Override
    protected void onCancelled() {
        // Cancelling only closes the dialog; the listener is not called.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    @Override
    protected void onPostExecute(String arg0) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }

        // GTX.setDoImageToDataAsyncTask(null) runs only when a listener received the result. After
        // exitTask the result is dropped and that call is skipped.
        if (taskReturnListener != null) {
            taskReturnListener.returnResult(arg0, bitmapTempAfterProcess, resultCode);
            GTX.setDoImageToDataAsyncTask(null);
        }
    }

    @Override
    protected void onPreExecute() {//弹框等待
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        super.onPreExecute();
    }

    public void setOnTaskReturnListener(OnImageToDataListener l) {
        this.taskReturnListener = l;
    }

}
