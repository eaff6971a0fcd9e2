/*
 * Wraps a Bitmap together with a JSON string describing it, plus flags that tell whether the image
 * came from a template or from question printing. Each constructor stamps imageId with the current
 * time in milliseconds, so the id follows creation order, and setImageId can replace it.
 */
package cn.quavero.XGWangYi.entity;

import android.graphics.Bitmap;

public class ImageObject {
   private Bitmap imageBitmap=null;
   private long imageId;
   /**
    * Defaults to false; only the four-argument constructor and setFromTtemplate change it.
    */
   private boolean isFromTtemplate = false;
   /**
    * Has no constructor parameter; it is set only after construction, through
    * setFromQuestionPrint.
    */
   private boolean isFromQuestionPrint = false;
   /**
    * Starts as an empty string rather than null, so getTemplateContent returns "" for images not
    * built from a template, unless a caller passes or sets null.
    */
   private String templateContent = "";
   private String bitmapJsonStr;


    public ImageObject(Bitmap bitmap, String bitmapJsonStr) {
        this.imageBitmap = bitmap;
        this.bitmapJsonStr = bitmapJsonStr;
        // Two objects created within the same millisecond get the same id, since both take that
        // millisecond's value.
        this.imageId = System.currentTimeMillis();
    }
    public ImageObject(Bitmap bitmap, String bitmapJsonStr,String userId) {
        this.imageBitmap = bitmap;
        this.bitmapJsonStr = bitmapJsonStr;
        this.imageId = System.currentTimeMillis();
    }

    public ImageObject(Bitmap bitmap, String bitmapJsonStr, boolean isFromTtemplate, String templateContent) {
        this.imageBitmap = bitmap;
        this.bitmapJsonStr = bitmapJsonStr;
        this.imageId = System.currentTimeMillis();
        this.isFromTtemplate = isFromTtemplate;
        this.templateContent = templateContent;
    }

    public void setBitmapJsonStr(String bitmapJsonStr) {
        this.bitmapJsonStr = bitmapJsonStr;
    }

    public boolean isFromTtemplate() {
        return isFromTtemplate;
    }

    public void setFromQuestionPrint(boolean fromQuestionPrint) {
        isFromQuestionPrint = fromQuestionPrint;
    }

    public boolean isFromQuestionPrint() {
        return isFromQuestionPrint;
    }

    public void setFromTtemplate(boolean fromTtemplate) {
        isFromTtemplate = fromTtemplate;
    }

    public String getTemplateContent() {
        return templateContent;
    }

    public void setTemplateContent(String templateContent) {
        this.templateContent = templateContent;
    }

    public String getBitmapJsonStr() {
        return bitmapJsonStr;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    public long getImageId() {
        return imageId;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }
}
