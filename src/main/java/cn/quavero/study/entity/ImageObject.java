/*
 * Pairs an Android Bitmap with its JSON description, an optional source image URI and flags
 * marking whether the image came from a template or from question printing. Each constructor
 * stamps imageId with System.currentTimeMillis(), which the field comment ties to drawing order.
 * Two objects built in the same millisecond therefore share an id unless setImageId changes one of
 * them. The class does nothing beyond holding state through getters and setters.
 */
package cn.quavero.study.entity;

import android.graphics.Bitmap;

public class ImageObject {


    //图片绘制次序id
    private long imageId;
    //bitmap
    private Bitmap imageBitmap = null;

    private String bitmapJsonStr;
    private String sourceImgUriStr;
    /**
     * Only the four-argument constructor or the setter can make this true.
     */
    private boolean isFromTtemplate = false;
    /**
     * No constructor sets this; only setFromQuestionPrint changes it from false.
     */
    private boolean isFromQuestionPrint = false;
    /**
     * Starts as an empty string, but the template constructor stores whatever it is given, which
     * may be null.
     */
    private String templateContent = "";

    /**
     * Leaves sourceImgUriStr null and both flags false.
     */
    public ImageObject(Bitmap imageBitmap, String bitmapJsonStr) {
        this.imageBitmap = imageBitmap;
        this.bitmapJsonStr = bitmapJsonStr;
        // Uses wall-clock milliseconds, so ids rise with creation time as long as the device clock
        // does not move backwards.
        this.imageId = System.currentTimeMillis();
    }

    /**
     * The only constructor that records where the bitmap was loaded from.
     */
    public ImageObject(Bitmap imageBitmap, String bitmapJsonStr, String sourceImgUriStr) {
        this.imageBitmap = imageBitmap;
        this.bitmapJsonStr = bitmapJsonStr;
        this.sourceImgUriStr = sourceImgUriStr;
        this.imageId = System.currentTimeMillis();
    }
    /**
     * The template flag and text are supplied here; sourceImgUriStr stays null.
     */
    public ImageObject(Bitmap imageBitmap, String bitmapJsonStr,boolean isFromTtemplate,String templateContent) {
        this.imageBitmap = imageBitmap;
        this.bitmapJsonStr = bitmapJsonStr;
        this.imageId = System.currentTimeMillis();
        this.isFromTtemplate = isFromTtemplate;
        this.templateContent = templateContent;
    }

    public String getTemplateContent() {
        return templateContent;
    }

    public void setTemplateContent(String templateContent) {
        this.templateContent = templateContent;
    }

    public long getImageId() {
        return imageId;
    }

    /**
     * Overrides the creation timestamp, for example to change an image's place in the drawing
     * order.
     */
    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    public String getBitmapJsonStr() {
        return bitmapJsonStr;
    }

    public void setBitmapJsonStr(String bitmapJsonStr) {
        this.bitmapJsonStr = bitmapJsonStr;
    }

    public String getSourceImgUriStr() {
        return sourceImgUriStr;
    }

    public void setSourceImgUriStr(String sourceImgUriStr) {
        this.sourceImgUriStr = sourceImgUriStr;
    }

    public boolean isFromTtemplate() {
        return isFromTtemplate;
    }

    public void setFromTtemplate(boolean fromTtemplate) {
        isFromTtemplate = fromTtemplate;
    }

    public boolean isFromQuestionPrint() {
        return isFromQuestionPrint;
    }

    public void setFromQuestionPrint(boolean fromQuestionPrint) {
        isFromQuestionPrint = fromQuestionPrint;
    }
}
