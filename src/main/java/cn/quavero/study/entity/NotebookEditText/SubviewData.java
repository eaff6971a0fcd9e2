/*
 * Holds the placement of one subview: its content string, priority, touch and center points,
 * offset from the center, target and current angles, scale, view size, type and selection. Points
 * and corner arrays are stored by reference, because the setters keep the caller's object, so
 * later changes to that object show through here.
 */
package cn.quavero.study.entity.NotebookEditText;

import android.graphics.Point;

public class SubviewData {

    private String content;

    private int priority = 0;
    private Point lastTouchPoint;
    private Point centerPoint;

    /**
     * 方向向右，离中心点的正横向距离。
     */
    private float deltaX = 100;
    /**
     * 方向向下，离中心点的正纵向距离。
     */
    private float deltaY = 0;

    /**
     * Both angles start at 0 and are stored as given; nothing here keeps them in a range or moves
     * currAngle toward targetAngle.
     */
    private float targetAngle;
    private float currAngle;


    /**
     * 原始的左上x,y
     * 原始的右上x,y
     * 原始的左下x,y
     * 原始的右下x，y
     */
    private float[] srcPs;
    /**
     * 目标的左上x,y
     * 目标的右上x,y
     * 目标的左下x,y
     * 目标的右下x，y
     */
    private float[] dstPs;
    /**
     * Starts at 1.0 and is stored unchecked, so a zero or negative scale is kept as well.
     */
    private float scaleValue = 1.0f;
    /***
     * 贴纸图片的宽度，高度
     */
    private int viewWidth;
    /**
     * Width and height start at 0 until they are set.
     */
    private int viewHeight;

    private int stickerType = 0;

    /**
     * Starts true, so a new subview counts as selected until setSelected(false) is called.
     */
    private boolean isSelected = true;

    public Point getCenterPoint() {
        return this.centerPoint;
    }

    public String getContent() {
        return this.content;
    }

    public float getCurrAngle() {
        return this.currAngle;
    }

    public float getDeltaX() {
        return this.deltaX;
    }

    public float getDeltaY() {
        return this.deltaY;
    }

    public float[] getDstPs() {
        return this.dstPs;
    }

    /**
     * The returned Point is the stored one, so moving it changes this data.
     */
    public Point getLastTouchPoint() {
        return this.lastTouchPoint;
    }

    public int getPriority() {
        return this.priority;
    }

    public float getScaleValue() {
        return this.scaleValue;
    }

    public float[] getSrcPs() {
        return this.srcPs;
    }

    public int getStickerType() {
        return this.stickerType;
    }

    public float getTargetAngle() {
        return this.targetAngle;
    }

    public int getViewHeight() {
        return this.viewHeight;
    }

    public int getViewWidth() {
        return this.viewWidth;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setCenterPoint(Point centerPoint) {
        this.centerPoint = centerPoint;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCurrAngle(float currAngle) {
        this.currAngle = currAngle;
    }

    public void setDeltaX(float deltaX) {
        this.deltaX = deltaX;
    }

    public void setDeltaY(float deltaY) {
        this.deltaY = deltaY;
    }

    /**
     * There is no length check. The corner arrays are meant to hold eight floats as four x,y pairs
     * in top-left, top-right, bottom-left, bottom-right order, and they are kept by reference.
     */
    public void setDstPs(float[] dstPs) {
        this.dstPs = dstPs;
    }

    public void setLastTouchPoint(Point lastTouchPoint) {
        this.lastTouchPoint = lastTouchPoint;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setSrcPs(float[] srcPs) {
        this.srcPs = srcPs;
    }

    public void setStickerType(int stickerType) {
        this.stickerType = stickerType;
    }

    public void setTargetAngle(float targetAngle) {
        this.targetAngle = targetAngle;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }
}
