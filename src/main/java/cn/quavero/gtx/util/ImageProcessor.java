/*
 * Prepares bitmaps for the printer: contrast and brightness adjustment, grayscale conversion, an
 * optional effect chosen by an integer type, and native dithering into a pixel array.
 * processDithered runs processBitmap then ditherBitmap, and processBitmap calls adjustContrast
 * first before picking gray, enhancement and GPU filter steps by type. One GPUImage instance is
 * shared by every method, so each step sets its image and filter before rendering, and calls on
 * one ImageProcessor must not overlap. equalizeFile works on image files through OpenCV, apart
 * from the bitmap path.
 */
package cn.quavero.gtx.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import cn.quavero.app.imageStudio.BitmapJniUtil;
import cn.quavero.gtx.common.ImageFilterSettings;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceThresholdFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.CLAHE;
import org.opencv.imgproc.Imgproc;

public class ImageProcessor {

    /**
     * Binds the shared GPUImage to the given context; the native helper is created once here and
     * reused by every call.
     */
    public ImageProcessor(Context mContext) {
        this.context = mContext;
        bitmapJni = new BitmapJniUtil();
        gpuImage = new GPUImage(context);
    }

    private GPUImage gpuImage;
    private Context context;
    private BitmapJniUtil bitmapJni;

    /**
     * 调对比度和亮度，type 为 3 时使用另一组参数
     */
    private Bitmap adjustContrast(Bitmap bitmap, int type) {
        // A null or zero-width input returns null before any GPU work.
        if (null == bitmap || bitmap.getWidth() <= 0) {
            return null;
        }
        Logger.verbose("doContrastAndContrast");
        // Type 3 reads the graphic contrast and brightness settings; every other type reads the
        // general pair.
        gpuImage.setImage(bitmap);
        if (type == 3){
            GPUImageContrastFilter contrast = new GPUImageContrastFilter(ImageFilterSettings.getGraphicContrast());
            gpuImage.setFilter(contrast);
        }else {
            GPUImageContrastFilter contrast = new GPUImageContrastFilter(ImageFilterSettings.getContrast());
            Logger.verbose("对比度：" + ImageFilterSettings.getContrast());
            gpuImage.setFilter(contrast);
        }

        Bitmap bitmapContrast = gpuImage.getBitmapWithFilterApplied();
        // The brightness pass runs on the contrast result, so a failed first render stops here
        // with null.
        if (null == bitmapContrast || bitmapContrast.getWidth() <= 0) {
            return null;
        }
        Bitmap bitmapBrightness;
        if (type == 3){
            GPUImageBrightnessFilter brightness = new GPUImageBrightnessFilter(ImageFilterSettings.getGraphicBrightness());
            gpuImage.setImage(bitmapContrast);
            gpuImage.setFilter(brightness);
            bitmapBrightness = gpuImage.getBitmapWithFilterApplied();
        }else {
            GPUImageBrightnessFilter brightness = new GPUImageBrightnessFilter(ImageFilterSettings.getBrightness());
            Logger.verbose("亮度：" + ImageFilterSettings.getBrightness());
            gpuImage.setImage(bitmapContrast);
            gpuImage.setFilter(brightness);
            bitmapBrightness = gpuImage.getBitmapWithFilterApplied();
        }

        return bitmapBrightness;
    }

    public boolean equalizeFile(String input, String output) {
        // Flag 0 reads the file as a single-channel grayscale image.
        Mat src = Imgcodecs.imread(input, 0);
        // Clip limit 2 over an 8 x 8 grid of tiles equalizes contrast tile by tile rather than
        // over the whole image.
        CLAHE clahe = Imgproc.createCLAHE(2, new Size(8, 8));
        Mat dst = new Mat();
        clahe.apply(src, dst);
        // Returns what imwrite reports, so false means the output file was not written.
        return Imgcodecs.imwrite(output, dst);
    }

    /**
     * Returns null when processBitmap yields no bitmap, for example for an input with a zero side.
     */
    public int[] processDithered(int type, Bitmap bitmap) {
        Bitmap basebitmap = processBitmap(type, bitmap);
        if (basebitmap != null) {
            return ditherBitmap(basebitmap);
        }
        return null;
    }

