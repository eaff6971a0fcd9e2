// Stand-in for the YouDao SDK's Constants (cloud translation, not rebuilt).
package com.youdao.sdk.common;

public final class Constants {
    public static final String SOUND_OUTPUT_MP3 = "mp3";
    public static final String VOICE_BOY_UK = "6";

    private Constants() {
    }
}
