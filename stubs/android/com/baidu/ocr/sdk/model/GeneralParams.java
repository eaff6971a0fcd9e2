// Stand-in for Baidu OCR's GeneralParams (cloud OCR, not rebuilt).
package com.baidu.ocr.sdk.model;

import java.io.File;

public class GeneralParams {
    private File imageFile;

    public void setDetectDirection(boolean detect) {
    }

    public void setVertexesLocation(boolean vertexes) {
    }

    public void setDetectLanguage(boolean detect) {
    }

    public void setRecognizeGranularity(String granularity) {
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }
}
