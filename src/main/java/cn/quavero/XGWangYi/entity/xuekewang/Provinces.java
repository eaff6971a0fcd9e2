package cn.quavero.XGWangYi.entity.xuekewang;

import cn.quavero.XGWangYi.base.JsonUtils;

/**
 * A province of the question service's area list, with the pick state of the province dialog.
 */
public class Provinces extends JsonUtils {
    private String code;
    private String name;
    private boolean isCheck;

    public Provinces() {
    }

    public Provinces(String code, String name, boolean isCheck) {
        this.code = code;
        this.name = name;
        this.isCheck = isCheck;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
