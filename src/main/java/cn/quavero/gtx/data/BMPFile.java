/*
 * Builds a one-bit-per-pixel BMP from row bytes that are already packed, either streaming it to a
 * FileOutputStream through saveBitmap or returning it as a byte array from createBMPArray. Both
 * paths first set the shared fields bitmapIn, bfSize, biWidth, biHeight and realWidthSize. They
 * then emit the 14-byte file header, the 40-byte info header, the 8-byte color table and the rows,
 * with every multi-byte number in little-endian order via intToDWord and intToWord. saveBitmap
 * writes a negative height so the rows are read top-down, while createBMPArray writes a positive
 * height, which BMP readers take as bottom-up rows.
 */
package cn.quavero.gtx.data;

import cn.quavero.gtx.util.Logger;

import java.io.FileOutputStream;

//黑白
public class BMPFile
{
    private static final int BITMAP_FILE_HEADER_SIZE = 14;
    private static final int BITMAP_INFO_HEADER_SIZE = 40;
    private static final int POSITION_OF_IMAGE_HEIGHT = 22;

    private byte[] bfType = { 'B', 'M' };
    private int bfSize = 0;

    private int bfReserved1 = 0;
    private int bfReserved2 = 0;

    /**
     * Pixel data starts right after both headers and the 8-byte color table: 14 + 40 + 8 = 62.
     */
    private int bfOffBits = BITMAP_FILE_HEADER_SIZE + BITMAP_INFO_HEADER_SIZE + 8;

    private int biSize = BITMAP_INFO_HEADER_SIZE;

    private int biWidth = 0;
    private int biHeight = 0;

    private int biPlanes = 1;
    /**
     * One bit per pixel; realWidthSize and the two-entry color table both depend on this value.
     */
    private int biBitCount = 1;
    private int biCompression = 0;
    private int biSizeImage = 0;

    private int biXPelsPerMeter = 0;
    private int biYPelsPerMeter = 0;

    /**
     * Two table entries of four bytes each, matching the 8 bytes of colorPalette.
     */
    private int biClrUsed = 2;
    private int biClrImportant = 2;

    private byte bitmapIn[];

    /**
     * Bytes per stored row, padded up to a multiple of 4 as BMP requires; both writers copy
     * exactly this many bytes from bitmapIn per row, so the input must already carry that padding.
     */
    int realWidthSize = 0;

