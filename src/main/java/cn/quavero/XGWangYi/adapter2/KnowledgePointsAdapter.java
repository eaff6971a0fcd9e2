package cn.quavero.XGWangYi.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.xuekewang.KnowledgePointsResponse;
import cn.quavero.XGWangYi.utils.DebugLog;

import com.drawthink.expandablerecyclerview.adapter.BaseRecyclerViewAdapter;
import com.drawthink.expandablerecyclerview.bean.RecyclerViewData;

import java.util.List;

/**
 * Two-level knowledge-point list whose group and child rows share GroupViewHolder. data elements
 * must be RecyclerViewData whose getGroupData() is a KnowledgePointsResponse, or the casts throw ClassCastException.
 */
public class KnowledgePointsAdapter extends BaseRecyclerViewAdapter<KnowledgePointsResponse,
        KnowledgePointsResponse, GroupViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List data;

    public KnowledgePointsAdapter(Context context, List data) {
        super(context, data);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;

    }

    @Override
    public View getGroupView(ViewGroup parent) {
        return inflater.inflate(R.layout.title_item_layout, parent, false);
    }


    @Override
    public View getChildView(ViewGroup parent) {
        // attachToRoot is false because the list adds the row to the parent itself.
        return inflater.inflate(R.layout.item_layout, parent, false);
    }

    @Override
    public GroupViewHolder createRealViewHolder(Context mContext, View rootView, int layoutInt) {

        return new GroupViewHolder(mContext, rootView, layoutInt);
    }

    @Override
    public void onBindGroupHolder(GroupViewHolder holder, int groupPosition, int section,
                                       KnowledgePointsResponse group) {
        holder.tvGroup.setText(group.getName());
        //根据“groupPosition”获取当前Group，判断是否展开及是否有子集
        RecyclerViewData groupEntity = (RecyclerViewData) data.get(groupPosition);
        boolean isExpand = groupEntity.getGroupItem().isExpand();
        // The arrow first shows whether the point has sub-points (a down arrow, or an oval for a
        // leaf). An expanded group then swaps in the up arrow.
        if(((KnowledgePointsResponse) groupEntity.getGroupData()).getSubPoints().size()>0){
            holder.ivArrow.setImageResource(R.mipmap.ico_topic_down);
        }else{
            holder.ivArrow.setImageResource(R.mipmap.ico_oval);
        }
        DebugLog.logMessage(" name  "+group.getName()+"  isExpand "+isExpand+"groupData.getLearnId():"+group.getLearnId());

        // Every view is set in both branches, so a recycled holder keeps no state from another
        // group.
        if (isExpand) {
            holder.groupLayout.setBackgroundResource(R.mipmap.ico_group_cornor_top);
            holder.ivArrow.setImageResource(R.mipmap.ico_topic_up);
            holder.groupViewBottom.setVisibility(View.GONE);
            holder.viewGroupLine1.setVisibility(View.VISIBLE);
            holder.viewGroupLine2.setVisibility(View.VISIBLE);
        } else {
            holder.groupLayout.setBackgroundResource(R.mipmap.ico_group_bg);
            holder.groupViewBottom.setVisibility(View.VISIBLE);
            holder.viewGroupLine1.setVisibility(View.INVISIBLE);
            holder.viewGroupLine2.setVisibility(View.INVISIBLE);
        }

        // A learnId of 0 shows the join prompt. Any other value shows the gray joined label.
        if(group.getLearnId()==0){
            holder.tvParentJoin.setBackgroundResource(R.drawable.background_corner_print);
            holder.tvParentJoin.setText(context.getString(R.string.join_myself_help));
            holder.tvParentJoin.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            holder.tvParentJoin.setText(R.string.joined);
            holder.tvParentJoin.setBackgroundResource(R.drawable.background_corner_gary_smart);
            holder.tvParentJoin.setTextColor(context.getResources().getColor(R.color.tv_gary));
        }
        holder.tvGroup.setText(group.getName());

    }


    @Override
    public void onBindChildpHolder(GroupViewHolder holder, int groupPosition, int section,
                                   int childPosition, KnowledgePointsResponse child) {
        // The count is taken from the parent group's sub-points, not from child, and it marks the
        // last row.
        final int childrenCount =
                ((KnowledgePointsResponse) ((RecyclerViewData) data.get(groupPosition)).getGroupData()).getSubPoints().size();

        // viewTop is always shown. viewBottom is hidden only on the last child, including a lone
        // child at position 0.
        if (childPosition == 0) {
            if (childPosition == childrenCount - 1) {
                holder.viewBottom.setVisibility(View.INVISIBLE);
                holder.viewTop.setVisibility(View.VISIBLE);
            } else {
                holder.viewTop.setVisibility(View.VISIBLE);
                holder.viewBottom.setVisibility(View.VISIBLE);
            }
        } else {
            if (childPosition == childrenCount - 1) {
                holder.viewBottom.setVisibility(View.INVISIBLE);
                holder.viewTop.setVisibility(View.VISIBLE);
            } else {
                holder.viewBottom.setVisibility(View.VISIBLE);
                holder.viewTop.setVisibility(View.VISIBLE);
            }
        }
        // The last child's bottom-rounded background pairs with ico_group_cornor_top on the
        // expanded group.
        if ((childrenCount - 1) == childPosition) {
            holder.childLayout.setBackgroundResource(R.mipmap.ico_group_cornor_bottom);
        } else {
            holder.childLayout.setBackgroundResource(R.mipmap.ico_child_center);
        }
        if(child.getLearnId()==0){
            holder.tvChildJoin.setBackgroundResource(R.drawable.background_corner_print);
            holder.tvChildJoin.setText(context.getString(R.string.join_myself_help));
            holder.tvChildJoin.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            holder.tvChildJoin.setText(R.string.joined);
            holder.tvChildJoin.setBackgroundResource(R.drawable.background_corner_gary_smart);
            holder.tvChildJoin.setTextColor(context.getResources().getColor(R.color.tv_gary));
        }

        holder.tvChild.setText(child.getName());

    }

    @Override
    public boolean canExpandAll() {
        return false;
    }
}
