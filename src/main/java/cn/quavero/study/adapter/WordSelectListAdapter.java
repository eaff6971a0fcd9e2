/*
 * Binds English words into selectable rows showing the word, its phonetic symbol, an optional
 * explanation and a check icon. The icon follows each word's isSelect flag, so changing the
 * selection means updating the flag and rebinding the row.
 */
package cn.quavero.study.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavero.study.R;
import cn.quavero.study.entity.EnglishWord.EnglishWord;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WordSelectListAdapter extends BaseQuickAdapter<EnglishWord, BaseViewHolder> {
    /**
     * Read only at bind time, so after setShowExplanation the visible rows change only once they
     * are rebound.
     */
    boolean showExplanation=true;
    public WordSelectListAdapter(@Nullable List<EnglishWord> data) {
        super(R.layout.item_word_select_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EnglishWord item) {
        helper.setText(R.id.tv_word, item.getWordName())
                .a(R.id.layout_word_item);

        helper.setText(R.id.tv_word_pronunciation, item.getWordSymbol())
                .a(R.id.iv_word_select);
        TextView wordExp = helper.getView(R.id.tv_word_translat);
        if (!showExplanation){
            wordExp.setVisibility(View.GONE);
        }else {
            wordExp.setVisibility(View.VISIBLE);
            wordExp.setText(item.getWordExplanation());
        }


        ImageView imageView=helper.getView(R.id.iv_word_select);
        // Both branches set an image, so a recycled row never keeps the previous word's icon.
        if (item.isSelect()){
            imageView.setImageResource(R.drawable.learning_words_btn_choose_n);
        }else {
            imageView.setImageResource(R.drawable.learning_words_btn_n);
        }
    }

    public void setShowExplanation(boolean showExplanation) {
        this.showExplanation = showExplanation;
    }
}
