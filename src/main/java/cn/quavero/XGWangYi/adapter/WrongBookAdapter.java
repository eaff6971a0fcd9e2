/*
 * Binds QuestionGuGuData entries to rows showing the collect time, the subject when present and a
 * title image loaded through Glide with shared placeholder options. The content and delete areas
 * are registered with the base adapter for child-click events.
 */
package cn.quavero.XGWangYi.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import cn.quavero.XGWangYi.todolist.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.SearchTopic.QuestionGuGuData;
import cn.quavero.XGWangYi.utils.DebugLog;

import java.util.List;

public class WrongBookAdapter extends BaseQuickAdapter<QuestionGuGuData, BaseViewHolder> {

    /**
     * Shared by every row: cache all data, center-crop, and show the default picture until the
     * image arrives.
     */
    RequestOptions placeholderOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.mipmap.pic_default);
    Context context;

    public WrongBookAdapter(Context context, List<QuestionGuGuData> data) {
        super(R.layout.item_wrong_book, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionGuGuData item) {
        helper.setText(R.id.tv_time, item.getCollectTime());
        helper.addOnClickListener(R.id.layout_content);
        helper.addOnClickListener(R.id.layout_delete);

        // A null or empty subject leaves the subject view untouched, so a reused row can keep the
        // previous subject.
        if (item.getSubject() != null && !item.getSubject().equals("")) {
            helper.setText(R.id.tv_subject, item.getSubject());
        }

        DebugLog.logInfo("   titleImage  " + item.getTitleImage());
        // Loads with the stored context; each bind into the same image view replaces that view's
        // earlier request.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(item.getTitleImage());
        requestBuilder.apply(placeholderOptions);
        requestBuilder.into((ImageView) helper.getView(R.id.iv_topic));
    }
}
