// Stand-in for Baidu's OCR SDK (cloud OCR, not rebuilt): token requests and recognition answer the
// listener's error path: OCR is not available.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralParams;
import com.baidu.ocr.sdk.model.GeneralResult;

public class OCR {
    private static OCR instance;

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) instance = new OCR();
        return instance;
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        listener.onError(new OCRError("OCR service is not available"));
    }

    public void recognizeGeneral(GeneralParams params, OnResultListener<GeneralResult> listener) {
        listener.onError(new OCRError("OCR service is not available"));
    }
}
