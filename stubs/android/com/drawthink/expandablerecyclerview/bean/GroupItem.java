// Stand-in for the drawthink expandable RecyclerView's GroupItem (not served): a group's open state.
package com.drawthink.expandablerecyclerview.bean;

public class GroupItem {
    private boolean expand;

    GroupItem(boolean expand) {
        this.expand = expand;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
