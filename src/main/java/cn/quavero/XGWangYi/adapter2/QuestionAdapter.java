/*
 * Binds each question to a row whose body is the question HTML in a JavaScript-enabled WebView,
 * followed by its difficulty name. Taps on the detail, similar and answer buttons, and a lifted
 * finger on the WebView, are all reported through the item-child-click listener. The handler
 * therefore tells them apart by the view it receives.
 */
package cn.quavero.XGWangYi.adapter2;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.xuekewang.QuestionResponse;
import cn.quavero.XGWangYi.utils.QuestionHtmlBuilder;

import java.util.List;

public class QuestionAdapter extends BaseQuickAdapter<QuestionResponse, BaseViewHolder> {
   /**
    * Kept for the HTML builder, which needs a Context.
    */
   private Context context ;
    public QuestionAdapter(List<QuestionResponse> data,Context context) {
        super(R.layout.item_question, data);
        this.context = context ;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final QuestionResponse item) {
        final WebView webView = (WebView) helper.getView(R.id.tv_content);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL(null, QuestionHtmlBuilder.buildQuestionHtml(context,item,false)[1], "text/html", "utf-8", null);
        helper.setText(R.id.tv_diff,"|" + item.getDiffName());
        helper.addOnClickListener(R.id.tv_detail).addOnClickListener(R.id.tv_similar).addOnClickListener(R.id.tv_answer);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_UP) {
                    getOnItemChildClickListener().onItemChildClick(QuestionAdapter.this,webView,helper.getAdapterPosition());
                }
                // Not consuming the event leaves scrolling and link handling to the WebView after
                // the tap is reported.
                return false;
            }
        });
    }
}
