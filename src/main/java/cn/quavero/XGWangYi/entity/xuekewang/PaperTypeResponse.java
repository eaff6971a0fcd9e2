package cn.quavero.XGWangYi.entity.xuekewang;

import cn.quavero.XGWangYi.base.JsonUtils;

/**
 * A paper type of a course. stage is "ALL", "JUNIOR_MIDDLE" or "SENIOR_MIDDLE"; id 0 is the
 * "all papers" entry the list screen adds itself.
 */
public class PaperTypeResponse extends JsonUtils {
    private int id;
    private String name;
    private String stage;
    private boolean isCheck;

    public PaperTypeResponse() {
    }

    public PaperTypeResponse(int id, String name, String stage, boolean isCheck) {
        this.id = id;
        this.name = name;
        this.stage = stage;
        this.isCheck = isCheck;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStage() {
        return stage;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
