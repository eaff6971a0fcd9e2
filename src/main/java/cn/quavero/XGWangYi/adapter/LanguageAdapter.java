/*
 * Shows a sectioned list of translation languages, with a letter header for each group. Each
 * language's text color is decided against the source and target languages held in static fields
 * of SelectLanguageActivity. A divider line is shown when the row bound before this one has the
 * same header, and the language row's content area reports taps through the child-click callback.
 */
package cn.quavero.XGWangYi.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.Translate.TransLanguageData;
import cn.quavero.XGWangYi.ui.home.SelectLanguageActivity;

import java.util.List;

public class LanguageAdapter extends BaseSectionQuickAdapter<TransLanguageData, BaseViewHolder> {

    public LanguageAdapter(List<TransLanguageData> mData) {
        super(R.layout.item_language, R.layout.item_language_title, mData);
    }

    /**
     * Header rows only show their grouping letter.
     */
    @Override
    protected void convertHead(BaseViewHolder helper, TransLanguageData item){
        helper.setText(R.id.tv_char, item.header);
    }

    /**
     * Holds the item from the last convert call, which is the row above only when rows bind top to
     * bottom.
     */
    TransLanguageData previousData;

    @Override
    protected void convert(BaseViewHolder helper, TransLanguageData item) {

        // The static flag tells which side is being chosen: picking the source makes the current
        // source the main color and the target the hint color, and picking the target flips the
        // two. All other languages stay gray.
        if (SelectLanguageActivity.isFromSelection) {
            if (item.getLanguage().equals(SelectLanguageActivity.fromLanguage)) {
                helper.setTextColor(R.id.tv_languag, mContext.getResources().getColor(R.color.mainText));
            }
            else if (item.getLanguage().equals(SelectLanguageActivity.toLanguage)) {
                helper.setTextColor(R.id.tv_languag, mContext.getResources().getColor(R.color.mainTextHint));
            }
            else {
                helper.setTextColor(R.id.tv_languag, mContext.getResources().getColor(R.color.mainTextGray));
            }
        }
        else {
            if (item.getLanguage().equals(SelectLanguageActivity.fromLanguage)) {
                helper.setTextColor(R.id.tv_languag, mContext.getResources().getColor(R.color.mainTextHint));
            }
            else if (item.getLanguage().equals(SelectLanguageActivity.toLanguage)) {
                helper.setTextColor(R.id.tv_languag, mContext.getResources().getColor(R.color.mainText));
            }
            else {
                helper.setTextColor(R.id.tv_languag, mContext.getResources().getColor(R.color.mainTextGray));
            }
        }


        // The first language after a header has no earlier item with the same header, so it gets
        // no line; later rows in the group show one.
        if(previousData != null && previousData.header.equals(item.header)){
            helper.setVisible(R.id.line,true);
        }else {
            helper.setVisible(R.id.line,false);
        }

        helper.setText(R.id.tv_languag, item.getLanguage()).addOnClickListener(R.id.content_lang);
        previousData = item;
    }

}
