/*
 * Binds the article-detail screen's views into fields of SubscribArticleDetailsActivity and sends
 * taps on the like, collect, print and share rows to its click method. The constructor looks up
 * each view from the given root and writes it straight into the activity. So it must run once that
 * root holds the inflated layout, and before the activity reads those fields. unbind undoes both
 * steps: it nulls the activity's fields and removes the four click listeners, and it may run only
 * once per binding.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.view.CustomTextView;
import cn.quavero.XGWangYi.R;

/**
 * Holds the activity until unbind, plus the four clickable rows, so their listeners can still be
 * removed after the activity's fields have been cleared.
 */
public class SubscribArticleDetailsActivity_ViewBinding implements Unbinder {
    private SubscribArticleDetailsActivity target;

    private View likeView;
    private View collectView;
    private View printView;
    private View shareView;

    /**
     * Every lookup is required: a missing id or a view of the wrong type throws here, so the
     * layout must hold all these ids.
     */
    public SubscribArticleDetailsActivity_ViewBinding(SubscribArticleDetailsActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
        target.tvSubscribName = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_subscrib_name, "field 'tvSubscribName'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.web_sub, "field 'webView'", WebView.class);
        target.tvLikeCount = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
        target.tvCollectCount = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_collect_count, "field 'tvCollectCount'", TextView.class);
        target.tvPrintCount = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_print_count, "field 'tvPrintCount'", TextView.class);
        // The description string names both the field and the method, so a failed lookup reports
        // which binding needed the view. The view is found once, then cast, kept and given a
        // listener.
        View view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.ll_like, "field 'llLike' and method 'click'");
        target.llLike = Utils.castView(view, cn.quavero.XGWangYi.R.id.ll_like, "field 'llLike'", LinearLayout.class);
        likeView = view;
        // The debouncing listener drops a tap that arrives before clicks are re-enabled on the
        // main thread, so a fast double tap calls click once. All four rows pass the tapped view,
        // so click can tell them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llCollect, "field 'llCollect' and method 'click'");
        target.llCollect = Utils.castView(view, R.id.llCollect, "field 'llCollect'", LinearLayout.class);
        collectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.ll_my_print, "field 'llPrint' and method 'click'");
        target.llPrint = Utils.castView(view, cn.quavero.XGWangYi.R.id.ll_my_print, "field 'llPrint'", LinearLayout.class);
        printView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.ll_share, "field 'llShare' and method 'click'");
        target.llShare = Utils.castView(view, cn.quavero.XGWangYi.R.id.ll_share, "field 'llShare'", LinearLayout.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.tvShareCount = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_share_count, "field 'tvShareCount'", TextView.class);
        target.tvArticleTitle = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_article_title, "field 'tvArticleTitle'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        // Fetched without a type check, so a view of any kind satisfies this id.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.ivLike = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_like, "field 'ivLike'", ImageView.class);
        target.ivCollect = Utils.findRequiredViewAsType(source, R.id.ivCollect, "field 'ivCollect'", ImageView.class);
        // The layout must declare this view as CustomTextView, not a plain TextView, or the cast
        // fails here.
        target.tvSubscript = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_subscrib, "field 'tvSubscript'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        SubscribArticleDetailsActivity target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first is what makes a repeat call fail instead of touching the views
            // again.
            this.target = null;
            target.tvTitle = null;
            target.ivLeft = null;
            target.tvSubscribName = null;
            target.webView = null;
            target.tvLikeCount = null;
            target.tvCollectCount = null;
            target.tvPrintCount = null;
            target.llLike = null;
            target.llCollect = null;
            target.llPrint = null;
            target.llShare = null;
            target.tvRight = null;
            target.tvShareCount = null;
            target.tvArticleTitle = null;
            target.tvTime = null;
            target.line = null;
            target.ivLike = null;
            target.ivCollect = null;
            target.tvSubscript = null;
            // Each anonymous listener captured the activity, so removing it stops the view from
            // keeping the activity reachable once the fields are gone.
            this.likeView.setOnClickListener(null);
            this.likeView = null;
            this.collectView.setOnClickListener(null);
            this.collectView = null;
            this.printView.setOnClickListener(null);
            this.printView = null;
            this.shareView.setOnClickListener(null);
            this.shareView = null;
        }
    }
}
