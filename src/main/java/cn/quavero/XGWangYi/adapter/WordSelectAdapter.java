/*
 * Binds words to rows with name, phonetic symbol, optional translation and a selection icon. Taps
 * on the row and on the select icon are reported as item child clicks.
 */
package cn.quavero.XGWangYi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.EnglishWord.EnglishWord;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WordSelectAdapter extends BaseQuickAdapter<EnglishWord, BaseViewHolder> {


    /**
     * While false, convert hides the translation text. The setter does not redraw, so the caller
     * must notify the adapter.
     */
    boolean showTranslation = true;


    public WordSelectAdapter(List<EnglishWord> data) {
        super(R.layout.item_word_select_list, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final EnglishWord item) {

        helper.setText(R.id.tv_word, item.getWordName()).addOnClickListener(R.id.layout_word_item);
        helper.setText(R.id.tv_word_pronunciation, item.getWordSymbol()).addOnClickListener(R.id.iv_word_select);
        TextView tv_translat = helper.getView(R.id.tv_word_translat);
        if (!showTranslation) {
            tv_translat.setVisibility(View.GONE);
        } else {
            tv_translat.setVisibility(View.VISIBLE);
            tv_translat.setText(item.getWordExplanation());
        }

        // The icon is set on every bind from isSelect, so a reused row never keeps another word's
        // selection.
        ImageView imageView = helper.getView(R.id.iv_word_select);
        if (item.isSelect()) {
            imageView.setImageResource(R.drawable.learning_words_btn_choose_n);
        } else {
            imageView.setImageResource(R.drawable.learning_words_btn_n);
        }

    }

    /**
     * Stores the flag without redrawing.
     */
    public void setShowTranslation(boolean showTranslation) {
        this.showTranslation = showTranslation;
    }

}
