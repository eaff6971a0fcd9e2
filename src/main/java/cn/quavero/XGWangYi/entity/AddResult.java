/*
 * Plain holder for two string identifiers, examinationId and id, read and written through getters
 * and setters with no checks.
 */
package cn.quavero.XGWangYi.entity;

public class AddResult {

    private String examinationId;
    private String id;

    public String getExaminationId() {
        return examinationId;
    }

    public String getId() {
        return id;
    }

    public void setExaminationId(String examinationId) {
        this.examinationId = examinationId;
    }

    public void setId(String id) {
        this.id = id;
    }
}
