package cn.quavero.XGWangYi.entity.NotebookEditText;

import cn.quavero.XGWangYi.base.JsonUtils;

/**
 * A styled range of a CustomEditText: the style type and the start and end of the range.
 */
public class CustomEditIndex extends JsonUtils {
    int type;
    int start;
    int end;

    public CustomEditIndex(int type, int start, int end) {
        this.type = type;
        this.start = start;
        this.end = end;
    }

    public int getType() {
        return type;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