    /**
     * Two four-byte color table entries, copied verbatim after the info header.
     */
    private byte[] colorPalette = { 0x00, 0x00, 0x00, (byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff };
    /**
     * Prepares the fields for saveBitmap: for width 100 and height 50 a row takes (100 + 31) / 32
     * * 4 = 16 bytes, so bfSize = 16 * 50 + 62 = 862. It returns true in every case.
     */
    private boolean convertImage( byte[] data, int width, int height )
    {
        bitmapIn = data;
        bfSize = ((width + 31) / 32 * 4) * height + BITMAP_FILE_HEADER_SIZE + BITMAP_INFO_HEADER_SIZE +8;

        biWidth = width;
        // A negative height marks the rows in data as top-down.
        biHeight = -height;

        realWidthSize = ((width*biBitCount + 31) / 32 * 4);
        return true;
    }

    /**
     * Splits an int into four bytes, lowest first; 862 (0x35E) gives 5E 03 00 00, and -50 gives CE
     * FF FF FF in two's complement.
     */
    public static byte[] intToDWord( int data )
    {
        byte dWordVale[] = new byte[4];
        dWordVale[0] = (byte)(data & 0x000000ff);
        dWordVale[1] = (byte)((data >> 8) & 0x000000ff);
        dWordVale[2] = (byte)((data >> 16) & 0x000000ff);
        dWordVale[3] = (byte)((data >> 24) & 0x000000ff);

        return dWordVale;
    }

    /**
     * Keeps only the low 16 bits, lowest byte first; any higher bits are dropped.
     */
    private byte[] intToWord( int data )
    {
        byte wordValue[] = new byte[2];
        wordValue[0] = (byte)(data & 0x000000ff);
        wordValue[1] = (byte)((data >> 8) & 0x000000ff);
        return wordValue;
    }

    /**
     * Writes the 14-byte file header; an exception is printed and swallowed, so saveBitmap goes on
     * writing the later sections after a failure here.
     */
    private void writeBitmapFileHeader( FileOutputStream bos )
    {
        try
        {
            bos.write( bfType );
            bos.write( intToDWord( bfSize ) );
            bos.write( intToWord( bfReserved1 ) );
            bos.write( intToWord( bfReserved2 ) );
            bos.write( intToDWord( bfOffBits ) );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Writes the 40-byte info header followed by the 8-byte color table, 48 bytes in all; errors
     * are printed and swallowed as in the file header.
     */
    private void writeBitmapInfoHeader( FileOutputStream bos )
    {
        try
        {
            bos.write( intToDWord( biSize ) );
            bos.write( intToDWord( biWidth ) );
            bos.write( intToDWord( biHeight ) );
            bos.write( intToWord( biPlanes ) );
            bos.write( intToWord( biBitCount ) );

            bos.write( intToDWord( biCompression ) );
            bos.write( intToDWord( biSizeImage ) );
            bos.write( intToDWord( biXPelsPerMeter ) );
            bos.write( intToDWord( biYPelsPerMeter ) );
            bos.write( intToDWord( biClrUsed ) );
            bos.write( intToDWord( biClrImportant ) );

            bos.write( colorPalette );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Copies Math.abs(biHeight) rows of realWidthSize bytes from bitmapIn in order; an input array
     * that is too short throws partway through, which is logged and leaves a truncated stream.
     */
    private void writePixelArray( FileOutputStream bos )
    {

        try
        {
            for ( int i = 0; i < Math.abs( biHeight ); i++ )
            {
                int offset = i * realWidthSize;

                for ( int j = offset; j < offset + realWidthSize; j++ )
                {
                    bos.write( bitmapIn[j] & 0x000000ff );
                }
            }
        }
        catch ( Exception e )
        {
            Logger.log("BMPFile"+e.toString());
        }
    }

    /**
     * Lays out the same header, table and row bytes in one array; for width 100 and height 50 that
     * is 62 + 16 * 50 = 862 bytes. Any exception, such as data holding fewer than realWidthSize *
     * height bytes, makes it return null.
     */
    public byte[] createBMPArray(byte[] data, int width, int height)
    {
        // The width is rounded up to whole 32-bit units and then divided by 8, which equals
        // realWidthSize * height plus the 62 header and table bytes.
        bfSize = ((width + 31) / 32 * 32) * height / 8 + BITMAP_FILE_HEADER_SIZE + BITMAP_INFO_HEADER_SIZE +8;
        byte[] bmp = new byte[bfSize];
        int curPosition = 0;
        try
        {
            bitmapIn = data;
            bfSize = bmp.length;
            biWidth = width;
            // With a positive height, BMP readers treat the first stored row as the bottom of the
            // image.
            biHeight = height;
            realWidthSize = ((width * biBitCount + 31) / 32 * 4);

            System.arraycopy(bfType, 0, bmp, curPosition, bfType.length);
            curPosition += bfType.length;

            System.arraycopy(intToDWord(bfSize), 0, bmp, curPosition, 4);
            curPosition += 4;


            System.arraycopy(intToWord(bfReserved1), 0, bmp, curPosition, 2);
            curPosition += 2;

            System.arraycopy(intToWord(bfReserved2), 0, bmp, curPosition, 2);
            curPosition += 2;

            System.arraycopy(intToDWord(bfOffBits), 0, bmp, curPosition, 4);
            curPosition += 4;


            System.arraycopy(intToDWord(biSize), 0, bmp, curPosition, 4);
            curPosition += 4;

            System.arraycopy(intToDWord(biWidth), 0, bmp, curPosition, 4);
            curPosition += 4;

            System.arraycopy(intToDWord(biHeight), 0, bmp, curPosition, 4);
            curPosition += 4;


            System.arraycopy(intToWord(biPlanes), 0, bmp, curPosition, 2);
            curPosition += 2;
            System.arraycopy(intToWord(biBitCount), 0, bmp, curPosition, 2);
            curPosition += 2;

            System.arraycopy(intToDWord(biCompression), 0, bmp, curPosition, 4);
            curPosition += 4;

            System.arraycopy(intToDWord(biSizeImage), 0, bmp, curPosition, 4);
            curPosition += 4;


            System.arraycopy(intToDWord(biXPelsPerMeter), 0, bmp, curPosition, 4);
            curPosition += 4;

            System.arraycopy(intToDWord(biYPelsPerMeter), 0, bmp, curPosition, 4);
            curPosition += 4;

            System.arraycopy(intToDWord(biClrUsed), 0, bmp, curPosition, 4);
            curPosition += 4;

            System.arraycopy(intToDWord(biClrImportant), 0, bmp, curPosition, 4);
            curPosition += 4;

            System.arraycopy(colorPalette, 0, bmp, curPosition, colorPalette.length);
            curPosition += colorPalette.length;


            // curPosition is 62 here, so the row loop fills the rest of bmp exactly.
            for (int i = 0; i < Math.abs(biHeight); i++)
            {
                int offset = i * realWidthSize;

                for (int j = offset; j < offset + realWidthSize; j++)
                {
                    bmp[ curPosition++] = (byte) (bitmapIn[j] & 0x000000ff);
                }
            }
        }
        catch ( Exception e )
        {
            return null;
        }

        // After a full copy curPosition equals bmp.length, so ret holds the whole file.
        byte[] ret = new byte[curPosition];
        System.arraycopy(bmp,0,ret,0,curPosition);

        return ret;

    }
    /**
     * Streams the bitmap into bos after convertImage has set the sizes; bos is neither flushed nor
     * closed here, so the caller stays responsible for it.
     */
    public void saveBitmap( FileOutputStream bos, byte[] data, int width, int height )
    {
        try
        {
            if ( !convertImage( data, width, height ) )
            {
                return;
            }

            writeBitmapFileHeader( bos );
            writeBitmapInfoHeader( bos );

            writePixelArray( bos );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }
}
