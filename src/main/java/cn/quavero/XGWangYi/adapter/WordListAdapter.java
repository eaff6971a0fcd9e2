/*
 * Binds words to rows with name, phonetic symbol and an optional translation. Part of the row
 * depends on wordListType read from the hosting WordListActivity: type 4 marks words not
 * remembered, and type 3 shows a delete area. Taps on the row, the select icon and the delete area
 * are reported as item child clicks.
 */
package cn.quavero.XGWangYi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.EnglishWord.EnglishWord;
import cn.quavero.XGWangYi.ui.englishword.WordListActivity;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WordListAdapter extends BaseQuickAdapter<EnglishWord, BaseViewHolder> {


    /**
     * While false, convert hides the translation text. setShowTranslation changes it without
     * redrawing, so the caller must notify the adapter.
     */
    boolean showTranslation = true;


    public WordListAdapter(List<EnglishWord> data) {
        super(R.layout.item_word_list, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final EnglishWord item) {


        helper.setText(R.id.tv_word, item.getWordName()).addOnClickListener(R.id.layout_word_item);
        helper.setText(R.id.tv_word_pronunciation, item.getWordSymbol()).addOnClickListener(R.id.iv_word_select);
        TextView tv_translat = helper.getView(R.id.tv_word_translat);
        if (!showTranslation) {
            // GONE also frees the translation's space, so the row shrinks.
            tv_translat.setVisibility(View.GONE);
        } else {
            tv_translat.setVisibility(View.VISIBLE);
            tv_translat.setText(item.getWordExplanation());
        }


        // The cast requires the adapter's context to be a WordListActivity. Any other context
        // throws ClassCastException here.
        WordListActivity w = ((WordListActivity) mContext);

        ImageView iv_no_remember = helper.getView(R.id.iv_word_no_remember);
        // In type 4 the not-remembered icon is visible unless isRemember is 1. It is INVISIBLE,
        // not GONE, so its space stays.
        if (w.wordListType == 4) {

            if (item.getIsRemember() == 1) {
                iv_no_remember.setVisibility(View.INVISIBLE);
            } else {
                iv_no_remember.setVisibility(View.VISIBLE);
            }
        }

        LinearLayout linearLayout = helper.getView(R.id.layout_delete);

        // For type 3 the delete area gets new layout params each bind: wrap width, full height and
        // a 5dp left margin.
        if (w.wordListType == 3) {
            linearLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.leftMargin = DensityUtils.dp2px(5);
            linearLayout.setLayoutParams(layoutParams);
        } else {
            linearLayout.setVisibility(View.GONE);
        }

        helper.addOnClickListener(R.id.layout_word_item).addOnClickListener(R.id.layout_delete);

    }

    /**
     * Stores the flag without redrawing.
     */
    public void setShowTranslation(boolean showTranslation) {
        this.showTranslation = showTranslation;
    }

}
