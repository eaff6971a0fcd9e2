/*
 * Bitmap helpers for a print flow. They decode images from files, URIs, raw resources and Base64,
 * mostly in RGB_565 with downsampling, and transform them: scale, rotate, flip, grayscale,
 * recolour, crop and stack. They also capture Views, WebViews and window areas into bitmaps, draw
 * text into page bitmaps, and write results as PNG or JPEG files. Print-bound paths usually shrink
 * to a 576-pixel width with scaleToWidthKeepRatio, then save through saveJpegToUri under the print
 * temp directory. buildPrintPages and buildBannerPages return the bitmaps and their saved paths
 * together in a TemporaryPrint. Every method is static and the class has no fields, so calls share
 * no state.
 */
package cn.quavero.XGWangYi.utils.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.Toast;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.BannerText;
import cn.quavero.XGWangYi.entity.TemporaryPrint;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.ListViewUtils;
import cn.quavero.XGWangYi.utils.StoragePaths;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BitmapUtils {

    static {
        // Runs once when the class is first initialised. If the native library cannot be loaded,
        // the resulting error fails class initialisation, and then none of the helpers here can be
        // called, including the pure-Java ones.
        System.loadLibrary("BmpJniUtilDither");
    }

    /**
     * 将bitmap保存至本地temp文件夹
     *
     * @return 保存后的文件
     */
    public static File saveBitmapToTemp(String picturePath, Bitmap mBitmap, Context context) {
        // mkdirs returns false both on failure and when the folder already exists, so its result
        // cannot tell the two apart. A real failure only shows up later as the
        // FileNotFoundException caught below.
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/quavero_imag/temp");
        folder.mkdirs();
        File f = new File(folder, picturePath);
        try {
            // Both branches leave an empty, newly created file at f before the stream opens, so
            // the PNG never mixes with earlier content.
            if (!f.exists()) {
                f.createNewFile();
            } else {
                f.delete();
                f.createNewFile();
            }

            FileOutputStream fOut = new FileOutputStream(f);
            // PNG is lossless, so Android ignores the quality argument 90 and the output is the
            // same at any quality.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);

            // Asks the media scanner to index the new file so it shows up in gallery apps; the
            // context is used only for this broadcast.
            notifyMediaScan(context, f.toString());

            fOut.flush();
            fOut.close();

            return f;
        } catch (FileNotFoundException e) {
            System.out.println("找不到的文件：" + f.toString());
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // null means the file could not be created or written, so callers must check the result
        // before using it.
        return null;
    }


    public static Uri saveJpegToUri(Bitmap bitmap, String uri) {
        if (bitmap == null || bitmap.getWidth() == 0 || uri == null || uri.length() == 0)
            return null;

        Uri imageUri = null;
        File imageFile = new File(uri);

        // The delete result is only logged. If deleting fails, opening a FileOutputStream still
        // truncates the existing file, so the new JPEG replaces it either way.
        if (imageFile.exists()) {
            boolean flag = imageFile.delete();
            DebugLog.logInfo(" fileDelete" + flag);
        }

        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            // imageUri is assigned only after the stream opened and compress returned, so a
            // failure to open the file leaves it null.
            imageUri = Uri.fromFile(imageFile);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Flush and close sit in finally so the file descriptor is released even when compress
            // throws.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imageUri;
    }


    /**
     * Same flow as saveJpegToUri but writes lossless PNG; the quality 100 is ignored by the PNG
     * encoder.
     */
    public static Uri savePngToUri(Bitmap bitmap, String uri) {
        if (bitmap == null || bitmap.getWidth() == 0 || uri == null || uri.length() == 0)
            return null;

        Uri imageUri = null;
        File imageFile = new File(uri);

        if (imageFile.exists()) {
            imageFile.delete();
        }

        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            imageUri = Uri.fromFile(imageFile);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return imageUri;
    }

    /**
     * 等比例缩放（宽度）
     */
    public static Bitmap scaleDownToWidth(Bitmap mBitmap, final int maxWidth) {

        // Only shrinks: a bitmap already at or under maxWidth is returned as the same object, not
        // a copy. The new height keeps the aspect ratio and is truncated, e.g. 1200x900 with
        // maxWidth 576 gives 900*576/1200.0 = 432, so 576x432.
        return mBitmap.getWidth() > maxWidth ?
                Bitmap.createScaledBitmap(mBitmap, maxWidth, (int) (mBitmap.getHeight() * maxWidth / ((double) mBitmap.getWidth())), true)
                : mBitmap;

    }

    /**
     * 图片转灰度
     */
    public static Bitmap toGrayscale(Bitmap mBitmap) {

        int width, height;
        width = mBitmap.getWidth();
        height = mBitmap.getHeight();

        // getPixels fills the array in row-major order with stride width, so pixel (x, y) is at
        // index y*width + x, matching index below.
        int[] pixels = new int[width * height];
        mBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int index = width * i + j;
                int color = pixels[index];
                // 按 0.3R + 0.59G + 0.11B 计算灰度
                int gray = (int) (((color & 0xFF0000) >> 16) * 0.3 + ((color & 0xFF00) >> 8) * 0.59 + (color & 0xFF) * 0.11);
                // Writes the same gray byte into red, green and blue with full alpha, dropping any
                // source alpha. E.g. pure red 0xFFFF0000 gives 255*0.3 = 76.5, truncated to 76, so
                // 0xFF4C4C4C.
                pixels[index] = gray | (gray << 16 | 0xFF000000 | gray << 8);
            }
        }

        // RGB_565 has no alpha channel, so the result is opaque and each gray level is stored with
        // only 5 or 6 bits per channel.
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bmpGrayscale.setPixels(pixels, 0, width, 0, 0, width, height);

        return bmpGrayscale;

    }

    /**
     * 获取图片像素数组
     */
    public static int[] getPixelArray(Bitmap mBitmap) {
        // Returns ARGB ints in row-major order with stride equal to the width, so pixel (x, y) is
        // at y*width + x.
        int mWidth = mBitmap.getWidth();
        int mHeight = mBitmap.getHeight();

        int mPixel[] = new int[mWidth * mHeight];

        mBitmap.getPixels(mPixel, 0, mWidth, 0, 0, mWidth, mHeight);

        return mPixel;
    }


    /**
     * 水平翻转图片
     */
    public static Bitmap flipHorizontal(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        Canvas canvas = new Canvas();
        Matrix matrix = new Matrix();
        // A scale of -1 on x mirrors left to right. Bitmap.createBitmap with a matrix moves the
        // mapped bounds back to the origin, so no extra translation is needed and the size stays w
        // by h.
        matrix.postScale(-1f, 1f);
        Bitmap temp = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
        canvas.drawBitmap(temp, new Rect(0, 0, w, h), new Rect(0, 0, w, h), null);
        return temp;
    }

    /**
     * 垂直翻转图片
     */
    public static Bitmap flipVertical(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        Canvas canvas = new Canvas();
        Matrix matrix = new Matrix();
        // A scale of -1 on y mirrors top to bottom, re-anchored by createBitmap the same way as in
        // flipHorizontal.
        matrix.postScale(1f, -1f);
        Bitmap temp = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
        canvas.drawBitmap(temp, new Rect(0, 0, w, h), new Rect(0, 0, w, h), null);
        return temp;
    }

    /**
     * 图片顺时钟旋转90度
     */
    public static Bitmap rotate90(Bitmap bmp) {
        Matrix matrix = new Matrix();
        // Rotates about the image centre: move the centre to the origin, rotate 90 degrees
        // clockwise, then move it to the centre of the swapped-size target. E.g. 400x300:
        // translate (-200,-150), rotate so (x,y) becomes (-y,x), translate (150,200). The source
        // corner (0,0) then lands at (300,0), the top-right of the 300x400 target.
        int dx = bmp.getWidth() / 2;
        int dy = bmp.getHeight() / 2;
        matrix.postTranslate(-dx, -dy);
        matrix.postRotate(90f);
        matrix.postTranslate(dy, dx);
        Bitmap temp = Bitmap.createBitmap(bmp.getHeight(), bmp.getWidth(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(temp);

        // The target starts zeroed, which is black in RGB_565. Filling it white first makes
        // transparent source pixels and any uncovered edge come out white.
        canvas.drawColor(Color.WHITE);

        canvas.drawBitmap(bmp, matrix, null);
        return temp;
    }


    /**
     * 图片顺时钟旋转90度 不保留bmp
     */
    public static Bitmap rotate90AndRecycle(Bitmap bmp) throws IOException {

        // null in gives null out. The source is recycled as soon as the rotated copy exists, so
        // callers must not touch bmp afterwards. Nothing in the body throws IOException, but the
        // declared clause forces callers into the try/catch blocks seen elsewhere in this class.
        if (null != bmp) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            Bitmap rotateBM = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            bmp.recycle();
            // System.gc only requests a collection; the runtime may ignore it.
            System.gc();
            return rotateBM;
        }
        return null;
    }

    /**
     * 将白色背景修改为透明
     */
    public static Bitmap whiteToTransparent(Bitmap mBitmap) {

        int mPixel[] = new int[mBitmap.getWidth() * mBitmap.getHeight()];
        mBitmap.getPixels(mPixel, 0, mBitmap.getWidth(), 0, 0, mBitmap.getWidth(), mBitmap.getHeight());

        for (int i = 0; i < mPixel.length; i++) {

            // A sum of 765 = 3*255 matches only exact pure white, whatever its alpha. Near-white
            // such as (254,255,255) stays as it is, so anti-aliased edges keep a light fringe.
            if (Color.red(mPixel[i]) + Color.green(mPixel[i]) + Color.blue(mPixel[i]) == 765) {

                mPixel[i] = Color.argb(0, 0, 0, 0);

            }

        }

        // ARGB_8888 keeps the new zero alpha; the input bitmap itself is left unchanged.
        Bitmap mBitmapTemp = Bitmap.createBitmap(mPixel, mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        return mBitmapTemp;

    }


    public static Bitmap scaleToPrintWidth(Bitmap mBitmap) {
        // 576 is the target width the print paths in this class scale to. Narrower bitmaps are
        // returned as the same object; wider ones are scaled with the aspect ratio kept, as in
        // scaleDownToWidth.
        return mBitmap.getWidth() > 576 ?
                Bitmap.createScaledBitmap(mBitmap, 576, (int) (mBitmap.getHeight() * 576 / ((double) mBitmap.getWidth())), true)
                : mBitmap;
    }

    /**
     * 获取图片旋转角度
     */
    public static int readPictureDegree(String path) {
        // Starts at 0 and returns 0 for the normal orientation, a missing tag, mirrored values and
        // an unreadable file, since the IOException is only printed. Only the three pure rotations
        // map to 90, 180 or 270.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            DebugLog.logInfo("readPictureDegree: orientation-------->" + orientation);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Returns null for a null or zero-width bitmap; otherwise a new ARGB_8888 bitmap with width
     * and height swapped whatever the angle, on a white background.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || bitmap.getWidth() == 0) {
            return null;
        }
        Matrix matrix = new Matrix();
        // 旋转之后的图像会偏移，所以后面要加一个平移
        matrix.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);

        // Rotating about the centre leaves the image away from the origin. For 90 degrees the
        // source origin must land at (old height, 0); for any other angle the code aims it at (old
        // height, old width). Subtracting the matrix's own translation (values[2], values[5])
        // gives the extra shift. E.g. 400x300 at 90: values are 350 and -50, so the shift is (-50,
        // 50), placing the origin at (300, 0).
        float translateX = bitmap.getHeight();
        float translateY = (degrees == 90) ? 0 : bitmap.getWidth();

        float[] values = new float[9];
        matrix.getValues(values);
        translateX -= values[2];
        translateY -= values[5];
        matrix.postTranslate(translateX, translateY);

        Bitmap target = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getWidth(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(target);
        // 将容器填充为白色
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, matrix, paint);

        return target;
    }

    public static void notifyMediaScan(Context context, String filepath) {
        //通知媒体库扫描文件

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(filepath);
        Uri uri = Uri.fromFile(f);
        intent.setData(uri);
        context.sendBroadcast(intent);

    }

    public static Bitmap textToBitmap(String text) {
        int len_row = 24;
        // Height is 50 px per line, from countLineUnits, plus a 25 px margin at the bottom. E.g.
        // 30 one-byte characters are 30 units, which is 2 lines of 24, so the bitmap is 500x125.
        int scrollLen = countLineUnits(text) * 50;
        //创建宽500的位图，高度按行数计算
        Bitmap bitmap = Bitmap.createBitmap(500, scrollLen + 25, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        //设置bitmap背景颜色
        canvas.drawColor(Color.WHITE);
        //设置文字在白纸上的区域
        Rect rect = new Rect(0, 0, 500, scrollLen);

        //定义画笔
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(3);
        paint.setTextSize(35);
        //设置文字背景颜色
        paint.setColor(Color.WHITE);
        canvas.drawRect(rect, paint);

        //设置文字颜色
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        String subString;
        String end = "";
        int scrollStep = 0;
        int len = 0;
        for (int index = 0; index < text.length(); index++) {
            //截取单个字符串分析
            subString = text.substring(index, index + 1);
            // getBytes uses the platform default charset (UTF-8 on Android). A one-byte character
            // counts as one unit and any multi-byte character, such as CJK, counts as two.
            if (subString.getBytes().length == 1) {
                len++;
            } else {
                len += 2;
            }
            // Once the count reaches 24 units the piece is drawn centred at x = 250 on the next 50
            // px baseline, and both the piece and the count reset. A two-unit character that
            // arrives at 23 units pushes the count to 25, so one drawn line can hold 25 units.
            if (len >= len_row) {
                end = end + subString + "\n";
                scrollStep += 1;
                canvas.drawText(end, rect.centerX(), (50 * scrollStep), paint);
                end = "";
                len = 0;
            } else {
                end = end + subString;
            }
        }
        // Leftover characters under 24 units go on the line after the last full one.
        if (!"".equals(end))
            //绘制剩余的文字
            canvas.drawText(end, rect.centerX(), (50 * (1 + scrollStep)), paint);
        return bitmap;
    }


    public static Bitmap decodeFileRgb565(String path) {
        if (TextUtils.isEmpty(path))
            return null;

        if (path.length() == 0)
            return null;

        // Returns null for an empty path or a missing file. Otherwise it decodes the whole image
        // at full resolution in RGB_565, which uses half the memory of ARGB_8888 but drops alpha.
        // BitmapFactory returns null if the file is not a decodable image.
        File file = new File(path);
        DebugLog.logInfo("  " + file.exists());
        if (!file.exists()) {
            return null;
        }

        Bitmap bmp = null;
        InputStream input = null;
        try {
            input = new FileInputStream(file.getAbsolutePath());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = false;
            bmp = BitmapFactory.decodeStream(input, null, options);
        } catch (FileNotFoundException e) {
            DebugLog.logInfo("  file no found ");
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bmp;
    }


    public static String currentTimeString() {
        // Twelve digits from two-digit year down to seconds, in the default locale and time zone.
        // Two calls within the same second return the same string, so it is not unique on its own.
        SimpleDateFormat formatter = new SimpleDateFormat("yyMMddHHmmss");

        return formatter.format(new Date());
    }

    public static Bitmap captureViewWithColor(View v, int color) {
        // The view must be laid out: a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(color);
        DebugLog.logMessage("view.getScrollX():" + (-v.getScrollX()) + "  -view.getScrollY():" + (-v.getScrollY()));
        // Translating by the negative scroll offset makes the currently scrolled-to part of the
        // view land at (0,0) of the bitmap. The background colour is filled before this, so it
        // covers the whole bitmap.
        canvas.translate(-v.getScrollX(), -v.getScrollY());
        v.draw(canvas);
        return bmp;
    }

    public static Bitmap captureScrollView(ScrollView scrollView, int color) {
        int height = 0;
        // The height sums every child so content below the visible viewport is captured too. Each
        // child's background is set to color, and that setting stays on the views after this call
        // returns.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(color);
        }
        Bitmap bm = Bitmap.createBitmap(scrollView.getWidth(), height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        scrollView.draw(canvas);

        return bm;

    }


    /**
     * Scans raw JPEG bytes for the orientation tag without decoding the image. It returns 0, 90,
     * 180 or 270, and returns 0 for null input, malformed data or a missing tag.
     */
    public static int getExifOrientation(byte[] jpg) {
        if (jpg == null) {
            return 0;
        }

        int offset = 0;
        int length = 0;

        // 遍历JPEG标记段
        while (offset + 3 < jpg.length && (jpg[offset++] & 0xFF) == 0xFF) {
            // To get here the loop condition has already consumed a 0xFF byte with offset++, and
            // offset + 3 < length leaves room for a marker and a two-byte length. A byte other
            // than 0xFF ends the loop and falls through to "not found".
            int marker = jpg[offset] & 0xFF;

            // Check if the marker is a padding.
            if (marker == 0xFF) {
                // Another 0xFF is fill. offset is not advanced, so the next loop test consumes
                // this byte as the new marker prefix.
                continue;
            }
            offset++;

            // Check if the marker is SOI or TEM.
            if (marker == 0xD8 || marker == 0x01) {
                // These markers carry no length field, so scanning resumes right after them.
                continue;
            }
            // Check if the marker is EOI or SOS.
            if (marker == 0xD9 || marker == 0xDA) {
                // length is 0 at this point, either from its start value or from the reset after
                // the last skipped segment. The Exif branch below is therefore skipped and the
                // method reports not found.
                break;
            }

            // Get the length and check if it is reasonable.
            length = pack(jpg, offset, 2, false);
            // The segment length is big-endian and counts its own two bytes, so it must be at
            // least 2 and fit inside the array. E.g. bytes 0x00 0x10 give 16: two length bytes
            // plus 14 payload bytes.
            if (length < 2 || offset + length > jpg.length) {
                Log.e("ImageUtil", "Invalid length");
                return 0;
            }

            // Break if the marker is EXIF in APP1.
            if (marker == 0xE1 && length >= 8 &&
                    pack(jpg, offset + 2, 4, false) == 0x45786966 &&
                    pack(jpg, offset + 6, 2, false) == 0) {
                // The APP1 payload matched the identifier and two zero bytes. Skipping 8 bytes (2
                // length, 4 identifier, 2 zero) puts offset at the TIFF header, and length becomes
                // the number of TIFF bytes left in the segment.
                offset += 8;
                length -= 8;
                break;
            }

            // Skip other markers.
            offset += length;
            // offset now points at the next segment's 0xFF. Resetting length ensures a later break
            // for EOI or SOS skips the Exif parsing.
            length = 0;
        }

        // 解析Exif数据
        if (length > 8) {
            // Identify the byte order.
            int tag = pack(jpg, offset, 4, false);
            // The first four TIFF bytes, read big-endian, must equal one of two fixed values. The
            // first value means every later multi-byte field is little-endian.
            if (tag != 0x49492A00 && tag != 0x4D4D002A) {
                Log.e("ImageUtil", "Invalid byte order");
                return 0;
            }
            boolean littelEndian = (tag == 0x49492A00);

            // Get the offset and check if it is reasonable.
            int count = pack(jpg, offset + 4, 4, littelEndian) + 2;
            // Bytes 4 to 7 give the first IFD's offset from the TIFF start, and +2 skips that
            // IFD's two-byte entry count, so count points at the first entry. Below 10 would point
            // into the 8-byte header, and above length would run past the segment. E.g. the common
            // offset 8 gives count 10.
            if (count < 10 || count > length) {
                Log.e("ImageUtil", "Invalid offset");
                return 0;
            }
            // Moves to the first 12-byte IFD entry; length shrinks by the same amount so it still
            // counts the bytes left.
            offset += count;
            length -= count;

            // Get the count and go through all the elements.
            count = pack(jpg, offset - 2, 2, littelEndian);
            // offset - 2 is the entry count skipped a moment ago. Each entry is 12 bytes (tag 2,
            // type 2, count 4, value 4). The loop stops after that many entries or when fewer than
            // 12 bytes remain.
            while (count-- > 0 && length >= 12) {
                // Get the tag and check if it is orientation.
                tag = pack(jpg, offset, 2, littelEndian);
                // Reads each entry's two-byte tag in the detected byte order, so 0x0112 matches in
                // both little- and big-endian files.
                if (tag == 0x0112) {
                    // Type and count are not checked.
                    int orientation = pack(jpg, offset + 8, 2, littelEndian);
                    switch (orientation) {
                        case 1:
                            return 0;
                        case 3:
                            return 180;
                        case 6:
                            return 90;
                        case 8:
                            return 270;
                    }
                    return 0;
                }
                offset += 12;
                length -= 12;
            }
        }

        Log.i("ImageUtil", "Orientation not found");
        return 0;
    }

    /**
     * Reads length bytes, at most 4 to fit an int, as an unsigned number starting at offset.
     * Big-endian walks forward; little-endian starts at the last byte and walks back. E.g. bytes
     * 0x12 0x34 give 0x1234 big-endian and 0x3412 little-endian.
     */
    private static int pack(byte[] bytes, int offset, int length,
                            boolean littleEndian) {
        int step = 1;
        if (littleEndian) {
            offset += length - 1;
            step = -1;
        }

        int value = 0;
        while (length-- > 0) {
            value = (value << 8) | (bytes[offset] & 0xFF);
            offset += step;
        }
        return value;
    }


    //将二维码中的黑色像素修改成灰色
    public static Bitmap replaceBlackWithGray(Bitmap bitmap) {
        Bitmap mBitmap;
        int width;
        int height;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int alpha = Color.alpha(pixels[i]);
            int red = Color.red(pixels[i]);
            int green = Color.green(pixels[i]);
            int blue = Color.blue(pixels[i]);
            // Only exact black (0,0,0) with alpha above 180 is replaced. Anti-aliased near-black
            // edges and faint black pixels keep their colour, and alpha is kept unchanged. E.g.
            // 0xFF000000 becomes 0xFF969696.
            if (alpha > 180 && red == 0 && green == 0 && blue == 0) {
                //如果是黑色，那么将灰色的rgb值赋给它
                red = 150;
                green = 150;
                blue = 150;
            }
            pixels[i] = Color.argb(alpha, red, green, blue);
        }
        // ARGB_8888 is used so the preserved alpha values survive in the new bitmap.
        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return mBitmap;
    }

    public static Bitmap cropTall(Bitmap mBitmap, int mHeight) {

        DebugLog.logMessage("原图片高度：" + mBitmap.getHeight());

        // Only bitmaps taller than 10000 px are cut, keeping the top mHeight rows at full width;
        // mHeight must be between 1 and the bitmap height or createBitmap throws. Shorter bitmaps
        // come back as the same object.
        return mBitmap.getHeight() > 10000 ?
                Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mHeight)
                : mBitmap;

    }

    public static Bitmap copyBitmapJpeg(Bitmap bmp) {

        if (bmp == null)
            return null;


        // Round-trips through an in-memory JPEG at quality 100, so the copy loses alpha and picks
        // up JPEG artifacts. decodeStream returns null if the bytes cannot be decoded.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(bais);
    }

    public static Bitmap loadPictureSampled(Activity context, String imagePath, int displayWidth) {
        Bitmap bmp = null;
        File imageFile = new File(imagePath);
        FileInputStream input = null;
        DebugLog.logMessage("setPicByUri()imageFile:" + imageFile);
        try {
            input = new FileInputStream(imageFile.getAbsolutePath());

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and returns
            // null, so no pixel memory is allocated yet.
            options.inJustDecodeBounds = true;
            bmp = BitmapFactory.decodeStream(input, null, options);

            DebugLog.logInfo("读取bitmap:" + bmp);

            int w = options.outWidth;
            int h = options.outHeight;

            DebugLog.logInfo("读取bitmap:   h " + h + "   " + w);

            options.inJustDecodeBounds = false;
            // The sample size is the integer ratio of source width to displayWidth, clamped to at
            // least 1; e.g. 4000 px wide with displayWidth 1080 gives 3. The decoder rounds this
            // down to a power of two (2 here), so the result can stay wider than displayWidth. A
            // displayWidth of 0 throws ArithmeticException.
            options.inSampleSize = w / displayWidth;
            if (options.inSampleSize < 1)
                options.inSampleSize = 1;
            DebugLog.logInfo(" inSampleSize " + options.inSampleSize);
            // A fresh stream is opened because the bounds pass already read through the first one.
            input = new FileInputStream(imageFile.getAbsolutePath());
            bmp = BitmapFactory.decodeStream(input, null, options);

            DebugLog.logMessage("读取bitmap:   h " + h + "   w" + w);

        } catch (FileNotFoundException e) {
            DebugLog.logMessage("Exception:" + e.toString());

            e.printStackTrace();
        }

        return bmp;

    }


    /**
     * Expects options already filled by a bounds-only decode, since it reads outWidth and
     * outHeight.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 图片原始宽高
        final int height = options.outHeight;
        final int width = options.outWidth;

        int inSampleSize = 1;
        // Returns 1 when the image already fits. Otherwise it doubles while both halves, divided
        // by the factor, stay at least the requested size. E.g. 4000x3000 for 1000x750: halves are
        // 2000x1500, so 1 becomes 2, then 4 (1000 >= 1000, 750 >= 750), then 500 < 1000 stops. The
        // result 4 decodes to exactly 1000x750.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidthP = width / 2;

            DebugLog.logMessage("halfHeight:" + halfHeight + "  halfWidthP:" + halfWidthP);

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both height
            // and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidthP / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }


        return inSampleSize;
    }

    public static Bitmap captureWebView(WebView webView) {
        // Measures UNSPECIFIED in both directions so the WebView reports its full content size
        // rather than a size bounded by its parent.
        int viewWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int viewHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        webView.measure(viewWidth, viewHeight);
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();
        // A zero measured height means there is nothing to draw, and createBitmap would reject it,
        // so null is returned instead.
        if (webView.
                getMeasuredHeight() <= 0) {
            return null;
        }
        Bitmap b = Bitmap.createBitmap(webView.
                getMeasuredWidth(), webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        Paint paint = new Paint();
        c.drawBitmap(b, 0, webView.
                getMeasuredHeight(), paint);

        DebugLog.logDebug("mWebView.getMeasuredHeight(): " + webView.
                getMeasuredHeight());

        // Draws the whole measured WebView into the bitmap; the drawing cache is switched off
        // afterwards.
        webView.draw(c);
        webView.setDrawingCacheEnabled(false);
        return b;
    }

    /**
     * 生成bitmap，左右各裁去边距，顶部裁去40像素
     */
    public static Bitmap captureViewCrop(View v, int size, int color) {

        // The side margin is 15 dp. The height is capped at size and must be positive, and also
        // above 40, or createBitmap throws. The bitmap loses two margins of width and 40 px of
        // height. E.g. width 1080, margin 45 and height 500 give 990x460.
        int w = DensityUtils.dp2px(15);
        if (v == null) {
            return null;
        }
        int height = v.getHeight() > size ? size : v.getHeight();

        if (height <= 0) {
            return null;
        }

        Bitmap bmp = Bitmap.createBitmap(v.getWidth() - w * 2, height - 40, Bitmap.Config.RGB_565);
        if (bmp != null) {
            Canvas canvas = new Canvas(bmp);
            canvas.translate(-v.getScrollX() - w, -v.getScrollY() - 40);
            // The shift moves the view's area starting one margin in and 40 px down to (0,0).
            // drawColor fills the whole canvas regardless of the translation, giving the RGB_565
            // bitmap a solid background.
            canvas.drawColor(color);
            v.draw(canvas);
        }
        return bmp;
    }


    /**
     * Writes a quality-100 JPEG and returns the absolute path. The path comes back even if opening
     * or writing failed; only rejected input returns null.
     */
    public static String saveJpegPath(Bitmap bitmap, String uri) {
        if (bitmap == null || bitmap.getWidth() == 0 || uri == null || uri.length() == 0)
            return null;


        File imageFile = new File(uri);

        if (imageFile.exists()) {
            imageFile.delete();
        }

        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return imageFile.getAbsolutePath();
    }

    public static Bitmap concatVertical(Bitmap bitmap1, Bitmap bitmap2) {

        // The result takes bitmap1's width. A wider bitmap2 is clipped, and a narrower one leaves
        // the zeroed RGB_565 area beside it black.
        Bitmap bitmap = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight() + bitmap2.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap1, 0, 0, null);
        canvas.drawBitmap(bitmap2, 0, bitmap1.getHeight(), null);
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    public static Bitmap scaleToWidth(Bitmap mBitmap, final int maxWidth) {
        // Scales up or down to exactly maxWidth with the aspect ratio kept. Unlike
        // scaleDownToWidth, a narrower bitmap is enlarged.
        return
                Bitmap.createScaledBitmap(mBitmap, maxWidth, (int) (mBitmap.getHeight() * maxWidth / ((double) mBitmap.getWidth())), true);
    }


    /**
     * 生成bitmap
     */
    public static final Bitmap getScreenshot2(View v, int size) {
        if (v == null) {
            return null;
        }

        DebugLog.logMessage("getScreenshot() view" +
                " width " + v.getWidth() + " height:" + size);

        // Turning the drawing cache on makes getDrawingCache render the view at its current size.
        // size is only logged and does not affect the result.
        v.setDrawingCacheEnabled(true);
        Bitmap b = v.getDrawingCache();

        DebugLog.logInfo("  enter  " + b + " ");
        Bitmap bmp = null;
        // Copying the cache lets the result survive the cache being turned off below. Without a
        // cache the method returns an undrawn RGB_565 bitmap of the view's size, or 50 px tall
        // when the view has no height.
        if (b != null) {
            bmp = Bitmap.createBitmap(b);
        } else {
            DebugLog.logInfo("  enter   ");
            if (v.getHeight() > 0)
                bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);//根据控件高度，封装Bitmap
            else {
                bmp = Bitmap.createBitmap(v.getWidth(), 50, Bitmap.Config.RGB_565);
            }
        }

        v.setDrawingCacheEnabled(false);
        return bmp;
    }


    /**
     * 生成bitmap
     */
    public static Bitmap captureViewSized(View v, int size, int color) {

        if (v == null) {
            return null;
        }
        // Like captureViewCrop, but trims 10 dp from each side and nothing from the top. The
        // height is capped at size and must be positive.
        int height = v.getHeight() > size ? size : v.getHeight();

        if (height <= 0) {
            return null;
        }

        // The bitmap is 20 dp narrower than the view, and the canvas shifts left by 10 dp plus the
        // scroll offset, so the 10 dp margin on each side is cut off.
        Bitmap bmp = Bitmap.createBitmap(v.getWidth() - DensityUtils.dp2px(20), height, Bitmap.Config.RGB_565);
        if (bmp != null) {
            Canvas canvas = new Canvas(bmp);
            canvas.translate(-v.getScrollX() - DensityUtils.dp2px(10), -v.getScrollY());
            canvas.drawColor(color);
            v.draw(canvas);
        }
        return bmp;
    }


    /**
     * 合并
     */
    public static boolean mergeAndSavePrintImage(List<Bitmap> list) {
        DebugLog.logInfo(" merge bitmap  ");
        int width = 0;
        int height = 0;
        boolean mergeSuccess = false;

        // The width comes from the last bitmap, while the height sums all of them. An empty list
        // leaves 0x0, which createBitmap rejects with an exception.
        for (int i = 0; i < list.size(); i++) {
            width = list.get(i).getWidth();
            height += list.get(i).getHeight();
        }

        // 生成空白bitmap
        Bitmap mergedBitm = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(mergedBitm);
        int depth = 0;
        for (int i = 0; i < list.size(); i++) {

            Bitmap bitmap = list.get(i);
            // Each bitmap is drawn at the running depth, so the list order is kept top to bottom;
            // wider ones are clipped to the canvas width.
            canvas.drawBitmap(bitmap, 0, depth, null);
            depth += bitmap.getHeight();

        }
        //缩放至打印宽度

        if (mergedBitm.getWidth() != 576) {
            // Only shrinks to 576; a narrower merge keeps its width because scaleToWidthKeepRatio
            // never enlarges.
            mergedBitm = scaleToWidthKeepRatio(mergedBitm, 576);
        }

        // Saves to the fixed name printImage in the print temp directory, replacing any earlier
        // file there.
        saveJpegToUri(mergedBitm, FileUtils.getStorageDir(StoragePaths.PRINT_TEMP_DIR) + "printImage");

        DebugLog.logInfo("merge after  " + mergedBitm.getHeight());
        // Success is judged only by the merged height exceeding 80 px; whether the JPEG was
        // written does not affect the result.
        if (mergedBitm != null && mergedBitm.getHeight() > 80)
            mergeSuccess = true;


        return mergeSuccess;
    }

    public static Bitmap createQrBitmap(int size, String contents, Context activity) {

        // Builds the QR code with a resource logo, then centres it horizontally on a white canvas
        // that is size wide and as tall as the QR image. A size smaller than the QR width clips it
        // on both sides.
        Bitmap qrcodeBitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_qr_logo);
        Bitmap qrBmp = com.xuexiang.xqrcode.XQRCode.createQRCodeWithLogo(contents, qrcodeBitmap);

        Bitmap bmp = Bitmap.createBitmap(size, qrBmp.getHeight(), Bitmap.Config.RGB_565);
        Canvas cas = new Canvas(bmp);
        cas.drawColor(Color.WHITE);

        cas.drawBitmap(qrBmp, bmp.getWidth() / 2 - qrBmp.getWidth() / 2, 0, null);

        DebugLog.logInfo("bmp  " + bmp);
        return bmp;
    }


    public static Bitmap loadPictureFromUri(Activity context, Uri imageUri, int displayWidth) {
        Bitmap bmp = null;
        // Resolves the Uri to a File first; the rest follows loadPictureSampled with an extra size
        // limit.
        File imageFile = ListViewUtils.getFileFromUri(context, imageUri);
        DebugLog.logMessage("setPicByUri()imageFile:" + imageFile);
        FileInputStream input = null;
        try {
            input = new FileInputStream(imageFile.getAbsolutePath());

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = true;
            bmp = BitmapFactory.decodeStream(input, null, options);

            DebugLog.logMessage("读取bitmap:" + bmp);

            int w = options.outWidth;
            int h = options.outHeight;

            // Images over 11000 px in either dimension are rejected with a toast and null, using
            // only the bounds pass, before any pixel memory is allocated.
            if (w > 11000 || h > 11000) {
                Toast.makeText(context, context.getString(R.string.upload_image_too_big), Toast.LENGTH_SHORT).show();
                return null;
            }

            options.inJustDecodeBounds = false;
            // Same sampling as loadPictureSampled: the integer width ratio, at least 1, which the
            // decoder rounds down to a power of two.
            options.inSampleSize = w / displayWidth;
            if (options.inSampleSize < 1)
                options.inSampleSize = 1;

            input = new FileInputStream(imageFile.getAbsolutePath());
            bmp = BitmapFactory.decodeStream(input, null, options);

        } catch (FileNotFoundException e) {
            DebugLog.logMessage("Exception:" + e.toString());

            e.printStackTrace();
        }

        return bmp;

    }

    public static Bitmap scaleBitmapFit(final Bitmap bmp, int maxWidth, int maxHeight) {
        float scale = 1f;
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        // When both sides exceed the box, the smaller of the two ratios wins, so the result fits
        // inside it; it only ever shrinks. E.g. 2000x1000 into 1000x800: width ratio 0.5, height
        // ratio 0.8, so 0.5 gives 1000x500.
        if (bmpWidth > maxWidth) {
            scale = (float) maxWidth / (float) bmpWidth;
            if (bmpHeight > maxHeight) {
                float heightScale = (float) maxHeight / (float) bmpHeight;
                if (!(scale < heightScale))
                    scale = heightScale;
            }
        } else if (bmpHeight > maxHeight) {
            scale = (float) maxHeight / (float) bmpHeight;
        }
        Matrix matrix = new Matrix();
        Bitmap scaledBmp = bmp;
        // A scale of 1 means the bitmap already fits, and the input object itself is returned.
        if (scale < 1f) {
            matrix.postScale(scale, scale);
            scaledBmp = Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight, matrix, true);
        }
        return scaledBmp;
    }


    public static Bitmap loadPictureIfExists(Activity context, String imagePath, int displayWidth) {
        Bitmap bmp = null;
        File imageFile = new File(imagePath);

        // Same decoding as loadPictureFromUri, but from a plain path, with an early null when the
        // file is missing.
        if (!imageFile.exists()) {
            return null;
        }

        DebugLog.logMessage("setPicByUri()imageFile:" + imageFile);
        FileInputStream input = null;
        try {
            input = new FileInputStream(imageFile.getAbsolutePath());

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = true;
            bmp = BitmapFactory.decodeStream(input, null, options);

            DebugLog.logMessage("读取bitmap:" + bmp);

            int w = options.outWidth;
            int h = options.outHeight;

            if (w > 11000 || h > 11000) {
                Toast.makeText(context, context.getString(R.string.upload_image_too_big), Toast.LENGTH_SHORT).show();
                return null;
            }


            options.inJustDecodeBounds = false;
            options.inSampleSize = w / displayWidth;
            if (options.inSampleSize < 1)
                options.inSampleSize = 1;

            input = new FileInputStream(imageFile.getAbsolutePath());
            bmp = BitmapFactory.decodeStream(input, null, options);

        } catch (FileNotFoundException e) {
            DebugLog.logMessage("Exception:" + e.toString());

            e.printStackTrace();
        }

        return bmp;

    }

    public static Bitmap loadPrintPicture(Activity context, String path) {

        Bitmap bmp = null;
        File file = new File(path);

        FileInputStream input = null;
        try {
            input = new FileInputStream(file.getAbsolutePath());

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = true;
            bmp = BitmapFactory.decodeStream(input, null, options);

            int w = options.outWidth;
            int h = options.outHeight;

            if (w > 11000 || h > 11000) {
                Toast.makeText(context, context.getString(R.string.upload_image_too_big), Toast.LENGTH_SHORT).show();
                return null;
            }

            options.inJustDecodeBounds = false;
            // Uses a fixed target width of 600 px: e.g. 2400 px wide gives a sample size of 4, and
            // anything under 1200 px decodes at full size.
            options.inSampleSize = w / 600;
            if (options.inSampleSize < 1)
                options.inSampleSize = 1;
            DebugLog.logInfo(" inSampleSize " + options.inSampleSize);

            input = new FileInputStream(file.getAbsolutePath());
            bmp = BitmapFactory.decodeStream(input, null, options);

        } catch (FileNotFoundException e) {
            DebugLog.logMessage("Exception:" + e.toString());

            e.printStackTrace();
        }

        return bmp;
    }

    /**
     * 将文字转换成位图
     */
    public static TemporaryPrint buildPrintPages(Context context, final String text, int width) {

        TemporaryPrint mTemporaryPrint = new TemporaryPrint();

        //单张需要打印图片切割的高度
        int row_height = 100;

        //单行打印字符个数
        int len_row = 24;

        // The page bitmap is the caller's width plus 35 dp; the text starts 15 dp in from the
        // left.
        width += DensityUtils.dp2px(35);

        //记录切割后的行数
        int pageNum = 0;

        //根据换行符切换文本,准备打印
        String[] prints = text.split("\n");

        String subString;
        //保存切割后的文本
        List<String> mTextPrintSaves = new ArrayList<String>();
        List<String> path = new ArrayList<String>();

        Paint mPrintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPrintPaint.setStrokeWidth(5);
        mPrintPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mPrintPaint.setTextSize(DensityUtils.sp2px(context, 25));

        // Each newline-separated paragraph is wrapped on its own. An empty paragraph still adds
        // one empty line, but split drops trailing empty strings, so trailing newlines add none.
        for (int i = 0; i < prints.length; i++) {

            //保存单行打印的字符
            String printLine = "";
            //设置字符占位数
            int plsReduction = 0;
            //当前行是否含中文
            boolean zh = false;
            //根据每行切割前字符的个数切割
            for (int j = 0; j < prints[i].length(); j++) {

                //截取单个字符串
                subString = prints[i].substring(j, j + 1);

                printLine += subString;

                if (subString.getBytes().length == 1) {
                    //非中文
                    plsReduction += 1;
                } else {
                    //中文
                    plsReduction += 2;
                    zh = true;
                }

                // The threshold is 30 units once the line contains any multi-byte character, else
                // 36. The initial 24 is overwritten before it is first read.
                len_row = zh ? 30 : 36;


                // Reaching the unit threshold alone does not break the line. It breaks only once
                // the measured width of the bold text also exceeds 1050 px, so narrow characters
                // can run past the threshold.
                if (plsReduction >= len_row) {

                    float printWidth = mPrintPaint.measureText(printLine);

                    if (printWidth > 1050) {
                        mTextPrintSaves.add(printLine);

                        pageNum++;

                        printLine = "";
                        plsReduction = 0;

                    }
                }
            }

            //切割后把末尾字符串补入
            mTextPrintSaves.add(printLine);

            // Counts the paragraph's final piece, so pageNum ends as the total number of rendered
            // lines.
            pageNum++;


        }

        // At most 36 lines go on one bitmap.
        int count = 36;

        int totalPage = pageNum;

        // pageNum becomes the bitmap count, rounded up. E.g. 80 lines give 2 + 1 = 3 bitmaps
        // holding 36, 36 and 8 lines.
        pageNum = (pageNum / count) + ((pageNum % count) > 0 ? 1 : 0);

        List<Bitmap> mBitmaps = new ArrayList<>();


        for (int i = 0; i < pageNum; i++) {

            int ytem_pageNum;

            // Lines on this bitmap: all of them when there is only one bitmap, otherwise 36,
            // except the remainder on the last bitmap.
            if (pageNum == 1) {
                ytem_pageNum = totalPage;
            } else {
                if ((totalPage % count) > 0 && i == pageNum - 1) {
                    ytem_pageNum = totalPage % count;
                } else {
                    ytem_pageNum = count;
                }
            }
            //新建bitmap
            Bitmap mBitmap = Bitmap.createBitmap(width, row_height * ytem_pageNum, Bitmap.Config.RGB_565);


            // Each line gets a 100 px row, so 8 lines make an 800 px tall bitmap.
            Canvas canvas = new Canvas(mBitmap);
            //设置bitmap背景颜色
            canvas.drawColor(Color.WHITE);

            //设置文字在白纸上的区域
            Rect r = new Rect(0, 0, width, row_height * ytem_pageNum);

            mPrintPaint.setColor(Color.WHITE);
            canvas.drawRect(r, mPrintPaint);
            //设置文字颜色
            mPrintPaint.setColor(Color.BLACK);
            mPrintPaint.setTextAlign(Paint.Align.LEFT);

            // Line j's baseline sits at 60% of its row, and index i*36 + j walks the saved lines
            // in order across bitmaps.
            for (int j = 0; j < ytem_pageNum; j++) {
                //进行打印处理
                canvas.drawText(mTextPrintSaves.get(i * count + j), DensityUtils.dp2px(15), row_height * j + row_height * 0.6f, mPrintPaint);

            }

            //最终处理好的图片
            Bitmap mImage = scaleToWidthKeepRatio(mBitmap, 576);
            // The 576-wide page is saved as a JPEG named by its bitmap index. The path list and
            // bitmap list are filled in the same order, so entries match by position.
            saveJpegToUri(mImage, FileUtils.getStorageDir(StoragePaths.PRINT_TEMP_DIR) + i);
            path.add(FileUtils.getStorageDir(StoragePaths.PRINT_TEMP_DIR) + i);

            mBitmaps.add(mImage);

            int bmpH = mImage.getHeight();

        }
        mTemporaryPrint.setPicturesPath(path);
        mTemporaryPrint.setBitmapList(mBitmaps);
        return mTemporaryPrint;
    }

    /**
     * 计算字符串按每行24个占位所需的行数（中文占两个）
     */
    private static int countLineUnits(String strSource) {
        String subString;
        int len = 0;

        DebugLog.logInfo(" strSource " + strSource);
        for (int j = 0; j < strSource.length(); j++) {

            //截取单个字符串
            subString = strSource.substring(j, j + 1);

            if (subString.getBytes().length == 1) {

                //非中文
                len += 1;
            } else {
                //中文
                len += 2;
            }
        }
        // Rounds the unit total up to whole 24-unit lines. E.g. 50 units give 2 + 1 = 3. An empty
        // string gives 0, which makes textToBitmap produce a 25 px high bitmap.
        int pageNum = len / 24;
        if (len % 24 > 0) {
            pageNum++;
        }
        return pageNum;
    }


    /**
     * 将 bitmap数据 转为base64
     */
    public static String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Encodes a quality-100 JPEG with NO_WRAP, so the string has no line breaks; a
                // null bitmap returns null. Closing a ByteArrayOutputStream has no effect, so
                // toByteArray after close still returns the data.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * 等比例缩放（宽度）
     */
    public static Bitmap scaleToWidthKeepRatio(Bitmap mBitmap, final int maxWidth) {
        Bitmap temp = mBitmap;
        // Only shrinks. A computed height of 0 falls back to the original height: e.g. 10000x1 to
        // 576 gives 0.0576, truncated to 0, so 1 is used. If scaling throws, the original bitmap
        // is returned.
        if (mBitmap.getWidth() > maxWidth) {
            int h = (int) (mBitmap.getHeight() * maxWidth / ((double) mBitmap.getWidth()));
            if (h == 0)
                h = mBitmap.getHeight();

            try {
                temp = Bitmap.createScaledBitmap(mBitmap, maxWidth, h, true);
            } catch (Exception e) {
                e.printStackTrace();

            }

        }

        return temp;
    }

    /**
     * 截取窗口中WebView所在的区域
     */
    public static Bitmap captureWindowArea(WebView webView, Context context) {
        DebugLog.logMessage("截图");

        // context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;
        //得到需要截图的地方
        View activityDecorView = activity.getWindow().getDecorView();
        activityDecorView.setDrawingCacheEnabled(true);
        activityDecorView.buildDrawingCache();
        // The decor view's cache holds the whole window, and the WebView region is cut from it
        // below.
        Bitmap temp = activityDecorView.getDrawingCache();
        //获取窗口可见区域
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        int[] location = new int[2];


        webView.getLocationOnScreen(location);


        //截取高度，最多800
        int captureW = 800;

        // The capture height is 800 by default. It becomes height - 180 when that is at most 800,
        // or the full height when the WebView is 180 px or shorter. E.g. heights of 600, 1200 and
        // 150 give 420, 800 and 150.
        if (webView.getHeight() > 180) {
            int mCaptureH = webView.getHeight() - 180;

            if (mCaptureH <= 800) {
                captureW = mCaptureH;
            }
        } else {
            captureW = webView.getHeight();
        }

        // Cuts from 150 px below the WebView's on-screen top. The region must lie inside the
        // window cache, or createBitmap throws.
        Bitmap mBitmap = Bitmap.createBitmap(temp, location[0], location[1] + 150, webView.getWidth(), captureW);

        activityDecorView.setDrawingCacheEnabled(false);
        return mBitmap;
    }

    /**
     * 纵向合并
     */
    public static Bitmap stackBitmaps(Bitmap bitmap1, Bitmap bitmap2) {
        // bitmap2 is rescaled to bitmap1's width first, so both rows line up with no gap or
        // clipping.
        if (bitmap1.getWidth() != bitmap2.getWidth()) {
            bitmap2 = scaleToWidth(bitmap2, bitmap1.getWidth());
        }
        // ARGB_8888 keeps transparency from both inputs, unlike the RGB_565 concatVertical.
        Bitmap bitmap = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight() + bitmap2.getHeight(), Bitmap.Config.ARGB_8888);
        DebugLog.logInfo(" bitmap 1 " + bitmap1.getWidth() + "  " + bitmap2.getWidth());

        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap1, 0, 0, null);
        canvas.drawBitmap(bitmap2, 0, bitmap1.getHeight(), null);
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    /**
     * 设置窗口透明度
     *
     * @param alpha  0-1f 越小越透明
     */
    public static void setWindowAlpha(Float alpha, Activity activity){
        // The alpha applies to the whole window, from 0 (invisible) to 1 (opaque).
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        /*
         * alpha是一个范围在0~1的浮点类型用于表示透明度，
         * 0是完全透明，1是完全不透明。
         */
        params.alpha = alpha;
        // FLAG_DIM_BEHIND also dims whatever is behind the window. This call sets it each time and
        // never clears it.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
    }

    /**
     * 裁剪图片bitmap
     *
     * @param bitmap 图片对象
     * @param start  起始高度
     * @param end    结束高度
     * @return bitmap对象
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int start, int end) {
        Bitmap bmp = null;
        if (bitmap != null) {
            // A negative start is clamped to 0. A height outside 1 to the bitmap height falls back
            // to the full height, e.g. start 100 with end 50. start plus height must still fit, or
            // createBitmap throws, as with start 100 and the full height.
            if (start < 0) {
                start = 0;
            }
            int height = end - start;
            if (height > bitmap.getHeight() || height <= 0) {
                height = bitmap.getHeight();
            }
            bmp = Bitmap.createBitmap(bitmap, 0, start, bitmap.getWidth(), height);
        }

        return bmp;
    }

    public static void saveBitmapFile(Bitmap bitmap, File file) {
        try {
            // Writes only when createNewFile succeeds, meaning the file did not exist. An existing
            // file is left untouched and nothing reports it. The parent directory must already
            // exist.
            if (file.createNewFile()) {
                FileOutputStream outStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, outStream);

                outStream.flush();
                outStream.close();
            }

        } catch (FileNotFoundException e) {
            DebugLog.logMessage("异常：" + e);
            e.printStackTrace();
        } catch (IOException e) {
            DebugLog.logMessage("异常：" + e);
            e.printStackTrace();
        }
    }


    /**
     * 以RGB_565解码raw资源，减少内存占用
     */
    public static Bitmap decodeRawResource(Context context, int resId) {
        // RGB_565 halves memory per pixel compared with ARGB_8888 and drops alpha. The raw
        // resource stream is passed straight to the decoder.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, options);
    }

    public static final List<Bitmap> captureViewRegion(View v, int height, int printH, boolean canScale) {
        if (v == null)
            return null;
        List<Bitmap> bitmapList = new ArrayList<>();
        // With the cache enabled, getDrawingCache returns the view's visible area as a bitmap,
        // which every piece below is cut from.
        v.setDrawingCacheEnabled(true);
        // 获取绘制View的可视区域的位图（宽和高是可视区域的宽高）
        Bitmap b = v.getDrawingCache();
        int count = 2;
        // Without scaling, the visible view is cut into two top and bottom halves of height / 2,
        // each rotated 90 degrees clockwise. With an odd height the last row is left out.
        if (!canScale) {
            //取截图
            int he = 0;
            for (int i = 0; i < count; i++) {
                Bitmap subBitmap = Bitmap.createBitmap(b, 0, he, v.getWidth(), v.getHeight() / 2);
                try {
                    subBitmap = rotate90AndRecycle(subBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                he += v.getHeight() / 2;

                bitmapList.add(subBitmap);

            }


        } else {
            //截取
            Bitmap subBitmap = Bitmap.createBitmap(b, 0, b.getHeight() - printH, v.getWidth(), printH);

            // The bottom printH rows of the cache form the strip to print, and dp, half of the
            // height argument, is the fixed height of each piece.
            int dp = height / count;

            // A strip taller than dp splits in two. The first dp rows become piece one, and the
            // rest goes at the top of a white dp-high canvas as piece two. E.g. height 1000 and
            // printH 700: dp is 500, and piece two holds 200 rows above 300 white ones. Rows past
            // 2*dp are cut.
            if (subBitmap.getHeight() > dp) {
                //分两个
                Bitmap subBitmap1 = Bitmap.createBitmap(subBitmap, 0, 0, v.getWidth(), dp);
                int hi = 0;
                hi += dp;
                try {
                    bitmapList.add(rotate90AndRecycle(subBitmap1));

                    Bitmap subBitmap2 = Bitmap.createBitmap(subBitmap, 0, hi, v.getWidth(), subBitmap.getHeight() - dp);

                    Bitmap resizedBitmap1 = Bitmap.createBitmap(v.getWidth(), dp, Bitmap.Config.RGB_565);
                    Canvas tCanvas = new Canvas(resizedBitmap1);
                    tCanvas.drawColor(Color.WHITE);
                    tCanvas.drawBitmap(subBitmap2, 0, 0, new Paint());
                    bitmapList.add(rotate90AndRecycle(resizedBitmap1));

                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                // A strip no taller than dp is padded with white below to dp rows, giving one
                // rotated piece.
                try {
                    Bitmap resizedBitmap1 = Bitmap.createBitmap(v.getWidth(), dp, Bitmap.Config.RGB_565);
                    Canvas tCanvas = new Canvas(resizedBitmap1);
                    tCanvas.drawColor(Color.WHITE);
                    tCanvas.drawBitmap(subBitmap, 0, 0, new Paint());
                    bitmapList.add(rotate90AndRecycle(resizedBitmap1));

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }


        // 销毁缓存信息
        v.setDrawingCacheEnabled(false);
        return bitmapList;
    }


    /**
     * 纵向合并（最多15张）并保存
     */
    public static int mergeBitmapList(List<Bitmap> list) {

        DebugLog.logInfo("mergeImage");
        int totalSize = list.size();
        DebugLog.logInfo(" totalSize " + totalSize);
        // Only the first 15 bitmaps are merged; later ones stay in the list untouched.
        if (totalSize > 15)
            totalSize = 15;

        int width = 0;
        int height = 0;

        for (int i = 0; i < totalSize; i++) {
            width = list.get(i).getWidth();
            height += list.get(i).getHeight();
        }

        // 生成空白bitmap
        Bitmap mergedBitm = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(mergedBitm);

        int depth = 0;
        DebugLog.logInfo(" size  " + mergedBitm.getHeight());
        try {
            for (int i = 0; i < totalSize; i++) {
                DebugLog.logInfo("  enter   " + mergedBitm.getWidth());

                Bitmap bitmap = list.get(i);

                canvas.drawBitmap(bitmap, 0, depth, null);
                depth += bitmap.getHeight();

                // Each merged source is recycled right after drawing, so callers must not reuse
                // those list entries. If an exception stops the loop, the partial merge is still
                // scaled and saved.
                if (!bitmap.isRecycled())
                    bitmap.recycle();
            }
        } catch (Exception e) {
            DebugLog.logInfo("e " + e.toString());
        }

        // Shrinks to 576 only when wider; a narrower merge keeps its width.
        if (mergedBitm.getWidth() != 576) {
            //固定尺寸
            mergedBitm = scaleToWidthKeepRatio(mergedBitm, 576);
        }

        saveJpegToUri(mergedBitm, FileUtils.getStorageDir(StoragePaths.PRINT_TEMP_DIR) + "printImage");
        DebugLog.logInfo(" merage finish  " + mergedBitm.getHeight());

        // Returns the height after scaling, so a 1152x2000 merge reports 1000.
        if (mergedBitm != null)
            return mergedBitm.getHeight();
        return 0;
    }


    public static boolean mergeBitmapsToPath(List<Bitmap> list, String path) {
        DebugLog.logInfo(" merge bitmap  ");
        int width = 0;
        int height = 0;
        boolean mergeSuccess = false;

        for (int i = 0; i < list.size(); i++) {
            width = list.get(i).getWidth();
            height += list.get(i).getHeight();
        }

        // 生成空白bitmap
        Bitmap mergedBitm = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(mergedBitm);
        int depth = 0;
        for (int i = 0; i < list.size(); i++) {

            Bitmap bitmap = list.get(i);
            canvas.drawBitmap(bitmap, 0, depth, null);
            depth += bitmap.getHeight();

        }
        //缩放至打印宽度

        if (mergedBitm.getWidth() != 576) {
            mergedBitm = scaleToWidthKeepRatio(mergedBitm, 576);
        }

        // Same as mergeAndSavePrintImage, but saves to the caller's path instead of the fixed
        // printImage name.
        saveJpegToUri(mergedBitm, path);

        DebugLog.logInfo("merge after  " + mergedBitm.getHeight());
        if (mergedBitm != null && mergedBitm.getHeight() > 80)
            mergeSuccess = true;


        return mergeSuccess;
    }

    public static Bitmap mergeBitmapsSized(List<Bitmap> list, int width, int height) {

        // 生成空白bitmap
        Bitmap mergedBitm = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(mergedBitm);

        // The caller supplies the canvas size. Bitmaps stack from the top, anything past width or
        // height is clipped, and nothing is saved.
        int depth = 0;
        for (int i = 0; i < list.size(); i++) {
            Bitmap bitmap = list.get(i);
            canvas.drawBitmap(bitmap, 0, depth, null);
            depth += bitmap.getHeight();
        }

        if (mergedBitm.getWidth() != 576) {
            mergedBitm = scaleToWidthKeepRatio(mergedBitm, 576);
        }

        return mergedBitm;
    }


    public static TemporaryPrint buildBannerPages(List<BannerText> bannerTextList, Context context, int rotate) {

        List<Bitmap> pieceList = new ArrayList<>();
        List<Bitmap> totalList = new ArrayList<>();
        List<String> totalPathList = new ArrayList<>();

        TemporaryPrint mTemporaryPrint = new TemporaryPrint();
        int _w = 0;
        int heightSum = 0;

        // Up to 5 rendered banner pieces are stacked into each output page.
        int totalSize = 5;
        int totalIndex = 0;
        for (int i = 0; i < bannerTextList.size(); i++) {
            BannerText ban = bannerTextList.get(i);
            int w = ban.getWidth();
            int h = ban.getHeight();


            String str = ban.getContent();

            // Entries with a non-positive width or height draw nothing, but their index can still
            // name a saved page.
            if (w > 0 && h > 0) {


                Bitmap mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mBitmap);
                //设置bitmap背景颜色
                canvas.drawColor(Color.WHITE);

                //设置文字在白纸上的区域
                Rect r = new Rect(0, 0, w, h);

                //定义画笔
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(6);
                // The text size is 255 px. Text wider than w is clipped evenly on both sides once
                // centred below.
                paint.setTextSize(255);
                paint.setColor(Color.WHITE);
                canvas.drawRect(r, paint);

                //设置文字颜色
                paint.setColor(Color.BLACK);
                paint.setTextAlign(Paint.Align.LEFT);

                // Half of |ascent + descent| moves the baseline so the glyphs sit vertically
                // centred. E.g. if ascent were -240 and descent 60, the shift is 90, giving a
                // baseline at h/2 + 90.
                float deltaHeight = Math.abs(paint.ascent() + paint.descent()) / 2;

                float baseLineY = mBitmap.getHeight() / 2 + deltaHeight;
                float fDegrees = paint.measureText(str);


                // x is the middle of the banner width minus half the measured text width, so the
                // text is centred horizontally.
                canvas.drawText(str, bannerTextList.get(i).getWidth() / 2 - fDegrees / 2, baseLineY, paint);

                //判断是否需要缩放显示
                if (mBitmap.getWidth() != 576) {
                    // Shrinks pieces wider than 576; narrower pieces keep their width.
                    mBitmap = scaleToWidthKeepRatio(mBitmap, 576);
                    w = mBitmap.getWidth();
                }


                // rotate 0 turns each piece 90 degrees for sideways printing, which swaps its
                // width and height.
                if (rotate == 0) {
                    //旋转90度，横放打印
                    mBitmap = rotateBitmap(mBitmap, 90);
                    w = mBitmap.getWidth();
                }
                pieceList.add(mBitmap);

                //累计高度
                heightSum += mBitmap.getHeight();

                // _w keeps the latest piece's width and is later used as the merge width for the
                // whole group.
                _w = w;

            }

            // Flushes each group of 5 pieces into one page, named by the current banner index i,
            // then resets the group height.
            if (pieceList.size() == totalSize) {

                Bitmap bitmap = mergeBitmapsAndSave(pieceList, FileUtils.getStorageDir(StoragePaths.PRINT_TEMP_DIR) + i, _w, heightSum);
                totalPathList.add(FileUtils.getStorageDir(StoragePaths.PRINT_TEMP_DIR) + i);

                totalList.add(bitmap);
                pieceList.clear();

                heightSum = 0;
            }

            totalIndex = i;

        }

        // Fewer than 5 leftover pieces are merged into a page named by the last index. An empty
        // input list produces no pages.
        if (pieceList.size() > 0) {
            Bitmap bmp = mergeBitmapsAndSave(pieceList, FileUtils.getStorageDir(StoragePaths.PRINT_TEMP_DIR) + totalIndex, _w, heightSum);
            totalList.add(bmp);
            totalPathList.add(FileUtils.getStorageDir(StoragePaths.PRINT_TEMP_DIR) + totalIndex);

            pieceList.clear();

        }

        mTemporaryPrint.setPicturesPath(totalPathList);
        mTemporaryPrint.setBitmapList(totalList);
        return mTemporaryPrint;
    }


    public static Bitmap mergeBitmapsAndSave(List<Bitmap> list, String path, int width, int height) {

        // 生成空白bitmap
        Bitmap mergedBitm = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(mergedBitm);
        int depth = 0;
        for (int i = 0; i < list.size(); i++) {

            Bitmap bitmap = list.get(i);
            canvas.drawBitmap(bitmap, 0, depth, null);
            depth += bitmap.getHeight();

        }
        //缩放至打印宽度

        if (mergedBitm.getWidth() != 576) {
            mergedBitm = scaleToWidthKeepRatio(mergedBitm, 576);
        }

        // Saves the 576-wide JPEG to path and returns that same bitmap, so the saved file and the
        // returned image match.
        saveJpegToUri(mergedBitm, path);
        return mergedBitm;
    }

    public static Uri saveBase64Image(String base64, String uri) {

        // Decodes the Base64 text to bytes and then to an RGB_565 bitmap. inJustDecodeBounds ends
        // up false, so the full image is decoded in one pass.
        byte[] decodedString = CommonUtils.base64Decode(base64);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = true;
        options.inJustDecodeBounds = false;
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);

        Uri path = null;
        // Data that does not decode yields null and writes no file. Otherwise the image is flipped
        // top to bottom, saved as JPEG, and the flipped copy recycled.
        if (decodedByte != null && decodedByte.getWidth() > 0) {
            decodedByte = flipVertical(decodedByte);

            path = saveJpegToUri(decodedByte, uri);

            decodedByte.recycle();
        }
        return path;

    }


    /**
     * 根据view 获取 主界面 view 范围
     */
    public static Bitmap captureTargetView(View rootView, View targetView, boolean isVert) {

        // Enabling and building the cache gives a bitmap of rootView's visible area, from which
        // the target's screen rectangle is cut.
        rootView.setDrawingCacheEnabled(true);
        // 获取绘制View的缓存
        rootView.buildDrawingCache();

        // 获取绘制View的可视区域的位图（宽和高是可视区域的宽高）
        Bitmap b = rootView.getDrawingCache();

        Rect frame = new Rect();
        rootView.getWindowVisibleDisplayFrame(frame);

        int[] location = new int[2];

        targetView.getLocationOnScreen(location);

        Bitmap mBitmap;
        if (b != null) {
            // Crops the target's on-screen rectangle from the root cache. If the target reaches
            // past the cache's bottom or right edge, only the height is cut back, to the cache
            // bottom.
            if ((location[0] + targetView.getWidth()) <= b.getWidth() && (location[1] + targetView.getHeight()) <= b.getHeight()) {
                mBitmap = Bitmap.createBitmap(b, location[0], location[1], targetView.getWidth(), targetView.getHeight());
            } else {
                mBitmap = Bitmap.createBitmap(b, location[0], location[1], targetView.getWidth(), b.getHeight() - location[1]);
            }

        } else {
            // Without a cache, an undrawn bitmap of the target's size is used instead.
            mBitmap = Bitmap.createBitmap(targetView.getWidth(),
                    targetView.getHeight(), Bitmap.Config.RGB_565);

        }

        // The vertical mode turns the capture 90 degrees clockwise and recycles the unrotated
        // bitmap.
        if (isVert) {
            try {
                mBitmap = rotate90AndRecycle(mBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Enlarges narrow captures so the width reaches 576, without filtering. E.g. 288x400
        // scales by 2 to 576x800.
        if (mBitmap.getWidth() < 576) {
            float subRate = 576f / mBitmap.getWidth();
            mBitmap = Bitmap.createScaledBitmap(mBitmap, (int) (mBitmap.getWidth() * subRate), (int) (mBitmap.getHeight() * subRate), false);
        }
        // 销毁缓存信息
        rootView.setDrawingCacheEnabled(false);
        return mBitmap;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();  //获取drawable的宽
        int height = drawable.getIntrinsicHeight(); //获取drawable的高
        // Uses the drawable's intrinsic size, so one without an intrinsic size (reported as -1)
        // makes createBitmap throw. Non-opaque drawables get ARGB_8888 to keep transparency.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);       //创建bitmap
        Canvas canvas = new Canvas(bitmap); //创建画布
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }


    /**
     * 将文字绘制为宽576的位图
     */
    public static Bitmap createTextBitmap(String str, boolean isCenter) {


        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(3);
        paint.setTextSize(35);
        paint.setColor(Color.WHITE);
        Rect rect1 = new Rect();
        // The text bounds at 35 px set the bitmap height to 1.5 times the measured text height, at
        // a fixed width of 576. E.g. 26 px tall text gives a 576x39 bitmap. Text wider than 576 is
        // clipped.
        paint.getTextBounds(str, 0, str.length(), rect1);

        //重新绘制Bitmap
        DebugLog.logInfo("  textHeight " + rect1.height());
        int textHeight = rect1.height();
        Bitmap mBitmap = Bitmap.createBitmap(576, textHeight + textHeight / 2, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(mBitmap);
        //设置bitmap背景颜色
        canvas.drawColor(Color.WHITE);
        Rect r = new Rect(0, 0, rect1.right, textHeight);
        canvas.drawRect(r, paint);

        paint.setColor(Color.BLACK);
        // The baseline is at y = textHeight. x is 288 when centred; otherwise it is half the
        // measured text width, so centre-aligned text starts near the left edge.
        paint.setTextAlign(Paint.Align.CENTER);
        //drawText第二三个参数为基准x、基准y
        canvas.drawText(str, isCenter ? (mBitmap.getWidth() / 2) : r.centerX(), textHeight, paint);
        return mBitmap;

    }


    public static Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);
        // 获取绘制View的缓存
        view.buildDrawingCache();
        // The view must have a non-zero width and height. The bitmap is ARGB_8888, and the view
        // draws itself onto it in full.
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas cas = new Canvas(bmp);
        cas.drawBitmap(bmp, 0, 0, new Paint());
        //将View中的内容画到自己的画布中cas上
        view.draw(cas);
        return bmp;
    }

    /**
     * 图片角度转换
     */
    public static int orientationToDegrees(int orientation) {
        // Same mapping as readPictureDegree, for an orientation value already read; any other
        // value, including mirrored ones, returns 0.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        } else {
            return 0;
        }
    }


}
