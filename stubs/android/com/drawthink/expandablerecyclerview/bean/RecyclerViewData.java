// Stand-in for the drawthink expandable RecyclerView's RecyclerViewData (not served): one group with
// its data, its children and whether it is open.
package com.drawthink.expandablerecyclerview.bean;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewData<T, S> {
    private final T groupData;
    private final List<S> children;
    private final GroupItem groupItem;

    public RecyclerViewData(T groupData, List<S> children, boolean isExpand) {
        this.groupData = groupData;
        this.children = children == null ? new ArrayList<S>() : children;
        this.groupItem = new GroupItem(isExpand);
    }

    public T getGroupData() {
        return groupData;
    }

    public S getChild(int childPosition) {
        return children.get(childPosition);
    }

    public List<S> getChildren() {
        return children;
    }

    public GroupItem getGroupItem() {
        return groupItem;
    }
}
