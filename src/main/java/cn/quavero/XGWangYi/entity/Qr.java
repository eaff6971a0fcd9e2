package cn.quavero.XGWangYi.entity;

/**
 * One question of the question-and-answer template (raw qr_template): the question and the two
 * answer lines printed under it.
 */
public class Qr {
    private String requestion;
    private String answer1;
    private String answer2;

    public String getRequestion() {
        return requestion;
    }

    public String getAnswer1() {
        return answer1;
    }

    public String getAnswer2() {
        return answer2;
    }
}