    public int[] ditherBitmap(Bitmap basebitmap) {
        int[] data = null;
        if (basebitmap != null) {
            int width = basebitmap.getWidth();
            int height = basebitmap.getHeight();
            // Width and height go with the flat pixel array because the array alone does not carry
            // the image's shape.
            int[] rawdata = BitmapPixels.getPixels(basebitmap);
            data = bitmapJni.doDither(rawdata, width, height);
        }
        return data;
    }

    public Bitmap processBitmap(int type, Bitmap temBitmap) {
        // Width and height are taken from the input and reused for every bitmap rebuilt from pixel
        // arrays below; a zero side returns null.
        int w = temBitmap.getWidth();
        int h = temBitmap.getHeight();
        if (w == 0 || h == 0) {
            return null;
        }
        Bitmap bitmap = null;
        int[] resultPixels = null;
        if (temBitmap != null) {
            // Every type passes through adjustContrast first; only type 3 gets the graphic
            // settings.
            bitmap = adjustContrast(temBitmap, type);
            // Types 0 to 3 go gray through the native converter and come back as RGB_565, and
            // their pixels are read again so resultPixels holds the 16-bit-rounded colors; other
            // types use the GPU grayscale filter and leave resultPixels null.
            if (type == 1 || type == 2 || type == 0 || type == 3) {
                Logger.info("  灰度 ");
                int[] bApixels = BitmapPixels.getPixels(bitmap);
                resultPixels = bitmapJni.convertGray(bApixels, w, h);
                bitmap = Bitmap.createBitmap(resultPixels, w, h, Bitmap.Config.RGB_565);
                if (bitmap != null && bitmap.getWidth() > 0) {
                    resultPixels = BitmapPixels.getPixels(bitmap);
                }
            } else {
                gpuImage.setImage(bitmap);
                GPUImageGrayscaleFilter filter = new GPUImageGrayscaleFilter();
                gpuImage.setFilter(filter);
                bitmap = gpuImage.getBitmapWithFilterApplied();
            }

        }

        // Type 1 needs the pixel array from the gray step; without it the method returns null.
        if (type == 1) {
            if (resultPixels == null || resultPixels.length == 0) {
                return null;
            }

            // The native enhancer receives the gray pixels twice, the original and a separate
            // clone, together with the enhance contrast and effect settings.
            int[] pixels = resultPixels.clone();
            int contrast = ImageFilterSettings.getEnhanceContrast();
            int effects = ImageFilterSettings.getEnhanceEffects();
            int enhancedPixels[] = null;
            enhancedPixels = bitmapJni.ImageEnhance(resultPixels, pixels, w, h, contrast, effects);
            Bitmap.Config conf = Bitmap.Config.RGB_565;
            bitmap = Bitmap.createBitmap(enhancedPixels, w, h, conf);
        } else if (type == 2) {
            // Type 2 hands the gray bitmap to BitmapFilter and keeps its result as final.
            bitmap = new BitmapFilter().apply(bitmap);
        }

        // Second stage: most types set a GPU filter here and render it in the switch below; types
        // 0, 1 and 2 fall to default and change nothing.
        if (bitmap != null && bitmap.getWidth() > 0) {
            gpuImage.setImage(bitmap);
            switch (type) {
                case 3:
                    Logger.info(" TYPE_WORD_ENHANCE ");
                    // The luminance threshold with its default level turns the adjusted gray image
                    // into black and white.
                    gpuImage.setFilter(new GPUImageLuminanceThresholdFilter());
                    break;
                case 4:
                    // Type 4 binarizes on the CPU and so skips the GPU render below.
                    bitmap = BitmapBinarizer.binarize(bitmap);
                    break;
                case 5:
                    gpuImage.setFilter(new GPUImageSketchFilter());
                    break;
                case 6:
                    gpuImage.setFilter(new GPUImageColorInvertFilter());
                    break;
                case 7:
                    gpuImage.setFilter(new GPUImageToonFilter());
                    break;
                case 8:
                    gpuImage.setFilter(new GPUImageEmbossFilter());
                    break;
                case 9:
                    GPUImageExposureFilter exposure = new GPUImageExposureFilter();
                    gpuImage.setFilter(exposure);
                    break;
                case 10:
                    GPUImageHighlightShadowFilter shadow = new GPUImageHighlightShadowFilter();
                    // Lifts the shadows by 0.5 and leaves the highlights at the filter's default.
                    shadow.setShadows(0.5f);
                    gpuImage.setFilter(shadow);
                    break;
                case 11:

                    // Type 11 stacks four gray vignettes: the first centered at (0.25, 0.25) with
                    // start 1.0 and end 0.8, then three centered outside the image at (-0.3, 1.3),
                    // (-0.3, -0.3) and (1.3, -0.3); each is rendered before the next is set, and
                    // the fourth is rendered by the switch below.
                    GPUImageVignetteFilter vignetteFilter1 = new GPUImageVignetteFilter();
                    vignetteFilter1.setVignetteCenter(new PointF(0.25f, 0.25f));
                    // The same 0.4 gray color array is shared by all four vignettes.
                    float[] matrixArray = {0.4f, 0.4f, 0.4f};
                    vignetteFilter1.setVignetteColor(matrixArray);
                    vignetteFilter1.setVignetteStart(1.0f);
                    vignetteFilter1.setVignetteEnd(0.8f);

                    gpuImage.setFilter(vignetteFilter1);
                    bitmap = gpuImage.getBitmapWithFilterApplied();

                    gpuImage.setImage(bitmap);
                    GPUImageVignetteFilter vignetteFilter2 = new GPUImageVignetteFilter();
                    vignetteFilter2.setVignetteCenter(new PointF(-0.3f, 1.3f));
                    vignetteFilter2.setVignetteColor(matrixArray);
                    vignetteFilter2.setVignetteStart(0.00f);
                    vignetteFilter2.setVignetteEnd(0.99f);
                    gpuImage.setFilter(vignetteFilter2);
                    bitmap = gpuImage.getBitmapWithFilterApplied();

                    gpuImage.setImage(bitmap);
                    GPUImageVignetteFilter vignetteFilter3 = new GPUImageVignetteFilter();
                    vignetteFilter3.setVignetteCenter(new PointF(-0.3f, -0.3f));
                    vignetteFilter3.setVignetteColor(matrixArray);
                    vignetteFilter3.setVignetteStart(0.00f);
                    vignetteFilter3.setVignetteEnd(0.99f);
                    gpuImage.setFilter(vignetteFilter3);
                    bitmap = gpuImage.getBitmapWithFilterApplied();

                    gpuImage.setImage(bitmap);
                    GPUImageVignetteFilter vignetteFilter4 = new GPUImageVignetteFilter();
                    vignetteFilter4.setVignetteCenter(new PointF(1.3f, -0.3f));
                    vignetteFilter4.setVignetteColor(matrixArray);
                    vignetteFilter4.setVignetteStart(0.00f);
                    vignetteFilter4.setVignetteEnd(0.99f);
                    gpuImage.setFilter(vignetteFilter4);

                    break;
                case 12:
                    GPUImageSobelEdgeDetectionFilter sobelFilter = new GPUImageSobelEdgeDetectionFilter();
                    gpuImage.setFilter(sobelFilter);
                    break;
                case 13:
                    GPUImageToonFilter toonFilter = new GPUImageToonFilter();
                    gpuImage.setFilter(toonFilter);
                    break;
                default:
            }

            // Types 0, 1, 2 and 4 already hold their final bitmap. All others render through
            // gpuImage.getBitmapWithFilterApplied(), and types with no case above reuse whatever filter the instance last
            // held.
            switch (type) {
                case 0:
                case 1:
                case 2:
                case 4:
                    break;
                default:
                    bitmap = gpuImage.getBitmapWithFilterApplied();
                    break;
            }
        }
        return bitmap;
    }
}
