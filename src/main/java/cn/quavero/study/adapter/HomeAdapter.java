/*
 * Shows home-screen function items in the item_home layout, passing each item's title and an icon
 * bitmap decoded from its resource id to the holder.
 */
package cn.quavero.study.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import cn.quavero.study.R;
import cn.quavero.study.ui.home.HomeFragment;
import cn.quavero.study.util.imageutil.BitmapUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<HomeFragment.FunctionItem, BaseViewHolder> {

    private Context mContext;

    public HomeAdapter(@Nullable List<HomeFragment.FunctionItem> data, Context context) {
        super(R.layout.item_home, data);
        this.mContext = context;
    }

    @Override
    protected void a(BaseViewHolder holder, HomeFragment.FunctionItem item) {
        holder.a(R.id.tv_icon,item.getTitle());
        // The icon is decoded again on every bind, using the context given to the constructor.
        holder.a(R.id.iv_icon, BitmapUtils.decodeResource(mContext, item.getIconRes()));
    }
}
