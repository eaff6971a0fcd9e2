/*
 * Describes text formatting as a font style code, an optional font name, size and alignment codes,
 * and four on/off decorations. A fresh instance starts with size 2 and alignment 3 rather than
 * zero. Font style is 0, the font name is null and every decoration is off. A caller that sets
 * nothing still gets those two nonzero codes.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

public class TextStyle extends JsonUtils {
    private int fontStyle;
    private String fontName;
    private int fontSize = 2;
    private int align = 3;
    private boolean isBold;
    private boolean isItalic;
    private boolean isUnderLine;
    private boolean isDeleteLine;

    public int getAlign() {
        return align;
    }

    public String getFontName() {
        return fontName;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public boolean isBold() {
        return isBold;
    }

    public boolean isDeleteLine() {
        return isDeleteLine;
    }

    public boolean isItalic() {
        return isItalic;
    }

    public boolean isUnderLine() {
        return isUnderLine;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    /**
     * Setter names drop the is prefix while getters keep it, so bold is read with isBold and
     * written with setBold. The same holds for italic, underline and delete line.
     */
    public void setBold(boolean bold) {
        isBold = bold;
    }

    public void setDeleteLine(boolean deleteLine) {
        isDeleteLine = deleteLine;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    public void setItalic(boolean italic) {
        isItalic = italic;
    }

    public void setUnderLine(boolean underLine) {
        isUnderLine = underLine;
    }
}
