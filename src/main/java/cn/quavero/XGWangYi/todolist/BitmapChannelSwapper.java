/*
 * Builds an opaque ARGB_8888 copy of a bitmap with its red and blue channels exchanged. All work
 * happens in the constructor, so getResult is ready as soon as the object exists.
 */
package cn.quavero.XGWangYi.todolist;

import android.graphics.Bitmap;

public class BitmapChannelSwapper {
    public Bitmap source;
    public Bitmap result;
    private int width, height;
    protected int[] pixels;

    /**
     * Constructor.
     *
     * @param source
     *            source bitmap
     */
    public BitmapChannelSwapper(Bitmap source) {
        this.source = source;

        width = source.getWidth();
        height = source.getHeight();

        result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        swapChannels();
    }

    // Process the swapping
    private void swapChannels() {
        // Reads every pixel as a packed ARGB int, using a row stride equal to the width.
        pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            int br, bg, bb;
            for (int x = 0; x < width; x++) {
                int index = width * y + x;
                br = pixels[index];
                bg = (br >> 8) & 0xFF;
                bb = (br & 0xFF);
                // Example: 0x80112233 splits into r=0x11, g=0x22 and b=0x33, and is written back
                // as 0xFF332211; the source alpha is dropped.
                br = (br >> 16) & 0xFF;
                // swap red and blue, force full alpha
                pixels[index] = (bb << 16 | bg << 8 | br) | 0xFF << 24;
            }
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
    }


    /**
     * Get processed image.
     *
     * @return Returns processed image.
     */
    public Bitmap getResult() {
        return result;
    }

    public void setResult(Bitmap result) {
        this.result = result;
    }

    @Override
    public BitmapChannelSwapper clone() {
        // Recomputes from the same source bitmap instead of copying result, so a bitmap set
        // through setResult is not carried over.
        return new BitmapChannelSwapper(source);
    }


}
