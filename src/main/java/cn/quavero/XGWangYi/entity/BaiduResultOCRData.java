/*
 * Holds one OCR response: a log id, a direction value, the list of recognised text lines as Words,
 * and a separate count of those lines.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.ArrayList;

/**
 * Baidu OCRの認識結果
 */

public class BaiduResultOCRData extends JsonUtils {
    private int derection;
    private long log_id;
    private ArrayList<Words> words_result;
    /**
     * Set independently of words_result, so the count and the list size can disagree.
     */
    private int words_result_num;

    public int getDerection() {
        return derection;
    }

    public long getLog_id() {
        return log_id;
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

    public void setLog_id(long log_id) {
        this.log_id = log_id;
    }

    public void setWords_result(ArrayList<Words> words_result) {
        this.words_result = words_result;
    }

    public void setWords_result_num(int words_result_num) {
        this.words_result_num = words_result_num;
    }

    /**
     * Non-static inner class, so each Words instance needs an enclosing BaiduResultOCRData; its
     * only field is one recognised line.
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
