/*
 * Renders text into QR code and CODE_128 barcode bitmaps with ZXing. encodeToMatrix validates the
 * request, applies error-correction and margin hints and encodes with ZXing's Encoder; buildMatrix
 * scales the module grid into a BitMatrix and returns it with the QR version in a map keyed
 * BitMatrix and Version. createColoredQrCode reads that map to locate the three corner finder
 * patterns and paint them in their own colours, createQrCode is its grey-corner shortcut, and
 * overlayCenter draws a picture over the centre. createBarcode writes a black-and-white CODE_128
 * image and saves it as a JPEG under the image storage directory.
 */
package cn.quavero.XGWangYi.utils.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.HashMap;
import java.util.Map;

public class QrCodeEncoder {


    /**
     * 生成条形码时使用的格式
     */
    private static BarcodeFormat barcodeFormat = BarcodeFormat.CODE_128;


    /**
     * Rejects empty content, any format other than QR_CODE, and negative sizes; a width or height
     * of 0 is accepted, and buildMatrix then uses the code's own size for it.
     */
    public Map<String, Object> encodeToMatrix(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType,?> hints)
            throws WriterException {
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        }

        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' + height);
        }

        // Defaults are level H and a 4-module margin; hints override both and are also passed to
        // Encoder for options such as the character set.
        ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.H;
        int quietZone = 4;
        if (hints != null) {
            //二维码的纠错级别
            ErrorCorrectionLevel requestedECLevel = (ErrorCorrectionLevel) hints.get(EncodeHintType.ERROR_CORRECTION);
            if (requestedECLevel != null) {
                errorCorrectionLevel = requestedECLevel;
            }
            //二维码边角大小
            Integer quietZoneInt = (Integer) hints.get(EncodeHintType.MARGIN);
            if (quietZoneInt != null) {
                quietZone = quietZoneInt;
            }
        }
        QRCode code = Encoder.encode(contents, errorCorrectionLevel, hints);
        return buildMatrix(code, width, height, quietZone);

    }

    private static Map<String,Object> buildMatrix(QRCode code, int width, int height, int quietZone) {
        ByteMatrix input = code.getMatrix();
        if (input == null) {
            throw new IllegalStateException();
        }
        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();
        // The margin counts on both sides, so a 21-module code with margin 1 needs 23 modules per
        // side.
        int qrWidth = inputWidth + (quietZone * 2);
        int qrHeight = inputHeight + (quietZone * 2);
        int outputWidth = Math.max(width, qrWidth);
        int outputHeight = Math.max(height, qrHeight);

        // With margin 1, a 21-module code and a 300x300 request, each module becomes 300/23 = 13
        // pixels, the code itself is 273 wide and each side gets (300-273)/2 = 13 pixels, so the
        // margin modules are absorbed into the centering padding.
        int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);
        // Padding includes both the quiet zone and the extra white pixels to	 accommodate the requested
        // dimensions. For example, if input is 25x25 the QR will be 33x33	including the quiet zone.
        // If the requested size is 200x160, the multiple will be 4, for a QR of 132x132. These will
        // handle all the padding from 100x100 (the actual QR) up to 200x160.
        //计算左边和上边的留白
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
        int topPadding = (outputHeight - (inputHeight * multiple)) / 2;
        //根据宽和高生成二维码矩阵
        BitMatrix output = new BitMatrix(outputWidth, outputHeight);
        for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
            // Write the contents of this row of the barcode
            for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
                if (input.get(inputX, inputY) == 1) {
                    // Each dark module fills a multiple-by-multiple block of the output.
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
            }
        }
        //返回矩阵和版本，用于生成带颜色的二维码
        Map<String,Object> returnDate = new HashMap<>();
        // createColoredQrCode reads these keys back to get the matrix and the version.
        returnDate.put("BitMatrix",output);
        returnDate.put("Version",code.getVersion());
        return returnDate;
    }


    public Bitmap createQrCode(String qrCodeContent, int width, int height, boolean isA1Paper) {
        return createColoredQrCode(qrCodeContent,width,height,null,null,null,isA1Paper);
    }


    public Bitmap createColoredQrCode(String qrCodeContent, int width, int height, Integer leftTopColor,Integer rightTopColor, Integer leftDownColor, boolean isA1Paper) {
        Bitmap bitmap = null;
        //定位框区域的宽度（模块数）
        int zoom = isA1Paper?7:5;
        //定位框区域距离边缘的模块数
        int bottom  = isA1Paper?0:2;

        try {
            // UTF-8 lets non-ASCII text be encoded; margin 1 keeps the quiet zone small so the
            // code fills more of the bitmap.
            Map<EncodeHintType,Object> paperSizeMap = new HashMap<>();
            paperSizeMap.put(EncodeHintType.CHARACTER_SET,"UTF-8");
            paperSizeMap.put(EncodeHintType.MARGIN,1);
            //生成二维码矩阵
            Map<String,Object> resultMap = encodeToMatrix(qrCodeContent,BarcodeFormat.QR_CODE, width, height, paperSizeMap);
            BitMatrix bitMatrix = (BitMatrix)resultMap.get("BitMatrix");
            Version version = (Version)resultMap.get("Version");
            // The first set pixel is the top-left corner of the top-left finder pattern, which
            // equals the left padding from buildMatrix.
            int[] leftTopPoint = bitMatrix.getTopLeftOnBit();
            // Equals 4 times the version plus 17, the modules per side: version 1 gives 21,
            // version 2 gives 25.
            int matrixSize = (version.getVersionNumber()-1) * 4 + 5 + 16;
            // Width minus padding on both sides, divided by modules per side; for the 300-wide
            // version 1 case, (300-26)/21 = 13 pixels per module.
            int mouldeSize =(width-leftTopPoint[0]*2)/ matrixSize;

            //定位框区域
            int leftTopEmptyPoint = mouldeSize * bottom;
            int leftTopAreaStartX = leftTopPoint[0] + leftTopEmptyPoint;
            int leftTopAreaEndX = leftTopPoint[0] + (mouldeSize * zoom) ;
            int leftTopAreaStartY = leftTopPoint[0] + leftTopEmptyPoint;
            int leftTopAreaEndY = leftTopPoint[0] + (mouldeSize * zoom);
            int leftDownAreaStartX = leftTopAreaStartX;
            int leftDownAreaEndX= leftTopPoint[0] + (mouldeSize * zoom) ;
            int leftDownAreaStartY = height - (mouldeSize * zoom) - leftTopPoint[1];
            int leftDownAreaEndY = height-(mouldeSize*bottom) - leftTopPoint[1];

            // The right pattern starts zoom modules before the last column, at 13 + 16*13 = 221
            // for the version 1 example.
            int rightAreaStartX = leftTopPoint[0]+ (matrixSize - zoom)*mouldeSize;
            int rightAreaEndX = width-leftTopEmptyPoint-leftTopPoint[0];
            int rightStartY  = leftTopAreaStartY;
            int rightAreaEndY  = leftTopAreaEndY;

            int[] colorData = new int[width*height];
            //循环遍历每个点
            for (int outY =0;outY<bitMatrix.getHeight();outY++){
                for (int outX = 0; outX<bitMatrix.getWidth();outX++){
                    //左上角小框区域
                    if(outX>=leftTopAreaStartX && outX < leftTopAreaEndX &&
                            outY >= leftTopAreaStartY && outY < leftTopAreaEndY){
                        //获得左上角颜色基本颜色
                        Integer localLeftTopColor;
                        if(leftTopColor ==null){
                            //默认灰色
                            leftTopColor = 0xFF888888;
                        }
                        localLeftTopColor = leftTopColor;
                        //设置左上角盒子颜色
                        colorData[outY*width+outX] = bitMatrix.get(outX,outY) ? localLeftTopColor:Color.WHITE;
                    }else if(outX<rightAreaEndX && outX >= rightAreaStartX
                            && outY >= rightStartY && outY< rightAreaEndY){//右上角小框区域

                        //获得右上基本的颜色
                        Integer localRightTopColor;
                        if(rightTopColor ==null){
                            //默认灰色
                            rightTopColor = 0xFF888888;
                        }
                        localRightTopColor = rightTopColor;
                        //设置右上角盒子颜色
                        colorData[outY*width+outX] = bitMatrix.get(outX,outY) ? localRightTopColor:Color.WHITE;
                    }else if(outX>=leftDownAreaStartX && outX < leftDownAreaEndX &&
                            outY >= leftDownAreaStartY && outY < leftDownAreaEndY){//左下角小框区域
                        //获得左下基本的颜色
                        Integer localLeftDownColor;
                        if(leftDownColor ==null){
                            //默认灰色
                            leftDownColor = 0xFF888888;
                        }
                        localLeftDownColor = leftDownColor;
                        colorData[outY*width+outX] = bitMatrix.get(outX,outY) ? localLeftDownColor:Color.WHITE;
                    }else{
                        //其余区域为黑色
                        colorData[outY*width+outX] = bitMatrix.get(outX,outY) ? Color.BLACK:Color.WHITE;
                    }

                }
            }

            // Rows in colorData are width pixels long, matching the stride passed to setPixels.
            bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(colorData,0,width,0,0,width,height);
        }catch (WriterException e){
            e.printStackTrace();
            // An encoding failure yields null instead of a bitmap.
            return  null;
        }

        return bitmap;
    }

    //Bitmap 在二维码居中套块图片
    public Bitmap overlayCenter(Bitmap qrCodeBitmap, Bitmap padloBitmap) {
        // A null or zero-sized code gives null; a null or zero-sized picture returns the code
        // unchanged.
        if (qrCodeBitmap == null) {
            return null;
        }
        if (padloBitmap == null) {
            return qrCodeBitmap;
        }
        int qrCodeBitmapHeight = qrCodeBitmap.getWidth();
        int qrCodeBitmapWidth = qrCodeBitmap.getHeight();

        int padloBitmapHeight = padloBitmap.getWidth();
        int padloBitmapWidth = padloBitmap.getHeight();

        if (qrCodeBitmapHeight == 0 || qrCodeBitmapWidth == 0) {
            return null;
        }
        if (padloBitmapHeight == 0 || padloBitmapWidth == 0) {
            return qrCodeBitmap;
        }

        // Scale that makes the picture one fifth of the code's width: a 500-wide code and a
        // 200-wide picture give 0.5, so it is drawn 100 wide.
        float ww =(qrCodeBitmapHeight *1f/5)/padloBitmapHeight;

        Bitmap result = null;
        Bitmap bitmap = Bitmap.createBitmap(qrCodeBitmapHeight, qrCodeBitmapWidth, Bitmap.Config.ARGB_8888);

        try {
            //创建画布
            Canvas canvas = new Canvas(bitmap);
            //在画布上绘制二维码
            canvas.drawBitmap(qrCodeBitmap, 0, 0, null);
            // Scaling about the centre keeps the picture centred when it is placed at the unscaled
            // centred offset below.
            canvas.scale(ww,ww,qrCodeBitmapHeight/2,qrCodeBitmapWidth/2);
            canvas.drawBitmap(padloBitmap, (qrCodeBitmapHeight -padloBitmapHeight)/2, (qrCodeBitmapWidth -padloBitmapWidth)/2, null);
            canvas.save();
            canvas.restore();
            result = bitmap;
        } catch (Exception e) {
            e.getStackTrace();
        }
        return result;

    }




    public static Bitmap createBarcode(String contents, int desiredWidth, int desiredHeight) {
        Bitmap ResultBitmap = null;
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        BitMatrix result = null;
        try {
            // CODE_128 with the requested size as a minimum; the writer may return a wider matrix
            // to fit the content.
            result = multiFormatWriter.encode(contents, barcodeFormat, desiredWidth, desiredHeight);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Opaque black for bars, opaque white for gaps.
                pixels[offset + x] = result.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        ResultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ResultBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        String path = FileUtils.getStorageDir(StoragePaths.IMAGE_DIR);

        // 保存生成的条形码图片
        BitmapUtils.saveJpegPath(ResultBitmap, path + "processImage");
        return ResultBitmap;
    }
}
