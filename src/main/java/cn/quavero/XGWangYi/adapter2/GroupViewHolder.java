/*
 * Holds the views of one row of an expandable list, where a single item layout carries both a
 * group part and a child part. The constructor looks up every view once. The overridden id getters
 * tell the library base class which containers, join views and arrow area to use, so those ids
 * must exist in the row layout.
 */
package cn.quavero.XGWangYi.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;

public class GroupViewHolder extends com.drawthink.expandablerecyclerview.holder.BaseViewHolder {

    public TextView tvChild;
    public TextView tvGroup;
    public LinearLayout childLayout;
    public LinearLayout groupLayout;
    public View viewTop;
    public View viewBottom;
    public ImageView ivArrow;
    public TextView tvParentJoin;
    public TextView tvChildJoin;
    /**
     * These three separators are package-private, unlike the public views above, so only classes
     * in this package can reach them.
     */
    View groupViewBottom;
    View viewGroupLine1;
    View viewGroupLine2;

    /**
     * The selected-underline id is passed straight to the library constructor. findViewById yields
     * null for any id missing from itemView.
     */
    public GroupViewHolder(Context context, View itemView, int selectedUnderlineId) {
        super(context, itemView, selectedUnderlineId);

        tvGroup = (TextView) itemView.findViewById(R.id.tv_group);
        tvChild = (TextView) itemView.findViewById(R.id.tv_child);
        childLayout = (LinearLayout) itemView.findViewById(R.id.child);
        groupLayout = (LinearLayout) itemView.findViewById(R.id.group);
        viewTop = itemView.findViewById(R.id.view_top);
        viewBottom = itemView.findViewById(R.id.view_bottom);
        ivArrow= (ImageView) itemView.findViewById(R.id.iv_arrow);
        tvChildJoin= (TextView) itemView.findViewById(R.id.tv_child_join);
        tvParentJoin= (TextView) itemView.findViewById(R.id.tv_parent_join);
        groupViewBottom= itemView.findViewById(R.id.group_view_bottom);
        viewGroupLine1= itemView.findViewById(R.id.view_group_line1);
        viewGroupLine2= itemView.findViewById(R.id.view_group_line2);

    }

    // id of the child "join" view
    @Override
    public int getChildJoinViewResId() {
        return R.id.tv_child_join;
    }

    // id of the child container
    @Override
    public int getChildViewResId() {
        return R.id.child;
    }

    // id of the group container
    @Override
    public int getGroupViewResId() {
        return R.id.group;
    }

    // id of the parent "join" view
    @Override
    public int getParentJoinViewResId() {
        return R.id.tv_parent_join;
    }

    // id of the arrow container
    @Override
    public int getArrowViewResId() {
        // The arrow area is the ll_arrow container, not the iv_arrow image stored in ivArrow.
        return R.id.ll_arrow;
    }
}
