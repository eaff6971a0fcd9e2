// Stand-in for the drawthink expandable RecyclerView's BaseViewHolder (not served): a row holder
// whose subclass names the ids of the clickable group and child views.
package com.drawthink.expandablerecyclerview.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE_PARENT = 1;
    public static final int VIEW_TYPE_CHILD = 2;

    protected final Context context;
    public final int viewType;

    public BaseViewHolder(Context context, View itemView, int viewType) {
        super(itemView);
        this.context = context;
        this.viewType = viewType;
    }

    /** The child row's container; a click on it is a child item click. */
    public abstract int getChildViewResId();

    /** A second clickable view of the child row. */
    public abstract int getChildJoinViewResId();

    /** The group row's container; a click on it is a group item click. */
    public abstract int getGroupViewResId();

    /** A second clickable view of the group row. */
    public abstract int getParentJoinViewResId();

    /** The view that opens and closes the group. */
    public abstract int getArrowViewResId();
}
