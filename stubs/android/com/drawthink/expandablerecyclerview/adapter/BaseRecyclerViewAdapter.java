// Stand-in for the drawthink expandable RecyclerView's BaseRecyclerViewAdapter (not served): shows
// each group row followed by the children of open groups. The arrow view opens or closes a group
// (only one stays open unless canExpandAll()); clicks on the group, child and join views reach the
// OnItemClickListener with the list position and the group and child indices.
package com.drawthink.expandablerecyclerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drawthink.expandablerecyclerview.bean.RecyclerViewData;
import com.drawthink.expandablerecyclerview.holder.BaseViewHolder;
import com.drawthink.expandablerecyclerview.listener.OnRecyclerViewListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T, S, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    protected final Context ctx;
    protected final List<RecyclerViewData> allDatas;
    /** Per list position: {group index, child index or -1}. */
    private final List<int[]> rows = new ArrayList<>();
    private OnRecyclerViewListener.OnItemClickListener itemClickListener;

    public BaseRecyclerViewAdapter(Context ctx, List<RecyclerViewData> datas) {
        this.ctx = ctx;
        this.allDatas = datas;
        buildRows();
    }

    public abstract View getGroupView(ViewGroup parent);

    public abstract View getChildView(ViewGroup parent);

    public abstract VH createRealViewHolder(Context ctx, View view, int viewType);

    public abstract void onBindGroupHolder(VH holder, int groupPos, int position, T groupData);

    public abstract void onBindChildpHolder(VH holder, int groupPos, int position, int childPos, S childData);

    public boolean canExpandAll() {
        return true;
    }

    public void setOnItemClickListener(OnRecyclerViewListener.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Call after the group list changed. */
    public void refresh() {
        buildRows();
        notifyDataSetChanged();
    }

    private void buildRows() {
        rows.clear();
        if (allDatas == null) return;
        for (int g = 0; g < allDatas.size(); g++) {
            rows.add(new int[]{g, -1});
            RecyclerViewData d = allDatas.get(g);
            if (d.getGroupItem().isExpand()) {
                for (int c = 0; c < d.getChildren().size(); c++) rows.add(new int[]{g, c});
            }
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position)[1] < 0 ? BaseViewHolder.VIEW_TYPE_PARENT : BaseViewHolder.VIEW_TYPE_CHILD;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == BaseViewHolder.VIEW_TYPE_PARENT ? getGroupView(parent) : getChildView(parent);
        return createRealViewHolder(ctx, view, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final VH holder, int position) {
        final int[] row = rows.get(position);
        RecyclerViewData d = allDatas.get(row[0]);
        if (row[1] < 0) {
            onBindGroupHolder(holder, row[0], position, (T) d.getGroupData());
            click(holder, holder.getGroupViewResId(), false);
            click(holder, holder.getParentJoinViewResId(), false);
            View arrow = holder.itemView.findViewById(holder.getArrowViewResId());
            if (arrow != null) arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = holder.getAdapterPosition();
                    if (p != RecyclerView.NO_POSITION) toggle(rows.get(p)[0]);
                }
            });
        } else {
            onBindChildpHolder(holder, row[0], position, row[1], (S) d.getChild(row[1]));
            click(holder, holder.getChildViewResId(), true);
            click(holder, holder.getChildJoinViewResId(), true);
        }
    }

    private void click(final VH holder, int viewId, final boolean child) {
        View v = holder.itemView.findViewById(viewId);
        if (v == null) return;
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int p = holder.getAdapterPosition();
                if (itemClickListener == null || p == RecyclerView.NO_POSITION) return;
                int[] row = rows.get(p);
                if (child) itemClickListener.onChildItemClick(p, row[0], row[1], view);
                else itemClickListener.onGroupItemClick(p, row[0], view);
            }
        });
    }

    private void toggle(int group) {
        boolean open = !allDatas.get(group).getGroupItem().isExpand();
        if (open && !canExpandAll()) {
            for (RecyclerViewData d : allDatas) d.getGroupItem().setExpand(false);
        }
        allDatas.get(group).getGroupItem().setExpand(open);
        refresh();
    }
}
