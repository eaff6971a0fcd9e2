// Stand-in for Baidu OCR's GeneralResult (cloud OCR, not rebuilt); the stand-in OCR never makes one.
package com.baidu.ocr.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class GeneralResult {
    private final List<WordSimple> words = new ArrayList<>();
    private String jsonRes;

    public List<WordSimple> getWordList() {
        return words;
    }

    public String getJsonRes() {
        return jsonRes;
    }
}
