// Stand-in for the YouDao SDK's TranslateParameters (cloud translation, not rebuilt).
package com.youdao.sdk.ydtranslate;

import com.youdao.sdk.app.Language;

public class TranslateParameters {
    final Language from, to;

    TranslateParameters(Builder b) {
        this.from = b.from;
        this.to = b.to;
    }

    public static class Builder {
        Language from, to;

        public Builder source(String source) {
            return this;
        }

        public Builder sound(String sound) {
            return this;
        }

        public Builder voice(String voice) {
            return this;
        }

        public Builder timeout(int millis) {
            return this;
        }

        public Builder from(Language from) {
            this.from = from;
            return this;
        }

        public Builder to(Language to) {
            this.to = to;
            return this;
        }

        public TranslateParameters build() {
            return new TranslateParameters(this);
        }
    }
}
