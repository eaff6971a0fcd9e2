/*
 * Binds a sectioned list of languages: header rows show the section's header text, and language
 * rows are styled from the static selection state in SelectLanguageActivity. Every item must be a
 * TransLanguageData, since both bind methods cast to it. Each language row also compares its
 * header with the header of the row bound just before it, which decides the flag passed for the
 * line view.
 */
package cn.quavero.study.adapter;

import cn.quavero.study.R;
import cn.quavero.study.entity.Translate.TransLanguageData;
import cn.quavero.study.ui.home.SelectLanguageActivity;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public class TransLanguageAdapter extends BaseSectionQuickAdapter {
    public TransLanguageAdapter(List data) {
        super(R.layout.item_language, R.layout.item_language_title, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        convertLanguage(baseViewHolder, (TransLanguageData) item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        convertHeader(helper, (TransLanguageData) item);
    }

    protected void convertHeader(BaseViewHolder helper, TransLanguageData item) {
        helper.setText(R.id.tv_char, item.header);
    }


    /**
     * Holds the item from the most recent convertLanguage call, whichever row that was, so its
     * value depends on the order in which rows get bound, not on list order.
     */
    TransLanguageData previousData;

    protected void convertLanguage(BaseViewHolder helper, TransLanguageData item) {
        // When the source language is being chosen, the current target gets mainText and the
        // current source gets mainTextHint; when the target is being chosen the two colors swap,
        // and every other language gets mainTextGray.
        if (SelectLanguageActivity.selectingFrom) {
            if (item.getLanguage().equals(SelectLanguageActivity.currentToLanguage)) {
                helper.d(R.id.tv_languag, mContext.getResources().getColor(R.color.mainText));
            } else if (item.getLanguage().equals(SelectLanguageActivity.currentFromLanguage)) {
                helper.d(R.id.tv_languag, mContext.getResources().getColor(R.color.mainTextHint));
            } else {
                helper.d(R.id.tv_languag, mContext.getResources().getColor(R.color.mainTextGray));
            }
        } else {
            if (item.getLanguage().equals(SelectLanguageActivity.currentToLanguage)) {
                helper.d(R.id.tv_languag, mContext.getResources().getColor(R.color.mainTextHint));
            } else if (item.getLanguage().equals(SelectLanguageActivity.currentFromLanguage)) {
                helper.d(R.id.tv_languag, mContext.getResources().getColor(R.color.mainText));
            } else {
                helper.d(R.id.tv_languag, mContext.getResources().getColor(R.color.mainTextGray));
            }
        }
        // A row whose header equals the last bound row's header passes true for the line view, and
        // any other row passes false.
        if (previousData != null && previousData.header.equals(item.header)) {
            helper.a(R.id.line, true);
        } else {
            helper.a(R.id.line, false);
        }
        helper.setText(R.id.tv_languag, item.getLanguage())
                .a(R.id.content_lang);

        // Stored last so that the next bound row compares against this one.
        previousData = item;
    }
}
