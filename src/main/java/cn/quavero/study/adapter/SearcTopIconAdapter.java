/*
 * Binds home function items to a title and an icon resource id; it starts with no data, and its
 * protected constructor limits creation to subclasses and this package.
 */
package cn.quavero.study.adapter;

import cn.quavero.study.R;
import cn.quavero.study.ui.home.HomeFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SearcTopIconAdapter  extends BaseQuickAdapter<HomeFragment.FunctionItem, BaseViewHolder> {


    @Override
    protected void a(BaseViewHolder holder, HomeFragment.FunctionItem item) {
        holder.a(R.id.tv_icon,item.getTitle());
        holder.c(R.id.iv_icon,item.getIconRes());
    }

    protected SearcTopIconAdapter() {
        super(null);
    }
}
