/*
 * Pairs a display label with a line-height value and a checked flag.
 */
package cn.quavero.XGWangYi.entity.NotebookEditText;

import cn.quavero.XGWangYi.base.JsonUtils;

public class LineHeight extends JsonUtils {
    private boolean isCheck;
    private double lineHeightValue;
    private String label;

    public String getLabel() {
        return label;
    }

    public double getLineHeightValue() {
        return lineHeightValue;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Takes a float but stores a double, while the constructor takes a double directly; values set
     * here therefore pass through float precision, so 1.1f is stored as about 1.100000023841858.
     */
    public void setLineHeightValue(float lineHeightValue) {
        this.lineHeightValue = lineHeightValue;
    }

    public LineHeight(String label, double lineHeightValue, boolean isCheck) {
        this.label = label;
        this.lineHeightValue = lineHeightValue;
        this.isCheck = isCheck;
    }
}
