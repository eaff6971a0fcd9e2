/*
 * Synchronous image helpers that return an ImageData holding a BMP Base64 string, a bitmap and a
 * result code instead of calling back. doImageDither scales a bitmap to the printer width, may
 * pass it through a temporary-file equalize step and a dither, then encodes it as a monochrome BMP
 * in Base64. doImageFilter only applies a filter type, and saveToJpg writes the JPEG that the
 * temporary-file step reads.
 */
package cn.quavero.gtx.task;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;

import cn.quavero.gtx.common.GtxEnvironment;
import cn.quavero.gtx.data.ImageData;
import cn.quavero.gtx.util.Base64Helper;
import cn.quavero.gtx.util.BitmapPixels;
import cn.quavero.gtx.util.ImageProcessor;
import cn.quavero.gtx.util.Logger;
import cn.quavero.gtx.util.MonoBitmapConverter;
import cn.quavero.gtx.util.StorageDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DoImageSync {
    /**
     * 同步处理完图片
     *
     * @param context 上下文
     * @param bitmapAfterFilter 未处理图片
     * @param dialog dialog
     * @param deviceImgPixel 打印机打印分辨率
     * @param isDither 是否二值化
     * @return ImageData
     */
    public static ImageData doImageDither(Context context, Bitmap bitmapAfterFilter, Dialog dialog, int deviceImgPixel, boolean isDither) {
        // Stays -1000 only if scaling returns null without throwing. The other paths below
        // overwrite it: -1007 for a null or zero-width source, -1009 for a scale or reload
        // failure, -1010 for an empty encoding, and 1 on success.
        int resultCode = -1000;
        String mBmpBase64 = null;
        Bitmap bitmap384Px = null;
        Bitmap ditherBitmap = null;
        if (bitmapAfterFilter != null && bitmapAfterFilter.getWidth() > 0) {
            try {
                bitmap384Px = BitmapPixels.scaleBitmap(bitmapAfterFilter, deviceImgPixel);
            } catch (Exception e) {
                e.printStackTrace();
                resultCode = -1009;
            }
        } else {
            resultCode = -1007;
        }
        if (bitmap384Px != null) {
            Bitmap processedBitmap = bitmap384Px;
            ImageProcessor imageProcessor = new ImageProcessor(context);
            // 特定宿主包名下先经临时文件处理一次
            if (GtxEnvironment.isSpecialPackage(context.getPackageName())) {
                // Both paths are in the same temp directory; the JPEG is written without an
                // extension and the equalized result is read back from dither.bmp.
                String inputPath = StorageDirs.getOrCreateDir(StorageDirs.IMAGE_TEMP_DIR) + "dither";
                String outPath = StorageDirs.getOrCreateDir(StorageDirs.IMAGE_TEMP_DIR) + "dither.bmp";
                saveToJpg(processedBitmap, inputPath);
                imageProcessor.equalizeFile(inputPath, outPath);
                // The bitmap is loaded before the output file is deleted. A failed load leaves
                // processedBitmap null and gives -1009.
                processedBitmap = BitmapPixels.loadBitmapFile(outPath);
                File file = new File(outPath);
                if (file.exists()) {
                    file.delete();
                }
            }
            if (processedBitmap != null) {
                int width = processedBitmap.getWidth();
                int height = processedBitmap.getHeight();
                ditherBitmap = processedBitmap;
                // Without dithering, the scaled or equalized bitmap goes straight to the BMP
                // converter. With dithering, the returned pixel array is rebuilt into an RGB_565
                // bitmap of the same width and height.
                if (isDither) {
                    Logger.info("--------->>>>");
                    int[] dithered = imageProcessor.ditherBitmap(processedBitmap);
                    ditherBitmap = Bitmap.createBitmap(dithered, width, height, Bitmap.Config.RGB_565);
                }

                MonoBitmapConverter monoBitmapConverter = new MonoBitmapConverter();
                mBmpBase64 = Base64Helper.encodeBase64(monoBitmapConverter.convertToBmp(ditherBitmap));
                // A lone newline counts as an empty encoding, the same as null or a zero-length
                // string.
                if (mBmpBase64 == null || mBmpBase64.compareTo("\n") == 0 || mBmpBase64.length() == 0) {
                    resultCode = -1010;//图片编码错误或空字符串
                } else {
                    resultCode = 1;//处理成功
                }
            } else {
                resultCode = -1009;//图片转换错误
            }
        }
        return new ImageData(mBmpBase64, ditherBitmap, resultCode);
    }

    /**
     * Returns an empty Base64 string in every case. The code is 1 when processBitmap yields a
     * bitmap, -1009 when it yields null, and -1007 when the input is null.
     */
    public static ImageData doImageFilter(Context context, Bitmap bitmap, int filterType, Dialog dialog) {
        int resultCode;
        Bitmap bitmapTempAfterProcess;
        if (bitmap != null) {
            resultCode = -1009;
            ImageProcessor imageProcessor = new ImageProcessor(context);
            bitmapTempAfterProcess = imageProcessor.processBitmap(filterType, bitmap);
            if (bitmapTempAfterProcess != null) {
                resultCode = 1;
            }
        } else {
            resultCode = -1007;//原图片错误
            bitmapTempAfterProcess = null;
        }
        Logger.info("doImageFilter after " + bitmapTempAfterProcess + "  resultCode " + resultCode);
        return new ImageData("", bitmapTempAfterProcess, resultCode);
    }

    /**
     * 保存Bitmap为jpg文件
     *
     * @param jpBitmap Bitmap
     * @param outFilePath 绝对路径
     */
    public static void saveToJpg(Bitmap jpBitmap, String outFilePath) {
        {
            // A null or zero-width bitmap, or an empty path, returns silently without touching the
            // file system.
            if (jpBitmap == null || jpBitmap.getWidth() == 0) {
                return;
            }
            if (outFilePath == null || outFilePath.length() == 0) {
                return;
            }
            File file = new File(outFilePath);
            // Any existing file is removed first, then the bitmap is compressed into a fresh file
            // as JPEG at quality 80.
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(file);
                jpBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Flush and close run in finally, so the stream is released even when compression
                // fails; errors are only printed.
                if (fOut != null) {
                    try {
                        fOut.flush();
                        fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
