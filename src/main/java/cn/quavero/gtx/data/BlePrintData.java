package cn.quavero.gtx.data;

/**
 * One block of a Bluetooth print job: the bytes of one element and the number of 1024-byte
 * packets they take.
 */
public class BlePrintData {
    private int printType;
    private byte[] bytes;
    private int thisBlockPacket;
    private boolean longPicture;
    private boolean noPagerHeader;
    private boolean noPagerFooter;
    private int haveBold;
    private int haveUnderline;

    public BlePrintData(int printType, byte[] bytes, int thisBlockPacket) {
        this.printType = printType;
        this.bytes = bytes;
        this.thisBlockPacket = thisBlockPacket;
    }

    public BlePrintData(int printType, byte[] bytes, int thisBlockPacket, boolean longPicture) {
        this(printType, bytes, thisBlockPacket);
        this.longPicture = longPicture;
    }

    public int getPrintType() {
        return printType;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public int getThisBlockPacket() {
        return thisBlockPacket;
    }

    public boolean isLongPicture() {
        return longPicture;
    }

    public boolean isNoPagerHeader() {
        return noPagerHeader;
    }

    public boolean isNoPagerFooter() {
        return noPagerFooter;
    }

    public int getHaveBold() {
        return haveBold;
    }

    public void setHaveBold(int haveBold) {
        this.haveBold = haveBold;
    }

    public int getHaveUnderline() {
        return haveUnderline;
    }

    public void setHaveUnderline(int haveUnderline) {
        this.haveUnderline = haveUnderline;
    }
}
