/*
 * Binds a discovery feed with two row types: type 0 is a horizontal strip of daily users and type
 * 1 is one material post with author, level, follow state, counts, collapsible text and an image
 * grid. Taps on registered view ids go through the library's child-click mechanism. Daily-user and
 * image taps go to OnMaterialItemClickListener, and text-span taps go to OnShowAllClickListener.
 * The three span classes in this package call back into showAllListener, which is why it is
 * package-private. Every header bind shares one DailyUserAdapter and one list of daily users.
 */
package cn.quavero.XGWangYi.adapter.discovery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.DailyUserAdapter;
import cn.quavero.XGWangYi.entity.DailyUser;
import cn.quavero.XGWangYi.entity.discovery.MaterialData;
import cn.quavero.XGWangYi.entity.discovery.MaterialImgItem;
import cn.quavero.XGWangYi.entity.discovery.MaterialListItem;
import cn.quavero.XGWangYi.listener2.ImageItemBinder;
import cn.quavero.XGWangYi.listener2.ImageItemLongClickListener;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.view.BaseImageLoader;
import cn.quavero.XGWangYi.view.CustomTextView;
import cn.quavero.XGWangYi.view.NiceImageView;
import cn.quavero.XGWangYi.view.NineGridImageView;
import cn.quavero.XGWangYi.view.ShowAllTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryMaterialAdapter extends BaseMultiItemQuickAdapter<MaterialData, BaseViewHolder> {
    private OnMaterialItemClickListener itemClickListener;
    OnShowAllClickListener showAllListener;
    DailyUserAdapter dailyUserAdapter;
    /**
     * This is the same list instance that DailyUserAdapter holds, so refilling it in place lets
     * the child adapter see new data without being rebuilt.
     */
    private List<DailyUser> dailyUsers;
    /**
     * Every image grid row shares this one loader. Only loadImage does real work: it fetches each
     * picture through Glide and shows the same drawable while loading and on error.
     */
    private BaseImageLoader<MaterialImgItem> imageAdapter = new BaseImageLoader<MaterialImgItem>() {
        @Override
        protected boolean tryLoadImages(Context context, ImageView imageView, int index, List<MaterialImgItem> imgList) {
            return true;
        }

        @Override
        protected NiceImageView createImageView(Context context, boolean isShowPlus) {
            return super.createImageView(context, isShowPlus);
        }

        @Override
        protected void onBindImages(Context context, ImageView imageView, int index, List<MaterialImgItem> imgList) {
        }

        @Override
        protected void loadImage(Context context, ImageView imageView, MaterialImgItem uri) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                    .load(uri.getMaterialImg());
            requestBuilder.apply(new RequestOptions().placeholder(R.mipmap.ico_placeloader).error(R.mipmap.ico_placeloader));
            requestBuilder.into(imageView);
        }
    };
    /**
     * Only the value 5 is checked: it hides rl_root and shows the creation time in post rows.
     */
    private int pageType;
    private Context context;
    private String currentUserId;

    public DiscoveryMaterialAdapter(List<MaterialData> data, Context context, int pageType, String userId) {
        super(data);
        // The item's type picks the layout here and also the branch that runs in convert.
        addItemType(0, R.layout.item_daily_users);
        addItemType(1, R.layout.item_matrial_list);
        //设置是那个界面复用
        this.context = context;
        this.pageType = pageType;
        currentUserId = userId;
        dailyUsers = new ArrayList<>();
    }

    // Shows the "#label#" topic tag followed by the collapsible content
    private void bindContent(BaseViewHolder helper, MaterialData item) {
        // The label becomes the "#label#" prefix, which is passed to the text view together with
        // the content.
        String message = item.getMaterialListItem().getLableName();
        final String content = item.getMaterialListItem().getMaterialContent();
        ShowAllTextView tv_show = helper.itemView.findViewById(R.id.tv_show_content);
        tv_show.setMaxShowLines(2);
        TextView tv_inner = new TextView(context);
        TextPaint p = tv_inner.getPaint();
        p.setFakeBoldText(true);
        // Worked example: the label "cat" gives the 5-character prefix "#cat#". TopicTagSpan
        // covers 0 to 5. While collapsed, CollapseTextSpan covers index 6 to the end, but only if
        // the text is longer than 5 characters. The character at index 5 gets neither span.
        tv_show.setEllipsizedText((context, text, isExpand) -> {
            SpannableString spannableString = new SpannableString(text);
            if (!isExpand) {
                if (spannableString.length() > (message.length() + 2)) {
                    spannableString.setSpan(new CollapseTextSpan(this, mContext, R.color.black_333333, helper),
                            message.length() + 3, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                // When expanded, the last four characters are set bold, and ExpandTextSpan covers
                // index message.length()+3 to the end with no length check.
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), text.length() - 4, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ExpandTextSpan(this, mContext, R.color.black_333333, helper), message.length() + 3, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannableString.setSpan(new TopicTagSpan(this, mContext, R.color.green_1BCFC8, helper), 0, message.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }, content, "#" + message + "#");
        // The highlight colour is fully transparent, so tapping a span leaves no highlight
        // behind.
        tv_show.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod is what routes touches to the clickable spans; without it their
        // onClick never runs.
        tv_show.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnItemClickListener(OnMaterialItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The three text spans read this listener when tapped.
     */
    public void setmOnShowAllTextViewListener(OnShowAllClickListener listener) {
        this.showAllListener = listener;
    }


    @Override
    protected void convert(BaseViewHolder helper, MaterialData item) {
        // 0: daily users header, 1: material item
        switch (helper.getItemViewType()) {
            case 0:
                // The list is refilled in place rather than replaced, because the shared
                // DailyUserAdapter keeps a reference to it.
                dailyUsers.clear();
                dailyUsers.addAll(item.getmDailyUserList());
                // Only the first header bind creates the adapter. Later binds refresh it from the
                // refilled list, and each bind attaches it to the holder being bound.
                if (dailyUserAdapter == null) {
                    dailyUserAdapter = new DailyUserAdapter(dailyUsers, context);
                } else {
                    dailyUserAdapter.notifyDataSetChanged();
                }
                RecyclerView rv_daily_users = helper.getView(R.id.rv_daily_users);
                // The layout manager and adapter are set only when this RecyclerView isn't already
                // showing the shared adapter, so rebinding the same holder keeps its existing
                // layout manager.
                if (rv_daily_users.getAdapter() != dailyUserAdapter) {
                    rv_daily_users.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    rv_daily_users.setAdapter(dailyUserAdapter);
                }
                // Each header bind replaces this listener, and the new one captures the current
                // holder. It reports the header's adapter position and the tapped daily user's
                // index, and the tap is dropped while itemClickListener is null.
                dailyUserAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(view, helper.getAdapterPosition(), position);
                        }
                    }
                });
                // The close button is handled by the host's child-click listener, not here.
                helper.addOnClickListener(R.id.iv_close_daily_user);
                break;
            case 1:
                // For other page types this branch leaves rl_root and tv_create_time untouched.
                if (pageType == 5) {
                    RelativeLayout headLayout = helper.getView(R.id.rl_root);
                    headLayout.setVisibility(View.GONE);
                    helper.setText(R.id.tv_create_time, CommonUtils.formatTimeAgo(item.getMaterialListItem().getCreateTime(), context));
                    helper.setVisible(R.id.tv_create_time, true);
                }
                // Hides the follow button on the current user's own posts. getUserId() is
                // dereferenced directly, so it must not be null.
                if (item.getMaterialListItem().getUserId().equals(currentUserId)) {
                    helper.setVisible(R.id.tv_attention, false);
                } else {
                    helper.setVisible(R.id.tv_attention, true);
                }
                //等级
                if (!TextUtils.isEmpty(item.getMaterialListItem().getLevelName())) {
                    helper.setText(R.id.tv_grand, item.getMaterialListItem().getLevelName());
                }
                CommonUtils.applyGradeStyle((ImageView) helper.getView(R.id.iv_grand), (TextView) helper.getView(R.id.tv_grand), item.getMaterialListItem().getLevelId(), context);

                // Colours, backgrounds and labels are given as pairs in the same order, and
                // setCheck picks one side of each pair. It is checked when attentionId is
                // non-zero.
                CustomTextView textView = helper.getView(R.id.tv_attention);
                textView.setTextColors(ContextCompat.getColor(mContext, R.color.gray_B1B1B1), ContextCompat.getColor(mContext, R.color.green_1BCFC8));
                textView.setBackgrounds(R.drawable.background_coner_gray_select_12dp, R.drawable.background_corner_green_select_12dp);
                textView.setLabels(R.string.str_attentioned, R.string.str_attention);
                if (item.getMaterialListItem().getAttentionId() != 0) {
                    textView.setCheck(true);
                } else {
                    textView.setCheck(false);
                }

                //set like
                if (item.getMaterialListItem().getLikeId() > 0) {
                    helper.setImageResource(R.id.iv_like, R.mipmap.icon_select_hart);
                } else {
                    helper.setImageResource(R.id.iv_like, R.mipmap.icon_unseclet_hart);
                }
                helper.setText(R.id.tv_like_count, CommonUtils.formatCount(item.getMaterialListItem().getLikeCount()) + "");
                //设置打印量
                helper.setText(R.id.tv_print_count, CommonUtils.formatCount(item.getMaterialListItem().getPrinterCount()) + "");
                // 使用nicheimageview
                NiceImageView iv_user_head = helper.itemView.findViewById(R.id.iv_user_head);
                // A transparent border colour and a border width of 0 remove the avatar border.
                iv_user_head.setBorderColor(Color.TRANSPARENT);
                iv_user_head.setBorderWidth(0);

                //设置用户头像
                RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                        .load(item.getMaterialListItem().getUserPhoto());
                // The avatar is cropped to a circle and falls back to the default head while
                // loading and on error.
                requestBuilder.apply(new RequestOptions().circleCrop().placeholder(R.mipmap.icon_default_head).error(R.mipmap.icon_default_head));
                requestBuilder.into((ImageView) helper.getView(R.id.iv_user_head));

                //设置用户名
                helper.setText(R.id.tv_user_name, item.getMaterialListItem().getUserName());
                // 设置分享量
                helper.setText(R.id.tv_share_count, item.getMaterialListItem().getShareCount() + "");
                helper.setText(R.id.tv_label_time, CommonUtils.formatTimeAgo(item.getMaterialListItem().getCreateTime(), context));
                //设置 内容

                bindContent(helper, item);
                //添加点击监听器
                helper.addOnClickListener(R.id.ll_item)
                        .addOnClickListener(R.id.iv_user_head)
                        .addOnClickListener(R.id.tv_attention)
                        .addOnClickListener(R.id.ll_print)
                        .addOnClickListener(R.id.ll_like)
                        .addOnClickListener(R.id.ll_share);

                // The image grid is bound last and gets the post entity rather than the wrapper.
                bindImages(helper, item.getMaterialListItem());
                break;
        }
    }


    private void bindImages(BaseViewHolder helper, MaterialListItem item) {
        NineGridImageView nineGridImageView = (NineGridImageView) helper.getView(R.id.ngl_images);
        // A single image takes half of the screen width minus 17 dp on each side. For example, a
        // 1080 px screen where 17 dp is 51 px gives (1080 - 102) / 2 = 489 px.
        nineGridImageView.setSingleImgSize((CommonUtils.getScreenWidth(mContext) - DensityUtils.dp2px(17) * 2) / 2);
        nineGridImageView.setAdapter(imageAdapter);
        // A tap is forwarded only when the tapped image has a non-empty URL. It passes the grid
        // view, the row's adapter position and the image index.
        nineGridImageView.setItemImageClickListener(new ImageItemBinder<MaterialImgItem>() {
            @Override
            public void bind(Context context, NiceImageView imageView, int index, List<MaterialImgItem> imgItems) {
                if (!TextUtils.isEmpty(imgItems.get(index).getMaterialImg())) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(nineGridImageView, helper.getAdapterPosition(), index);
                    }
                }
            }
        });

        // Returning true consumes long presses, so nothing else reacts to them.
        nineGridImageView.setItemImageLongClickListener(new ImageItemLongClickListener<MaterialImgItem>() {
            @Override
            public boolean onItemLongClick(Context context,
                                           ImageView imageView, int index, List<MaterialImgItem> imgItems) {

                return true;
            }
        });
        nineGridImageView.setImagesData(item.getImgItem(), 0, false);

    }

    /**
     * position is the row's adapter position, and linePosition is the index of the tapped daily
     * user or image inside that row.
     */
    public interface OnMaterialItemClickListener {
        void onItemClick(View view, int position, int linePosition);
    }

    /**
     * type is 1 from TopicTagSpan and 2 from CollapseTextSpan and ExpandTextSpan.
     */
    public interface OnShowAllClickListener {
        void onShowAllClick(int type, int position);
    }
}
