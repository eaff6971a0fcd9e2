/*
 * Binds a sectioned list of recommended wrong-book questions, where header rows show a label and a
 * clickable "more" view and content rows show print and wrong counts above the question itself.
 * How a question is drawn depends on its examination type: types 1 and 3 show a title image
 * fetched as a Bitmap and cut to a fixed height, while types 2 and 4 assemble HTML from the
 * question content through QuestionHtmlBuilder and render it in a WebView. Taps on the similar
 * button and on the row are reported to the host as child clicks, and WebView touches are routed
 * back to the row.
 */
package cn.quavero.XGWangYi.adapter.daily;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.WrongBookSection;
import cn.quavero.XGWangYi.utils.ApiUrls;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.utils.QuestionHtmlBuilder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WrongBookRecommendAdapter extends BaseSectionQuickAdapter<WrongBookSection, BaseViewHolder> {

    /**
     * The same list the base adapter holds, including header entries; its size is compared with
     * the row position when deciding on the bottom spacer.
     */
    private List<WrongBookSection> sections;
    private Context context;

    public WrongBookRecommendAdapter(List<WrongBookSection> sections, Context mContext) {
        super(R.layout.item_wrong_book_recommend, R.layout.item_collect_type_header, sections);
        this.sections = sections;
        this.context = mContext;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, WrongBookSection item) {
        helper.setText(R.id.tv_label_header, item.header);
        helper.addOnClickListener(R.id.tv_label_more);
    }

    @Override
    protected void convert(BaseViewHolder helper, WrongBookSection item) {
        // Each count goes through CommonUtils.formatCount and is wrapped in localized prefix and
        // unit strings.
        helper.setText(R.id.tv_print_count, context.getResources().getString(R.string.print) + CommonUtils.formatCount(item.getmWrongBookRecommendItem().getPrintCount()) + context.getResources().getString(R.string.count_unit));
        helper.setText(R.id.tv_error_count, CommonUtils.formatCount(item.getmWrongBookRecommendItem().getWrongCount()) + context.getResources().getString(R.string.collect_unit));
        WebView webView = helper.getView(R.id.wb_content);
        ImageView imgContent = helper.getView(R.id.iv_title);
        // The WebView would otherwise swallow taps meant for the row, so on finger-up it performs
        // a click on item_view, firing the row's child-click listener; returning false still lets
        // the WebView handle the whole gesture itself.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View table, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    helper.getView(R.id.item_view).performClick();
                }
                return false;
            }
        });
        // Only types 1 to 4 set which of the two content views is visible; any other value matches
        // no case, so neither view is touched.
        switch (item.getmWrongBookRecommendItem().getExaminationType()) {
            case 1:
            case 3:
                imgContent.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                loadImage(ApiUrls.host("https://storage.example/files/") + item.getmWrongBookRecommendItem().getTitleImage(), imgContent);
                break;
            case 2://文本题
                imgContent.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // The text is the content body, then the options as HTML, then the sub-questions;
                // the load is skipped when the content object is null or its text is empty.
                if (item.getmWrongBookRecommendItem().getContent() != null && !TextUtils.isEmpty(item.getmWrongBookRecommendItem().getContent().getContent())) {
                    webView.loadDataWithBaseURL(null, item.getmWrongBookRecommendItem().getContent().getContent()
                            + QuestionHtmlBuilder.optionsToHtml(item.getmWrongBookRecommendItem().getContent().getOption())+QuestionHtmlBuilder.buildPhotoChildrenText( item.getmWrongBookRecommendItem().getContent().getSubquestions(),context),
                            "text/html", "utf-8", null);
                }
                break;
            case 4://复合题
                imgContent.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // Composite questions use the question body instead of the content text and append
                // their child questions through buildOptionsHtml.
                webView.loadDataWithBaseURL(null, item.getmWrongBookRecommendItem().getContent().getQuesBody()
                                + QuestionHtmlBuilder.optionsToHtml(item.getmWrongBookRecommendItem().getContent().getOption())
                                + QuestionHtmlBuilder.buildOptionsHtml(item.getmWrongBookRecommendItem().getContent().getQuestionChilds())
                        , "text/html", "utf-8", null);
                break;
        }
        helper.addOnClickListener(R.id.tv_similar).addOnClickListener(R.id.item_view);
        // view_fill is shown on every row; view_bottom only on the last entry of a list with at
        // most three entries, so with three entries the row at position 2 gets it and with four no
        // row does.
        helper.getView(R.id.view_fill).setVisibility(View.VISIBLE);
        if (helper.getAdapterPosition() == sections.size() - 1 && sections.size() <= 3) {
            helper.getView(R.id.view_bottom).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.view_bottom).setVisibility(View.GONE);
        }
    }

    /**
     * Loads the image as a Bitmap rather than a Drawable so it can be cropped in onResourceReady
     * before it is shown; the overridden callback sets the bitmap on the view itself.
     */
    private void loadImage(String imageUrl, final ImageView imageView) {
        RequestBuilder<Bitmap> requestBuilder = Glide.with(mContext).asBitmap();
        requestBuilder.load(imageUrl);
        requestBuilder.into(new BitmapImageViewTarget(imageView) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Bitmap bmp = resource;
                int imageHeight = DensityUtils.dp2px(100);
                // keep only the top part of tall images
                if (resource.getHeight() > imageHeight) {
                    // Cropping keeps the full width and the top band only, so if dp2px(100) gives
                    // 300 pixels a 1080 by 900 bitmap becomes 1080 by 300; bitmaps no taller than
                    // that are shown unchanged.
                    bmp = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), imageHeight);
                }
                imageView.setImageBitmap(bmp);
            }
        });
    }
}
