package cn.quavero.gtx;

/**
 * One element of a print script: text (printType 1), QR code (3), icon (4, iconID), image (5, base64
 * data in basetext), with the style the printer applies to it.
 */
public class GTXScripElement {
    private int printType;
    private String basetext;
    private int bold;
    private int underline;
    private int fontSize;
    private int iconID;
    private int heightImg;
    private String originalImgUrl;
    private String originalImgPath;
    private boolean longPicture;
    private boolean importScrip;
    private boolean timeStamp;

    public GTXScripElement() {
    }

    public GTXScripElement(int printType, String basetext) {
        this.printType = printType;
        this.basetext = basetext;
    }

    /** An icon element: the icon's id and its print type. */
    public GTXScripElement(int iconID, int printType) {
        this.iconID = iconID;
        this.printType = printType;
    }

    /** A text element that holds the print time when timeStamp is set. */
    public GTXScripElement(int printType, String basetext, boolean timeStamp) {
        this.printType = printType;
        this.basetext = basetext;
        this.timeStamp = timeStamp;
    }

    public int getPrintType() {
        return printType;
    }

    public void setPrintType(int printType) {
        this.printType = printType;
    }

    public String getBasetext() {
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

    public int getUnderline() {
        return underline;
    }

    public void setUnderline(int underline) {
        this.underline = underline;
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

    public boolean isLongPicture() {
        return longPicture;
    }

    public void setLongPicture(boolean longPicture) {
        this.longPicture = longPicture;
    }

    public boolean isImportScrip() {
        return importScrip;
    }

    public void setImportScrip(boolean importScrip) {
        this.importScrip = importScrip;
    }

    public boolean isTimeStamp() {
        return timeStamp;
    }
}
