/*
 * Groups four integer ids, a thumbnail plus top, bottom and center pieces, with a checked flag for
 * a selectable border. The three constructors set all five fields, the four ids only, or nothing;
 * every field stays mutable through setters.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

/**
 * ボーダー。
 */

public class Border extends JsonUtils {
    private int thumbId;    // サムネイル画像
    private int topId;      // 上部画像
    private int bottomId;   // 下部画像
    private int centerId;   // 中央画像
    /**
     * Defaults to false; only the five-argument constructor or setCheck changes it.
     */
    private boolean isCheck;

    /**
     * Leaves isCheck false.
     */
    public Border(int thumbId, int topId, int bottomId, int centerId) {
        this.thumbId = thumbId;
        this.topId = topId;
        this.bottomId = bottomId;
        this.centerId = centerId;
    }

    public int getBottomId() {
        return bottomId;
    }

    public int getCenterId() {
        return centerId;
    }

    public int getThumbId() {
        return thumbId;
    }

    public int getTopId() {
        return topId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setBottomId(int bottomId) {
        this.bottomId = bottomId;
    }

    public void setCenterId(int centerId) {
        this.centerId = centerId;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setThumbId(int thumbId) {
        this.thumbId = thumbId;
    }

    public void setTopId(int topId) {
        this.topId = topId;
    }

    /**
     * Leaves every id at 0 and isCheck false until the setters run.
     */
    public Border() {

    }

    /**
     * Same as the four-argument form, plus the initial checked state.
     */
    public Border(int thumbId, int topId, int bottomId, int centerId, boolean isCheck) {

        this.thumbId = thumbId;
        this.topId = topId;
        this.bottomId = bottomId;
        this.centerId = centerId;
        this.isCheck = isCheck;
    }
}
