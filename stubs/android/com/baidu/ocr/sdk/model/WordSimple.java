// Stand-in for Baidu OCR's WordSimple (cloud OCR, not rebuilt).
package com.baidu.ocr.sdk.model;

public class WordSimple {
    private String words;

    public String getWords() {
        return words;
    }
}
