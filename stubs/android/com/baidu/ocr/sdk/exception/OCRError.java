// Stand-in for Baidu OCR's OCRError (cloud OCR, not rebuilt).
package com.baidu.ocr.sdk.exception;

public class OCRError extends RuntimeException {
    public OCRError(String message) {
        super(message);
    }
}
