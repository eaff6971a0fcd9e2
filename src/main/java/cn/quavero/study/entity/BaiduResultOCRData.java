/*
 * Holds an OCR result: a list of recognized text entries, a count, a direction value and a log id.
 * Each Words entry wraps one recognized string behind a getter and setter.
 */
package cn.quavero.study.entity;

import cn.quavero.study.base.JsonUtils;

import java.util.ArrayList;

public class BaiduResultOCRData extends JsonUtils {

    ArrayList<Words> words_result;
    /**
     * Stored apart from words_result; neither setter updates the other, so this count can differ
     * from the list's size.
     */
    int words_result_num;
    int derection;
    long log_id;

    public int getDerection() {
        return derection;
    }

    public ArrayList<Words> getWords_result() {
        return words_result;
    }

    public int getWords_result_num() {
        return words_result_num;
    }

    public void setDerection(int derection) {
        this.derection = derection;
    }

    public void setWords_result(ArrayList<Words> words_result) {
        this.words_result = words_result;
    }

    public void setWords_result_num(int words_result_num) {
        this.words_result_num = words_result_num;
    }

    /**
     * An inner, non-static class, so creating one directly in code needs an enclosing
     * BaiduResultOCRData instance.
     */
    public class Words extends JsonUtils {
        String words;

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }
    }
}
