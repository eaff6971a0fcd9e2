/*
 * Binds each similar question to a card showing the question HTML in a WebView, its difficulty,
 * its print count and its wrong-book count. The card also has buttons whose look follows the
 * item's collect and relation flags. Every tap goes to an optional OnSimilarQuestionListener set
 * through setOnClick, with the row position read at tap time; with no listener set, taps do
 * nothing. Adding to the wrong-question book also hands over a bitmap captured from the WebView.
 * The relation button is shown only when the adapter was built with relation mode 1.
 */
package cn.quavero.XGWangYi.adapter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.xuekewang.QuestionResponse;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.QuestionHtmlBuilder;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;

import java.util.List;

public class SimilarQuestionAdapter extends BaseQuickAdapter<QuestionResponse, BaseViewHolder> {
    private Context context;
    /**
     * Null until setOnClick is called; each click handler checks it before use.
     */
    private OnSimilarQuestionListener listener;
    /**
     * Fixed at construction: 1 shows the relation button on every row, and any other value hides
     * it.
     */
    private int relationMode;
    public SimilarQuestionAdapter(List<QuestionResponse> data, Context context, int relationMode) {
        super(R.layout.item_similar_question, data);
        this.context = context;
        this.relationMode = relationMode;
    }

    /**
     * Replaces any earlier listener. Rows that are already bound pick up the new one, because
     * their handlers read the field at click time.
     */
    public void setOnClick(OnSimilarQuestionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final QuestionResponse item) {
        DebugLog.logDebug("---------json similar-----" + item.toJson());
        WebView webView1 = (WebView) holder.getView(R.id.webView);
        webView1.getSettings().setJavaScriptEnabled(true);
        webView1.loadDataWithBaseURL(null, QuestionHtmlBuilder.buildQuestionHtml(context, item,false)[1], "text/html", "utf-8", null);
        final WebView webView = webView1;
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (listener != null)
                        listener.onDetailClick(holder.getAdapterPosition());
                }
                // Returning false leaves the event to the WebView after the lifted finger has been
                // reported as a detail tap.
                return false;
            }
        });
        ///添加到错题本
        holder.getView(R.id.tv_add_to_wrong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The bitmap is taken on click, from the WebView as it is rendered at that
                    // moment, not when the row was bound.
                    Bitmap bitmap = BitmapUtils.captureView(webView);
                    listener.onAddToWrongClick(bitmap, holder.getAdapterPosition());
                }
            }
        });

        holder.setText(R.id.tv_diff, "|" + item.getDiffName());
        // The text is the print label, then the count, then the unit; for example, a print count
        // of 3 gives the print string followed by "3" and the unit string.
        holder.setText(R.id.tv_print_count, context.getResources().getString(R.string.print) + item.getPrintCount() + context.getResources().getString(R.string.count_unit));
        holder.setText(R.id.tv_answer, item.getWrongCount() + context.getResources().getString(R.string.collect_unit));
        // A collect flag of 1 shows the already-added text in grey on the muted background; any
        // other value shows the add prompt in white. Both branches set text, background and
        // colour, so recycled rows are fully reset.
        if (item.getIsCollect() == 1) {
            holder.setText(R.id.tv_add_to_wrong, context.getResources().getString(R.string.already_add_wrong_book))
                    .setBackgroundRes(R.id.tv_add_to_wrong, R.drawable.background_corner_already)
                    .setTextColor(R.id.tv_add_to_wrong, context.getResources().getColor(R.color.color_gray));
        } else {
            holder.setText(R.id.tv_add_to_wrong, context.getResources().getString(R.string.add_to_wrong_book))
                    .setBackgroundRes(R.id.tv_add_to_wrong, R.drawable.background_corner_print)
                    .setTextColor(R.id.tv_add_to_wrong, context.getResources().getColor(R.color.white));
        }
        holder.getView(R.id.tv_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetailClick(holder.getAdapterPosition());
                }
            }
        });
        // Only visibility depends on the mode; the relation text and style below are still set
        // while the button is hidden.
        if (relationMode == 1) {
            DebugLog.logInfo("enter");
            holder.getView(R.id.tv_relation_topic).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_relation_topic).setVisibility(View.GONE);
            DebugLog.logInfo("enter2");
        }

        // An isRelation value of 1 shows the related label greyed out; any other value shows the
        // relate prompt in the main text colour on the green background. The click listener is
        // attached either way.
        if (item.getIsRelation() == 1) {
            holder.setText(R.id.tv_relation_topic, context.getResources().getString(R.string.str_relationed_topic))
                    .setBackgroundRes(R.id.tv_relation_topic, R.drawable.background_corner_already)
                    .setTextColor(R.id.tv_relation_topic, context.getResources().getColor(R.color.color_gray));
        } else {
            holder.setText(R.id.tv_relation_topic, context.getResources().getString(R.string.str_relation_topic))
                    .setBackgroundRes(R.id.tv_relation_topic, R.drawable.background_corner_green_select)
                    .setTextColor(R.id.tv_relation_topic, context.getResources().getColor(R.color.mainText));
        }

        holder.getView(R.id.iv_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCheckClick(holder.getAdapterPosition());
                }
            }
        });
        holder.getView(R.id.tv_relation_topic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRelationClick(holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Callbacks for the card's taps; every position argument is the adapter position read at tap
     * time.
     */
    public interface OnSimilarQuestionListener {
        void onAddToWrongClick(Bitmap bitmap, int adapterPosition);

        void onDetailClick(int adapterPosition);

        void onCheckClick(int adapterPosition);

        void onRelationClick(int adapterPosition);
    }
}
