/*
 * Bundles a string, a processed Bitmap and an int result code in public mutable fields; the empty
 * constructor leaves them null and 0.
 */
package cn.quavero.gtx.data;

import android.graphics.Bitmap;

public class ImageData {
    public String  imageString;
    public Bitmap bitmapAfterProcess;
    public int resultCode;

    public ImageData() {
    }

    public ImageData(String imageString, Bitmap bitmapAfterProcess, int resultCode) {
        this.imageString = imageString;
        this.bitmapAfterProcess = bitmapAfterProcess;
        this.resultCode = resultCode;
    }
}
