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
     * convert only sets the group name; the highlight is applied in the click handler, before the
     * listener is told.
     */
    @Override
    protected void convert(final BaseViewHolder holder, ClassGroupSection section) {
        holder.setText(R.id.tv_user_class_content, section.getClassGroup().getGroupName());
        holder.getView(R.id.tv_user_class_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.setBackgroundRes(R.id.tv_user_class_content, R.drawable.background_corner_main_solid);
                holder.setTextColor(R.id.tv_user_class_content, mContext.getResources().getColor(R.color.white));
                // The listener field is read once into a local, so the null check and the call see
                // the same value.
                OnIndexSelectedListener clickListener1 = clickListener;
                if (clickListener1 != null) {
                    // This adapter position includes section header rows, not just groups.
                    clickListener1.onIndexSelected(holder.getAdapterPosition());
                }
            }
        });
    }
}
