/*
 * Carries examinationId and wrongcodeId as strings, extending JsonUtils; both stay null until set,
 * and no accessor checks or converts them.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

public class WrongCodeParam extends JsonUtils {
    private String examinationId;
    private String wrongcodeId;

    public String getExaminationId() {
        return examinationId;
    }

    public String getWrongcodeId() {
        return wrongcodeId;
    }

    public void setExaminationId(String examinationId) {
        this.examinationId = examinationId;
    }

    public void setWrongcodeId(String wrongcodeId) {
        this.wrongcodeId = wrongcodeId;
    }
}
