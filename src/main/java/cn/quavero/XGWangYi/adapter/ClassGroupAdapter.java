package cn.quavero.XGWangYi.adapter;

import android.view.View;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.ClassGroupSection;
import cn.quavero.XGWangYi.listener2.OnIndexSelectedListener;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Headers and group rows share one data list, so positions count header rows too.
 */
public class ClassGroupAdapter extends BaseSectionQuickAdapter<ClassGroupSection, BaseViewHolder> {

    OnIndexSelectedListener clickListener;
    // the group last tapped, the only one convert shows highlighted
    ClassGroupSection selectedSection;

    public ClassGroupAdapter(int layoutResId, int sectionHeadResId, List<ClassGroupSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ClassGroupSection item) {
        helper.setText(R.id.tv_user_class_title, item.header);
    }

    public void setOnClickPositionListener(OnIndexSelectedListener listener) {
        clickListener = listener;
    }

    /**
     * convert sets the group name and the highlight, on for the last tapped group and off for every
     * other, since rows are reused; the click handler highlights its row before the listener is
     * told, and rebinds the others after.
     */
    @Override
    protected void convert(final BaseViewHolder holder, final ClassGroupSection section) {
        holder.setText(R.id.tv_user_class_content, section.getClassGroup().getGroupName());
        boolean selected = section == selectedSection;
        holder.setBackgroundRes(R.id.tv_user_class_content, selected ? R.drawable.background_corner_main_solid : R.drawable.background_corner_main_shape);
        holder.setTextColor(R.id.tv_user_class_content, mContext.getResources().getColor(selected ? R.color.white : R.color.mainText));
        holder.getView(R.id.tv_user_class_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.setBackgroundRes(R.id.tv_user_class_content, R.drawable.background_corner_main_solid);
                holder.setTextColor(R.id.tv_user_class_content, mContext.getResources().getColor(R.color.white));
                selectedSection = section;
                // The listener field is read once into a local, so the null check and the call see
                // the same value.
                OnIndexSelectedListener clickListener1 = clickListener;
                if (clickListener1 != null) {
                    // This adapter position includes section header rows, not just groups.
                    clickListener1.onIndexSelected(holder.getAdapterPosition());
                }
                // After the listener, which reads the position that a data change makes unknown.
                notifyDataSetChanged();
            }
        });
    }
}
