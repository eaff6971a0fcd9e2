/*
 * Holds the text settings for landscape printing: font size, bold, italic, underline, a font type
 * name and a paper size. Values come in through the constructor, and each one can be changed
 * through its own setter.
 */
package cn.quavero.XGWangYi.entity;

/**
 *横版打印文字属性
 */
public class LandscapeTextStyle {
    /**
     * 文字大小
     */
    private int fontSize;
    private boolean isUnderLine;
    private boolean isBold;
    private boolean isItalic;
    /**
     * Stores a font type name as given; nothing here checks it.
     */
    private String fondType;
    private int PaperSize;

   /**
    * Parameter order is size, bold, italic, underline, font type, paper size, which differs from
    * the field order, so new LandscapeTextStyle(24, true, false, true, name, 1) gives bold,
    * underlined, non-italic text on paper size 1.
    */
   public LandscapeTextStyle(int fontSize, boolean isBold, boolean isItalic, boolean isUnderLine,
                             String fondType, int paperSize) {
        this.isItalic = isItalic;
        this.isBold = isBold;
        this.isUnderLine = isUnderLine;
        this.fondType = fondType;
        this.fontSize = fontSize;
        PaperSize = paperSize;
    }

    public String getFondType() {
        return fondType;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getPaperSize() {
        return PaperSize;
    }

    public boolean isBold() {
        return isBold;
    }

    public boolean isItalic() {
        return isItalic;
    }

    public boolean isUnderLine() {
        return isUnderLine;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public void setFondType(String fondType) {
        this.fondType = fondType;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setItalic(boolean italic) {
        isItalic = italic;
    }

    public void setPaperSize(int paperSize) {
        PaperSize = paperSize;
    }

    public void setUnderLine(boolean underLine) {
        isUnderLine = underLine;
    }


}
