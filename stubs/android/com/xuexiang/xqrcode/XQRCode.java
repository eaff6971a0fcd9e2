// Stand-in for XQRCode (com.xuexiang, not served): QR codes made with ZXing core (served), the logo
// drawn in the middle at a fifth of the width; scanning in CaptureFragment through
// zxing-android-embedded (served).
package com.xuexiang.xqrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.xuexiang.xqrcode.ui.CaptureFragment;

import java.util.EnumMap;
import java.util.Map;

public final class XQRCode {

    private static final int SIZE = 400;

    private XQRCode() {
    }

    /** The code of content, SIZE px square, with logo (may be null) in the middle; null when the
     *  content does not fit in a QR code. */
    public static Bitmap createQRCodeWithLogo(String content, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix m;
        try {
            m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int[] pixels = new int[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) pixels[y * SIZE + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
        }
        Bitmap code = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        code.setPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
        if (logo != null) {
            int side = SIZE / 5, at = (SIZE - side) / 2;
            new Canvas(code).drawBitmap(logo, null, new Rect(at, at, at + side, at + side), null);
        }
        return code;
    }

    public static CaptureFragment getCaptureFragment(int layoutId) {
        return CaptureFragment.newInstance(layoutId);
    }
}
