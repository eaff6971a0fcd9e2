/*
 * Binds vocabulary books to rows that show the book name and its word count followed by 词. The
 * select button of the book whose id equals selectedBookId is drawn as selected, and every other
 * book's button is drawn in the plain style. Taps on the row and on the button reach the base
 * adapter's item child click listener.
 */
package cn.quavero.XGWangYi.adapter;

import android.widget.Button;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.EnglishWord.EnglishBook;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BookListAdapter extends BaseQuickAdapter<EnglishBook, BaseViewHolder> {

    String selectedBookId;

    public BookListAdapter(List<EnglishBook> data, String selectedBookId) {
        super(R.layout.item_vocabulary_booklist, data);
        this.selectedBookId = selectedBookId;
    }

    /**
     * Only stores the id and does not redraw. The caller must notify the adapter before the new
     * highlight appears.
     */
    public void setSelectedBookId(String selectedBookId) {
        this.selectedBookId = selectedBookId;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final EnglishBook item) {

        // Registering both views means a tap on the row or on its button is reported as an item
        // child click with that view's id.
        helper.setText(R.id.tv_book_name, item.getWordTypeName()).addOnClickListener(R.id.layout_book_item).addOnClickListener(R.id.btn_select_book);
        helper.setText(R.id.tv_words_num, item.getWordCount() + "词");

        final Button btn_book = (Button) helper.getView(R.id.btn_select_book);
        // With a null id no book is highlighted. Both branches set the colour and background
        // because reused rows keep the previous book's look.
        if (selectedBookId != null && item.getWordTypeId().equals(selectedBookId)) {
            btn_book.setTextColor(mContext.getResources().getColor(R.color.white));
            btn_book.setBackgroundResource(R.drawable.vocabulary_learn_selected_shap);
        } else {
            btn_book.setTextColor(mContext.getResources().getColor(R.color.mainText));
            btn_book.setBackgroundResource(R.drawable.vocabulary_learn_select_shap);
        }
    }
}
