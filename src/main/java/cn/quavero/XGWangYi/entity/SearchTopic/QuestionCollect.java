/*
 * Holds one collected search-question record as plain fields with getter/setter pairs and no
 * validation. The snake_case names match JSON keys directly under Gson's default naming. The one
 * exception is the "abstract" key, which is a Java reserved word.
 */
package cn.quavero.XGWangYi.entity.SearchTopic;

import cn.quavero.XGWangYi.base.JsonUtils;

import com.google.gson.annotations.SerializedName;

public class QuestionCollect extends JsonUtils {

    /**
     * recognized_tag and is_figured_out are int codes, not booleans, so any integer value is kept
     * as is.
     */
    private int recognized_tag;
    private String image_search_id;
    private int is_figured_out;
    private String answer_html_content;
    private String knowledge_point;
    private String subject;
    /**
     * The Gson annotation maps the JSON key "abstract" onto abstractX, because abstract cannot be
     * used as a Java field name.
     */
    @SerializedName(value = "abstract")
    private String abstractX;

    public int getRecognized_tag() {
        return recognized_tag;
    }

    public void setRecognized_tag(int recognized_tag) {
        this.recognized_tag = recognized_tag;
    }

    public String getImage_search_id() {
        return image_search_id;
    }

    public void setImage_search_id(String image_search_id) {
        this.image_search_id = image_search_id;
    }

    public int getIs_figured_out() {
        return is_figured_out;
    }

    public void setIs_figured_out(int is_figured_out) {
        this.is_figured_out = is_figured_out;
    }

    public String getAnswer_html_content() {
        return answer_html_content;
    }

    public void setAnswer_html_content(String answer_html_content) {
        this.answer_html_content = answer_html_content;
    }

    public String getKnowledge_point() {
        return knowledge_point;
    }

    public void setKnowledge_point(String knowledge_point) {
        this.knowledge_point = knowledge_point;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getAbstractX() {
        return abstractX;
    }

    public void setAbstractX(String abstractX) {
        this.abstractX = abstractX;
    }
}
