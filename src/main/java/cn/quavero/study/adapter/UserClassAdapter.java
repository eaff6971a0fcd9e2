/*
 * Binds a sectioned list of class groups: header rows show the section title, and content rows
 * show a group name that can be tapped to select it. One group at a time is highlighted. A tap
 * stores that item in selectedSection, passes the row's adapter position to the registered
 * listener, and redraws every row so the previous highlight goes away. Items must be
 * ClassGroupSection, since both bind methods cast to it.
 */
package cn.quavero.study.adapter;

import android.view.View;

import cn.quavero.study.R;
import cn.quavero.study.entity.ClassGroupSection;
import cn.quavero.study.listener.DeleteListener;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public class UserClassAdapter extends BaseSectionQuickAdapter {
    /**
     * Optional; when it is null, a tap still changes the highlight but reports nothing.
     */
    DeleteListener onClickPositionListener;
    // the group last tapped, the only one convertContent shows highlighted
    ClassGroupSection selectedSection;

    public UserClassAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    protected void convertTitle(BaseViewHolder helper, ClassGroupSection item) {
        helper.setText(R.id.tv_user_class_title, item.header);
    }

    public void setOnClickPositionListener(DeleteListener listener) {
        onClickPositionListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        convertContent(baseViewHolder, (ClassGroupSection) item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        convertTitle(helper, (ClassGroupSection) item);
    }

    protected void convertContent(final BaseViewHolder holder, final ClassGroupSection item) {
        holder.setText(R.id.tv_user_class_content, item.getClassGroup().getGroupName());

        // Views are reused, so the highlight is set on every bind: on for the last tapped group,
        // off for every other.
        boolean selected = item == selectedSection;
        // The match is by reference, so a list rebuilt from new ClassGroupSection objects shows no
        // group highlighted until one is tapped again.
        holder.b(R.id.tv_user_class_content, selected ? R.drawable.background_corner_main_solid : R.drawable.background_corner_main_shape);
        holder.d(R.id.tv_user_class_content, mContext.getResources().getColor(selected ? R.color.white : R.color.mainText));
        holder.getView(R.id.tv_user_class_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Styling the tapped row at once gives feedback before the full rebind that
                // follows.
                holder.b(R.id.tv_user_class_content, R.drawable.background_corner_main_solid);
                holder.d(R.id.tv_user_class_content, mContext.getResources().getColor(R.color.white));
                selectedSection = item;

                if (onClickPositionListener != null) {
                    onClickPositionListener.onPositionClick(holder.getAdapterPosition());
                }
                // After the listener, which reads the position that a data change makes unknown.
                notifyDataSetChanged();
            }
        });
    }
}
