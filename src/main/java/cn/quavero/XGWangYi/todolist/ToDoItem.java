package cn.quavero.XGWangYi.todolist;

import cn.quavero.XGWangYi.entity.ToDoListItemData;

public class ToDoItem implements Visitable {

    private String text;

    public boolean isFocusRequested() {
        return focusRequested;
    }

    private boolean focusRequested;

    public boolean isFocusPending() {
        return focusPending;
    }

    /**
     * One-shot focus request; the edit holder clears it when it applies focus.
     */
    private boolean focusPending;

    public ToDoItem() {

    }

    public void loadFrom(ToDoListItemData data) {
        this.itemLeftFrame = data.getItemLeftFrame();
        this.itemRightFrame = data.getItemRightFrame();
        this.itemLeftIcon = data.getItemLeftIcon();
        this.itemBottomIcon = data.getItemBottomIcon();
        this.lineFill = data.isLineFill();
        this.adjustItemHeight = data.isAdjustItemHeight();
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

    public String getText() {
        return text;
    }

    /**
     * Each id defaults to -1, meaning no image, until loadFrom or the data constructor sets it.
     */
    private int itemLeftFrame = -1;

    public boolean isAdjustItemHeight() {
        return adjustItemHeight;
    }

    private int itemRightFrame = -1;
    private int itemLeftIcon = -1;
    private int itemBottomIcon = -1;
    private boolean lineFill = false;
    private boolean adjustItemHeight = false;

    public ToDoItem(ToDoListItemData data) {
        this.itemLeftFrame = data.getItemLeftFrame();
        this.itemRightFrame = data.getItemRightFrame();
        this.itemLeftIcon = data.getItemLeftIcon();
        this.itemBottomIcon = data.getItemBottomIcon();
        this.lineFill = data.isLineFill();
        this.adjustItemHeight = data.isAdjustItemHeight();
    }


    public boolean isLineFill() {
        return lineFill;
    }

    public int getItemBottomIcon() {
        return itemBottomIcon;
    }

    public void setFocusPending(boolean focusPending) {
        this.focusPending = focusPending;
    }

    @Override
    public int accept(ToDoTypeFactory typeFactory) {
        return typeFactory.getLayoutId(this);
    }

    /**
     * The edit holder's watcher stores null here for empty input, so getText may return null.
     */
    public void setText(String text) {
        this.text = text;
    }
}
