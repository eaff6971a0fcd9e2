/*
 * A plain holder of display settings for one list item. It stores a category code, header and
 * footer flags, a left and right inner-line code, two icon values and two booleans. Nothing is
 * computed here. Objects are filled either by the no-argument constructor followed by setters, or
 * by one of two constructors that set every field at once.
 */
package cn.quavero.study.entity;

public class ToDoListItemData {

    /**
     * No range is checked anywhere in this class. Setters and constructors accept any int,
     * including codes outside the ones listed beside each field.
     */
    private int classSecond;//0 等级 1 背诵 2 作业 3 通知 4 新班级申请 5 新成员申请
    private int viewHeader;//0 空 1 有头部
    private int viewFooter;//0 空 1 有底部
    private int itemLeftFrame;//0 空 1 有上内线 2 有直接内线 3 有下内线
    private int itemRightFrame;//0 空 1 有上内线 2 有直接内线 3 有下内线
    private int itemLeftIcon;
    private int itemBottomIcon;
    private boolean isLineFill = false; //内线是否填充
    private boolean adjustItemHeight = false;//根据文字多少 调节item高度

    /**
     * Leaves every int at 0, which matches the "empty" or first code in each field's list, and
     * leaves both booleans false.
     */
    public ToDoListItemData() {
    }

    public int getClassSecond() {
        return classSecond;
    }

    public int getItemBottomIcon() {
        return itemBottomIcon;
    }

    public int getItemLeftFrame() {
        return itemLeftFrame;
    }

    public int getItemLeftIcon() {
        return itemLeftIcon;
    }

    public int getItemRightFrame() {
        return itemRightFrame;
    }

    public int getViewFooter() {
        return viewFooter;
    }

    public int getViewHeader() {
        return viewHeader;
    }

    public boolean isAdjustItemHeight() {
        return adjustItemHeight;
    }

    public boolean isLineFill() {
        return isLineFill;
    }

    public void setAdjustItemHeight(boolean adjustItemHeight) {
        this.adjustItemHeight = adjustItemHeight;
    }

    public void setClassSecond(int classSecond) {
        this.classSecond = classSecond;
    }

    public void setItemBottomIcon(int itemBottomIcon) {
        this.itemBottomIcon = itemBottomIcon;
    }

    public void setItemLeftFrame(int itemLeftFrame) {
        this.itemLeftFrame = itemLeftFrame;
    }

    public void setItemLeftIcon(int itemLeftIcon) {
        this.itemLeftIcon = itemLeftIcon;
    }

    public void setItemRightFrame(int itemRightFrame) {
        this.itemRightFrame = itemRightFrame;
    }

    public void setLineFill(boolean lineFill) {
        isLineFill = lineFill;
    }

    public void setViewFooter(int viewFooter) {
        this.viewFooter = viewFooter;
    }

    public void setViewHeader(int viewHeader) {
        this.viewHeader = viewHeader;
    }

    /**
     * Sets the eight fields it takes. adjustItemHeight is not a parameter, so it keeps its initial
     * value of false.
     */
    public ToDoListItemData(int classSecond, int viewHeader, int viewFooter, int itemLeftFrame, int itemRightFrame, int itemLeftIcon, int itemBottomIcon, boolean isLineFill) {
        this.classSecond = classSecond;
        this.viewHeader = viewHeader;
        this.viewFooter = viewFooter;
        this.itemLeftFrame = itemLeftFrame;
        this.itemRightFrame = itemRightFrame;
        this.itemLeftIcon = itemLeftIcon;
        this.itemBottomIcon = itemBottomIcon;
        this.isLineFill = isLineFill;
    }

    /**
     * Same as the eight-argument form, but also sets adjustItemHeight, so every field is given
     * explicitly.
     */
    public ToDoListItemData(int classSecond, int viewHeader, int viewFooter, int itemLeftFrame, int itemRightFrame, int itemLeftIcon, int itemBottomIcon, boolean isLineFill, boolean adjustItemHeight) {
        this.classSecond = classSecond;
        this.viewHeader = viewHeader;
        this.viewFooter = viewFooter;
        this.itemLeftFrame = itemLeftFrame;
        this.itemRightFrame = itemRightFrame;
        this.itemLeftIcon = itemLeftIcon;
        this.itemBottomIcon = itemBottomIcon;
        this.isLineFill = isLineFill;
        this.adjustItemHeight = adjustItemHeight;
    }
}
