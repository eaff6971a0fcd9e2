/*
 * Holds a list of DraftReportType entries as a JsonUtils subtype; the constructor and setter store
 * the given list itself, not a copy, so later changes by the caller show through.
 */
package cn.quavero.app.draftbottle;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.ArrayList;

public class AccusationType extends JsonUtils {
    ArrayList<DraftReportType> accusationType;

    public AccusationType(ArrayList<DraftReportType> accusationType) {
        this.accusationType = accusationType;
    }

    public ArrayList<DraftReportType> getAccusationType() {
        return accusationType;
    }

    public void setAccusationType(ArrayList<DraftReportType> accusationType) {
        this.accusationType = accusationType;
    }
}
