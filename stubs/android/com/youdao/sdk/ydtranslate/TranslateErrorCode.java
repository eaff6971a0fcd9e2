// Stand-in for the YouDao SDK's TranslateErrorCode (cloud translation, not rebuilt).
package com.youdao.sdk.ydtranslate;

public enum TranslateErrorCode {
    SERVICE_NOT_AVAILABLE(-1);

    private final int code;

    TranslateErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
