package cn.quavero.gtx;

/**
 * One element of a print job. printType 1 is text (basetext holds the text), 3 a QR code (basetext
 * holds its content), 4 a built-in icon (iconID) and 5 an image (basetext holds the Base64 of a
 * 1-bit BMP).
 */
public class GTXScripElement {
    private int printType;
    private String basetext;
    private int bold;
    private int underline;
    private int fontSize;
    private int iconID;
    private int heightImg;
    private boolean longPicture;
    private boolean timeStamp;
    private boolean importScrip;
    private String originalImgUrl;
    private String originalImgPath;

    public GTXScripElement() {
    }

    public GTXScripElement(int printType, String basetext) {
        this.printType = printType;
        this.basetext = basetext;
    }

    public GTXScripElement(int printType, String basetext, boolean timeStamp) {
        this(printType, basetext);
        this.timeStamp = timeStamp;
    }

    public GTXScripElement(int iconID, int printType) {
        this.iconID = iconID;
        this.printType = printType;
    }

    public int getPrintType() {
        return printType;
    }

    public void setPrintType(int printType) {
        this.printType = printType;
    }

    public String getBaseText() {
        return basetext;
    }

    public void setBasetext(String basetext) {
        this.basetext = basetext;
    }

    public int getBold() {
        return bold;
    }

    public void setBold(int bold) {
        this.bold = bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold ? 1 : 0;
    }

    public int getUnderline() {
        return underline;
    }

    public void setUnderline(int underline) {
        this.underline = underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline ? 1 : 0;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getIconID() {
        return iconID;
    }

    public void setIconID(int iconID) {
        this.iconID = iconID;
    }

    public int getHeightImg() {
        return heightImg;
    }

    public void setHeightImg(int heightImg) {
        this.heightImg = heightImg;
    }

    public boolean isLongPicture() {
        return longPicture;
    }

    public void setLongPicture(boolean longPicture) {
        this.longPicture = longPicture;
    }

    public boolean isTimeStamp() {
        return timeStamp;
    }

    public boolean isImportScrip() {
        return importScrip;
    }

    public void setImportScrip(boolean importScrip) {
        this.importScrip = importScrip;
    }

    public String getOriginalImgUrl() {
        return originalImgUrl;
    }

    public void setOriginalImgUrl(String originalImgUrl) {
        this.originalImgUrl = originalImgUrl;
    }

    public String getOriginalImgPath() {
        return originalImgPath;
    }

    public void setOriginalImgPath(String originalImgPath) {
        this.originalImgPath = originalImgPath;
    }
}
