/*
 * Turns an Android Bitmap into a 1-bit BMP image. Each pixel is thresholded on its red channel,
 * rows are padded to a multiple of 32 pixels, eight pixels are packed into each byte, and the
 * result is handed to BMPFile. convertToBmp sizes the instance fields and must run before
 * fillPixelBits and packBits, which read and write those shared arrays.
 */
package cn.quavero.gtx.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import cn.quavero.gtx.data.BMPFile;

public class MonoBitmapConverter {
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Row width in pixels, rounded up to a multiple of 32 so every row fills whole 4-byte words.
     * For example, a width of 100 gives (100+31)/32 = 4 words, which is 128 pixels.
     */
    private int alignedWidth;
    private byte[] pixelBits;
    private byte[] packedBits;

    private void packBits() {
        for (int i = 0; i < pixelBits.length; i++) {
            if (pixelBits[i] == 1) {
                // Pixel i goes to byte i/8 with the most significant bit first. For example, i=10
                // sets mask 0x20 in byte 1. Zero pixels stay 0 because the array starts zeroed.
                packedBits[i / 8] = (byte) (packedBits[i / 8] | (1 << 7 - (i & 0x07)));
            }
        }
    }

    private void fillPixelBits(Bitmap bitmap, int width, int height) {
        try {
            int pixelIndex = 0;
            // 先垂直填充图片内容
            for (int h = 0; h < height; h++) {
                // 再水平填充图片内容
                for (int w = 0; w < width; w++) {
                    int pixel = bitmap.getPixel(w, h);
                    int red = Color.red(pixel);
                    // Red below 128 counts as dark (0) and anything else as light (1); green and
                    // blue are never read.
                    if (red < 128) {
                        pixelBits[pixelIndex] = 0;
                    } else {
                        pixelBits[pixelIndex] = 1;
                    }
                    // 下一个像素
                    pixelIndex++;
                }
                // 对齐内容后部的填充,因为alignedWidth有可能大于实际的图片宽度width，将其按字节位对齐，长度对齐
                if (alignedWidth > width) {
                    // The padding pixels are written as 1, the same value used for light pixels.
                    for (int pw = width; pw < alignedWidth; pw++) {
                        pixelBits[pixelIndex] = 1;
                        pixelIndex++;
                    }
                }
            }
        } catch (Exception e) {
            // If an exception occurs, the fill stops where it was, leaving the remaining pixel
            // bytes as 0 (dark).
            e.printStackTrace();
            return;
        }
    }

    private byte[] buildBmpArray(int width, int height) {
        BMPFile bmpFile = new BMPFile();

        byte[] bmpArray = bmpFile.createBMPArray(packedBits, width, height);

        return bmpArray;
    }

    /**
     * 将图片转为单色 BMP 格式数据
     * 1字节保存8个点，位按照 128 64 32 16 8 4 2 1 方式排列保存，bit为1表示亮色（红色分量不小于128），为0表示暗色
     *
     * @param origBitmap 原始图片
     * @return BMP 格式的字节数组
     */
    public byte[] convertToBmp(Bitmap origBitmap) {
        int width = origBitmap.getWidth();
        int height = origBitmap.getHeight();

        // 保存下来
        bitmapWidth = width;
        bitmapHeight = height;

        // 每行的点数按32位（4字节）对齐
        alignedWidth = (bitmapWidth + 0x1F) / 0x20 * 4 * 8;

        // 每个点先用1个字节表示
        pixelBits = new byte[alignedWidth * bitmapHeight];
        // 每个保存点的字节对应8个点(byte)
        packedBits = new byte[alignedWidth * bitmapHeight / 8];

        // The order matters: pixels must be filled before they can be packed, and packing must
        // finish before the BMP is built from packedBits.
        fillPixelBits(origBitmap, width, height);

        packBits();

        return buildBmpArray(bitmapWidth, bitmapHeight);
    }
}
