/*
 * Binds search hits with the query keyword highlighted. The type name gets a colored span over its
 * first keyword match. The content line shows the first item text that contains the keyword and
 * stays hidden when none does. The keyword comes from setKeyword and is read on every bind.
 */
package cn.quavero.XGWangYi.adapter3;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.study.SearchContent;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SearchContentAdapter extends BaseQuickAdapter<SearchContent, BaseViewHolder> {
    private String keyword;

    public SearchContentAdapter(List<SearchContent> data) {
        super(R.layout.item_search_content, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchContent item) {
        // highlight the keyword in the type name
        SpannableString s0 = new SpannableString(item.getTypeName());
        ForegroundColorSpan span0 = new ForegroundColorSpan(Color.parseColor("#CBC9C9"));
        if (!TextUtils.isEmpty(keyword)){
            // Only the first match is colored; for example, the name "ABCAB" with the keyword "AB"
            // colors indexes 0 to 2, with the end excluded.
            int indexStart = item.getTypeName().indexOf(keyword);
            if (indexStart != -1) {
                s0.setSpan(span0, indexStart, indexStart + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        helper.setText(R.id.tv_type_name, s0);
        helper.setText(R.id.tv_section_name, item.getSectionName() + item.getCourseName());
        // The view is hidden first, so a recycled row shows no stale content when no item matches.
        helper.getView(R.id.tv_content).setVisibility(View.GONE);
        // show the first item whose text contains the keyword, highlighted
        for (int i = 0; i < item.getItems().size(); i++) {
            String text = item.getItems().get(i).getContentText();
            if (!TextUtils.isEmpty(text) && text.contains(keyword)) {
                SpannableString s = new SpannableString(item.getItems().get(i).getContentText());
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#CBC9C9"));
                int indexStart = text.indexOf(keyword);
                if (indexStart != -1) {
                    s.setSpan(span, indexStart, indexStart + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.tv_content, s).setGone(R.id.tv_content, true);
                }
                // Stops at the first matching item, so later matches are never shown.
                break;
            }
        }
        helper.addOnClickListener(R.id.item_select);
    }

    /**
     * Must be set to a non-null value before rows that have item text bind, because convert passes
     * it to String.contains. Rows already bound keep their old highlight until they are rebound.
     */
    public void setKeyword(String queryKeyword) {
        this.keyword = queryKeyword;
    }
}
