/*
 * Binds character search results as images only. Each row logs the character, then loads its
 * picture URL into iv_content with Glide, showing the default picture while loading and when
 * loading fails.
 */
package cn.quavero.XGWangYi.adapter3;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.study.StudyDataChinese;
import cn.quavero.XGWangYi.utils.DebugLog;

import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ChineseSearchCharAdapter extends BaseQuickAdapter<StudyDataChinese, BaseViewHolder> {

    public ChineseSearchCharAdapter(List<StudyDataChinese> data) {
        super(R.layout.item_search_char_chinese, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyDataChinese item) {
        DebugLog.logMessage("ChineseSearchCharAdapter" + item.getChinese());
        ImageView imageView = helper.getView(R.id.iv_content);
        RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(item.getChinesePic());
        // The options are built again on each bind here, while ChineseCharAdapter shares one
        // field; both give the same default picture for loading and for errors.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.pic_default)
                .error(R.mipmap.pic_default);
        requestBuilder.apply(requestOptions);
        requestBuilder.into(imageView);
    }

}
