/*
 * Binds Chinese-character study items into list rows. Each row loads its image from the item's
 * picture URL with Glide, picks the collection icon from the item's collect id, and shows the
 * print and collect counts as text. Taps on the detail and collection icons are registered as
 * child clicks, so they reach whatever item-child click listener the caller sets on the adapter.
 */
package cn.quavero.XGWangYi.adapter3;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.study.StudyDataChinese;
import cn.quavero.XGWangYi.utils.CommonUtils;

import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ChineseCharAdapter extends BaseQuickAdapter<StudyDataChinese, BaseViewHolder> {

    /**
     * One options object serves every bind, so each image shows the same default picture while
     * loading and when loading fails.
     */
    RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.mipmap.pic_default)
            .error(R.mipmap.pic_default);

    public ChineseCharAdapter(List<StudyDataChinese> data) {
        super(R.layout.item_chinese_char, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyDataChinese item) {
        ImageView imageView = (ImageView) helper.getView(R.id.iv_content);
        RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(item.getChinesePic());
        requestBuilder.apply(requestOptions);
        requestBuilder.into(imageView);
        // A non-zero collect id picks the collected icon and zero picks the other one; both
        // branches set the icon, so a recycled row never keeps the last item's state.
        if (item.getCollectId() != 0) {
            helper.setImageResource(R.id.iv_collection, R.drawable.collectioned);
        } else {
            helper.setImageResource(R.id.iv_collection, R.drawable.collection);
        }
        helper.addOnClickListener(R.id.iv_detail).addOnClickListener(R.id.iv_collection);
        // The text is "打印" N "次" (printed N times), with N formatted by CommonUtils; the next line
        // does the same for collections.
        helper.setText(R.id.tv_print_num, "打印" + CommonUtils.formatCount(item.getPrintCount()) + "次");
        helper.setText(R.id.tv_collect_num, "收藏" + CommonUtils.formatCount(item.getCollectCount()) + "次");
        helper.addOnClickListener(R.id.iv_detail);
        helper.addOnClickListener(R.id.iv_collection);

    }
}
