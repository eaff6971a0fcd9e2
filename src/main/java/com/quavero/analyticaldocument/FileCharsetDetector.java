package com.quavero.analyticaldocument;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * Tells the charset of a text file: a byte order mark names it; else the first 64 KB are taken as
 * UTF-8 when they decode as UTF-8, and as GBK (the usual encoding of Chinese text files) when not.
 */
public class FileCharsetDetector {

    private static final int SAMPLE_SIZE = 64 * 1024;

    public String getCharset(File file) throws IOException {
        byte[] buf = new byte[SAMPLE_SIZE];
        int len = 0;
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while (len < buf.length && (n = in.read(buf, len, buf.length - len)) > 0) {
                len += n;
            }
        }
        if (len >= 3 && (buf[0] & 0xFF) == 0xEF && (buf[1] & 0xFF) == 0xBB && (buf[2] & 0xFF) == 0xBF) {
            return "UTF-8";
        }
        if (len >= 2 && (buf[0] & 0xFF) == 0xFF && (buf[1] & 0xFF) == 0xFE) {
            return "UTF-16LE";
        }
        if (len >= 2 && (buf[0] & 0xFF) == 0xFE && (buf[1] & 0xFF) == 0xFF) {
            return "UTF-16BE";
        }
        // A multi-byte character cut by the sample's end is not counted against UTF-8.
        int end = len;
        if (len == SAMPLE_SIZE) {
            while (end > 0 && end > len - 3 && (buf[end - 1] & 0xC0) == 0x80) {
                end--;
            }
            if (end > 0 && (buf[end - 1] & 0xC0) == 0xC0) {
                end--;
            }
        }
        try {
            StandardCharsets.UTF_8.newDecoder()
                    .onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(buf, 0, end));
            return "UTF-8";
        } catch (CharacterCodingException e) {
            return "GBK";
        }
    }
}
