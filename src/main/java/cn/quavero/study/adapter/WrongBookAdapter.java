/*
 * Lists collected questions in swipeable rows showing the collection time, the subject and a title
 * image loaded with Glide. A single RequestOptions built in the constructor is applied to every
 * row's image request. Tapping the content or the delete area closes the row's swipe menu.
 */
package cn.quavero.study.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.quavero.study.R;
import cn.quavero.study.entity.SearchTopic.QuestionGuGuData;
import cn.quavero.study.view.EasySwipeMenuLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WrongBookAdapter extends BaseQuickAdapter<QuestionGuGuData, BaseViewHolder> {

    Context context;
    /**
     * Built once and shared by every row instead of being rebuilt on each bind.
     */
    RequestOptions requestOptions;
    public WrongBookAdapter(Context context,@Nullable List<QuestionGuGuData> data) {
        super(R.layout.item_wrong_book, data);
        this.context=context;
        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.a)
                .c()
                .b(R.drawable.ico_history_default);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionGuGuData item) {
        helper.setText(R.id.tv_time, item.getCollectTime());

        EasySwipeMenuLayout swipeLayout=helper.getView(R.id.swipeLayout);
        View.OnClickListener clickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeLayout.closeMenu();
            }
        };

        helper.getView(R.id.layout_content).setOnClickListener(clickListener);
        helper.getView(R.id.layout_delete).setOnClickListener(clickListener);

        helper.a(R.id.layout_content)
                .a(R.id.layout_delete);

        // A null or empty subject leaves tv_subject with whatever text it already had, which for a
        // recycled row is the subject of an earlier item.
        if (item.getSubject()!= null
                && !item.getSubject().equals("")
        ){
            helper.setText(R.id.tv_subject, item.getSubject());
        }

        // The request is bound to the context passed to the constructor and loads the item's title
        // image into iv_topic.
        RequestBuilder<Drawable> requestBuilder= Glide.with(context).load(item.getTitleImage());
        requestBuilder.apply(requestOptions);
        requestBuilder.into((ImageView)helper.getView(R.id.iv_topic));
    }



}
