/*
 * Wraps monochrome pixel rows that are already packed one bit per pixel into BMP file bytes. The
 * header is a 14-byte file header, a 40-byte info header and an 8-byte two-entry palette, which
 * gives the 62-byte data offset; the pixel rows follow. Header values live in instance fields, and
 * each encode call overwrites size, width, height and rowBytes, so the instance keeps the last
 * call's values. Every multi-byte field is written little-endian by the two helpers.
 */
package cn.quavero.XGWangYi.todolist;

import cn.quavero.XGWangYi.utils.DebugLog;

public class BmpEncoder {
    /**
     * 文件首部
     * 2字节 文件类型
     */
    private byte[] fileType = {0x42, 0x4d};
    /**
     * 4字节 文件大小
     */
    private int fileSize = 0;
    /**
     * 2字节 保留字
     */
    private int reserved1 = 0;
    /**
     * 2字节 保留字
     */
    private int reserved2 = 0;
    /**
     * 4字节 数据开始地址
     */
    private int dataOffset = 62;
    /**
     * 4字节 信息头大小(通常是0x28)
     */
    private int headerSize = 40;
    /**
     * 4字节
     */
    private int width = 0;
    /**
     * 4字节
     */
    private int height = 0;
    /**
     * 2字节 目标位面数
     */
    private int planes = 1;
    /**
     * 2字节 位深(1位单色)
     */
    private int bitCount = 1;
    /**
     * 4字节 压缩方式(0为不压缩)
     */
    private int compression = 0;
    /**
     * 4字节 图像大小(规定,如果不压缩,此部写为0)
     */
    private int imageSize = 0;
    /**
     * 4字节 X分辨率(0)
     */
    private int xPelsPerMeter = 0;
    /**
     * 4字节 Y分辨率(0)
     */
    private int yPelsPerMeter = 0;
    /**
     * 4字节 颜色索引数
     */
    private int clrUsed = 2;
    /**
     * 4字节 重要颜色索引数
     */
    private int clrImportant = 2;
    /**
     * 每行字节数(按32位对齐)
     */
    int rowBytes = 0;

    /**
     * 调色板
     * 黑 0 0 0
     * 白 255 255 255
     */
    private byte[] colorTable = {0, 0, 0, -1, -1, -1, -1, -1};
    /**
     * 图像数据
     */
    private byte[] pixels;

    /**
     * 根据图像数据生成单色BMP数据
     *
     * @param pixels 图像数据
     * @param w      图像宽
     * @param h      图像高
     * @return BMP文件数据，出错时为null
     */
    public byte[] encode(final byte[] pixels, int w, int h) {
        // The buffer holds the row width rounded up to 32 bits, times the height, in bytes, plus
        // the 62 header bytes. For w=100 and h=10: 131/32*32=128 bits, 128*10/8=160 bytes, plus 62
        // gives 222.
        int imageSize = (w + 31) / 32 * 32 * h / 8 + 62;
        final byte[] BMP = new byte[imageSize];

        try {
            int flag = 0;
            this.pixels = pixels;
            fileSize = imageSize;
            width = w;
            height = h;
            // Bytes per row, padded to a 4-byte boundary. For w=100: (100+31)/32*4=16, which
            // matches the 128 bits above.
            rowBytes = (width * bitCount + 31) / 32 * 4;
            //集成BMP文件头
            System.arraycopy(fileType, 0, BMP, flag, fileType.length);
            flag += fileType.length;
            System.arraycopy(intToLittleEndian(fileSize), 0, BMP, flag, 4);
            flag += 4;
            System.arraycopy(shortToLittleEndian(reserved1), 0, BMP, flag, 2);
            flag += 2;
            System.arraycopy(shortToLittleEndian(reserved2), 0, BMP, flag, 2);
            flag += 2;
            System.arraycopy(intToLittleEndian(dataOffset), 0, BMP, flag, 4);
            flag += 4;
            System.arraycopy(intToLittleEndian(headerSize), 0, BMP, flag, 4);
            flag += 4;
            System.arraycopy(intToLittleEndian(width), 0, BMP, flag, 4);
            flag += 4;
            System.arraycopy(intToLittleEndian(height), 0, BMP, flag, 4);

            DebugLog.logFatal("biHeight=" + this.height + "  position=" + flag);
            flag += 4;
            System.arraycopy(shortToLittleEndian(planes), 0, BMP, flag, 2);
            flag += 2;
            System.arraycopy(shortToLittleEndian(bitCount), 0, BMP, flag, 2);
            flag += 2;
            System.arraycopy(intToLittleEndian(compression), 0, BMP, flag, 4);
            flag += 4;
            // this.imageSize is the field, which stays 0 as the format allows for uncompressed
            // images; it is not the local buffer size.
            System.arraycopy(intToLittleEndian(this.imageSize), 0, BMP, flag, 4);
            flag += 4;
            System.arraycopy(intToLittleEndian(xPelsPerMeter), 0, BMP, flag, 4);
            flag += 4;
            System.arraycopy(intToLittleEndian(yPelsPerMeter), 0, BMP, flag, 4);
            flag += 4;
            System.arraycopy(intToLittleEndian(clrUsed), 0, BMP, flag, 4);
            flag += 4;
            System.arraycopy(intToLittleEndian(clrImportant), 0, BMP, flag, 4);
            flag += 4;
            System.arraycopy(colorTable, 0, BMP, flag, colorTable.length);
            flag += colorTable.length;

            int length = 0;
            // Copies rowBytes*|height| bytes straight across, so pixels must already hold rows
            // padded to rowBytes. A shorter array throws inside the try, and encode then returns
            // null.
            for (int i = 0; i < Math.abs(height); ++i) {
                for (length = rowBytes * i; length < rowBytes * i + rowBytes; ++length) {
                    BMP[flag + length] = (byte) (pixels[length] & 0xFF);
                }
            }
            // After the loop, length equals rowBytes*|height|, so flag becomes the full file
            // length (222 in the example). With height 0 nothing is copied and only the 62 header
            // bytes are returned.
            flag += length;
            byte[] resultBMP = new byte[flag];
            System.arraycopy(BMP, 0, resultBMP, 0, flag);
            return resultBMP;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Splits n into four bytes, lowest first; for example, 62 becomes 3E 00 00 00.
     */
    public static byte[] intToLittleEndian(int n) {
        return new byte[]{
                (byte) (n & 0xFF),
                (byte) (n >> 8 & 0xFF),
                (byte) (n >> 16 & 0xFF),
                (byte) (n >> 24 & 0xFF)
        };
    }

    /**
     * Keeps only the low 16 bits of n, lowest byte first.
     */
    private byte[] shortToLittleEndian(int n) {
        return new byte[]{
                (byte) (n & 0xFF),
                (byte) (n >> 8 & 0xFF)
        };
    }
}
