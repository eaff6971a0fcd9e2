/*
 * Binds each Border to an item_border row, showing its thumbnail, forwarding taps on the image to
 * the child-click listener and marking the checked entry.
 */
package cn.quavero.XGWangYi.adapter4;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.Border;

import java.util.List;

public class BorderAdapter extends BaseQuickAdapter<Border,BaseViewHolder> {

    public BorderAdapter(Context mContext, List<Border> borders) {
        super(R.layout.item_border, borders);
    }

    @Override
    protected void convert(BaseViewHolder helper, Border item) {
        helper.setImageResource(R.id.iv_border,item.getThumbId());
        helper.addOnClickListener(R.id.iv_border);
        // Both branches set a background, so a recycled row never keeps the selected frame of an
        // earlier item.
        if (item.isCheck()){
            helper.setBackgroundRes(R.id.iv_border,R.drawable.background_corner_border_select);
        }else {
            helper.setBackgroundRes(R.id.iv_border,R.drawable.background_corner_border_unselect);
        }
    }

}
