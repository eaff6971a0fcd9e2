/*
 * Holds the editable state of one overlay item in a note editor: its content and type codes,
 * border offsets, view size, rotation tracking points and angles, translation, scale, selection,
 * filter and text background. Almost every member is a plain getter/setter pair with no validation
 * or derived values. Callers that drive the touch and rotation handling are expected to keep the
 * angle and point fields consistent among themselves. Point and float[] values are stored by
 * reference, so changing an object after passing it in also changes this state. The only logic is
 * getTime, which fixes a timestamp the first time it is read.
 */
package cn.quavero.XGWangYi.entity.NotebookEditText;

import android.graphics.Point;
import android.text.TextUtils;

import cn.quavero.XGWangYi.base.JsonUtils;

public class SubviewData extends JsonUtils {


    /**
     * Set by the two- and three-argument constructors; it stays null after the no-arg constructor
     * until setContent is called.
     */
    private String content;

    private String time;


    /**
     * textType and subType are untyped int codes with no range check; only the three-argument
     * constructor sets textType.
     */
    private int textType;

    private int subType;
    /**
     * The name is kept as it stands; the value is a plain String path with no existence check.
     */
    private String resoucePath;

    /**
     * 距离边框上方的距离
     */
    private int borderTop;
    /**
     * 距离边框下方的距离
     */
    private int borderBottom;
    /**
     * 中心点小球到按钮中心的距离
     */
    private int borderCenter;
    /**
     * 视图的高度
     */
    private int viewHeight;
    /**
     * 视图的宽度
     */
    private int viewWidth;
    /**
     * 中心点
     */
    private Point centerPoint;

    /**
     * 上一个点
     */
    private Point lastTouchPoint;
    /**
     * 上一次角度
     */

    private float lastDegree;
    /**
     * 上一次的角度
     */

    private float preAngle = 0;
    //上个中心点
    private Point prePivot;
    //当前角度
    private float currAngle;
    //目标角度
    private float targetAngle;
    /**
     * 当前的优先度
     */
    private int priority = 0;

    /**
     * Defaults to 0 and is set by both non-empty constructors.
     */
    private int stickerType = 0;


    /**
     * A new instance starts offset by 100 and 300, not 0, until setDeltaX or setDeltaY runs.
     */
    private float deltaX = 100;
    private float deltaY = 300;

    /**
     * 缩放倍数
     */
    private float scaleValue = 1f;
    /**
     * New instances start selected (true).
     */
    private boolean isSelected = true;
    /**
     * 滤镜类型
     */
    int filterType = 0;
    /**
     * 文字字段的背景
     */
    private int textBgRes;

    public int getBorderBottom() {
        return borderBottom;
    }

    public void setBorderBottom(int borderBottom) {
        this.borderBottom = borderBottom;
    }

    public int getBorderCenter() {
        return borderCenter;
    }

    public void setBorderCenter(int borderCenter) {
        this.borderCenter = borderCenter;
    }

    public int getBorderTop() {
        return borderTop;
    }

    public void setBorderTop(int borderTop) {
        this.borderTop = borderTop;
    }

    public Point getCenterPoint() {
        return centerPoint;
    }

    /**
     * Keeps the caller's Point object itself, so later changes to that Point show up here; this
     * also applies to lastTouchPoint and prePivot.
     */
    public void setCenterPoint(Point centerPoint) {
        this.centerPoint = centerPoint;
    }

    public Point getLastTouchPoint() {
        return lastTouchPoint;
    }

    public void setLastTouchPoint(Point lastTouchPoint) {
        this.lastTouchPoint = lastTouchPoint;
    }

    public float getLastDegree() {
        return lastDegree;
    }

    public void setLastDegree(float lastDegree) {
        this.lastDegree = lastDegree;
    }

    public float getPreAngle() {
        return preAngle;
    }

    public void setPreAngle(float preAngle) {
        this.preAngle = preAngle;
    }

    public Point getPrePivot() {
        return prePivot;
    }

    public void setPrePivot(Point prePivot) {
        this.prePivot = prePivot;
    }

    public float getCurrAngle() {
        return currAngle;
    }

    public void setCurrAngle(float currAngle) {
        this.currAngle = currAngle;
    }

    public float getTargetAngle() {
        return targetAngle;
    }

    public void setTargetAngle(float targetAngle) {
        this.targetAngle = targetAngle;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    /**
     * Both arrays are kept and returned by reference with no copy and no length check, so callers
     * must agree on their layout.
     */
    private float[] dstPs;
    private float[] srcPs;

    public float[] getDstPs() {
        return dstPs;
    }

    public void setDstPs(float[] dstPs) {
        this.dstPs = dstPs;
    }

    public float[] getSrcPs() {
        return srcPs;
    }

    public void setSrcPs(float[] srcPs) {
        this.srcPs = srcPs;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    /**
     * Starts as an empty string rather than null, so reading it before any setter returns "".
     */
    private String remark = "";

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    /**
     * On the first read where time is null or empty, it stores the current
     * System.currentTimeMillis() as a decimal string, for example 1234 becomes "1234". Later reads
     * return that same string. There is no setter, so the value is fixed at first read rather than
     * at construction.
     */
    public String getTime() {
        if (TextUtils.isEmpty(time)) {
            time = "" + System.currentTimeMillis();
        }
        return time;
    }


    public int getTextType() {
        return textType;
    }

    public void setTextType(int textType) {
        this.textType = textType;
    }


    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getResoucePath() {
        return resoucePath;
    }

    public void setResoucePath(String resoucePath) {
        this.resoucePath = resoucePath;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getStickerType() {
        return stickerType;
    }

    public void setStickerType(int stickerType) {
        this.stickerType = stickerType;
    }


    public float getDeltaX() {
        return deltaX;
    }

    public void setDeltaX(float deltaX) {
        this.deltaX = deltaX;
    }

    public float getDeltaY() {
        return deltaY;
    }

    public void setDeltaY(float deltaY) {
        this.deltaY = deltaY;
    }

    public float getScaleValue() {
        return scaleValue;
    }

    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }


    public int getTextBgRes() {
        return textBgRes;
    }

    public void setTextBgRes(int textBgRes) {
        this.textBgRes = textBgRes;
    }


    /**
     * Leaves content null and the int codes at 0, while the other field initialisers still apply.
     */
    public SubviewData() {
    }

    /**
     * textType stays 0 here; only the three-argument form sets it.
     */
    public SubviewData(int stickerType,  String content) {
        this.stickerType = stickerType;
        this.content = content;
    }

    public SubviewData(int textType, int stickerType, String content) {
        this.textType = textType;
        this.stickerType = stickerType;
        this.content = content;
    }
}
