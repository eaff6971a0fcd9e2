// Stand-in for iFlytek MSC's SpeechConstant parameter names (cloud speech recognition, not rebuilt).
package com.iflytek.cloud;

public final class SpeechConstant {
    public static final String APPID = "appid";
    public static final String LANGUAGE = "language";
    public static final String ACCENT = "accent";
    public static final String CLOUD_GRAMMAR = "cloud_grammar";
    public static final String SUBJECT = "subject";
    public static final String RESULT_TYPE = "result_type";
    public static final String ENGINE_TYPE = "engine_type";
    public static final String VAD_BOS = "vad_bos";
    public static final String VAD_EOS = "vad_eos";
    public static final String ASR_PTT = "asr_ptt";
    public static final String TYPE_CLOUD = "cloud";
    public static final String SERVER_URL = "server_url";

    private SpeechConstant() {
    }
}
