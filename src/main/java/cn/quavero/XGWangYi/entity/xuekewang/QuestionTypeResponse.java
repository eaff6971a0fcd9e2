package cn.quavero.XGWangYi.entity.xuekewang;

import cn.quavero.XGWangYi.base.JsonUtils;

/**
 * A question type of a course. typeId 0 is the "all types" entry the list screen adds itself.
 */
public class QuestionTypeResponse extends JsonUtils {
    private String name;
    private int typeId;
    private boolean isCheck;

    public QuestionTypeResponse() {
    }

    public QuestionTypeResponse(String name, int typeId, boolean isCheck) {
        this.name = name;
        this.typeId = typeId;
        this.isCheck = isCheck;
    }

    public String getName() {
        return name;
    }

    public int getTypeId() {
        return typeId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
