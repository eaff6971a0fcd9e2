/*
 * Holds layout settings for one to-do list item: a second-level class code, six integer values for
 * header, footer, left and right frames, left icon and bottom icon, and two flags. Unlike the
 * other entities here, it extends no base class. All values come in only through the constructors
 * or setters. The eight- and nine-argument constructors differ only in whether adjustItemHeight is
 * set.
 */
package cn.quavero.XGWangYi.entity;

public class ToDoListItemData {
    private int classSecond;
    private int viewHeader;
    private int viewFooter;
    private int itemLeftFrame;
    private int itemRightFrame;
    private int itemLeftIcon;
    private int itemBottomIcon;
    /**
     * The explicit false initialisers match the Java default, so they only document the starting
     * state. Constructors that take these flags overwrite them.
     */
    private boolean isLineFill = false;
    private boolean adjustItemHeight = false;


    public boolean isAdjustItemHeight() {
        return adjustItemHeight;
    }

    public void setAdjustItemHeight(boolean adjustItemHeight) {
        this.adjustItemHeight = adjustItemHeight;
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

    public boolean isLineFill() {
        return isLineFill;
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
     * Sets every field except adjustItemHeight, which keeps its false initial value. Use the
     * nine-argument form when that flag must be true.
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
     * Repeats the eight-argument assignments and adds adjustItemHeight. When a field is added,
     * both constructors must be kept in step.
     */
    public ToDoListItemData(int classSecond, int viewHeader, int viewFooter, int itemLeftFrame, int itemRightFrame, int itemLeftIcon, int itemBottomIcon, boolean isLineFill,boolean adjustItemHeight) {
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

    /**
     * Leaves every int at 0 and both flags false, so each value must be filled through setters
     * before use.
     */
    public ToDoListItemData() {
    }
}
