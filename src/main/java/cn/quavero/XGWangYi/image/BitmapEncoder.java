/*
 * Converts a Bitmap to a 1-bit image: fillPixels thresholds each pixel into one byte, packBits
 * squeezes eight pixels into each byte, and BmpEncoder turns the packed rows into the returned
 * bytes. The arrays and sizes are instance fields rewritten by every encode call, so one instance
 * must not encode two bitmaps at once.
 */
package cn.quavero.XGWangYi.image;

import android.graphics.Bitmap;
import android.graphics.Color;

import cn.quavero.XGWangYi.todolist.BmpEncoder;
import cn.quavero.XGWangYi.utils.DebugLog;

public class BitmapEncoder {

    private byte[] pixelBits;
    private byte[] packedBits;
    private int alignedWidth;
    private int width;
    private int height;

    public byte[] encode(Bitmap bitmap) {

        width = bitmap.getWidth();
        height = bitmap.getHeight();

        //bi-level pixels are 32 bit aligned
        alignedWidth = ((width + 31) / 32) * 4 * 8;
        pixelBits = new byte[alignedWidth * height];
        packedBits = new byte[pixelBits.length / 8];

        fillPixels(bitmap, width, height);
        packBits();
        return convertToRaster(width, height);
    }

    private void fillPixels(Bitmap bitmap, int width, int height) {
        int byteCounter = 0;
        try {
            for (int h = 0; h < height; h++) {
                for (int w = 0; w < width; w++) {
                    // Only the red channel is tested: below 128 becomes 0, 128 and up becomes 1,
                    // as do the padding pixels after each row.
                    if (Color.red(bitmap.getPixel(w, h)) < 128) {
                        pixelBits[byteCounter] = 0;
                    } else {
                        pixelBits[byteCounter] = 1;
                    }
                    byteCounter++;
                }
                //aligning the row
                if (alignedWidth > width) {
                    for (int k = width; k < alignedWidth; k++) {
                        pixelBits[byteCounter] = 1;
                        byteCounter++;
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.logFatal(e.toString());
        }
    }

    private void packBits() {
        for (int i = 0; i < pixelBits.length; i++) {
            if (pixelBits[i] == 1) {
                // Most significant bit first: pixel 9 lands in byte 1 under mask 0x40; bits start
                // at 0 because the array is new.
                packedBits[i / 8] = (byte) (packedBits[i / 8] | 0x1 << (7 - (i % 8)));
            }
        }
    }

    private byte[] convertToRaster(int width, int height) {
        return new BmpEncoder().encode(packedBits, width, height);
    }
}
