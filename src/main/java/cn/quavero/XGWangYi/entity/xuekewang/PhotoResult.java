/*
 * Groups an answer, a hint and a question text as three private string fields.
 */
package cn.quavero.XGWangYi.entity.xuekewang;

public class PhotoResult {

    private String answer;

    private String hint;

    private String question;

}
