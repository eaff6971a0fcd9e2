/*
 * Binds each collected question to a row that renders the question as HTML in a WebView and shows
 * the time it was collected. Lifting a finger on the WebView is reported through the adapter's
 * item-click listener, and a tap on the delete area through the item-child-click listener. Both
 * pass the row's current adapter position, so the host screen decides what to open or remove.
 */
package cn.quavero.XGWangYi.adapter2;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.CollectionQuestItem;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.QuestionHtmlBuilder;

import java.util.List;

public class CollectionAdapter extends BaseQuickAdapter<CollectionQuestItem, BaseViewHolder> {
    public CollectionAdapter(List<CollectionQuestItem> data) {
        super(R.layout.item_question_collection, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CollectionQuestItem item) {
        WebView webView = (WebView) helper.getView(R.id.tv_content);
        // Only the second element of the array returned by the builder is rendered, and the false
        // flag is passed through unchanged.
        String html = QuestionHtmlBuilder.buildQuestionInfoHtml(mContext, item.getDataContent(), false)[1];
        DebugLog.logInfo("html   =  " + html);
        final WebView webView1 = webView ;
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    getOnItemClickListener().onItemClick(CollectionAdapter.this,webView1,helper.getAdapterPosition());
                }
                // Returning false leaves the touch unconsumed, so the WebView still scrolls and
                // handles it after the click is reported.
                return false;
            }
        });
        helper.setText(R.id.tv_collect_time, item.getCollectTime());
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemChildClickListener() != null) {
                    // The position is read when the tap happens rather than at bind time, so it
                    // follows rows that have moved since they were bound.
                    getOnItemChildClickListener().onItemChildClick(CollectionAdapter.this, v, helper.getAdapterPosition());
                }
            }
        };
        helper.getView(R.id.layout_delete).setOnClickListener(onClickListener);
    }
}
