/*
 * Pairs an integer id with a checked flag, both set by the single constructor and changeable later
 * through setters; there is no no-argument constructor.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

public class Brush extends JsonUtils {
    private boolean isCheck;
    private int resId;

    public Brush(boolean isCheck, int resId) {
        this.isCheck = isCheck;
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
