/*
 * Lists vocabulary books with their name and word count. Each row's select button gets the chosen
 * colours when the book's word type id equals selectedBookId, and the plain colours otherwise.
 */
package cn.quavero.study.adapter;

import android.support.annotation.Nullable;
import android.widget.Button;

import cn.quavero.study.R;
import cn.quavero.study.entity.EnglishWord.EnglishBook;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class EnglishBookAdapter extends BaseQuickAdapter<EnglishBook, BaseViewHolder> {

    /**
     * Set by the constructor and by setSelectedBookId. It may be null, and then no row is styled
     * as chosen. A new value only reaches rows when they are bound again.
     */
    String selectedBookId;

    public void setSelectedBookId(String selectedBookId) {
        this.selectedBookId = selectedBookId;
    }

    public EnglishBookAdapter(@Nullable List<EnglishBook> data, String chooseBookId) {
        super(R.layout.item_vocabulary_booklist, data);
        selectedBookId = chooseBookId;
    }

    @Override
    protected void convert(BaseViewHolder helper, EnglishBook item) {
        helper.setText(R.id.tv_book_name, item.getWordTypeName()).a(R.id.layout_book_item).a(R.id.btn_select_book);
        // The count is followed by the fixed suffix 词, so 3000 gives "3000词".
        helper.setText(R.id.tv_words_num, item.getWordCount() + "词");

        Button btn_select_book = (Button) helper.b(R.id.btn_select_book);
        // The null check guards only selectedBookId. Once a selection is set, every item's word
        // type id must be non-null because equals is called on it. The else branch resets the
        // colours so a reused row does not keep a chosen style.
        if (selectedBookId != null && item.getWordTypeId().equals(selectedBookId)) {
            btn_select_book.setTextColor(mContext.getResources().getColor(R.color.white));
            btn_select_book.setBackgroundResource(R.drawable.vocabulary_learn_selected_shap);
        } else {
            btn_select_book.setTextColor(mContext.getResources().getColor(R.color.mainText));
            btn_select_book.setBackgroundResource(R.drawable.vocabulary_learn_select_shap);
        }
    }

}
