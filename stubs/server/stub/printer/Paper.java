/*
 * Part of the printer stand-ins (see PrinterStandIn, WifiPrinter), compiled with the tests: the paper
 * coming out of a printer, as rows. A text prints one row a line; a 1-bit BMP (the format the SDK
 * sends, rows top first) prints one row a dot line, '#' a black dot and ' ' paper.
 */
package stub.printer;

import java.util.ArrayList;
import java.util.List;

final class Paper {
    private final List<String> rows = new ArrayList<>();

    synchronized List<String> rows() {
        return new ArrayList<>(rows);
    }

    synchronized void add(String row) {
        rows.add(row);
    }

    synchronized void text(String text) {
        String[] lines = text.split("\r\n|\r|\n", -1);
        int n = text.endsWith("\n") || text.endsWith("\r") ? lines.length - 1 : lines.length;
        for (int i = 0; i < n; i++) {
            rows.add(lines[i]);
        }
    }

    /** Prints the BMP; false while the bytes do not yet hold the whole file. */
    synchronized boolean bmp(byte[] bmp) {
        if (bmp.length < 62 || bmp[0] != 'B' || bmp[1] != 'M' || bmp.length < le32(bmp, 2)) {
            return false;
        }
        int w = le32(bmp, 18);
        int h = Math.abs(le32(bmp, 22));
        int offset = le32(bmp, 10);
        int stride = (w + 31) / 32 * 4;
        for (int y = 0; y < h; y++) {
            StringBuilder row = new StringBuilder(w);
            for (int x = 0; x < w; x++) {
                int b = bmp[offset + y * stride + x / 8] & 0xFF;
                row.append((b >> (7 - x % 8) & 1) == 0 ? '#' : ' ');
            }
            rows.add(row.toString().replaceAll(" +$", ""));
        }
        return true;
    }

    static int le32(byte[] b, int i) {
        return (b[i] & 0xFF) | (b[i + 1] & 0xFF) << 8 | (b[i + 2] & 0xFF) << 16 | (b[i + 3] & 0xFF) << 24;
    }
}
